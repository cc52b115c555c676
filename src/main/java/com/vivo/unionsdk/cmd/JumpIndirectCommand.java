package com.vivo.unionsdk.cmd;

import com.vivo.unionsdk.open.VivoConstants;

/** Asks the service to open one of its pages. */
public class JumpIndirectCommand extends BaseCommand {
    public static final int KEY = 14;

    public JumpIndirectCommand() {
        super(KEY);
    }

    public void setParams(VivoConstants.JumpType type) {
        put("type", type.name());
    }
}
