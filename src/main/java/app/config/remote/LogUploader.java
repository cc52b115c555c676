/*
 * Queues text messages and sends each one as an HTTP POST body through OkHttp from a background
 * thread. create gets the shared instance from AdConfigBase.getInstance and calls initClient,
 * which builds the client once and starts the worker. enqueue appends to a copy-on-write list, and
 * the worker polls it every 10 ms, passing the head through deliver to postPayload. The target URL
 * is read lazily from the SDK config and kept once found, with a decoded default otherwise.
 */
package app.config.remote;

import android.text.TextUtils;

import java.net.Proxy;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.assets.secure.LogUtil;
import app.base.AdConfigBase;
import app.bootstrap.SdkCore;
import app.net.http.HttpApi;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class LogUploader extends AdConfigBase {

    /**
     * Written by enqueue from any thread and drained by the worker; appended at the end and
     * removed from index 0, so messages go out in arrival order.
     */
    public CopyOnWriteArrayList<String> pendingMessages = new CopyOnWriteArrayList<>();

    public OkHttpClient client = null;

    /**
     * Makes initClient build the client and start the worker at most once for each instance.
     */
    public boolean isInit = false;

    /**
     * Stays empty until getServerUrl finds a config value; after that it is returned without
     * further config lookups.
     */
    public String mServerUrl;

    public LogUploader() {
        new HttpApi();
        mServerUrl = "";
    }

    public final String getServerUrl() {
        if (TextUtils.isEmpty(mServerUrl) && SdkCore.getSharedInstance().getConfig() != null) {
            if (!TextUtils.isEmpty(SdkCore.getSharedInstance().getConfig().getString(StringDecoder2.decode(new byte[0], 234), ""))) {
                mServerUrl =SdkCore.getSharedInstance().getConfig().getString(StringDecoder.decode(new byte[0], 4), "");
            }
        }
        // When nothing was found, mServerUrl stays empty, so the config is checked again on the
        // next call.
        if (TextUtils.isEmpty(mServerUrl)) {
            return StringDecoder2.decode(new byte[0], 176);
        } else {
            return mServerUrl;
        }
    }

    public static LogUploader create() {
        LogUploader instance = AdConfigBase.getInstance(LogUploader.class);
        instance.initClient();
        return instance;
    }

    public void enqueue(final String message) {
        pendingMessages.add(message);
    }

    public void startWorker() {
        // Polls the queue and sends one message at a time.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop never ends; an interrupt is only printed and polling continues.
                while (true) {
                    try {
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // In the shown code only this thread removes entries, so the checked head is
                    // still there at remove(0).
                    if (pendingMessages.size() > 0) {
                        String message = pendingMessages.remove(0);
                        deliver(LogUploader.this, message);
                    }
                }
            }
        }.start();
    }

    public final void initClient() {
        if (isInit) {
            return;
        }
        isInit = true;

        client = new OkHttpClient();
        client.newBuilder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS).proxy(Proxy.NO_PROXY);

        // The worker starts only after client is assigned, so its sends never see a null client.
        startWorker();
    }

    public final void postPayload(String message) {
        try {
            // The body is built once and reused for every attempt.
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode(new byte[0], 116)), message.getBytes());

            // Up to three attempts, stopping once the server answers 200.
            int retryCount = 3;
            // With answers 500, 500, 200 three requests are made; three non-200 answers drop the
            // message, and any exception ends all attempts without requeueing it.
            while (retryCount > 0) {

                final Request request = new Request.Builder().url(getServerUrl()).post(requestBody).build();
                final Response response = client.newCall(request).execute();
                final int responseCode = response.code();
                String responseMessage = response.message();
                final String string = response.body().string();
                LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[0], 59), StringDecoder.decode(new byte[0], 70) + string);

                if (responseCode == 200) {
                    break;
                }

                retryCount--;

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void deliver(LogUploader LogUploader, String message) {

        LogUploader.postPayload(message);

    }

}
