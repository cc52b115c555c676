package ads.sdk.core.impl.base.manager.network;

/** The kind of network the device is on. */
public enum NetType {
    UNKNOWN, WIFI, NET_2G, NET_3G, NET_4G
}
