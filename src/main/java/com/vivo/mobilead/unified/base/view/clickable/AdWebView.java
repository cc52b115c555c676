/*
 * A CommonWebView that also implements S5View. Its constructor only forwards the context and the
 * isSdk flag, and it adds no methods of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.common.text.codec.decoder.StringDecoder;

public class AdWebView extends CommonWebView implements S5View {

    private String firstValue = StringDecoder.decode(new byte[]{}, 68);
    private String secondValue = StringDecoder.decode(new byte[]{}, 172);
    private String thirdValue = StringDecoder.decode(new byte[]{}, 68);

    public AdWebView(Context context, boolean isSdk) {
        super(context, isSdk);
    }
}
