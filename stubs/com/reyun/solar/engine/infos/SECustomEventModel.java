// Stand-in for the attribution SDK's custom event (outside analytics SDK): holds what it is given.
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel {
    final String eventName;
    final JSONObject presetProperties;
    final JSONObject customProperties;

    public SECustomEventModel(String eventName, JSONObject presetProperties, JSONObject customProperties) {
        this.eventName = eventName;
        this.presetProperties = presetProperties;
        this.customProperties = customProperties;
    }
}
