package com.vivo.mobilead.model;

/** One touch on a view: where it went down and up, and when it ended. */
public class TouchInfo {
    private static final float CLICK_SLOP = 10f;
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    private boolean touch;
    private long touchTime;

    public void setStartCoordinate(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setEndCoordinate(float x, float y) {
        endX = x;
        endY = y;
    }

    public void setTouch(boolean touch, long time) {
        this.touch = touch;
        this.touchTime = time;
    }

    public boolean isTouch() {
        return touch;
    }

    public long getTouchTime() {
        return touchTime;
    }

    /** A touch that ended close to where it began. */
    public boolean isClick() {
        return touch && Math.abs(endX - startX) < CLICK_SLOP && Math.abs(endY - startY) < CLICK_SLOP;
    }
}
