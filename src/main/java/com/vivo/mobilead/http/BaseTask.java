package com.vivo.mobilead.http;

/** The base of the SDK's network work. */
public abstract class BaseTask {
}
