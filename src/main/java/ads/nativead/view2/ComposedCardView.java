/*
 * Builds a native ad card from three overlaid children (an image container, a background view and
 * a label view) inside one root frame, and positions them from a JSON layout read through
 * ConfigProxy. initView creates the views, gives them resource ids and hands adConfig a ViewBinder
 * that maps the label as the button, the image container as the media view and the action row as
 * the info bar. addChildView and showBitmap both fill the image container, so initView must run
 * before them and before isReady. isReady reads the layout, sizes this view to the bounding box of
 * the three rectangles and offsets each child from that box's top-left corner. It then attaches
 * the action row and registers the children in childViews.
 */
package ads.nativead.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zm.kbhcr.vivo.R;

import app.assets.secure.LogUtil;
import app.config.proxy.ConfigProxy;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;
import ads.nativead.view.NativeAdView;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComposedCardView extends NativeAdView {


    public FrameLayout imageContainer;
    public View backgroundView;
    public TextView labelView;
    public LinearLayout actionRow;

    public FrameLayout rootContainer; //根容器


    /**
     * The request is only logged here; view creation happens in initView.
     */
    public ComposedCardView(@NonNull Context context, AdRequest adRequest) {
        super(context, adRequest);
        LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 234), StringDecoder2.decode(new byte[]{}, 183) + adRequest);
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 65);
    }

    @Override
    public void addChildView(View childView) {
        // -1 is MATCH_PARENT, so the added child fills the whole image container and sits centred
        // in it.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        lp.gravity = Gravity.CENTER;
        imageContainer.addView(childView, lp);
    }

    @Override
    public void initView() {
        imageContainer = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        labelView = new TextView(getContext());
        rootContainer = new FrameLayout(getContext());
        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);

        // The order of addition sets the z-order: the image is at the bottom, the background is
        // drawn over it and the label is on top.
        rootContainer.addView(imageContainer);
        rootContainer.addView(backgroundView);
        rootContainer.addView(labelView);

        // -2 is WRAP_CONTENT; isReady later gives this view an explicit size, and the root wraps
        // its children inside it.
        addView(rootContainer, new FrameLayout.LayoutParams(-2,-2));

        imageContainer.setId(R.id.ykp);
        backgroundView.setId(R.id.z2f);
        labelView.setId(R.id.r0d);
        backgroundView.setBackgroundColor(Color.TRANSPARENT);
        labelView.setBackgroundColor(Color.TRANSPARENT);
        // actionRow has no parent yet; it is attached to the image container in isReady, after the
        // layout is known.
        actionRow.setId(R.id.ys0);
        // The binder receives ids rather than views, so the ids set above must be assigned before
        // these calls.
        AdHost.ViewBinder binder = new AdHost.ViewBinder(rootContainer);
        binder.setButtonId(labelView.getId());
        binder.setMediaViewId(imageContainer.getId());
        binder.setInfoBarId(actionRow.getId());
        adConfig =   binder;
    }

    @Override
    public void showBitmap(Bitmap b) {
        // A new ImageView is added on each call, so repeated calls stack images in the container
        // instead of replacing the earlier one.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setId(R.id.rbt);
        imageView.setImageBitmap(b);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        imageContainer.addView(imageView, layoutParams);
    }

    @Override
    public boolean isReady() {
        // Any JSONException is caught below, and the action row and childViews steps after the try
        // block still run.
        String jsonString = "";
        try {
            jsonString = ConfigProxy.getDefault().lookup(StringDecoder.decode(new byte[]{}, 167));
            JSONObject JSONObject = new JSONObject(jsonString);
            LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 164) + jsonString);
            JSONObject getPerViData = JSONObject.optJSONObject(StringDecoder.decode(new byte[]{}, 55));
            JSONArray getPerViJSONArray = JSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 37));
            JSONObject eventsJSONObject = null;
            // Layout is applied only when the array has a first element and the image object
            // exists; otherwise every child keeps the params from initView.
            if (getPerViJSONArray != null && getPerViJSONArray.length() > 0 && getPerViData != null) {

                JSONObject bgJSONObject = getPerViJSONArray.optJSONObject(0);

                if (getPerViJSONArray.length() > 1) {
                    eventsJSONObject = getPerViJSONArray.optJSONObject(1);
                    if (eventsJSONObject != null) {
                        String labelBg = eventsJSONObject.optString(StringDecoder.decode(new byte[]{}, 21));
                        // A colour is parsed only when the string is non-empty and contains the
                        // decoded marker; otherwise the transparent default stays.
                        if (!TextUtils.isEmpty(labelBg) && labelBg.contains(StringDecoder2.decode(new byte[]{}, 27))) {
                            labelView.setBackgroundColor(Color.parseColor(labelBg));
                        }
                    }
                }

                String bgColor = bgJSONObject.optString(StringDecoder.decode(new byte[]{}, 42));
                if (!TextUtils.isEmpty(bgColor) && bgColor.contains(StringDecoder.decode(new byte[]{}, 159))) {
                    backgroundView.setBackgroundColor(Color.parseColor(bgColor));
                }

                // optInt returns 0 for a missing key, so an absent field collapses that coordinate
                // or size to zero.
                int bgX = bgJSONObject.optInt(StringDecoder.decode(new byte[]{}, 161));
                int bgY = bgJSONObject.optInt(StringDecoder.decode(new byte[]{}, 202));
                int bgW = bgJSONObject.optInt(StringDecoder2.decode(new byte[]{}, 19));
                int bgH = bgJSONObject.optInt(StringDecoder.decode(new byte[]{}, 254));
                int bgMaxX = bgX + bgW;
                int bgMaxY = bgY + bgH;
                int labelX = bgX;
                int labelY = bgY;
                int labelMaxX = bgMaxX;
                int labelMaxY = bgMaxY;
                // label and eventsW hold the label's width and height; they default to the
                // background's size, so without a second array element the label exactly covers
                // the background.
                int label = bgW;
                int eventsW = bgH;

                if (eventsJSONObject != null) {
                    labelX = eventsJSONObject.optInt(StringDecoder2.decode(new byte[]{}, 243));
                    labelY = eventsJSONObject.optInt(StringDecoder2.decode(new byte[]{}, 213));
                    label = eventsJSONObject.optInt(StringDecoder2.decode(new byte[]{}, 161));
                    eventsW = eventsJSONObject.optInt(StringDecoder.decode(new byte[]{}, 66));
                    labelMaxX = label + labelX;
                    labelMaxY = eventsW + labelY;
                }

                int imageX = getPerViData.optInt(StringDecoder2.decode(new byte[]{}, 243));
                int imageY = getPerViData.optInt(StringDecoder2.decode(new byte[]{}, 176));
                int imageW = getPerViData.optInt(StringDecoder.decode(new byte[]{}, 104));
                int imageMaxX = imageX + imageW;
                int imageMaxH = getPerViData.optInt(StringDecoder2.decode(new byte[]{}, 163));

                // Example: background at (10,20) sized 100x50, no label element, image at (0,30)
                // sized 80x40 gives x=0, y=20, width=110-0=110, height=70-20=50.
                int x = Math.min(Math.min(bgX, labelX), imageX);
                int y = Math.min(Math.min(bgY, labelY), imageY);
                int width = Math.max(Math.max(bgMaxX, labelMaxX), imageMaxX) - x;
                int height = Math.max(Math.max(bgMaxY, labelMaxY), imageMaxH + imageY) - y;

                FrameLayout.LayoutParams  layoutParams  = new FrameLayout.LayoutParams( width, height
                );
                layoutParams.topMargin = y;
                layoutParams.leftMargin = x;
                setLayoutParams(layoutParams);

                FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams( bgW, bgH
                );
                // Child margins are relative to the box origin; in the example the background gets
                // top 0 and left 10, and the image gets top 10 and left 0.
                bgLp.topMargin = bgY - y;
                bgLp.leftMargin = bgX - x;
                backgroundView.setLayoutParams(bgLp);

                FrameLayout.LayoutParams labelLp = new FrameLayout.LayoutParams( label, eventsW
                );
                labelLp.topMargin = labelY - y;
                labelLp.leftMargin = labelX - x;
                labelView.setLayoutParams(labelLp);

                FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams( imageW, imageMaxH
                );
                imageLp.topMargin = imageY - y;
                imageLp.leftMargin = imageX - x;
                imageContainer.setLayoutParams(imageLp);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FrameLayout.LayoutParams LayoutParams2 = new FrameLayout.LayoutParams(-2, -2);
        LayoutParams2.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // This gives actionRow its only parent, so isReady can run just once per view.
        imageContainer.addView(actionRow, LayoutParams2);

        // The source and logo content goes into the action row, which sits at the image
        // container's bottom-right corner.
        addSourceAndLogo(actionRow);
        // These three views are the ones added to childViews; the root and the action row are not
        // added here.
        childViews.add(backgroundView);
        childViews.add(imageContainer);
        childViews.add(labelView);
        return true;
    }
}
