/*
 * A key 24 command carrying the delivered orders' transaction numbers as one string under
 * transNos.
 */
package com.vivo.unionsdk.cmd;

/** Reports orders as delivered. */
public class SendCompleteOrderCommand extends BaseCommand {
    public static final int KEY = 24;

    public SendCompleteOrderCommand() {
        super(KEY);
    }

    public void setParams(String transNos) {
        put("transNos", transNos);
    }
}
