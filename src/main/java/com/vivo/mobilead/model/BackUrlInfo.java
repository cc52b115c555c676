package com.vivo.mobilead.model;

/** Where a page opened from an ad leads back to. */
public class BackUrlInfo {
}
