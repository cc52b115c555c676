// Stand-in for the attribution SDK's listener of the install's attribution (outside analytics SDK).
package com.reyun.solar.engine;

import org.json.JSONObject;

public interface OnAttributionListener {
    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int code);
}
