/*
 * Keeps a clock corrected against NTP servers. syncWithServers runs on a background executor and
 * tries each server in order with a 30 second timeout. On the first success it records a
 * server-based wall time together with the boot-relative clock reading at that moment. getDate
 * then advances that recorded time by the boot-relative time elapsed since, and falls back to the
 * device clock until a sync has set the base.
 */
package app.assets.secure;

import android.os.SystemClock;

import app.messaging.TaskExecutor;
import com.rentatec.agh.xxy.wqe.NtpClient;

import java.util.Date;

public class NtpTimeSync {

    public static String TAG = "DNTimeUtils";

    public static NtpTimeSync instance = null;

    public String[] servers = {};

    public long serverTimeMillis;
    public long elapsedRealtimeBase;

    public boolean synced = false;

    public static NtpTimeSync getInstance() {
        if (instance == null) {
            instance = new NtpTimeSync();
        }

        return instance;
    }

    public void syncWithServers() {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                NtpClient client = new NtpClient();

                for (String server : servers) {
                    // 1s => 1000ms
                    int timeout = 30 * 1000;

                    if (client.syncWithServer(server, timeout)) {

                        long ntpTime = client.getCorrectedTime() + SystemClock.elapsedRealtime() - client.getLastElapsedRealtime();
                        String msg = StringDecoder2.decode(new byte[]{}, 132)
                                + ntpTime / 1000;

                        LogUtil.logInfo(TAG, msg);

                        elapsedRealtimeBase = SystemClock.elapsedRealtime();
                        // Paired with the base above, so getDate adds boot-clock deltas to this
                        // value; those deltas do not change when the device clock is reset.
                        serverTimeMillis = System.currentTimeMillis() + client.getOffset();

                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public Date getDate() {
        long currentElapsedRealtime = SystemClock.elapsedRealtime();

        if (elapsedRealtimeBase == 0L) {
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + currentElapsedRealtime);
        } else {
            // With base 5000 ms, server time 1,000,000 ms and a current reading of 8000 ms, the
            // result is 1,003,000 ms.
            return new Date(currentElapsedRealtime - elapsedRealtimeBase + serverTimeMillis);
        }
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
