package app.config.store;

import java.util.HashMap;

/** Adds what each ad open reports with it to the ad's params. */
public class PayloadBuilder {
    public static void buildPayload(HashMap<String, String> params) {
        params.put("opentime", String.valueOf(System.currentTimeMillis()));
    }
}
