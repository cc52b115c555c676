package com.android.hgj.core;

/** Stand-in for an outside SDK's marker of its own screens; it has no members. */
public interface IBase {
}
