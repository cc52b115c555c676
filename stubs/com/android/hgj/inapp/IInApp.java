package com.android.hgj.inapp;

/** Stand-in for an outside SDK's in-app host marker; it has no members. */
public interface IInApp {
}
