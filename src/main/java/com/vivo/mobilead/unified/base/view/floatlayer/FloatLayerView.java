/*
 * Produces time-driven floating overlay layers for an ad inside a FrameLayout, drawing each one
 * from per-type queues of layer configs. bind stores the ad, its callbacks and the queue map, and
 * startSchedule starts a once-per-second ticker that runs obtainFloatLayer on the main thread with
 * the elapsed milliseconds. obtainFloatLayer takes the head of the current type's queue, drops
 * invalid entries, builds a FloatMotion when the start time arrives and hides the host view, then
 * removes the head on expiry or speedup finish. The ready, showing, speedupBlocked and paused
 * flags gate each tick, and onShowEnd, clearCache or loss of window focus tear everything down.
 */
package com.vivo.mobilead.unified.base.view.floatlayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.appinfo.stat.StatListener;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.FloatLayerConfig;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.layer.LayerCallback;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.NumberUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class FloatLayerView extends FrameLayout {
    /**
     * Layer type that startSchedule queues and that the stat visibility callbacks apply to; 2 by
     * default, 4 when the view is built simplified.
     */
    private int layerMode = 2;

    private LayerCallback layerCallback;
    private View view;

    private AdModel adConfig;
    private boolean autoPlay;
    private Handler handler;
    private FloatLayerConfig floatLayerConfig;
    private ScheduledExecutorService scheduler;
    /**
     * Tick count since startSchedule, incremented on the scheduler thread; multiplied by 1000 it
     * becomes the current time passed to obtainFloatLayer.
     */
    private int counter;
    private FloatMotion motion;
    /**
     * Queue of configs per layer type; the head of a list is the layer being waited on or shown,
     * and finished layers are taken off with remove(0).
     */
    private LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> cacheMap;
    /**
     * True from the tick that returns a motion layout until resetFloatLayer runs.
     */
    private boolean showing;
    private FloatLayerListener listener;
    /**
     * Motions created since the last reset, reported through the listener and cleared when the
     * queue empties or the show ends.
     */
    private int shownCount;

    private int layerType;
    private SpeedupListener speedupListener;
    private AdWidgetClickListener callback;
    /**
     * Blocks obtainFloatLayer while a speedup gesture runs, forwards every event to the external
     * listener, and on finish puts the host view back.
     */
    private final SpeedupListener innerListener = new SpeedupListener() {

        @Override
        public void onSpeedupStart(View v) {
            setSpeedupBlocked(true);
            if (speedupListener != null) {
                speedupListener.onSpeedupStart(v);
            }
        }

        @Override
        public void onSpeedupCancel(View v) {
            setSpeedupBlocked(false);
            if (speedupListener != null) {
                speedupListener.onSpeedupCancel(v);
            }
        }

        @Override
        public void onSpeedupFinish() {
            setSpeedupBlocked(false);
            if (speedupListener != null) {
                speedupListener.onSpeedupFinish();
            }
            if (view != null) {
                // visible is true only when the queue held a single layer at show time, so the
                // host view reappears only after a lone layer; otherwise it stays hidden.
                view.setVisibility(visible ? VISIBLE : GONE);
                if (layerType == layerMode) {
                    if (statListener != null) {
                        if (visible) {
                            statListener.onViewShown();
                        } else {
                            statListener.onViewHidden();
                        }
                    }
                }
            }
        }
    };

    private StatListener statListener;
    private boolean ready;
    private RelativeLayout layoutContainer;
    private boolean visible;
    private boolean speedupBlocked;
    private boolean paused;

    public FloatLayerView(Context context, boolean simplified) {
        super(context);
        if (simplified) {
            layerMode = 4;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing window focus while the scheduled type is active drops its queue and releases the
        // layer.
        if (layerType == layerMode && !hasWindowFocus) {
            clearCache();
        }
    }

    /**
     * Clears only the current layerType's queue, and only a non-empty one triggers the report and
     * release; with an empty queue just ready is reset.
     */
    public void clearCache() {
        ready = false;
        if (cacheMap != null) {
            LinkedList<FloatLayerConfig> layerConfigs = cacheMap.get(layerType);
            if (layerConfigs != null && layerConfigs.size() > 0) {
                layerConfigs.clear();
                if (showing) {
                    dispatchEvent(StringDecoder2.decode(new byte[]{33}, 19), floatLayerConfig != null ? floatLayerConfig.getId() : "");
                }
                release();
            }
        }
    }

    public void setOnFloatLayerSpeedupListener(SpeedupListener listener) {
        speedupListener = listener;
    }

    /**
     * Motion readings fall back to 0 when no layer is active.
     */
    public double getAngel() {
        if (motion != null) {
            return motion.getAngle();
        }
        return 0;
    }

    public RelativeLayout getCurrentFloatLayer() {
        return layoutContainer;
    }

    public double getDistance() {
        if (motion != null) {
            return motion.getDistance();
        }
        return 0;
    }

    public FloatLayerConfig getFloatLayerConfigInfo() {
        return floatLayerConfig;
    }

    public double getSpeed() {
        double speed;
        if (motion != null) {
            speed = motion.getSpeed();
        } else {
            speed = 0;
        }
        return speed;
    }

    public void notifyEvent() {
        if (listener != null) {
            listener.onEventReport(StringDecoder2.decode(new byte[]{72}, 121), floatLayerConfig != null ? floatLayerConfig.getId() : "");
        }
    }

    /**
     * Tears down the active motion first, then cancels the ticker.
     */
    public void release() {
        resetFloatLayer();
        stopScheduler();
    }

    /**
     * The listener is told even when no motion exists; clearing floatLayerConfig makes the next
     * tick read the new queue head.
     */
    private void resetFloatLayer() {
        if (motion != null) {
            motion.release();
            motion = null;
        }
        if (listener != null) {
            listener.onLayerReleased(layerType);
        }
        showing = false;
        floatLayerConfig = null;
    }

    private void stopScheduler() {
        if (scheduler != null) {
            // Cancels future ticks, but runnables already posted to the main handler still run.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * obtainFloatLayer reads cacheMap without a null check, so bind with a non-empty map must come
     * first; an empty map leaves any earlier map in place.
     */
    public void bind(AdModel ad, LayerCallback layerCallback, AdWidgetClickListener callback, FloatLayerListener listener) {
        adConfig = ad;
        AdMaterial material = ad.getMaterial();
        autoPlay = false;
        if (material != null) {
            // An unparsable flag falls back to 2, so auto play is on only for an explicit 1.
            autoPlay = NumberUtils.parseInt(material.getAutoPlayFlag(), 2) == 1;
        }
        LinkedHashMap<Integer, LinkedList<FloatLayerConfig>> list = ad.getFloatLayerMap();
        if (list != null && list.size() > 0) {
            cacheMap = list;
        }
        this.layerCallback = layerCallback;
        this.callback = callback;
        this.listener = listener;
    }

    /**
     * A paused tick returns before counting, so elapsed time freezes rather than jumping ahead on
     * resume.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Returns a motion layout only on the tick where a layer starts and null otherwise;
     * currentTime is milliseconds since the schedule began.
     */
    public View obtainFloatLayer(long currentTime, int layerType, View view, boolean simplified) {
        this.view = view;
        if (speedupBlocked) {
            return null;
        }
        // Once onShowEnd has set ready, every later tick only stops the ticker.
        if (!ready) {
            this.layerType = layerType;
            LinkedList<FloatLayerConfig> list = cacheMap.get(layerType);
            if (list != null) {
                int size = list.size();
                if (showing) {
                    // A layer expires on the first tick past its end time, e.g. endTime 5000 ends
                    // at the 6000 tick; the head is removed so the next config becomes current.
                    if (floatLayerConfig != null && floatLayerConfig.getEndTime() < currentTime) {
                        String showId = floatLayerConfig.getId();
                        dispatchEvent(StringDecoder.decode(new byte[]{}, 167), showId);
                        resetFloatLayer();
                        list.remove(0);
                        ready = false;
                    }
                    // Checked on every tick while showing, so an emptied queue reports the final
                    // count and stops the ticker.
                    if (list.size() == 0) {
                        listener.onLayerVisibilityChanged(shownCount, visible);
                        stopScheduler();
                        shownCount = 0;
                    }
                } else if (size > 0) {
                    // A config already picked but still waiting for its start time is kept across
                    // ticks.
                    if (floatLayerConfig == null) {
                        floatLayerConfig = list.get(0);
                        if (floatLayerConfig == null) {
                            return null;
                        }
                    }
                    // A config that is invalid or has no cached bitmap is discarded; only one is
                    // dropped per tick, so the next head waits for the following tick.
                    if (!floatLayerConfig.isValid() || !ImageCache.getInstance().hasBitmapEntry(floatLayerConfig.getId())) {
                        list.remove(0);
                        floatLayerConfig = null;
                        return null;
                    }
                    // With startTime 3000 the ticks at 0, 1000 and 2000 return null and the 3000
                    // tick builds the layer.
                    if (floatLayerConfig.getStartTime() <= currentTime) {
                        // With more layers queued the host view's animation is stopped; a single
                        // layer marks the host view to come back afterwards.
                        if (size > 1) {
                            resetView();
                        } else {
                            visible = true;
                        }
                        // The simplified mode leaves the host view visible under the layer.
                        if (view != null && !simplified) {
                            view.setVisibility(GONE);
                            if (this.layerType == layerMode) {
                                if (statListener != null) {
                                    statListener.onViewHidden();
                                }
                            }
                        }
                        motion = new FloatMotion(getContext(), adConfig, DensityUtils.getOrientation(getContext()), callback, floatLayerConfig, layerCallback);
                        motion.setSpeedupListener(new SpeedupListener() {
                            @Override
                            public void onSpeedupStart(View v) {
                                if (innerListener != null) {
                                    innerListener.onSpeedupStart(v);
                                }
                            }

                            @Override
                            public void onSpeedupCancel(View v) {
                                if (innerListener != null) {
                                    innerListener.onSpeedupCancel(v);
                                }
                            }

                            @Override
                            public void onSpeedupFinish() {
                                // Reads floatLayerConfig at finish time, before releaseMotion
                                // clears it.
                                String showId = floatLayerConfig.getId();
                                dispatchEvent(StringDecoder.decode(new byte[]{}, 246), showId);
                                releaseMotion();
                                // The queue may already have been emptied, for example by
                                // clearCache, so removal is guarded.
                                if (!list.isEmpty()) {
                                    list.remove(0);
                                }
                                // Allows the next tick to pick up the following queued layer.
                                setReady(false);
                                if (innerListener != null) {
                                    innerListener.onSpeedupFinish();
                                }
                            }
                        });
                        if (this.layerType == 1 && autoPlay) {
                            motion.startAutoPlay(0);
                        }
                        // Counts every created motion, including one whose layout turns out null.
                        shownCount++;
                        RelativeLayout layout = motion.getLayout();
                        if (layout != null) {
                            showing = true;
                            layoutContainer = layout;
                            // Runs once on the first draw: it removes itself, then reports count,
                            // duration and id; returning true lets that draw proceed.
                            layoutContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    layoutContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                                    if (listener != null && floatLayerConfig != null) {
                                        listener.onLayerEvent(shownCount, floatLayerConfig.getDuration(), floatLayerConfig.getId());
                                    }
                                    return true;
                                }
                            });
                            return layoutContainer;
                        }
                    }
                } else if (layerType == layerMode) {
                    stopScheduler();
                }
            }
        } else {
            stopScheduler();
        }
        return null;
    }

    private void dispatchEvent(String event, String showId) {
        if (listener != null) {
            listener.onEventReport(event, showId);
        }
    }

    /**
     * Starts ticking only when the layerMode queue has entries; counters are reset so elapsed time
     * restarts at 0.
     */
    public void startSchedule(final StatListener statListener, final boolean simplified, final View view) {
        if (cacheMap != null) {
            final LinkedList<FloatLayerConfig> layerConfigLinkedList = cacheMap.get(layerMode);
            if (layerConfigLinkedList != null && layerConfigLinkedList.size() > 0) {
                this.statListener = statListener;
                // Uses the layerType set by the last obtainFloatLayer call, so it can clear a
                // queue of another type than layerMode.
                clearCache();
                counter = 0;
                shownCount = 0;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // One worker thread produces ticks while the main-looper handler runs
                // obtainFloatLayer on the UI thread, where the views are touched.
                scheduler = Executors.newScheduledThreadPool(1);
                // Ticks once per second; each tick asks for the layer due at the elapsed time on the main thread
                scheduler.scheduleAtFixedRate(new Runnable() {
                    public void run() {
                        if (paused) {
                            return;
                        }
                        // Post-increment makes the first tick 0 ms, the second 1000 ms, and so on.
                        final int elapsed = counter++;
                        handler.post(new Runnable() {
                            public void run() {
                                obtainFloatLayer(elapsed * 1000L, layerMode, view, simplified);
                            }
                        });
                    }
                }, 0, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Marks the show finished so remaining ticks stop the ticker, puts a hidden host view back if
     * a lone layer is showing, reports the end and releases.
     */
    public void onShowEnd() {
        shownCount = 0;
        ready = true;
        if (showing && visible) {
            if (view != null) {
                view.setVisibility(VISIBLE);
                visible = false;
            }
        }
        String showId = floatLayerConfig != null ? floatLayerConfig.getId() : "";
        dispatchEvent(StringDecoder.decode(new byte[]{}, 226), showId);
        release();
    }

    /**
     * Only an animated host view needs stopping; other views are left as they are.
     */
    private void resetView() {
        if (view instanceof LottieAnimView) {
            ((LottieAnimView) view).stopAnimation();
        }
    }

    private void releaseMotion() {
        resetFloatLayer();
    }

    public void setSilent(boolean silent) {
        if (motion != null) {
            motion.setSilent(silent);
        }
    }

    /**
     * Returns the assigned value, the same as the flag after the call.
     */
    private boolean setReady(boolean ready) {
        return this.ready = ready;
    }

    private boolean setSpeedupBlocked(boolean isBlocked) {
        return speedupBlocked = isBlocked;
    }

    /**
     * Callbacks through which the layer view reports layer lifecycle, first draw, queue exhaustion
     * and named events to its owner.
     */
    public interface FloatLayerListener {
        void onLayerReleased(int layerType);

        void onLayerEvent(int counter, int duration, String showId);

        /**
         * closed receives the visible flag at the moment the queue empties.
         */
        void onLayerVisibilityChanged(int shownCount, boolean closed);

        //扩展事件上报
        void onEventReport(String event, String showId);
    }
}
