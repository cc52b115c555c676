/*
 * Builds one ad card cell as a vertical, horizontally centered stack: an icon button, a one-line
 * title and a rounded action button. Clicks on the whole cell, the icon and the action button all
 * go to one item listener, with this cell's position attached. The constructors create the child
 * views before any data exists, so bindData must come after construction and can be called again
 * to change the icon and text. onTouchEvent saves the latest touch coordinates and touch state;
 * the whole-cell click handler later reads them, and the S8View and ClickStatusCallback methods
 * report them.
 */
package com.vivo.mobilead.unified.base.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.drawable.DrawableUtils;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.AdCallbackClickView;
import com.vivo.mobilead.unified.base.view.clickable.AdClickButton;
import com.vivo.mobilead.util.AdModelUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class CardItemView extends LinearLayout implements S8View, ClickStatusCallback {

    /**
     * Set only after the delegating constructor returns, so it is 0 while initViews runs; the
     * listeners read it at click time and therefore see the assigned value.
     */
    private int position;
    /**
     * View-relative and screen-relative coordinates from the last ACTION_UP; the whole-cell click
     * listener casts them to int when it builds click info.
     */
    private float touchX, touchY, rawTouchX, rawTouchY;
    private String headerText = StringDecoder.decode(new byte[]{}, 142);
    private String subtitleText = StringDecoder.decode(new byte[]{}, 186);
    private String labelText = StringDecoder2.decode(new byte[]{}, 236);


    private TextView titleView;
    private AdClickButton iconView;
    private AdCallbackClickView actionButton;

    private boolean portrait;

    /**
     * Holds the touch state that onTouchEvent writes and that isClicked, isTouchable and
     * getTouchTime read back.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    private AdWidgetClickListener itemClickListener;

    /**
     * Runs the AttributeSet constructor chain, which builds all child views, and then stores the
     * position.
     */
    public CardItemView(Context context, int position) {
        this(context, null);
        this.position = position;
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    /**
     * Records touch data and still calls super, so the OnClickListener set in initViews keeps
     * firing. ACTION_CANCEL marks a touch with a timestamp but leaves the saved coordinates from
     * the previous gesture unchanged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();
                rawTouchX = event.getRawX();
                rawTouchY = event.getRawY();

                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setOnADWidgetItemClickListener(AdWidgetClickListener listener) {
        this.itemClickListener = listener;
    }

    private void initViews(Context context) {
        // A value of 1 from getOrientation counts as portrait, and this flag sets the icon size
        // and the action button's top margin.
        portrait = DensityUtils.getOrientation(context) == 1;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Stays as the fallback if building or reporting the click info throws, so the
                    // listener still receives a non-null object.
                    AdClickInfo clickInfo = new AdClickInfo();

                    try {
                        // Uses the coordinates saved by the last ACTION_UP, which are still 0 if
                        // no ACTION_UP has happened yet.
                        clickInfo = AdClickInfo.create((int) rawTouchX, (int) rawTouchY, (int) touchX, (int) touchY, false, ClickSourceType.ITEM)
                                .setPosition(position).setHandlerJump(NativeManager.getInstance().handlerJump(v))
                                .setArea(NativeManager.getInstance().getArea(v));
                        ClickReporter.report(v, clickInfo);
                    } catch (Throwable ignored) {
                    }

                    // Runs even when reporting failed, so a report error does not stop the click
                    // from being delivered.
                    itemClickListener.onClick(v, clickInfo);
                }
            }
        });


        iconView = new AdClickButton(context, DensityUtils.dip2px(context, 13f));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Square icon side: 58.3dp in portrait, 48.6dp otherwise.
        int iconWidth = portrait ? DensityUtils.dip2px(context, 58.3f) : DensityUtils.dip2px(context, 48.6f);
        LayoutParams headerLayoutParams = new LayoutParams(iconWidth, iconWidth);

        iconView.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                if (itemClickListener != null) {
                    // Replaces the position in the icon's click info with this cell's position;
                    // unlike the action-button path, this path does not check the info for null.
                    clickInfo.setPosition(position);
                    itemClickListener.onClick(v, clickInfo);
                }
            }
        });


        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Keeps the title to one line at most 5 ems wide and ends longer text with an ellipsis.
        titleView.setMaxEms(5);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 205)));

        LayoutParams titleParams = new LayoutParams(-2, -2);
        titleParams.topMargin = DensityUtils.dip2px(context, 6f);

        actionButton = new AdCallbackClickView(context);
        actionButton.setBackground(DrawableUtils.createRoundRect(context, 12f, StringDecoder2.decode(new byte[]{}, 7)));
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        actionButton.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 47)));
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setIncludeFontPadding(false);

        // Fixed size of 67dp by 24dp for the action button.
        LayoutParams actionParams = new LayoutParams(DensityUtils.dip2px(context, 67f), DensityUtils.dip2px
                (context, 24f));

        actionParams.topMargin = DensityUtils.dip2px(context, 6f);

        // The top margin is 8dp in portrait and 6dp otherwise; this branch decides the final
        // value.
        if (portrait) {
            actionParams.topMargin = DensityUtils.dip2px(context, 8f);
        } else {
            actionParams.topMargin = DensityUtils.dip2px(context, 6f);
        }

        actionButton.setOnADWidgetClickListener(new AdWidgetClickListener() {
            @Override
            public void onClick(View v, AdClickInfo clickInfo) {
                if (itemClickListener != null && clickInfo != null) {
                    clickInfo.setPosition(position);
                    itemClickListener.onClick(v, clickInfo);
                }
            }
        });


        // The order of addView sets the vertical stack: icon, then title, then button.
        addView(iconView, headerLayoutParams);
        addView(titleView, titleParams);
        addView(actionButton, actionParams);
    }

    public CardItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Orientation and gravity are set before initViews adds the children, so the children are laid
     * out with those settings.
     */
    public CardItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initViews(context);
    }

    /**
     * A null model returns at once and leaves the previously bound content in place.
     */
    public void bindData(final AdModel adModel) {
        if (adModel == null) {
            return;
        }

        final String imageUrl = AdModelUtils.getIconUrl(adModel);
        String title = AdModelUtils.getTitle(adModel);
        String action = AdModelUtils.getActionText(getContext(), adModel);


        // URLs with the matching suffix go through the loader, others come from the bitmap cache
        boolean needsLoader = !TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(StringDecoder2.decode(new byte[]{}, 192));
        // Includes empty URLs; if the cache returns no bitmap, a bundled resource bitmap is shown
        // instead.
        if (!needsLoader) {
            Bitmap bitmap = ImageCache.getInstance().decodeBitmap(imageUrl);
            if (bitmap == null) {
                iconView.setImageBitmap(ResourceUtils.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 145)));
            } else {
                iconView.setImageBitmap(bitmap);
            }
        } else {
            // Both callbacks use post to run the icon update on the view's UI message queue, and a
            // failed load shows a bundled resource bitmap.
            ImageLoader.getInstance().load(imageUrl, new ImageLoadListener() {
                @Override
                public void onSuccess(final String url, final byte[] data, final File file) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageData(data, file);
                        }
                    });
                }

                @Override
                public void onFail(VivoAdError error) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageBitmap(ResourceUtils.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 153)));
                        }
                    });
                }
            });
        }

        // The title and action text are set right away, so they show before an asynchronous icon
        // load finishes.
        titleView.setText(title);
        actionButton.setText(action);
    }


}
