package com.vivo.mobilead.unified.base.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.unified.base.view.dialog.listener.OnActionListener;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPoint;

/** A dialog over an ad, bound to its data; its buttons tell the action listener which action was chosen. */
public class AdDialog<T> extends Dialog {
    protected T data;
    protected OnActionListener actionListener;

    public AdDialog(Context context) {
        super(context);
    }

    public void bindAd(T data) {
        this.data = data;
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /** A button that dismisses the dialog and tells the listener its action with where it was touched. */
    protected Button actionButton(String text, final int actionId) {
        final Button button = new Button(getContext());
        button.setText(text);
        final int[] touch = new int[2];
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touch[0] = (int) event.getRawX();
                touch[1] = (int) event.getRawY();
                return false;
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (actionListener != null) {
                    actionListener.onAction(actionId, new ClickPoint(touch[0], touch[1]), ClickSourceType.CLICK);
                }
            }
        });
        return button;
    }
}
