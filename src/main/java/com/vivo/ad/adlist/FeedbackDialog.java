/*
 * A translucent black clickable label reading Feedback, built through Builder. Each click reports
 * a feedback click for the ad and position, then opens a new AdDislikeDialog for them. That
 * dialog's show and dismiss callbacks are forwarded to whichever listeners the current Builder
 * holds.
 */
package com.vivo.ad.adlist;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdDislikeDialog;
import com.vivo.ad.view.dialog.DialogStateListener;
import com.vivo.mobilead.util.AdReportUtils;

/** The ad's feedback mark: a click opens the dislike dialog, whose opening and closing it passes on. */
public class FeedbackDialog extends TextView implements View.OnClickListener {
    private Builder builder;

    private FeedbackDialog(Builder builder) {
        super(builder.context);
        setText("Feedback");
        setTextColor(Color.WHITE);
        // ARGB: black at alpha 0x66, about 40 percent opaque.
        setBackgroundColor(0x66000000);
        setOnClickListener(this);
        update(builder);
    }

    /**
     * Replaces the builder, so later clicks use its ad, position and listeners.
     */
    public void update(Builder builder) {
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        AdReportUtils.reportFeedbackClick(builder.adModel, builder.positionId);
        // A new dialog is created on every click.
        AdDislikeDialog dialog = new AdDislikeDialog(getContext(), builder.adModel, builder.positionId);
        dialog.setDialogStateListener(new DialogStateListener() {
            @Override
            public void onShow() {
                if (builder.showListener != null) {
                    // Listeners receive null instead of a DialogInterface, so they must not use
                    // their argument.
                    builder.showListener.onShow(null);
                }
            }

            @Override
            public void dismiss() {
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(null);
                }
            }
        });
        dialog.showDialog(0);
    }

    /**
     * The context, ad and position are fixed at construction; either listener may stay null and is
     * then skipped.
     */
    public static class Builder {
        private final Context context;
        private final AdModel adModel;
        private final String positionId;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context, AdModel adModel, String positionId) {
            this.context = context;
            this.adModel = adModel;
            this.positionId = positionId;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public FeedbackDialog build() {
            return new FeedbackDialog(this);
        }
    }
}
