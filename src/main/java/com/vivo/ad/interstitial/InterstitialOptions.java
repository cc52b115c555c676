package com.vivo.ad.interstitial;

/** How an interstitial ad is laid out. */
public class InterstitialOptions {
}
