/*
 * Holds a message's numeric type and payload key, either passed in directly or read from the
 * extras of a received intent.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.Intent;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class BroadcastMessage {

    public int type;

    public String payload;

    public BroadcastMessage(int type, String payload) {
        this.type = type;
        this.payload = payload;
    }

    public int getType() {
        return type;
    }

    public String getPayload() {
        return payload;
    }

    /**
     * A null intent leaves type 0 and payload null, and missing extras give the same values
     * through the getIntExtra default and getStringExtra's null.
     */
    public BroadcastMessage(Intent intent) {
        if (intent != null) {
            type = intent.getIntExtra(StringDecoder2.decodeString(new byte[]{}, 68), 0);
            payload = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 32));
        }
    }
}
