package com.vivo.mobilead.unified.base.view.web;

import com.vivo.mobilead.model.constant.ClickSourceType;

/** Hears an ad's web page: loaded, closed, clicked (its action and whether its box was ticked) or failed. */
public interface WebCallback {
    void onPageLoaded();

    void onPageClosed();

    void onClick(int actionType, boolean isCheckboxSelected, ClickSourceType clickSourceType);

    void onPageError(String param);
}
