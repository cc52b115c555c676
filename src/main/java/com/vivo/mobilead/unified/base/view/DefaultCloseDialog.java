/*
 * Builds the reward video's leave prompt as a vertical layout holding a message and two buttons
 * from AdDialog.actionButton. A tap dismisses the dialog and passes 501 or 502, with the touch
 * point, to the action listener.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.dialog.AdDialog;

/** Asks whether to leave a reward video before its reward: close (501) or go on watching (502). */
public class DefaultCloseDialog extends AdDialog<AdModel> {

    public DefaultCloseDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView message = new TextView(context);
        message.setText("Close now and lose the reward?");
        layout.addView(message);
        // The order of addView sets the order on screen: message first, then Close, then Keep
        // watching.
        layout.addView(actionButton("Close", 501));
        layout.addView(actionButton("Keep watching", 502));
        setContentView(layout);
    }
}
