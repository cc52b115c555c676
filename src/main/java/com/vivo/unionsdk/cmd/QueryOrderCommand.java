package com.vivo.unionsdk.cmd;

/** Asks for the paid orders not delivered yet. */
public class QueryOrderCommand extends BaseCommand {
    public static final int KEY = 23;

    public QueryOrderCommand() {
        super(KEY);
    }
}
