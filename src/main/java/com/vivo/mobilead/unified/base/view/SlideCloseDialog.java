package com.vivo.mobilead.unified.base.view;

import android.content.Context;

/** The close dialog of the slide close style, with its template and the time the ad was shown. */
public class SlideCloseDialog extends DefaultCloseDialog {
    private final int slideTemplate;
    private long startTime;

    public SlideCloseDialog(Context context, int slideTemplate) {
        super(context);
        this.slideTemplate = slideTemplate;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
