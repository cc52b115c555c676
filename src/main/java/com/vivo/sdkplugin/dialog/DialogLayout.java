/*
 * A vertical LinearLayout that inflates the SDK's dialog layout into itself and exposes its title,
 * content and button views; the single-button style hides the left button.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zm.kbhcr.vivo.R;

/** The body of the SDK's dialogs: a title, a message and one or two buttons. */
public class DialogLayout extends LinearLayout {
    public enum Style {
        TWO_BUTTONS, SINGLE_BUTTON
    }

    public DialogLayout(Context context) {
        // Without a style the dialog shows both buttons.
        this(context, Style.TWO_BUTTONS);
    }

    public DialogLayout(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.pay_dialog_bg);
        // attachToRoot true makes the inflated views children of this layout, which the getters
        // then find by id on each call.
        LayoutInflater.from(context).inflate(R.layout.unionsdk_dialog, this, true);
        if (style == Style.SINGLE_BUTTON) {
            getLeftButton().setVisibility(View.GONE);
        }
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // 80% of the screen width, e.g. 1080 px gives 864 px; the height wraps the content.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        return new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return findViewById(R.id.unionsdk_dialog_title);
    }

    public TextView getContentView() {
        return findViewById(R.id.unionsdk_dialog_content);
    }

    public TextView getLeftButton() {
        return findViewById(R.id.unionsdk_dialog_left);
    }

    public TextView getRightButton() {
        return findViewById(R.id.unionsdk_dialog_right);
    }
}
