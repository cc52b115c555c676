/*
 * Shows a native ad inside a FrameLayout subclass. initView runs first: it picks a layout resource
 * from the ad item's style type, inflates it, finds the title, description, button, icon, close
 * and media views, fills them from adLoader and registers them with a view binder and childViews.
 * isReady then reads size and margin params from adItem, clamps and derives the content box,
 * adjusts text and button sizes for the layout type, applies the result as this view's FrameLayout
 * params and writes the final size and margins back to adItem. Media arrives through addChildView
 * or showBitmap; both call setupMediaBackground, which puts a background image and an overlay
 * drawable underneath the media. The close button stays invisible until reportEvent, and close
 * recycles the held media bitmap.
 */
package ads.nativead.view2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.ui.aspect.AspectRatioLayout;
import com.zm.kbhcr.vivo.R;

import app.bootstrap.SdkCore;
import sdk.ads.common.util.view.AdUtils;
import sdk.core.base.common.display.DensityUtil2;
import image.cache.ImageCache;
import app.assets.secure.core.util.AdItem;
import app.assets.secure.LogUtil;
import ad.manager.AdViewHost;
import ad.sdk.core.model.AdData;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;
import ads.nativead.view.NativeAdView;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NativeAdView2 extends NativeAdView {
    /**
     * Takes values 0 to 6 after selectLayout, which turns any unknown style into 0. isReady
     * chooses its sizing branch from this value.
     */
    public int layoutType; // 布局类型
    public ImageView closeView; // 关闭按钮视图
    public ViewGroup rootView; // 根布局视图
    /**
     * Filled from display metrics in initView. isReady uses this field for its clamp and for
     * layout type 1, next to the separately read DeviceUtil screen size it keeps in locals.
     */
    public int screenHeight; // 屏幕高度
    public AspectRatioLayout mediaContainer; // 媒体容器布局
    public TextView descView; // 描述文本视图
    public LinearLayout containerLayout; // 容器布局
    public TextView titleView; // 标题文本视图
    public TextView buttonView; // 按钮文本视图
    /**
     * Chosen by selectLayout and inflated in initView, so selectLayout must run before inflation.
     */
    public int layoutResId; // 布局资源ID
    public TextView privacyView; // 隐私文本视图
    public TextView permissionView; // 权限文本视图
    public TextView introduceView; // 介绍文本视图
    public ImageView iconView; // 图标图片视图
    public TextView appNameView; // 应用名称文本视图
    public TextView companyView; // 公司名称文本视图
    public TextView versionView; // 版本文本视图
    /**
     * marginTop, marginLeft, contentWidth and contentHeight are derived in isReady and written
     * back to adItem as strings at its end.
     */
    public int marginTop; // 顶部边距
    public int screenWidth; // 屏幕宽度
    /**
     * Kept so close can recycle it. It holds either the RGB_565 copy made in showBitmap or the
     * image loaded asynchronously in setupMediaBackground.
     */
    public Bitmap mediaBitmap; // 媒体位图
    public int marginLeft; // 左边距
    public int contentHeight; // 内容高度
    public int contentWidth; // 内容宽度

    public NativeAdView2(@NonNull Context context, @NonNull AdRequest adRequest) {
        super(context, adRequest);
    }

    @Override
    public String getAdId() {
        return StringDecoder2.decode(new byte[]{}, 249);
    }

    /**
     * Computes the ad's on-screen box and applies it as this view's layout params. It returns true
     * after writing the results to adItem. It returns false from the marginTop error branch, or
     * when any step throws, for example when Integer.parseInt gets a missing or non-numeric param.
     * In both false cases an error is reported to adItem.
     */
    @Override
    public boolean isReady() {
        // Stays null until one of the branches below assigns it, before its margins are set.
        FrameLayout.LayoutParams containerParams = null;
        try {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 106), StringDecoder.decode(new byte[]{}, 169) + adItem.getSlotId());
            // 获取屏幕尺寸
            AdItem screenSize = DeviceUtil.getScreenSize(SdkCore.getSharedInstance().getApplication());
            // These locals come from DeviceUtil and shadow the screenWidth/screenHeight fields
            // filled in initView. The zero-size branch and its listener use the locals; the clamp
            // uses the fields.
            int screenWidth = screenSize.getWidth();
            int screenHeight = screenSize.getHeight();
            // 获取布局的宽度和高度
            int layoutWidth = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 42)));
            int layoutHeight = Integer.parseInt(adItem.getParam(StringDecoder.decode(new byte[]{}, 245)));
            // 如果布局宽度或者高度为0，则根据横屏或竖屏调整
            boolean isLandscape = false;
            // Orientation is queried only when a layout dimension is zero; otherwise isLandscape
            // stays false.
            if (layoutWidth == 0 || layoutHeight == 0) {
                isLandscape = AdUtils.isLandscape(SdkCore.getSharedInstance().getCurrentContext());
            }
            // 解析位置权重
            Pair<Integer, Integer> locationPair = AdBannerView.parseWeightedSize(adItem.getParam(StringDecoder2.decode(new byte[]{}, 207)));
            int verticalPosition = locationPair.second;
            int horizontalPosition = locationPair.first;

            // One percent of the screen in pixels; for example, a width of 1080 gives 10.8. The
            // listener multiplies position percentages by these values.
            float screenWidthPercent = screenWidth / 100f;
            float screenHeightPercent = screenHeight / 100f;

            // 获取顶部和左侧边距
            int leftMargin = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 24)));
            int topMargin = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 101)));

            // 获取内容宽度和边距
            contentWidth = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 255)));
            marginLeft = Integer.parseInt(adItem.getParam(StringDecoder2.decode(new byte[]{}, 48)));
            marginTop = Integer.parseInt(adItem.getParam(StringDecoder.decode(new byte[]{}, 43)));

            // 如果内容宽度加顶部边距超过屏幕高度，则进行调整
            if (marginTop + contentWidth > this.screenHeight) {
                contentWidth = this.screenHeight - marginTop;
                marginLeft = (this.screenWidth - contentWidth) / 2;
            } else if (marginTop > this.screenHeight) {
                // 如果顶部边距超过屏幕高度，则报错
                adItem.reportError(StringDecoder.decode(new byte[]{79, 103, 115, 121, 10}, 23), StringDecoder2.decode(new byte[]{-82, 75, -53, 119, -110, 54, -111, 117, -49, 65, -92, 21, -102, 127, -58, 83, -70, 17, -119}, 215), "", "");
                visible = false;
                return false;
            }

            // The content box is square here; layout types 1 and 3 change the height later.
            contentHeight = contentWidth;
            // 如果内容宽高为0，则根据状态调整
            if (contentWidth == 0 || contentWidth == 0) {
                if (isLandscape){
                    // Landscape gives a square with the screen width as its side; otherwise the
                    // side is the screen height.
                    containerParams = new FrameLayout.LayoutParams(screenWidth, screenWidth
                    );
                }else {
                    containerParams = new FrameLayout.LayoutParams(screenHeight, screenHeight
                    );
                }
                // The listener is never removed, so it runs on every global layout. The
                // lastWidth/lastHeight check limits the work to passes where this view's measured
                // size changed.
                getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public int topMargin; // 顶部边距
                    public int leftMargin; // 左侧边距
                    // Starting at zero means the first pass with a non-zero size always does the
                    // work.
                    public int lastHeight = 0; // 上一次高度
                    public int lastWidth = 0; // 上一次宽度

                    @Override
                    public void onGlobalLayout() {
                        // 判断是否需要更新布局
                        if (lastHeight == getHeight() && lastWidth == getWidth()) {
                            return;
                        }
                        // 更新布局尺寸
                        lastHeight = getHeight();
                        lastWidth = getWidth();
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 5), StringDecoder2.decode(new byte[]{}, 189) + adItem.getDisplayMode() + this);
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 49) + screenWidth);
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 117) + screenHeight);
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 185) + horizontalPosition);
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 128), StringDecoder2.decode(new byte[]{}, 86) + verticalPosition);
                        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 82) + lastWidth);
                        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 6) + lastHeight);
                        // If either axis has a position, the missing one defaults to 50 and the
                        // view is centred on that point. The vertical value counts from the bottom
                        // (100 - v). Example: v = 30, screenHeight 2000 (20 px per percent) and
                        // lastHeight 400 give topMargin = 70 * 20 - 200 = 1200.
                        if (verticalPosition != -1 || horizontalPosition != -1) {
                            topMargin = (int) ((100 - (verticalPosition == -1 ? 50 : verticalPosition)) * screenHeightPercent) - lastHeight / 2;
                            leftMargin = (int) ((horizontalPosition == -1 ? 50 : horizontalPosition) * screenWidthPercent) - lastWidth / 2;
                        } else {
                            // With no position given, the display mode picks the anchor. The first
                            // mode centres at 20% down in portrait or 20% from the left in
                            // landscape; the second mode uses 80%. For any other mode the
                            // anonymous fields keep their previous values, which start at 0.
                            if (StringDecoder2.decode(new byte[]{}, 17).equals(adItem.getDisplayMode())) {
                                if (screenHeight > screenWidth) {
                                    topMargin = (int) (20 * screenHeightPercent) - lastHeight / 2;
                                    leftMargin = (int) (50 * screenWidthPercent) - lastWidth / 2;
                                } else {
                                    topMargin = (int) (50 * screenHeightPercent) - lastHeight / 2;
                                    leftMargin = (int) (20 * screenWidthPercent) - lastWidth / 2;
                                }
                            } else if (StringDecoder2.decode(new byte[]{}, 138).equals(adItem.getDisplayMode())) {
                                boolean b = screenHeight > screenWidth;
                                topMargin = (int) ((b ? 80 : 50) * screenHeightPercent) - lastHeight / 2;
                                leftMargin = (int) ((b ? 50 : 80) * screenWidthPercent) - lastWidth / 2;
                            }
                        }
                        // Margins change only if the current params are FrameLayout params.
                        // setLayoutParams asks for a new layout, and the next pass returns early
                        // because the size has not changed.
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        if (layoutParams instanceof FrameLayout.LayoutParams) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                            params.topMargin = topMargin;
                            params.leftMargin = leftMargin;
                        }
                        setLayoutParams(layoutParams);
                    }
                });
            } else {
                containerParams = new FrameLayout.LayoutParams(contentWidth, contentHeight
                );
            }

            // 设置布局的顶部边距和左侧边距
            containerParams.topMargin = marginTop;
            containerParams.leftMargin = marginLeft;

            // 根据不同布局类型设置布局参数
            if (layoutType > 3 && layoutType < 7) {
                ViewGroup.LayoutParams viewParams = buttonView.getLayoutParams();
                int width = viewParams.width;
                int height = viewParams.height;

                if (layoutType == 4) {
                    // Example: contentWidth 700 gives width 300 and height 300 * 4 / 9 = 133.
                    width = contentWidth * 3 / 7;
                    height = width * 4 / 9;
                } else if (layoutType == 5) {
                    // Type 5 keeps the button width from the layout file and only takes a height
                    // of one sixth of the content height.
                    height = contentHeight / 6;
                } else if (layoutType == 6) {
                    try {
                        // A failing cast or missing container is only printed, so the button
                        // sizing below still runs.
                        RelativeLayout.LayoutParams mediaParams = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                        mediaParams.topMargin = contentHeight / 20;
                        mediaContainer.setLayoutParams(mediaParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    width = contentWidth * 3 / 7;
                    height = width * 4 / 9;
                }

                // The height can only shrink: a layout height of 100 against a computed 133 stays
                // 100, and 160 becomes 133. The width is always replaced.
                if (viewParams.height > height) {
                    viewParams.height = height;
                }
                viewParams.width = width;
                // Uses two fifths of the final button height, converted by DensityUtil2. The
                // button text is capped at 18, the description uses the uncapped size, and the
                // title gets 5 more.
                float textSize = DensityUtil2.convertDp(getContext(), viewParams.height * 2 / 5);
                buttonView.setTextSize((textSize > 18) ? 18 : textSize);
                buttonView.setLayoutParams(viewParams);
                descView.setTextSize(textSize);
                TextView titleTextView = rootView.findViewById(R.id.title_text);
                if (titleTextView != null) {
                    titleTextView.setTextSize(textSize + 5);
                }
            } else if (layoutType == 1) {
                // Type 1 fills the parent with no margins, records the field screen size as the
                // content box and gives the media container a 16:9 ratio.
                containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                containerParams.topMargin = 0;
                containerParams.leftMargin = 0;
                contentWidth = this.screenWidth;
                contentHeight = this.screenHeight;
                marginLeft = 0;
                marginTop = 0;
                mediaContainer.setRatio(16f / 9f);
            } else if (layoutType == 2) {
                // do nothing
            } else if (layoutType == 3) {
                // Type 3 sets the height to three quarters of the width; for example, 720 wide
                // gives 540 high. The width is read back from params, so this is only meaningful
                // when the params hold a pixel width.
                containerParams.height = containerParams.width * 3 / 4;
                contentHeight = containerParams.height;
                if (titleView != null) {
                    // Pixel text sizes scale from a 720 px reference width: the title is 40 px and
                    // the description 33 px at 720, so at 360 they become 20 and 16.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 40 / 720);
                }
                if (descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33 / 720);
                }
                if (buttonView != null) {
                    ViewGroup.LayoutParams buttonParams = buttonView.getLayoutParams();
                    buttonParams.width = contentWidth / 2;
                    // The button takes half the content width and a height at ratio 110/598; for
                    // example, 598 gives 299 x 110. Its text is 40% of that height after
                    // conversion.
                    buttonParams.height = contentWidth * 110 / 598;
                    float buttonTextSize = DensityUtil2.convertDp(getContext(), (contentWidth * 110f / 598));
                    buttonView.setTextSize(buttonTextSize * 4 / 10);
                    buttonView.setLayoutParams(buttonParams);
                }
                ImageView imageView = rootView.findViewById(R.id.lfi);
                // Glide loads the border animation into the view with id lfi in the inflated
                // layout.
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(imageView);
            } else {
                // 如果标题视图不为空，则设置文本大小
                if (titleView != null) {
                    // Covers type 0 and any value outside 1 to 6. The same 720 reference width is
                    // used, with the title at 30 px instead of 40.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 30 / 720);
                }

                // 如果描述视图不为空，则设置文本大小
                if (descView != null) {
                    descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentWidth * 33 / 720);
                }

                // 如果图标视图不为空，则设置布局参数
                if (iconView != null) {
                    ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                    // Square icon, 54 / 720 of the content width; for example, 720 gives 54 and
                    // 1080 gives 81.
                    iconParams.height = iconParams.width = contentWidth * 18 * 3 / 720;
                    iconView.setLayoutParams(iconParams);
                }

                // 如果按钮视图不为空，则设置布局参数
                if (buttonView != null) {
                    ViewGroup.LayoutParams buttonParams = buttonView.getLayoutParams();
                    buttonParams.width = contentWidth / 2;
                    buttonParams.height = contentWidth * 110 / 598;
                    float buttonTextSize = DensityUtil2.convertDp(getContext(), (contentWidth * 110f / 598));
                    buttonView.setTextSize(buttonTextSize * 4 / 10);
                    buttonView.setLayoutParams(buttonParams);
                }

                // 加载GIF边框图片
                ImageView imageView = rootView.findViewById(R.id.lfi);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(imageView);
            }

            // 设置布局参数并返回
            containerParams.topMargin = marginTop;
            containerParams.leftMargin = marginLeft;
            setLayoutParams(containerParams);
            // Stores the final box in adItem so the computed size and margins can be read through
            // its params.
            adItem.putParam(StringDecoder2.decode(new byte[]{}, 99), contentWidth + "");
            adItem.putParam(StringDecoder.decode(new byte[]{}, 36), contentHeight + "");
            adItem.putParam(StringDecoder2.decode(new byte[]{}, 202), marginLeft + "");
            adItem.putParam(StringDecoder2.decode(new byte[]{}, 74), marginTop + "");
            return true;
        } catch (Exception e) {
            adItem.reportError(StringDecoder.decode(new byte[]{}, 231), StringDecoder2.decode(new byte[]{}, 114), "", "");
            LogUtil.logError(StringDecoder2.decode(new byte[]{}, 186), StringDecoder2.decode(new byte[]{}, 137) + adItem.getSlotId() + StringDecoder.decode(new byte[]{}, 196), e);
            return false;
        }
    }


    /**
     * Maps adItem's style type to a layout resource. Any style outside 0 to 6 becomes type 0 with
     * the type 0 layout, so isReady always sees a known type.
     */
    public final void selectLayout() {
        layoutType = adItem.getStyleType();
        switch (layoutType) {
            case 0:
                layoutResId = R.layout.ut5;
                break;
            case 1: // 16:9布局
                layoutResId = R.layout.u1g;
                break;
            case 2:
                layoutResId = R.layout.exx;
                break;
            case 3:
                layoutResId = R.layout.kbx;
                break;
            case 4:
                layoutResId = R.layout.brb;
                break;
            case 5:
                layoutResId = R.layout.pc5;
                break;
            case 6:
                layoutResId = R.layout.glk;
                break;
            default:
                layoutType = 0;
                layoutResId = R.layout.ut5;
                break;
        }
    }

    /**
     * Calls the parent close first, then recycles the media bitmap only if it is not already
     * recycled. Setting it to null makes a second call skip the recycle.
     */
    @Override
    public void close() {
        LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 29) + adItem.getSlotId());
        super.close();
        if (mediaBitmap != null && !mediaBitmap.isRecycled()) {
            mediaBitmap.recycle();
            mediaBitmap = null;
        }

    }

    /**
     * After the parent reports the event, the close button appears after getTimeout(adItem)
     * milliseconds, or at once if that is zero or negative. The no-argument Handler binds to the
     * calling thread's Looper, so this must run on a looper thread.
     */
    @Override
    public void reportEvent(AdViewHost mAdViewHost, String trackingUrl) {
        super.reportEvent(mAdViewHost, trackingUrl);
        int delay = getTimeout(adItem);
        if (delay > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeView.setVisibility(View.VISIBLE);
                }
            }, delay);
        } else {
            closeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts the supplied view centred in the media container at full width and wrapped height. It
     * goes above the background layers built from the loader's big bitmap, and the source and logo
     * are then added to containerLayout. Requires initView to have set mediaContainer and
     * containerLayout.
     */
    @Override
    public void addChildView(View sourceView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setupMediaBackground(mediaContainer, adLoader.getBigBitmap());
        mediaContainer.addView(sourceView, layoutParams);
        addSourceAndLogo(containerLayout);
    }

    /**
     * Order matters here. selectLayout must precede inflation, bindAdInfo needs rootView,
     * closeView must exist before bindClickListeners, and the inflated tree is attached to this
     * view last.
     */
    @Override
    public void initView() {
        // 选择布局
        selectLayout();
        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoder2.decode(new byte[]{}, 78));
        // The default display's metrics fill the screenWidth/screenHeight fields that isReady and
        // layout type 1 use.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // 初始化布局视图
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        closeView = rootView.findViewById(R.id.close_view);
        mediaContainer = rootView.findViewById(R.id.ykp);
        descView = rootView.findViewById(R.id.edz);
        buttonView = rootView.findViewById(R.id.r0d);
        iconView = rootView.findViewById(R.id.ii4);
        titleView = rootView.findViewById(R.id.title_text);
        containerLayout = rootView.findViewById(R.id.ys0);

        // 绑定广告信息
        View believeView = rootView.findViewById(R.id.z2f);
        bindAdInfo();

        // 初始化相关视图
        AdHost.ViewBinder viewBinder = new AdHost.ViewBinder(rootView);
        viewBinder.setMediaViewId(R.id.ykp);
        viewBinder.setContainerViewId(R.id.ys0);
        adConfig = viewBinder;

        // 绑定相关视图
        if (iconView != null) viewBinder.setIconViewId(iconView.getId());

        mediaContainer.setMode(1);
        childViews.add(believeView);
        childViews.add(mediaContainer);

        // 加载图标
        if (iconView != null) {
            if (!TextUtils.isEmpty(adLoader.getIconUrl())) {

                // Loads asynchronously. If adItem is null when the callback runs, it returns
                // without touching views; on error the icon keeps its layout default.
                loadImage(adLoader.getIconUrl(), new ImageCache.ImageLoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (adItem == null) {
                            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 165));
                            return;
                        }
                        cachedBitmap = bitmap;
                        iconView.setImageBitmap(cachedBitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                    }
                });
            }
        }

        // 设置标题、描述和按钮文本
        String title = StringDecoder2.decode(new byte[]{}, 107);
        if (!TextUtils.isEmpty(adLoader.getTitle())) title = adLoader.getTitle();
        String description = "";
        if (!TextUtils.isEmpty(adLoader.getDesc())) description = adLoader.getDesc();
        String buttonText = StringDecoder.decode(new byte[]{}, 135);
        if (!TextUtils.isEmpty(adLoader.getButtonText())) buttonText = adLoader.getButtonText();
        if (titleView != null) {
            titleView.setText(title);
            viewBinder.setTitleId(titleView.getId());
        }
        // descView shows the description when there is one, otherwise the title. For example, an
        // empty description and the title "A" show "A" in both views.
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(description)) title = description;
            if (descView != null) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(title);
                viewBinder.setDescId(descView.getId());
            }
        }
        if (buttonView != null) {
            childViews.add(buttonView);
            buttonView.setText(buttonText);
            viewBinder.setButtonId(R.id.r0d);
        }

        // 隐藏关闭按钮
        closeView.setVisibility(View.INVISIBLE);

        // 绑定监听器
        bindClickListeners();

        // 添加布局参数
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        this.addView(rootView, layoutParams);
    }

    /**
     * The empty listener makes the ad's root clickable, so taps on blank areas are consumed and do
     * not reach views underneath. The close button calls close, and the action button is handed to
     * bindDownloadText.
     */
    public final void bindClickListeners() {

        // 拦截自身点击
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // 关闭按钮点击监听器
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // 按钮点击监听器
        if (buttonView != null) bindDownloadText(buttonView);
    }

    /**
     * Adds two full-size layers before any media: an image that is centre-cropped or starts empty,
     * with the lkm drawable stretched over it. Media added afterwards sits on top. When there is
     * no bitmap and no image URL, only a background colour is set.
     */
    public final void setupMediaBackground(AspectRatioLayout aspectLayout, Bitmap bitmap) {
        if (bitmap != null) {
            int imageWidth = bitmap.getWidth();
            int imageHeight = bitmap.getHeight();

            ImageView bgView = createImageView(getContext(), bitmap);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            aspectLayout.addView(bgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView bgImage = new ImageView(getContext());
            bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
            bgImage.setImageResource(R.drawable.lkm);
            aspectLayout.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // 先显示占位
                ImageView bgView = createImageView(getContext(), null);
                FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fl.gravity = Gravity.CENTER;
                aspectLayout.addView(bgView, fl);

                ImageView bgImage = new ImageView(getContext());
                bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
                bgImage.setImageResource(R.drawable.lkm);
                aspectLayout.addView(bgImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // The image arrives asynchronously into the empty layer and is stored in
                // mediaBitmap for close to recycle. Callbacks that run after adItem becomes null
                // return without touching views. A failed or null load sets a background colour
                // instead.
                loadImage(imageUrl, new ImageCache.ImageLoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        if (adItem == null) {
                            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 191));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 140), StringDecoder2.decode(new byte[]{}, 238) + error);
                        aspectLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 232)));
                    }

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        if (adItem == null) {
                            LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 49));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 235));
                            aspectLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 209)));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 173));
                        mediaBitmap = bitmap;
                        bgView.setImageBitmap(mediaBitmap);
                    }
                });

            } else {
                aspectLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 125)));
            }
        }
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 159));
    }

    /**
     * Shows the bitmap scaled to fit and centred over the background. An image under 150 px in
     * either dimension keeps its own pixel size instead of filling the container. A mutable
     * RGB_565 copy becomes the background and mediaBitmap, while the original is shown in front.
     */
    @Override
    public void showBitmap(Bitmap bitmap) {
        // 创建图片视图并设置相关属性
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.rbt);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // 小图保持原始尺寸
        if (width < 150.0f || height < 150.0f) {
            layoutParams.width = width;
            layoutParams.height = height;
        }
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 135) + layoutType + StringDecoder.decode(new byte[]{}, 243) + mediaContainer.getRatio());
        // 设置媒体容器背景
        mediaBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupMediaBackground(mediaContainer, mediaBitmap);
        mediaContainer.addView(imageView, layoutParams);
        addSourceAndLogo(containerLayout);
    }

    // 绑定广告信息到界面上
    public final void bindAdInfo() {
        try {
            String appName = adLoader.getAdName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout adLayout = rootView.findViewById(R.id.mi4);
                appNameView = rootView.findViewById(R.id.ad_app_name);
                companyView = rootView.findViewById(R.id.ad_company);
                versionView = rootView.findViewById(R.id.ad_app_version);
                privacyView = rootView.findViewById(R.id.ad_privacy);
                permissionView = rootView.findViewById(R.id.ad_permission);
                introduceView = rootView.findViewById(R.id.ad_introduce);
                adLayout.setVisibility(View.VISIBLE);
                String adCompany = adLoader.getAdCompany();
                String adVersion = adLoader.getAdVersion();
                appNameView.setText(appName);
                companyView.setText(adCompany);
                versionView.setText(adVersion);
                LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 53) + appName + StringDecoder2.decode(new byte[]{}, 56) + adCompany + StringDecoder2.decode(new byte[]{}, 13) + adVersion);
                privacyView.setText(StringDecoder2.decode(new byte[]{}, 77));
                privacyView.setOnClickListener(view -> onPrivacyClick(view));
                permissionView.setText(StringDecoder2.decode(new byte[]{}, 56));
                permissionView.setOnClickListener(view -> onPermissionClick(view));
                introduceView.setText(StringDecoder.decode(new byte[]{}, 11));
                introduceView.setOnClickListener(view -> onIntroduceClick(view));
            } else {
                LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 185));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 122), StringDecoder.decode(new byte[]{}, 62) + e);
        }
    }

    /**
     * Each of these three handlers passes the clicked view to adLoader.onViewClick with the area
     * it stands for.
     */
    private void onPermissionClick(View view) {
        adLoader.onViewClick(AdData.ClickArea.PERMISSION, view);
    }

    private void onPrivacyClick(View view) {
        adLoader.onViewClick(AdData.ClickArea.PRIVACY, view);
    }

    private void onIntroduceClick(View view) {
        adLoader.onViewClick(AdData.ClickArea.INTRODUCE, view);
    }
}
