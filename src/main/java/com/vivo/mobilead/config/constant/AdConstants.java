package com.vivo.mobilead.config.constant;

/** The SDK's constants. */
public class AdConstants {
    /** The ad type the reward video reports. */
    public static final int AD_TYPE = 9;
}
