package com.android.hgj.entry;

/** Stand-in for an outside SDK's entry marker that the game activity implements; it has no members. */
public interface IStart {
}
