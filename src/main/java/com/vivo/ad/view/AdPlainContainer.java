package com.vivo.ad.view;

import android.content.Context;

/** A clickable text of the ad. */
public class AdPlainContainer extends AdTextView {

    public AdPlainContainer(Context context) {
        super(context);
        setOnClickListener(this);
    }
}
