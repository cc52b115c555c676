/*
 * Sends key 15 with no parameters, so its JSON argument is an empty object.
 */
package com.vivo.unionsdk.cmd;

/** Shows the assistant. */
public class ShowSecretaryCommand extends BaseCommand {
    public static final int KEY = 15;

    public ShowSecretaryCommand() {
        super(KEY);
    }
}
