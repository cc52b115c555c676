package com.vivo.mobilead.model.constant;

/** The ad events the advertiser's monitoring hears of. */
public enum ReportEvent {
    SHOW, CLICK, VIDEO_START, VIDEO_COMPLETE
}
