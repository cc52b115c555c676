/*
 * Collects the facts of one ad click for reporting and jump handling. Chained setters each return
 * this. create sets the positions, the jump flag and the source. setView and fillFromView pull the
 * area, jump handling, visible share and bounds from the clicked view. The fields are public and
 * mutable, so callers may also set them directly.
 */
package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.util.view.ViewUtils;

/** One click on an ad: where it was pressed and what it is to do. */
public class AdClickInfo {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int areaX;
    public int areaY;
    /**
     * setClickSource keeps this equal to clickSource's ordinal; writing either field directly
     * breaks that link.
     */
    public int sourceType;
    /**
     * Stamped when the object is built, not when any setter runs.
     */
    public long clickTime = System.currentTimeMillis();
    public boolean needJump;
    public boolean handlerJump;
    public boolean autoDownload;
    public boolean fromVideo;
    public int area;
    public int touchType;
    public int clickTrigger;
    public int clickArea;
    public int buttonType;
    public int scene;
    public int adPosition;
    public int jumpResult;
    public double ratio;
    public double pressureDown;
    public double pressureUp;
    public double sensorX;
    public double sensorY;
    public String sourceAppend;
    public String adToken;
    /**
     * sourceType stays 0 until setClickSource is called, so at first the two agree only if DEFAULT
     * is the enum's first constant.
     */
    public ClickSourceType clickSource = ClickSourceType.DEFAULT;
    public int alphaPercent;
    public int limit = -1;
    public String viewBounds;
    public String alphaPercentText;
    public String viewBoundsText;
    public BackUrlInfo backUrlInfo;

    /**
     * Example: create(540, 1200, 40, 20, true, source) fills the four positions, needJump and both
     * source fields. Everything else keeps its default, including clickTime from construction.
     */
    public static AdClickInfo create(int rawX, int rawY, int x, int y, boolean needJump, ClickSourceType source) {
        return new AdClickInfo().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setNeedJump(needJump).setClickSource(source);
    }

    public AdClickInfo setRawX(int rawX) {
        this.rawX = rawX;
        return this;
    }

    public AdClickInfo setRawY(int rawY) {
        this.rawY = rawY;
        return this;
    }

    public AdClickInfo setX(int x) {
        this.x = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.y = y;
        return this;
    }

    public AdClickInfo setNeedJump(boolean needJump) {
        this.needJump = needJump;
        return this;
    }

    public AdClickInfo setClickSource(ClickSourceType clickSource) {
        this.clickSource = clickSource;
        // A null source stores 0 as the type, the same as the first constant's ordinal, and leaves
        // clickSource null.
        this.sourceType = clickSource == null ? 0 : clickSource.ordinal();
        return this;
    }

    /**
     * Another name for setClickSource; it changes both fields the same way.
     */
    public AdClickInfo setSourceType(ClickSourceType clickSource) {
        return setClickSource(clickSource);
    }

    public AdClickInfo setHandlerJump(boolean handlerJump) {
        this.handlerJump = handlerJump;
        return this;
    }

    public AdClickInfo setArea(int area) {
        this.area = area;
        return this;
    }

    public AdClickInfo setView(View view) {
        // Makes two lookups on the NativeManager singleton, one for the view's area and one for
        // whether its jump is handled, both read at call time.
        return setArea(com.vivo.mobilead.nnative.NativeManager.getInstance().getArea(view))
                .setHandlerJump(com.vivo.mobilead.nnative.NativeManager.getInstance().handlerJump(view));
    }

    /** Fills the view's visible share and bounds. */
    public AdClickInfo fillFromView(View view) {
        // Unlike setView, this writes only alphaPercent and viewBounds; the two text fields stay
        // as they were.
        alphaPercent = ViewUtils.getAlphaPercent(view);
        viewBounds = ViewUtils.getViewBounds(view);
        return this;
    }

    public AdClickInfo setTouchType(int touchType) {
        this.touchType = touchType;
        return this;
    }

    public AdClickInfo setRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    public AdClickInfo setPressureDown(double pressure) {
        this.pressureDown = pressure;
        return this;
    }

    public AdClickInfo setPressureUp(double pressure) {
        this.pressureUp = pressure;
        return this;
    }

    public AdClickInfo setSensorX(double sensorX) {
        this.sensorX = sensorX;
        return this;
    }

    public AdClickInfo setSensorY(double sensorY) {
        this.sensorY = sensorY;
        return this;
    }

    public AdClickInfo setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public AdClickInfo setFromVideo(boolean fromVideo) {
        this.fromVideo = fromVideo;
        return this;
    }

    public AdClickInfo setClickTrigger(int clickTrigger) {
        this.clickTrigger = clickTrigger;
        return this;
    }

    public AdClickInfo setClickArea(int clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public AdClickInfo setButtonType(int buttonType) {
        this.buttonType = buttonType;
        return this;
    }

    public AdClickInfo setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public AdClickInfo setAdPosition(int adPosition) {
        this.adPosition = adPosition;
        return this;
    }

    public AdClickInfo setJumpResult(int jumpResult) {
        this.jumpResult = jumpResult;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setAdToken(String adToken) {
        this.adToken = adToken;
        return this;
    }

    public AdClickInfo setBackUrlInfo(BackUrlInfo backUrlInfo) {
        // Stores the reference it is given, so later changes to that object show through here.
        this.backUrlInfo = backUrlInfo;
        return this;
    }
}
