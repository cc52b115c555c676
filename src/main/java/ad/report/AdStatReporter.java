/*
 * Sends an ad event report built from an ad model, gated by a switch read from config.
 * isReportEnabled parses a JSON config value and returns true only for a status of 1.
 * reportAdEvent then posts a task that, after one second, copies fields from the model into a
 * params map, adds the pending count when it is nonzero, sends the map and resets the count.
 */
package ad.report;

import android.text.TextUtils;

import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import app.assets.secure.ReportSender;
import app.bootstrap.SdkCore;
import app.strings.codec.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;
import com.config.ConfigStore;
import com.vivo.ad.model.b;
import com.vivo.ad.model.y;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStatReporter {

    public static HashMap<String, String> pendingParams = new HashMap<>();

    /**
     * Added to the next report when nonzero and set back to zero inside the delayed task once
     * sending returns. It is static, so every report shares it.
     */
    public static int pendingCount;

    public static boolean isReportEnabled() {
        // A missing or empty config value disables reporting. Malformed JSON is caught and also
        // yields false, as does JSON without the checked key.
        String value = ConfigStore.lookupValue(AdStringDecoder.decode(new byte[]{}, 62));
        if (!TextUtils.isEmpty(value)) {
            JSONObject json = null;
            try {
                json = new JSONObject(value);
                if (json.has(AdStringDecoder.decode(new byte[]{}, 141))) {
                    int status = json.getInt(AdStringDecoder.decode(new byte[]{}, 138));
                    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 188) + status);
                    // Any status other than 1, such as 0 or 2, disables reporting.
                    return status == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 72));
        }
        return false;
    }

    // 上报广告事件
    public static void reportAdEvent(final b adModel) {
        // The switch is checked at call time, not when the delayed task runs, so a config change
        // within that second does not stop a queued report.
        if (!isReportEnabled()) {
            return;
        }
        // The work is posted with a 1000 ms delay, so this method returns at once. The model is
        // read one second later and reflects any changes made in between.
        HandlerUtils.postDelayed3(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fresh map is built for each event, so reports share no entries except the
                    // pending count.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringDecoder.decode(new byte[]{}, 43), adModel.M());
                    params.put(StringDecoder.decode(new byte[]{}, 192), "" + adModel.n());
                    params.put(StringDecoder.decode(new byte[]{}, 101), "" + adModel.l());
                    // The boolean from i0 is sent as one of two decoded strings rather than as
                    // "true" or "false".
                    params.put(StringDecoder.decode(new byte[]{}, 52), adModel.i0() ? StringDecoder.decode(new byte[]{}, 122) : AdStringDecoder.decode(new byte[]{}, 194));
                    // The optional fields sit in their own try. A parse failure in the app info
                    // JSON, or any other exception here, drops only the optional fields not yet
                    // added, and the core fields are still sent.
                    try {
                        if (adModel.K() != null) {
                            y adAppInfo = adModel.K();
                            JSONObject objInfo = new JSONObject(adAppInfo.u());
                            String appId = objInfo.optString(AdStringDecoder.decode(new byte[]{}, 49));
                            params.put(StringDecoder.decode(new byte[]{}, 228), appId);
                        }
                        if (adModel.g() != null) {
                            params.put(AdStringDecoder.decode(new byte[]{}, 72), adModel.g().e());
                        }
                        if (adModel.f() != null) {
                            params.put(StringDecoder.decode(new byte[]{}, 224), adModel.f().toString());
                        }
                    } catch (Exception e) {

                    }
                    // A pending count of zero adds no key at all, so the key appears only when
                    // there is a count to report.
                    if (pendingCount != 0) {
                        params.put(StringDecoder.decode(new byte[]{}, 83), "" + pendingCount);
                    }
                    // If send throws, the outer catch skips the reset, so pendingCount carries
                    // over into the next report.
                    ReportSender.send(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder.decode(new byte[]{}, 100), params);
                    // reset pending count
                    pendingCount = 0;
                } catch (Exception e) {
                    LogUtil.logInfoWithStack(AdStringDecoder.decode(new byte[]{}, 172), AdStringDecoder.decode(new byte[]{}, 244));
                }
            }
        }, 1000L);
    }

}
