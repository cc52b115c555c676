/*
 * Measures a slide over an interactive ad's area and turns a long enough one into an interactive
 * click. onTouch starts a fresh list of raw screen points on each press and appends every event's
 * point. On lift it compares the straight distance from the first point to the last against the
 * slide threshold. A ratio of at least 1 goes to the click listener together with the settings
 * given through the setters. The threshold must be set above zero before touches arrive, or no
 * slide ever counts.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows a slide over an interactive ad: the touch points from down to up; the slide's length over the
 * threshold is its ratio, and a ratio of 1 or more is a swipe that clicks the ad.
 */
public class AdTouchHandler implements View.OnTouchListener {
    private final ViewBase view;
    private final View area;
    private final AdModel adModel;
    /**
     * Raw screen coordinates as (x, y) pairs, oldest first, cleared on each press.
     */
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private boolean autoDownload;
    private String param;
    private int adType;
    private float slideThreshold;
    private AdClickListener clickListener;

    public AdTouchHandler(ViewBase view, View area, AdModel adModel) {
        this.view = view;
        this.area = area;
        this.adModel = adModel;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setAdModel(String param) {
        this.param = param;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setSlideThreshold(float slideThreshold) {
        this.slideThreshold = slideThreshold;
    }

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void reset() {
        points.clear();
    }

    public void addTouchPoint(Pair<Float, Float> point) {
        points.add(point);
    }

    public double getTouchRatio() {
        // Fewer than two points give no distance, and a zero or negative threshold would divide to
        // infinity or flip the sign, so both cases return 0. Example: first point (100, 200), last
        // point (160, 280) and threshold 50 give a distance of 100 and a ratio of 2.0.
        if (points.size() < 2 || slideThreshold <= 0) {
            return 0;
        }
        Pair<Float, Float> first = points.get(0);
        Pair<Float, Float> last = points.get(points.size() - 1);
        return Math.hypot(last.first - first.first, last.second - first.second) / slideThreshold;
    }

    public boolean canJump(double touchRatio) {
        return touchRatio >= 1;
    }

    public float getLastRawX() {
        // 0 stands for no recorded point, here and in getLastRawY.
        return points.isEmpty() ? 0 : points.get(points.size() - 1).first;
    }

    public float getLastRawY() {
        return points.isEmpty() ? 0 : points.get(points.size() - 1).second;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            reset();
        }
        addTouchPoint(new Pair<>(event.getRawX(), event.getRawY()));
        if (event.getAction() == MotionEvent.ACTION_UP) {
            double ratio = getTouchRatio();
            if (canJump(ratio) && clickListener != null) {
                clickListener.onInteractiveClick(view, autoDownload, param, adType, ratio, (int) event.getRawX(),
                        (int) event.getRawY(), (int) event.getX(), (int) event.getY());
            }
        }
        // Returning true consumes each event, so the area's own touch handling never runs and the
        // whole gesture, from press to lift, comes here.
        return true;
    }
}
