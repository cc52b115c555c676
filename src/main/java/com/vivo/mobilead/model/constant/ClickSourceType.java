package com.vivo.mobilead.model.constant;

/** Where a click on an ad came from. */
public enum ClickSourceType {
    DEFAULT, CLICK, WIDGET, INTERACTION, WEB, ITEM, BACKGROUND
}
