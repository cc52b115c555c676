/*
 * Builds a dialog around a DialogLayout and gives subclasses setters for its title, content and
 * two button text views. The constructor runs initLayout, then bindViews, then clearBackground, so
 * a subclass that overrides initLayout must still assign dialogLayout, or every view field stays
 * null. Touch outside never closes it, and the public clicked flag is left for subclasses to guard
 * repeated presses.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.common.text.codec.decoder.StringDecoder;

public class BaseDialog extends Dialog {
    public Context context;
    private TextView titleView;
    private TextView contentView;
    private TextView leftButton;
    private TextView rightButton;
    public DialogLayout dialogLayout;
    public boolean clicked = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // initLayout is overridable and runs inside this constructor, before any subclass
        // constructor body, so an override can rely only on context here.
        initLayout();
        bindViews();
        clearBackground();
    }


    private void bindViews() {
        if (dialogLayout != null) {
            titleView = dialogLayout.getTitleTextView();
            contentView = dialogLayout.getContentView();
            leftButton = dialogLayout.getLeftButton();
            rightButton = dialogLayout.getRightButton();
        }
    }

    private void clearBackground() {

        try {
            // Looks up a view id by resource name; if the id is not found or the view is missing,
            // the exception is swallowed and the default background stays.
            View mContentView = this.findViewById(this.getContext().getResources().getIdentifier(StringDecoder.decode(new byte[]{},14), null, null));
            mContentView.setBackgroundColor(0);
        } catch (Exception localException) {
        }
    }

    public void resetClicked() {
        this.clicked = false;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getOwnerContext() {
        return context;
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
    }

    public void setContentText(String content) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(content));
        }
    }

    /**
     * Unlike the text setters there is no null check, so this throws if bindViews left the button
     * null.
     */
    public TextView setLeftButtonText(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public TextView setRightButtonText(String text) {
        rightButton.setText(text);
        return rightButton;
    }


    public void initLayout() {
        // A transparent window background leaves only the custom layout visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        DialogLayout dialogLayout = new DialogLayout(context);
        setContentView(dialogLayout, dialogLayout.getDefaultLayoutParams());
        this.dialogLayout = dialogLayout;
    }

}
