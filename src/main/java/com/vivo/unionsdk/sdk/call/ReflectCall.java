/*
 * Holds a Method and its arguments so a call can be stored and replayed later by reflection
 * against the target passed to invoke. Any Throwable from the call is logged and sent to the proxy
 * client's onCrash, except for a method whose name equals one decoded name, which is only logged.
 */
package com.vivo.unionsdk.sdk.call;

import com.vivo.unionsdk.loader.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 核心功能包裹用于异步调用防止崩溃。
 */
public class ReflectCall {

    private Method method;
    private Object[] args;

    public ReflectCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    /**
     * 执行invoke调用方法
     *
     * @param sdkClient SDK代理类
     */
    public void invoke(Object sdkClient) {
        try {
            // Exceptions thrown by the target method arrive wrapped in InvocationTargetException,
            // and that wrapper is what gets reported.
            method.invoke(sdkClient, args);
            LOG.d(StringDecoder.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 90) + method.getName());
        } catch (Throwable t) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 108) + method.getName());
            // Failures of the method whose name matches this decoded name are logged but not
            // reported as crashes.
            if (!StringDecoder2.decode(new byte[]{}, 165).equals(method.getName())) {
                SdkClientManager.getInstance().getProxyClient().onCrash(t);
            }
        }
    }
}
