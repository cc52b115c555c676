package ads.sdk.client.impl.common.model;

/** The ad types that have their own position settings. */
public enum AdNetworkType {
    UNIFIED_BANNER, UNIFIED_INTERSTITIAL, NATIVEEXPRESSAD, NATIVEUNIFIEDAD
}
