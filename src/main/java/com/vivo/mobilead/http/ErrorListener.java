package com.vivo.mobilead.http;

import com.vivo.ad.model.AdError;

/** Hears whether a file the ad needs is in the cache. */
public interface ErrorListener {
    void onSuccess();

    void onFailure(AdError error);
}
