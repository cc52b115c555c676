/*
 * Shows a single "Not interested" option. Tapping it reports a dislike click for this ad and
 * source, then closes the dialog. Opening and closing are passed on to an optional
 * DialogStateListener. The show and dismiss handlers read the field when they fire, so the
 * listener may be set at any time before those events.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.dialog.DialogStateListener;
import com.vivo.mobilead.util.AdReportUtils;

/** Asks why the user does not like the ad, reports the answer and closes. */
public class AdDislikeDialog extends Dialog {
    private final AdModel adModel;
    private final String sourceId;
    private DialogStateListener stateListener;

    public AdDislikeDialog(Context context, AdModel adModel, String sourceId) {
        super(context);
        this.adModel = adModel;
        this.sourceId = sourceId;
        TextView reason = new TextView(context);
        reason.setText("Not interested");
        reason.setPadding(48, 48, 48, 48);
        reason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReportUtils.reportDislikeClick(AdDislikeDialog.this.adModel, AdDislikeDialog.this.sourceId);
                // Dismissing after the report also fires the dismiss handler below, so the state
                // listener hears the close.
                dismiss();
            }
        });
        setContentView(reason);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The null checks let the dialog open and close with no listener set.
                if (stateListener != null) {
                    stateListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (stateListener != null) {
                    // Runs on every dismissal, whether from the option or from the dialog being
                    // cancelled, for example by the back key.
                    stateListener.dismiss();
                }
            }
        });
    }

    public void setDialogStateListener(DialogStateListener listener) {
        this.stateListener = listener;
    }

    /** Opens the dialog; the tag tells which feedback button opened it. */
    public void showDialog(int tag) {
        show();
    }
}
