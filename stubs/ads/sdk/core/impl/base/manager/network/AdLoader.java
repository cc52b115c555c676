// Stand-in for the other ad SDK's ad loader (not rebuilt): the network type it would detect.
package ads.sdk.core.impl.base.manager.network;

public interface AdLoader {
    NetType detectNetType();
}
