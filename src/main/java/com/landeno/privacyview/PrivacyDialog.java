package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;

import com.zm.kbhcr.vivo.R;

/** The privacy dialog: its tips and the exit/enter buttons. */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context, R.style.dhw);
        setContentView(R.layout.privacy_dialog);
        setCancelable(false);
    }
}
