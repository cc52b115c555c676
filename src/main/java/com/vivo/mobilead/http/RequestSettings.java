package com.vivo.mobilead.http;

/** Hears a request's parsed result. */
public interface RequestSettings {
    void onResponse(Object response);
}
