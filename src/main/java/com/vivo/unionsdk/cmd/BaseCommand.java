/*
 * Holds a fixed integer key and a string map of parameters that subclasses fill through put and
 * putAll. getJsonArg turns that map into the JSON text sent along with the key.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command between the SDK and the account/pay service: a key and its string parameters as JSON. */
public abstract class BaseCommand {
    private final int commandKey;
    protected final HashMap<String, String> params = new HashMap<>();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    /**
     * A null value is dropped, so its key is absent from the JSON. Any other value is stored as
     * its string form, so put("delay", 500L) stores "500".
     */
    protected void put(String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }

    /**
     * Each entry goes through put, so null values in the map are skipped as well.
     */
    protected void putAll(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public String toString() {
        // Gives log text such as CancelVibrateCommand{} for a command with no parameters.
        return getClass().getSimpleName() + getJsonArg();
    }
}
