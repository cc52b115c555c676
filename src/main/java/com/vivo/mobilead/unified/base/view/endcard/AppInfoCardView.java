/*
 * Builds an ad info card entirely in code and centers it in this RelativeLayout: an icon, a title,
 * a description, a hidden warning line, a score row (rating, score, category and download count),
 * an action view and a button group, stacked vertically. The constructors build the views through
 * initViews, and bindData must follow to fill them from an AdModel. setBgClick and setBtnClick
 * wire the listeners that clicks are forwarded to. Touch handling records where the last touch
 * lifted, for click reports, and fills a TouchInfo that the S1View and ClickStatusCallback queries
 * read. On attach, a one-shot pre-draw listener applies a visual effect, and showWarning or
 * showDefaultWarning swap the description for a colored warning line.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.appinfo.RatingBar;
import com.vivo.ad.internal.widget.effect.EffectType;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdImageItem;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.dialog.DialogStateListener;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.AdButtonGroup;
import com.vivo.mobilead.util.AdExposureUtils;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.AppPackageUtils;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.SpanTextUtils;
import com.vivo.mobilead.util.ViewEffectUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import stringcrypt.runtime.core.decoder.impl.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

/**
 * <pre>
 *     desc   : 应用信息卡片view
 * </pre>
 */
public class AppInfoCardView extends RelativeLayout implements View.OnClickListener, S1View,
        ClickStatusCallback {

    /**
     * Gone when built; only showWarning and showDefaultWarning make it visible, and both hide
     * mDescView at the same time, so the two lines never show together.
     */
    private TextView mWarningView;
    /**
     * Holds the title that bindData last set. The pre-draw effect reads it, so the effect sees an
     * empty title if drawing starts before bindData.
     */
    private String mTitle = "";
    /**
     * Row for the rating bar, score text, category and download count. setLlScoreState toggles it
     * between VISIBLE and INVISIBLE.
     */
    private android.widget.LinearLayout mScoreLayout;
    private RatingBar mRatingBar;
    private android.widget.TextView mScoreText, mCategoryView;
    private android.widget.TextView mDownloadCountView;

    /**
     * Set only by bindData and null until then. The pre-draw listener passes it to the effect as
     * it is.
     */
    private AdModel mAdModel;
    private android.widget.LinearLayout mRootLayout;
    private com.vivo.mobilead.unified.base.view.clickable.AdRectClickView mImageView;
    private TextView mTitleView;
    private android.widget.LinearLayout.LayoutParams mTitleParams;
    private TextView mDescView;
    private android.widget.LinearLayout.LayoutParams mDescParams;

    private com.vivo.mobilead.unified.base.view.AdButtonGroup mButtonGroup;

    private com.vivo.mobilead.unified.base.view.clickable.AdBannerView mActionView;

    private AdWidgetClickListener mClickListener;

    /**
     * These four hold the coordinates of the last ACTION_UP seen by dispatchTouchEvent, in
     * view-local and raw screen units. onClick passes them to AdClickInfo.create.
     */
    private int mDownX = 0;
    private int mUpY = 0;
    private int mRawDownX = 0;
    private int mRawDownY = 0;
    /**
     * Scene code that bindData passes to AdExposureUtils.bindActionView, so setScene must be
     * called before bindData for the value to take effect.
     */
    private int mScene;
    private Context mContext;

    private String reservedLabel = StringDecoder.decode(new byte[]{}, 253);
    private String reservedCaption = SecondaryStringDecoder.decode(new byte[]{}, 181);
    private String reservedHint = SecondaryStringDecoder.decode(new byte[]{}, 59);
    private android.widget.LinearLayout.LayoutParams mScoreParams;
    /**
     * Start and end points and the touch flag and time of the latest touch; isClicked,
     * getTouchTime and isTouchable all read from it.
     */
    private final TouchInfo mTouchInfo = new TouchInfo();
    private String sourceId;

    /**
     * Marker that showWarning appends to the warning text when it is missing; its first two
     * characters get their own color.
     */
    private String highlightText = SecondaryStringDecoder.decode(new byte[]{}, 252);

    public AppInfoCardView(Context context) {
        this(context, null);
    }

    public AppInfoCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every instance has its full view tree before
     * any data is bound.
     */
    public AppInfoCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * Y of the last ACTION_DOWN that reached onTouchEvent. It is compared with the up Y to detect
     * a vertical drag.
     */
    private float mDownY;

    /**
     * Runs for every event routed to this view, before any child handles it, so the up coordinates
     * are captured even when a child consumes the touch. Only ACTION_UP updates them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mRawDownX = (int) event.getRawX();
                mRawDownY = (int) event.getRawY();

                mDownX = (int) event.getX();
                mUpY = (int) event.getY();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Reached only for events no child consumed. Down and up fill mTouchInfo, and cancel marks a
     * touch without an end point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mTouchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                mTouchInfo.setEndCoordinate(event.getX(), event.getY());
                mTouchInfo.setTouch(true, System.currentTimeMillis());
                // consume the up event after a vertical move past the touch slop
                if (Math.abs(event.getY() - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Returning here skips super, so the click listener does not fire. With a 24
                    // px slop, for example, a down at y=100 and an up at y=130 differ by 30, and
                    // that tap produces no click.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Fills every child from the model. The icon, title, description, score row, action view and
     * button group are set in that order, and the button group is then styled for the current
     * orientation.
     */
    public void bindData(@NonNull AdModel adModel, String sourceId) {
        this.mAdModel = adModel;
        this.sourceId = sourceId;
        String url = AdInfoUtils.getIconUrl(adModel);
        Bitmap mBitmap = null;
        // A URL ending in the given suffix is loaded asynchronously as raw data. Any other URL,
        // including an empty one, is decoded synchronously from ImageCache.
        if (!TextUtils.isEmpty(url) && url
                .endsWith(StringDecoder.decode(new byte[]{}, 225))) {
            ImageLoader.getInstance().load(url, new ImageLoadListener() {
                @Override
                public void onLoaded(final String imageUri, final byte[] imageData,
                        final File imageFile) {
                    super.onLoaded(imageUri, imageData, imageFile);

                    // post hands the loaded data to the UI thread before it touches mImageView.
                    AppInfoCardView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mImageView.setImageData(imageData, imageFile);
                        }
                    });
                }
            });
        } else {
            mBitmap = ImageCache.getInstance().decodeBitmap(url);
        }

        // In the async branch mBitmap is still null, so the icon is cleared here and filled later
        // by the loader callback.
        mImageView.setImageBitmap(mBitmap);

        mTitle = AdInfoUtils.getTitle(adModel);
        // For app ads, the app name replaces the generic title whenever app info exists.
        if (AdUtils.isAppAd(mAdModel)) {
            AdAppInfo table = adModel.getAppInfo();
            if (table != null) {
                mTitle = table.getName();
            }
        }

        mTitleView.setText(mTitle);
        mDescView.setText(AdInfoUtils.getDescription(adModel));

        // -1 marks a missing score. It stays -1 when appInfo is null, which hides the score row
        // below.
        float score = -1;
        long downloadCount = 0;
        String appCategory = "";

        AdAppInfo appInfo = adModel.getAppInfo();
        if (appInfo != null) {
            score = appInfo.getScore();
            downloadCount = appInfo.getDownloadCount();
            appCategory = appInfo.getCategory();
        }

        // The row is shown only for app ads with a score. A non-app ad or a missing score leaves
        // it invisible while keeping its space.
        if (AdUtils.isAppAd(mAdModel)) {
            if (score == -1) {
                setLlScoreState(false);
            } else {
                setLlScoreState(true);
                mRatingBar.setRating(score);
                setAppTextScore(score);
                mCategoryView.setText(appCategory);
                try {
                    // Integer division by 1024 before the suffix is added, so 5000 shows as 4. Any
                    // exception is swallowed, and the view keeps its previous text.
                    mDownloadCountView.setText(downloadCount / 1024
                            + SecondaryStringDecoder.decode(new byte[]{}, 236));
                } catch (Exception e) {
                }
            }
        } else {
            setLlScoreState(false);
        }

        mActionView.setText(mAdModel);

        // Uses mScene, which must already be set through setScene.
        AdExposureUtils.bindActionView(getContext(), mScene, adModel, mActionView);
        mButtonGroup.bindData(mAdModel, true, sourceId);
        mButtonGroup.bindExtra(mAdModel, sourceId);

        if (DeviceUtils.isLandscape(mContext)) {
            mButtonGroup.setLandscapeStyle();
        } else {
            mButtonGroup.setPortraitStyle();
        }
    }

    /**
     * Children are added to mRootLayout in on-screen order. Sizes are dp values converted with
     * DensityUtils.dip2px.
     */
    private void initViews(Context context) {
        mContext = context;
        mRootLayout = new LinearLayout(context);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);
        mRootLayout.setGravity(Gravity.CENTER);

        mImageView = new com.vivo.mobilead.unified.base.view.clickable.AdRectClickView(context,
                DensityUtils.dip2px(context, 16f));
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 65.33f),
                DensityUtils.dip2px(context, 65.33f));

        mImageView.setLayoutParams(imageParams);
        mRootLayout.addView(mImageView);

        mTitleView = new TextView(context);
        mTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mTitleParams.topMargin = DensityUtils.dip2px(context, 12);
        mTitleView.setLayoutParams(mTitleParams);
        // Caps the single-line title at 181dp and ends longer titles with an ellipsis.
        mTitleView.setMaxWidth(DensityUtils.dip2px(context, 181f));
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleView.setSingleLine();
        mTitleView.setIncludeFontPadding(false);
        mTitleView.setTypeface(Typeface.create(SecondaryStringDecoder.decode(new byte[]{}, 252), Typeface.NORMAL));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTitleView.setTextColor(Color.BLACK);

        mRootLayout.addView(mTitleView);
        mDescView = new TextView(context);
        mDescParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mDescParams.topMargin = DensityUtils.dip2px(context, 4);
        mDescParams.bottomMargin = DensityUtils.dip2px(context, 4);
        mDescView.setLayoutParams(mDescParams);
        // The size is converted to px first and then applied in px, which gives the same 12dp size
        // as the other text views.
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12));
        mDescView.setMaxLines(2);
        // The orientation is read once at build time, giving 480dp in landscape and 300dp in
        // portrait. The width is not updated if the device rotates later.
        mDescView.setMaxWidth(DensityUtils.dip2px(context,
                DeviceUtils.isLandscape(getContext()) ? 480f : 300f));
        mDescView.setGravity(Gravity.CENTER);
        mDescView.setIncludeFontPadding(false);
        mDescView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 243)));

        mRootLayout.addView(mDescView);

        mWarningView = new TextView(getContext());
        LinearLayout.LayoutParams warnParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Centers the warning line and pads it 10dp on each side.
        warnParams.gravity = Gravity.CENTER;
        warnParams.topMargin = DensityUtils.dip2px(getContext(), 8);
        warnParams.bottomMargin = DensityUtils.dip2px(getContext(), 8);
        mWarningView.setLayoutParams(warnParams);
        mWarningView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mWarningView.setLines(1);
        //设置结尾显示省略号
        mWarningView.setEllipsize(TextUtils.TruncateAt.END);
        mWarningView.setTypeface(Typeface.DEFAULT_BOLD);
        mWarningView.setPadding(DensityUtils.dip2px(getContext(), 10), 0,
                DensityUtils.dip2px(getContext(), 10), 0);
        //默认不显示
        mWarningView.setVisibility(GONE);
        mRootLayout.addView(mWarningView, warnParams);
        mScoreLayout = new LinearLayout(context);
        mScoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        mScoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        mScoreParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mScoreLayout.setLayoutParams(mScoreParams);
        // The score row is added before its children exist. They are appended in order: rating
        // bar, score text, separator, category, separator, download count.
        mRootLayout.addView(mScoreLayout, mScoreParams);

        mRatingBar = new RatingBar(context);
        LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 3dp gap between the rating bar and the score text.
        scoreParams.setMargins(DensityUtils.dip2px(getContext(), 3), 0, 0, 0);

        mScoreText = new TextView(getContext());
        mScoreText.setTextColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 168)));
        mScoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        mScoreLayout.addView(mRatingBar);
        mScoreLayout.addView(mScoreText, scoreParams);

        // Two 1x8dp separator bars that share one LayoutParams instance. One goes before the
        // category and one before the download count.
        View view1 = new View(context);
        View view2 = new View(context);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        viewParams.leftMargin = DensityUtils.dip2px(context, 5);
        viewParams.rightMargin = DensityUtils.dip2px(context, 5);
        view1.setLayoutParams(viewParams);
        view1.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 212)));
        view2.setLayoutParams(viewParams);
        view2.setBackgroundColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 26)));

        //App的分类
        mCategoryView = new TextView(context);
        mCategoryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mCategoryView.setTextColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 199)));
        //设置drawable
        Drawable drawable = ResourceUtils
                .getDrawable(context, SecondaryStringDecoder.decode(new byte[]{}, 198));
        if (drawable != null) {
            // The drawable's minimum width and intrinsic height are passed through dip2px as if
            // they were dp values before being used as bounds.
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()),
                    DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            mCategoryView.setCompoundDrawables(drawable, null, null, null);
            mCategoryView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
        }

        mScoreLayout.addView(view1);
        mScoreLayout.addView(mCategoryView);

        //App的下载量
        mDownloadCountView = new TextView(context);
        mDownloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDownloadCountView
                .setTextColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 40)));

        mScoreLayout.addView(view2);
        mScoreLayout.addView(mDownloadCountView);

        mActionView = new com.vivo.mobilead.unified.base.view.clickable.AdBannerView(context);
        // The action view's style follows the orientation at build time, while the button group's
        // style is chosen later in bindData.
        if (DeviceUtils.isLandscape(context)) {
            mActionView.setLandscapeStyle();
        } else {
            mActionView.setPortraitStyle();
        }
        mActionView.setScrollClcikEnable(false);
        LinearLayout.LayoutParams actParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        actParams.topMargin = DensityUtils.dip2px(getContext(), 27.67f);
        actParams.bottomMargin = DensityUtils.dip2px(getContext(), 12f);
        mRootLayout.addView(mActionView, actParams);

        mButtonGroup = new AdButtonGroup(context);
        mRootLayout.addView(mButtonGroup);

        // The root spans the full width, wraps its height and is centered in this view.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(mRootLayout, layoutParams);
        // Taps that no child handles end up in onClick as background clicks.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Nothing is reported when no background listener is set. Otherwise the click is built
        // from the last ACTION_UP coordinates, tagged BACKGROUND, reported and then forwarded.
        if (mClickListener != null) {
            AdClickInfo clickInfo = AdClickInfo
                    .create(mRawDownX, mRawDownY, mDownX, mUpY, false, ClickSourceType.BACKGROUND)
                    .bindView(view);
            ClickReporter.report(view, clickInfo);
            mClickListener.onClick(view, clickInfo);
        }
    }

    public void setBgClick(AdWidgetClickListener listener) {
        this.mClickListener = listener;
        // The icon gets the same listener as the background, so icon taps reach the listener
        // through the icon's own widget handling.
        mImageView.setOnADWidgetClickListener(listener);
    }

    public void setBtnClick(AdWidgetClickListener listener) {
        // Only the action view gets this listener; the button group is not wired here.
        if (mActionView != null) {
            mActionView.setOnADWidgetClickListener(listener);
        }
    }

    /**
     * These three read from mTouchInfo, which only onTouchEvent fills. They keep TouchInfo's
     * initial values until a touch reaches this view itself.
     */
    @Override
    public boolean isClicked() {
        return mTouchInfo.isClick();
    }

    @Override
    public long getTouchTime() {
        return mTouchInfo.getTouchTime();
    }

    @Override
    public boolean isTouchable() {
        return mTouchInfo.isTouch();
    }

    /**
     * Removes itself before doing anything else, so the effect runs once per attach. Returning
     * true lets the pending draw go ahead.
     */
    private ViewTreeObserver.OnPreDrawListener mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);

            ViewEffectUtils
                    .applyEffect(getContext(), mAdModel, mTitleView, mTitle, mActionView, AppInfoCardView.this,
                            EffectType.APP_INFO_CARD,
                            2);
            return true;
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again on every attach, so a detached and re-attached card runs the effect
        // again.
        getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener in case the view leaves the window before its first draw.
        getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
    }

    /**
     * @param adModel 使用其列表中的第一项展示提示
     */
    public void showWarning(AdModel adModel) {
        // Uses only the first image item's text. Any null or empty step along the way leaves the
        // warning hidden and the description shown.
        if (adModel.getMaterial() != null) {
            if (adModel.getMaterial().getImageItems() != null) {
                List<AdImageItem> list = adModel.getMaterial().getImageItems();
                if (list != null && list.size() > 0) {
                    AdImageItem item = list.get(0);
                    if (item != null && item.getText() != null && !item.getText().isEmpty()) {
                        String fullText = item.getText();
                        // When the app is already installed, fixed text replaces the item text,
                        // and the item in the model is changed in place: its type is set to 10 and
                        // its extra is overwritten.
                        if (adModel.getAppInfo() != null &&
                                adModel.getMaterial() != null &&
                                AppPackageUtils.isInstalled(getContext(),
                                        adModel.getAppInfo().getPackageName())) {
                            fullText = StringDecoder.decode(new byte[]{}, 108);
                            item.setType(10);
                            item.setExtra(StringDecoder.decode(new byte[]{}, 216));
                        }
                        // The marker is appended only when it is missing, so it is never doubled.
                        // indexOf then finds its first occurrence.
                        if (!fullText.contains(highlightText)) {
                            fullText = fullText + highlightText;
                        }
                        SpannableStringBuilder spanStr = new SpannableStringBuilder(fullText);
                        int moreIndex = fullText.indexOf(highlightText);
                        // Three colors are used. Everything before the marker gets one color, the
                        // marker's first two characters get a second, and the rest of the text
                        // gets a third. For a 10-character text whose marker starts at index 6,
                        // the spans are 0-6, 6-8 and 8-10.
                        if (moreIndex != -1) {
                            ForegroundColorSpan warn = new ForegroundColorSpan(
                                    Color.parseColor(StringDecoder.decode(new byte[]{}, 152)));
                            spanStr.setSpan(warn, 0, moreIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            //仅对高亮文字的前两个字符着色
                            ForegroundColorSpan more = new ForegroundColorSpan(
                                    Color.parseColor(StringDecoder.decode(new byte[]{}, 118)));
                            spanStr.setSpan(more, moreIndex, moreIndex + 2,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ForegroundColorSpan warnCont = new ForegroundColorSpan(
                                    Color.parseColor(StringDecoder.decode(new byte[]{}, 5)));
                            spanStr.setSpan(warnCont, moreIndex + 2, fullText.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mWarningView.setText(spanStr);
                            mWarningView.setVisibility(VISIBLE);
                            mDescView.setVisibility(GONE);
                        }
                    }
                }
            }
        }
    }

    public void setDialogListener(DialogStateListener dialogListener) {

    }

    public void showDefaultWarning() {
        // Shows a fixed styled text built by SpanTextUtils.build, without looking at the model,
        // and hides the description in the same way as showWarning.
        mWarningView.setText(SpanTextUtils.build(
                SecondaryStringDecoder.decode(new byte[]{}, 29),
                StringDecoder.decode(new byte[]{}, 8),
                SecondaryStringDecoder.decode(new byte[]{}, 237),
                StringDecoder.decode(new byte[]{}, 124)
        ));
        mWarningView.setVisibility(VISIBLE);
        mDescView.setVisibility(GONE);
    }

    private void setAppTextScore(float score) {
        // Rounds to one decimal place, then raises anything below 4.0 to 4.0. For example, 3.46
        // becomes round(34.6)=35, which gives 3.5 and is shown as 4.0, while 4.26 becomes 43 and
        // is shown as 4.3.
        float finalScore = Math.round(score * 10f) / 10f;
        if (finalScore < 4.0f) {
            finalScore = 4.0F;
        }
        if (mScoreText != null) {
            mScoreText.setText(String.valueOf(finalScore));
        }
    }

    private void setLlScoreState(boolean haveScore) {
        if (haveScore) {
            mScoreLayout.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the column keeps the same height with or without a
            // score.
            mScoreLayout.setVisibility(INVISIBLE);
        }
    }

    public void setScene(int scene) {
        this.mScene = scene;
    }
}
