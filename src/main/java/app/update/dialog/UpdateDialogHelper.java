package app.update.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zm.kbhcr.vivo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

import app.assets.secure.FileOpener;
import app.assets.secure.PrefsStore;
import app.assets.secure.UiHandler;
import app.common.text.codec.decoder.StringDecoder2;
import app.remoteconfig.SplashConfig;

/** The update prompt: reads the update offer from the config and shows it; its buttons download and install the apk. */
public class UpdateDialogHelper {
    private static final UpdateDialogHelper instance = new UpdateDialogHelper();

    public RemoteConfig config;
    public String info = "";
    public boolean hidden;
    public boolean forceUpdate;

    public static UpdateDialogHelper getInstance() {
        return instance;
    }

    public static RemoteConfig getConfig(UpdateDialogHelper helper) {
        return helper.config;
    }

    /** Shows the offer on the activity, unless the config hides the prompt; a forced config makes it forced. */
    public void check(Activity activity, String updateInfo) {
        info = updateInfo == null ? "" : updateInfo;
        config = RemoteConfig.parse(info);
        if (config == null || hidden) {
            SplashConfig.getInstance().appendFlag(true);
            return;
        }
        if (forceUpdate && !"0".equals(config.status)) {
            config.status = "1";
        }
        activity.runOnUiThread(new UpdateDialogTask(this, activity.hasWindowFocus(), activity, config));
    }

    public static void showResourceDialog(UpdateDialogHelper helper, Activity activity, int layoutId, RemoteConfig config, int status) {
        Dialog dialog = new Dialog(activity, R.style.fvi);
        dialog.setContentView(layoutId);
        dialog.setCancelable(status != 1);
        dialog.show();
    }

    /** What a download tells as it goes: its progress (percent), and at its end whether the file is there. */
    public interface DownloadListener {
        void onProgress(int progress);

        void onDone(boolean downloaded);
    }

    /** Installs the apk the button holds, else downloads it with progress on the bar (and the label, if given), then installs it. */
    public void download(Activity activity, TextView button, TextView label, ProgressBar bar) {
        final RemoteConfig offer = config;
        if (button.getTag() != null) {
            FileOpener.openFile(activity, new File((String) button.getTag()));
            return;
        }
        if (offer.isEnabled()) {
            return;
        }
        offer.enabled = true;
        final File file = new File(activity.getCacheDir(), "update-" + offer.version + ".apk");
        download(offer.url, file, new DownloadListener() {
            @Override
            public void onProgress(int progress) {
                bar.setProgress(progress);
                if (label != null) {
                    label.setText(progress + "%");
                }
            }

            @Override
            public void onDone(boolean downloaded) {
                offer.enabled = false;
                offer.setActive(downloaded);
                if (downloaded) {
                    bar.setProgress(100);
                    button.setTag(file.getAbsolutePath());
                    // kept by version under the names that the next prompt (UpdateDialogTask) looks it up by: forced 1, optional 2
                    PrefsStore.putString("1".equals(offer.status) ? StringDecoder2.decode(new byte[]{}, 31) : StringDecoder2.decode(new byte[]{}, 113),
                            offer.version, file.getAbsolutePath());
                    FileOpener.openFile(activity, file);
                }
            }
        });
    }

    /** Downloads the url into the file on a worker thread; the listener hears of it on the UI thread. */
    public static void download(String url, File file, DownloadListener listener) {
        new Thread(() -> {
            boolean done = false;
            try {
                URLConnection connection = new URL(url).openConnection();
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    for (int n; (n = in.read(buffer)) > 0; read += n) {
                        out.write(buffer, 0, n);
                        final int progress = total > 0 ? (int) ((read + n) * 100 / total) : 0;
                        UiHandler.post(() -> listener.onProgress(progress));
                    }
                }
                done = true;
            } catch (IOException e) {
                file.delete();
            }
            final boolean downloaded = done;
            UiHandler.post(() -> listener.onDone(downloaded));
        }).start();
    }
}
