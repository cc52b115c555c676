package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.unified.base.view.dialog.model.ClickPoint;

/** Hears a button of an ad's dialog: 501 close, 502 go on, 503 download, 504 close request, 505 details. */
public interface OnActionListener {
    void onAction(int actionId, ClickPoint clickPoint, ClickSourceType clickSourceType);
}
