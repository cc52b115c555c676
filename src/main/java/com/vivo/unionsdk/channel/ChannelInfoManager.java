/*
 * Singleton that gets this app's channel info once and hands callers the server's verdict on it on
 * the main thread. init loads saved info and status from SwitchConfig, or else starts
 * ChannelReader with this object as the ChannelInfoCallback. onReadResult saves the reply,
 * forwards it as a command when the dynamic client is not connected, and asks ChannelRequest for a
 * status if callbacks are waiting. The status reply sets channelStatus, and notifyCallbacks posts
 * one delivery that calls and then clears every registered callback. init must run before
 * requestChannelInfo does anything, because a null context makes it return early.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHost;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Acts as its own ChannelInfoCallback, so local readers report back through onReadResult.
 */
public class ChannelInfoManager implements ChannelInfoCallback {

    private Context context;

    /**
     * Set once a local read result is accepted; later replies are ignored until requestChannelInfo
     * resets it.
     */
    private AtomicBoolean hasReadResult = new AtomicBoolean();

    /**
     * Stops a second network read from starting while one is pending; onReadResult clears it.
     */
    private AtomicBoolean isRequesting = new AtomicBoolean(false);

    private String channelInfo;

    /**
     * 0 by default or after an unexpected server status, 1 when the server returns 1 (also
     * persisted), 2 when the server returns 0.
     */
    private int channelStatus = 0;

    private String cachedResult = null;

    /**
     * Posts deliveries to the main looper so callbacks always run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Vector's methods are synchronized, since callbacks are added by callers and read on the main
     * thread.
     */
    private List<ChannelInfoCallback> callbacks = new Vector<>();

    private ChannelInfoManager() {
    }

    public static ChannelInfoManager getInstance() {
        return ChannelInfoManager.InstanceHolder.getInstance();
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * Does nothing if channel info is already known, init has not run, or a request is pending.
     * Otherwise it resets hasReadResult so the coming reply is accepted, then asks
     * NetChannelReader.
     */
    public void requestChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }

        if (context == null) {
            // 还没初始化
            return;
        }

        // 避免重复请求
        if (isRequesting.get()) {
            return;
        }

        // 重置一下hasReadResult
        hasReadResult.set(false);
        isRequesting.set(true);
        NetChannelReader.getChannelInfo(this.context, this.context.getPackageName(), this);
    }

    /**
     * Keeps the application context so no shorter-lived context is held by the singleton. Saved
     * info skips the local read and restores the saved status.
     */
    public void init(Context context) {
        // 只用获取全局上下文
        this.context = context.getApplicationContext();
        this.channelInfo = SwitchConfig.getInstance(this.context).getChannelInfo();
        if (!TextUtils.isEmpty(channelInfo)) {
            LOG.d(StringDecoder.decode(new byte[]{}, 33), StringDecoder2.decode(new byte[]{}, 65));
            hasReadResult.set(true);
            channelStatus = SwitchConfig.getInstance(this.context).getChannelStatus();
            return;
        }
        ChannelReader.readChannel(this.context, this);
    }

    /**
     * Once a local result exists, status 1 answers at once and any other status asks the server.
     * Before that, the callback just waits until onReadResult calls requestFromServer.
     */
    public void addCallback(ChannelInfoCallback callback) {
        callbacks.add(callback);
        if (hasReadResult.get()) {
            if (channelStatus == 1) {
                // With status 1 the posted delivery replaces this value with channelInfo, so
                // callers get the locally read info.
                notifyCallbacks(cachedResult);
            } else {
                requestFromServer();
            }
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 14));
        }
    }

    /**
     * Without channel info the waiting callbacks are answered with "" and no server request is
     * made.
     */
    private void requestFromServer() {
        if (TextUtils.isEmpty(channelInfo)) {
            notifyCallbacks(null);
            return;
        }
        ChannelRequest.requestData(context.getPackageName(), channelInfo, new ChannelResultListener() {
            @Override
            public void onResult(int status, String result) {
                // server status 0 becomes local status 2, 1 is kept and saved, any other is reported as 0
                switch (status) {
                    case 0:
                        channelStatus = 2;
                        break;
                    case 1:
                        channelStatus = 1;
                        SwitchConfig.getInstance(context).setChannelStatus(1);
                        break;
                    default:
                        channelStatus = 0;
                        // Unexpected statuses are reported as an event carrying the raw status
                        // value.
                        ReportHelper.reportEvent(context, StringDecoder2.decode(new byte[]{}, 232),
                                new String[]{String.valueOf(status)});
                        break;
                }

                notifyCallbacks(result);
            }
        });
    }

    /**
     * isRequesting is cleared before the duplicate check, so even an ignored reply allows a new
     * request.
     */
    @Override
    public void onReadResult(String result) {
        isRequesting.set(false);
        LOG.d(StringDecoder2.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 40) + callbacks.size());
        if (hasReadResult.get()) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 216));
            return;
        }
        hasReadResult.set(true);
        channelInfo = result;
        // The result is saved so a later init can skip the local read.
        SwitchConfig.getInstance(context).saveChannelInfo(result);
        sendChannelInfoToServer();
        if (callbacks.size() > 0) {
            requestFromServer();
        }
    }

    /**
     * An empty list posts nothing. Callbacks added after the post but before it runs are also
     * called, and the list is emptied afterward, so each callback fires once.
     */
    private void notifyCallbacks(String result) {
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String value = result;
                // A null result is delivered as "".
                if (value == null) {
                    value = "";
                }
                // status 1 delivers the locally read channel info
                if (channelStatus == 1) {
                    value = channelInfo;
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(value);
                }
                callbacks.clear();
                LOG.d(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 222) + value);
            }
        });
    }

    /**
     * Sends only non-empty info, and only while the dynamic client is not connected, as a command
     * for this package.
     */
    private void sendChannelInfoToServer() {
        if (!TextUtils.isEmpty(channelInfo) && !DynamicClientHost.getInstance().isClientConnected()) {
            SendChannelInfoCommand command = new SendChannelInfoCommand();
            command.setParams(channelInfo);
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            LOG.d(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 86) + channelInfo);
        }
    }

    /**
     * Carries the server status code and a result string to requestFromServer.
     */
    public interface ChannelResultListener {
        void onResult(int status, String channelInfo);
    }

    /**
     * The JVM creates INSTANCE when this holder class is first initialized. Class initialization
     * makes that creation lazy and thread-safe without locking.
     */
    public static class InstanceHolder {
        private static final ChannelInfoManager INSTANCE = new ChannelInfoManager();
        public static ChannelInfoManager getInstance() {
            return INSTANCE;
        }
    }
}
