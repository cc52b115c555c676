/*
 * Queues reflective SDK calls and runs them on the UI thread against an ISdkClient once one has
 * been set. init stores the client, posts initSdk to the UI thread, then calls dispatch. enqueue
 * adds a call, then calls dispatch. dispatch does nothing while the queue is empty or no client is
 * set. Otherwise it posts a task that runs the head call and calls dispatch again, so calls drain
 * one per posted task in FIFO order.
 */
package com.vivo.unionsdk.sdk.call;

import android.content.Context;

import com.vivo.unionsdk.loader.SdkClientManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 异步调用队列
 */
public class CallQueue {

    private ISdkClient sdkClient;

    /**
     * Capacity is 100. offer returns false when the queue is full, and that call is dropped
     * without notice.
     */
    private ArrayBlockingQueue<ReflectCall> pending = new ArrayBlockingQueue<>(100);

    public void init(ISdkClient sdkClient, Context context, String appId,
                     Map<String, String> configs, SdkInitCallback sdkInitCallback,
                     InitCallback initCallback) {
        this.sdkClient = sdkClient;
        initOnUiThread(context, appId, configs, sdkInitCallback, initCallback);
        // This drains any calls that were enqueued before a client existed.
        dispatch();
    }

    private void initOnUiThread(final Context context, final String appId,
                                final Map<String, String> configs, final SdkInitCallback sdkInitCallback,
                                final InitCallback initCallback) {

        // A Throwable from initSdk is caught and passed to the proxy client's onCrash instead of
        // escaping on the UI thread.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 64));
                    sdkClient.initSdk(context, appId, configs, sdkInitCallback, initCallback);
                } catch (Throwable t) {
                    LOG.e(StringDecoder.decode(new byte[]{}, 225), StringDecoder.decode(new byte[]{}, 58));
                    SdkClientManager.getInstance().getProxyClient().onCrash(t);
                }
            }
        });
    }

    public void enqueue(ReflectCall call) {
        pending.offer(call);
        dispatch();
    }

    private void dispatch() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 101), StringDecoder2.decode(new byte[]{}, 135));
        if (pending.isEmpty()) {
            return;
        }

        if (sdkClient == null) {
            return;
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 47));
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // The re-check is needed because several dispatch calls can post several tasks,
                // and an earlier task may already have emptied the queue. Each task polls at most
                // one call.
                if (!pending.isEmpty()) {
                    pending.poll().invoke(sdkClient);
                }

                // NOTE: 本次调用结束后触发下一次派发
                dispatch();
            }
        });
    }
}
