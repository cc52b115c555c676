/*
 * Builds and sizes a native ad banner on top of NativeAdView. initView creates or inflates the
 * root layout and collects its close buttons and content area, then wires the buttons through
 * bindClickListeners. isReady later computes FrameLayout parameters from the ad item's config, the
 * screen size and the ad type. In its last branch it also registers a global layout listener that
 * turns the percentage position from parseWeightedSize into pixel margins whenever the view's size
 * changes. Content arrives through addChildView or showBitmap, which both add into contentView, so
 * initView must run before them and before isReady, which also reads layoutType.
 */
package ads.nativead.view2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.rentatec.agh.xxy.wqe.DeviceUtil;
import com.ui.aspect.AspectRatioLayout;
import com.zm.kbhcr.vivo.R;

import java.util.Random;

import ad.manager.AdManager2;
import ad.sdk.core.model.AdRequest;
import ad.sdk.core.model.AdHost.ViewBinder;
import ads.nativead.view.NativeAdView;
import app.messaging.registry.ServiceRegistry;
import sdk.ads.common.util.view.AdUtils;
import sdk.core.base.common.display.DensityUtil2;
import app.assets.secure.LogUtil;
import app.assets.secure.core.util.AdItem;
import app.bootstrap.SdkCore;
import app.remoteconfig.SplashConfig;
import app.support.text.codec.strings.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdBannerView extends NativeAdView {

    /**
     * Root of the banner's own hierarchy, added to this view at the end of initView with centered,
     * wrap-content parameters.
     */
    public ViewGroup rootView;
    /**
     * Set to the placement id in initView and selects the branch in isReady. The last isReady
     * branch overwrites it with a decoded value, which onClick later compares against.
     */
    public String layoutType;
    /**
     * Receives all ad content from addChildView and showBitmap; isReady sets its width and, in
     * portrait, its ratio.
     */
    public AspectRatioLayout contentView;
    /**
     * Only assigned in the inflated-layout branch of initView; it stays null when the programmatic
     * branch is taken.
     */
    public RelativeLayout containerLayout;
    /**
     * The close views are likewise found only in the inflated layout, which is why
     * bindClickListeners checks each one for null before attaching a listener.
     */
    public ImageView closeView1;
    public ImageView closeView2;
    public ImageView closeView3;
    public ImageView closeView4;
    public ImageView floatingCloseView;

    public AdBannerView(@NonNull Context context, AdRequest adRequest) {
        super(context, adRequest);
    }




    /**
     * Called once from initView after the close views are looked up, so the null checks reflect
     * which initView branch ran.
     */
    public final void bindClickListeners() {
        if (closeView1 != null) {
            closeView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdBannerView.this.close();
                }
            });
        }

        if (closeView2 != null) {
            closeView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdBannerView.this.close();
                }
            });
        }

        // Returning true consumes every touch on this view: the touch is logged, no click is
        // produced, the event does not reach the views behind it, and close() is not called.
        if (closeView3 != null) {
            closeView3.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 159));
                    return true;
                }
            });
        }

        // 绑定悬浮关闭按钮的点击事件
        if (floatingCloseView != null) {
            floatingCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 67), StringDecoder.decode(new byte[]{}, 170));
                    AdBannerView.this.close();
                }
            });
        }

        // setOnClickListener also marks this view clickable; isReady later calls
        // setClickable(false) and setEnabled(false) on the same view.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * 从配置 JSON 中取出候选数组和权重数组，按权重随机选择一项，
     * 返回其中的两个整数值。
     *
     * @param jsonString 配置 JSON 字符串
     * @return 选中的一对值，失败时为 (-1, -1)
     */
    public static Pair<Integer, Integer> parseWeightedSize(String jsonString) {
        try {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 157), AdStringDecoder.decode(new byte[]{}, 125) + jsonString);
            JSONObject rootObject = new JSONObject(jsonString);
            LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 78), AdStringDecoder.decode(new byte[]{}, 174) + rootObject);
            // 获取候选数组和权重数组
            JSONArray widths = rootObject.optJSONArray(AdStringDecoder.decode(new byte[]{}, 5));

            // A missing key makes optJSONArray return null, so the length() calls below throw; the
            // catch turns that into (-1, -1). Arrays of different lengths throw on purpose and end
            // the same way.
            JSONArray weightHeights = rootObject.optJSONArray(StringDecoder.decode(new byte[]{}, 178));

            // 检查数组是否有效
            if (weightHeights.length() != widths.length()) {
                throw new Exception(StringDecoder.decode(new byte[]{}, 232));
            }

            // With one entry, its pair is returned without reading any weight.
            if (widths.length() == 0) {
                return new Pair<>(-1, -1);
            } else if (widths.length() == 1) {
                JSONObject sizeObject = widths.getJSONObject(0);
                int width = sizeObject.optInt(StringDecoder.decode(new byte[]{}, 212), -1);
                int height = sizeObject.optInt(AdStringDecoder.decode(new byte[]{}, 19), -1);
                return new Pair<>(width, height);
            }

            // 计算总权重
            int totalWeightHeight = 0;
            // The sum must be positive, because Random.nextInt throws for zero or a negative
            // bound; that exception is also caught and yields (-1, -1).
            for (int i = 0; i < weightHeights.length(); i++) {
                totalWeightHeight += weightHeights.getInt(i);
            }

            // 生成一个在 0 到总权重之间的随机数
            Random random = new Random();
            int randomValue = random.nextInt(totalWeightHeight);
            LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 44) + totalWeightHeight);
            LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 235) + randomValue);

            // 根据随机值选择对应的条目
            int cumulativeWeight = 0;
            // Picks the first index whose running sum exceeds the random value. With weights [1,
            // 3], the total is 4: a random value of 0 selects index 0 (running sum 1), and 1, 2 or
            // 3 select index 1 (running sum 4). So the second entry wins three times in four.
            for (int i = 0; i < weightHeights.length(); i++) {
                cumulativeWeight += weightHeights.getInt(i);
                if (randomValue < cumulativeWeight) {
                    JSONObject sizeObject = widths.getJSONObject(i);
                    int broad = sizeObject.optInt(StringDecoder.decode(new byte[]{}, 216), -1);
                    int high = sizeObject.optInt(AdStringDecoder.decode(new byte[]{}, 174), -1);
                    LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 201), AdStringDecoder.decode(new byte[]{}, 22) + broad);
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 177), StringDecoder.decode(new byte[]{}, 34) + high);
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 191), StringDecoder.decode(new byte[]{}, 241) + i);
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 35), AdStringDecoder.decode(new byte[]{}, 6) + weightHeights.getInt(i));

                    return new Pair<>(broad, high);
                }
            }
        } catch (Exception e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 202), AdStringDecoder.decode(new byte[]{}, 224) + e.getMessage(), e);
        }

        // 如果生成失败，返回默认值
        return new Pair<>(-1, -1);
    }

    @Override
    public String getAdId() {
        return adItem.getPlacementId();
    }

    @Override
    public boolean isReady() {
        // The view is made non-interactive before layout work. The parseInt calls below run
        // outside the try, so a missing or non-numeric config value throws to the caller instead
        // of returning false.
        setEnabled(false);
        setClickable(false);
        AdItem screenSize = DeviceUtil.getScreenSize(AdManager2.getInstance().getApplication());
        int width = Integer.parseInt(adItem.getConfigValue(AdStringDecoder.decode(new byte[]{}, 67)));
        int height = Integer.parseInt(adItem.getConfigValue(StringDecoder.decode(new byte[]{}, 111)));
        int screenWidth = screenSize.getWidth();
        int screenHeight = screenSize.getHeight();

        // If either configured dimension is zero, both are replaced. Landscape gives full screen
        // width with height -2 (WRAP_CONTENT). Portrait gives a square of the screen width, for
        // example 1080 x 1080.
        if (width == 0 || height == 0) {
            if (AdUtils.isLandscape(SdkCore.getSharedInstance().getCurrentContext())) {
                width = screenWidth;
                height = -2;
            } else {
                width = screenWidth;
                height = width;
            }
        }
        // Percent positions used by the layout listener below; each is -1 when the config is
        // empty, invalid or unparsable.
        Pair<Integer, Integer> weightHeightPair = parseWeightedSize(adItem.getConfigValue(StringDecoder.decode(new byte[]{}, 211)));

        int left = weightHeightPair.first;
        int top = weightHeightPair.second;
        // Pixels per one percent of the screen. A 1080-pixel-wide screen gives 10.8, so 50 percent
        // maps to 540 px.
        float screenWidthRatio = (float) screenWidth / 100;
        float screenHeightRatio = (float) screenHeight / 100;
        int leftMargin = Integer.parseInt(adItem.getConfigValue(StringDecoder.decode(new byte[]{}, 219)));
        int topMargin = Integer.parseInt(adItem.getConfigValue(AdStringDecoder.decode(new byte[]{}, 58)));
        FrameLayout.LayoutParams params;
        // Two layout types wrap content in both directions; every other type starts with full
        // width and wrapped height.
        if (adItem.getLayoutType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 194)) || adItem.getLayoutType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 254))) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        LogUtil.logDebug(AdStringDecoder.decode(new byte[]{}, 144), AdStringDecoder.decode(new byte[]{}, 164) + adItem.getAdUnitId());
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 252) + screenWidth);
        LogUtil.logDebug(AdStringDecoder.decode(new byte[]{}, 231), StringDecoder.decode(new byte[]{}, 10) + screenHeight);
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 176) + width);
        LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 174), AdStringDecoder.decode(new byte[]{}, 58) + height);
        LogUtil.logDebug(AdStringDecoder.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 145) + left);
        LogUtil.logDebug(AdStringDecoder.decode(new byte[]{}, 160), AdStringDecoder.decode(new byte[]{}, 234) + top);


        try {
            String loweredAdType = "";
            if (!TextUtils.isEmpty(this.adItem.getAdType())) {

                loweredAdType = this.adItem.getAdType().toLowerCase();
            }
            // First branch: the placement id equals a decoded value. The padding here is 10 dp
            // converted to pixels and is only applied for the ad types checked further down.
            if (layoutType.equals(StringDecoder.decode(new byte[]{}, 65))) {
                int padding = DensityUtil2.dpToPx(getContext(), 10);
                LogUtil.logDebug(StringDecoder.decode(new byte[]{}, 253), AdStringDecoder.decode(new byte[]{}, 143) + adItem.getLayoutType());
                // Two layout types keep wrapped height and are centered. All others get a solid
                // background color and full-screen height.
                if (adItem.getLayoutType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 133)) || adItem.getLayoutType().equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 118))) {
                    params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 98)));
                    //全屏显示
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                }
                // For this ad type the container becomes a square whose side is the screen width.
                if (TextUtils.equals(loweredAdType, AdStringDecoder.decode(new byte[]{}, 60))) {
                    ViewGroup.LayoutParams containerParams = containerLayout.getLayoutParams();
                    containerParams.height = containerParams.width = screenSize.getWidth();
                    containerLayout.setLayoutParams(containerParams);
                }

                String style = adItem.getStyle();
                int orientation = SdkCore.getSharedInstance().getCurrentActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(loweredAdType, StringDecoder.decode(new byte[]{}, 40))) {
                    // Only in landscape, and only when the style contains a marker, the container
                    // shrinks to three quarters of the screen width at a 4:3 ratio. For example, a
                    // 1080-pixel screen gives 810 x 607, because integer division drops the half.
                    if (style.contains(StringDecoder.decode(new byte[]{}, 164)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        ViewGroup.LayoutParams containerParams = containerLayout.getLayoutParams();
                        containerParams.width = screenSize.getWidth() * 3 / 4;
                        containerParams.height = containerParams.width * 3 / 4;
                        containerLayout.setLayoutParams(containerParams);
                    }
                }
                if (TextUtils.equals(loweredAdType, StringDecoder.decode(new byte[]{}, 247)) || TextUtils.equals(loweredAdType, AdStringDecoder.decode(new byte[]{}, 252)) || TextUtils.equals(loweredAdType, AdStringDecoder.decode(new byte[]{}, 54))) {
                    containerLayout.setPadding(padding, padding, padding, padding);
                    containerLayout.setBackgroundResource(R.drawable.jpf);
                    // With no skip delay configured, only closeView2 is shown. Otherwise the close
                    // group view and closeView1 are shown instead.
                    if (SplashConfig.getInstance().getSkipSeconds() == 0) {
                        closeView2.setVisibility(VISIBLE);
                    } else {
                        View closeGroup = rootView.findViewById(R.id.j5e);
                        closeGroup.setVisibility(VISIBLE);

                        // 显示关闭按钮
                        closeView1.setVisibility(VISIBLE);
                    }
                }

                if (TextUtils.equals(loweredAdType, StringDecoder.decode(new byte[]{}, 42))) {
                    // A positive value shows the extra close views and sizes the floating one. The
                    // size is clamped to 10–20 dp: 25 becomes 20, 5 becomes 10 and 15 stays 15.
                    // Zero or a negative value leaves all of them hidden.
                    int sortNum = adItem.getIntConfig(AdStringDecoder.decode(new byte[]{}, 107));
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 105) + sortNum);
                    if (sortNum > 0) {
                        // 显示关闭按钮
                        closeView3.setVisibility(VISIBLE);
                        closeView4.setVisibility(VISIBLE);
                        this.floatingCloseView.setVisibility(View.VISIBLE);
                        resizeCloseButton(sortNum >= 20 ? 20 : sortNum < 10 ? 10 : sortNum);
                    }
                }
            } else if (layoutType.equals(AdStringDecoder.decode(new byte[]{}, 63))) {
                // Second branch: the parameters chosen above are discarded in favor of full width,
                // a fixed 200-pixel height and centered gravity. No listener is registered here.
                params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 200);
                params.gravity = Gravity.CENTER;
            } else {
                // Third branch: replaces layoutType with a decoded value, which onClick compares
                // against later.
                this.layoutType = StringDecoder.decode(new byte[]{}, 67);
                if (!adItem.getLayoutType().contains(StringDecoder.decode(new byte[]{}, 215))) {
                    if (TextUtils.equals(loweredAdType, StringDecoder.decode(new byte[]{}, 42))) {
                        // Unless the layout type contains a marker, this ad type is enlarged to a
                        // square at least 240 dp wide.
                        if (width < DensityUtil2.dpToPx(SdkCore.getSharedInstance().getCurrentContext(), 240)) {
                            width = DensityUtil2.dpToPx(SdkCore.getSharedInstance().getCurrentContext(), 240);
                            height = width;
                        }
                    }
                }

                if (adItem.getLayoutType().contains(StringDecoder.decode(new byte[]{}, 184))) {
                    // When a scheduler exists and refuses this layout and placement, the banner
                    // shrinks to a square one third of the screen width; a null scheduler skips
                    // the check.
                    if (ServiceRegistry.scheduler != null && !ServiceRegistry.scheduler.isAllowed(adItem.getLayoutType(), adItem.getPlacementId(), true, true, false))
                    {
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 65), AdStringDecoder.decode(new byte[]{}, 177));
                        width = screenSize.getWidth() / 3;
                        height = width;
                    }
                }

                // A zero size at this point falls back to WRAP_CONTENT instead of producing a
                // zero-pixel view.
                if (height == 0) {
                    height = FrameLayout.LayoutParams.WRAP_CONTENT;
                }
                if (width == 0) {
                    width = FrameLayout.LayoutParams.WRAP_CONTENT;
                }

                params.width = width;
                params.height = height;
                // Margins are copied only when nonzero, so zero keeps whatever margin the
                // parameters already hold.
                if (leftMargin != 0) {
                    params.leftMargin = leftMargin;
                }
                if (topMargin != 0) {
                    params.topMargin = topMargin;
                }
                // For this ad type the height becomes 90% of the width, cast down: width 600 gives
                // 540. The root view gets the same height.
                if (TextUtils.equals(loweredAdType, AdStringDecoder.decode(new byte[]{}, 154))) {
                    FrameLayout.LayoutParams rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    params.height = (int) (width * 0.9);
                    rootParams.height = params.height;
                    rootView.setLayoutParams(rootParams);
                }

                // Records the final size and margins on the ad item as debug info.
                adItem.putDebugInfo(AdStringDecoder.decode(new byte[]{}, 53), width + "");
                adItem.putDebugInfo(AdStringDecoder.decode(new byte[]{}, 157), height + "");
                adItem.putDebugInfo(StringDecoder.decode(new byte[]{}, 221), leftMargin + "");
                adItem.putDebugInfo(StringDecoder.decode(new byte[]{}, 44), topMargin + "");
                if (TextUtils.equals(loweredAdType, StringDecoder.decode(new byte[]{}, 96)) || TextUtils.equals(loweredAdType, AdStringDecoder.decode(new byte[]{}, 54))) {
                    int padding = DensityUtil2.dpToPx(getContext(), 5);
                    containerLayout.setPadding(padding, padding, padding, padding);
                    containerLayout.setBackgroundResource(R.drawable.jpf);
                    closeView2.setVisibility(VISIBLE);
                }

                // 设置 contentView 的大小
                ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
                // Width is MATCH_PARENT in both orientations. In portrait the AspectRatioLayout
                // also gets ratio 1.0 and mode 0 before the parameters are applied.
                if (AdUtils.isLandscape(SdkCore.getSharedInstance().getCurrentActivity())) {
                    contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                } else {
                    contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;  // 宽度为 MATCH_PARENT
                    //保持1:1的比例
                    contentView.setRatio(1.0f);
                    contentView.setMode(0);
                }
                contentView.setLayoutParams(contentLayoutParams); // 应用布局参数

                // The listener is never removed, so it runs on every global layout pass of this
                // view's tree. It captures left, top, the screen sizes and the margins as they
                // were when isReady ran.
                getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            private int lastHeight = 0;
                            private int lastWidth = 0;
                            int finalLeft;
                            int finalTop;

                            @Override
                            public void onGlobalLayout() {
                                // The size check stops a loop: setLayoutParams below triggers
                                // another layout pass, and with an unchanged size that pass
                                // returns here.
                                if (lastHeight == getHeight() && lastWidth == getWidth()) {
                                    return;
                                }
                                int topPercent = top;
                                int leftPercent = left;
                                lastHeight = getHeight();
                                lastWidth = getWidth();
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 30), AdStringDecoder.decode(new byte[]{}, 72) + adItem.getLayoutType() + this);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 174) + screenWidth);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 85), StringDecoder.decode(new byte[]{}, 229) + screenHeight);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 15) + leftPercent);
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 230), StringDecoder.decode(new byte[]{}, 127) + topPercent);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 42) + lastWidth);
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 47), AdStringDecoder.decode(new byte[]{}, 230) + lastHeight);
                                // With no configured percentages, three layout types get preset
                                // positions centered on the view. For example, a 1080 x 2340
                                // portrait screen with a 600 x 400 view and the first preset (top
                                // 20, left 50) gives top 468 - 200 = 268 and left 540 - 300 = 240.
                                // Any other layout type falls back to the configured pixel
                                // margins.
                                if (topPercent == -1 && leftPercent == -1) {
                                    if (StringDecoder.decode(new byte[]{}, 226).equals(adItem.getLayoutType())) {
                                        if (screenHeight > screenWidth) {
                                            topPercent = 20;
                                            leftPercent = 50;
                                        } else {
                                            topPercent = 50;
                                            leftPercent = 20;
                                        }
                                        finalTop = (int) (topPercent * screenHeightRatio) - lastHeight / 2;
                                        finalLeft = (int) (leftPercent * screenWidthRatio) - lastWidth / 2;
                                    } else if (StringDecoder.decode(new byte[]{}, 141).equals(adItem.getLayoutType())) {
                                        if (screenHeight > screenWidth) {
                                            leftPercent = 50;
                                            topPercent = 80;
                                        } else {
                                            leftPercent = 80;
                                            topPercent = 50;
                                        }
                                        finalTop = (int) (topPercent * screenHeightRatio) - lastHeight / 2;
                                        finalLeft = (int) (leftPercent * screenWidthRatio) - lastWidth / 2;
                                    } else if (adItem.getLayoutType().equals(StringDecoder.decode(new byte[]{}, 148))) {
                                        topPercent = 50;
                                        leftPercent = 50;
                                        finalTop = (int) (topPercent * screenHeightRatio) - lastHeight / 2;
                                        finalLeft = (int) (leftPercent * screenWidthRatio) - lastWidth / 2;
                                    } else {
                                        finalTop = topMargin;
                                        finalLeft = leftMargin;
                                    }
                                } else {
                                    // A configured pair is centered on the view too. A missing
                                    // side defaults to 50, and the top value is inverted so that
                                    // it counts from the bottom: top 30 becomes 70, which is 1638
                                    // px on a 2340-pixel screen, minus half the view height.
                                    if (topPercent == -1) {
                                        topPercent = 50;
                                    }
                                    topPercent = 100 - topPercent;
                                    finalTop = (int) (topPercent * screenHeightRatio) - lastHeight / 2;
                                    if (leftPercent == -1) {
                                        leftPercent = 50;
                                    }
                                    finalLeft = (int) (leftPercent * screenWidthRatio) - lastWidth / 2;
                                }

                                // 仅在 FrameLayout.LayoutParams 时设置边距
                                ViewGroup.LayoutParams lp = getLayoutParams();
                                // Margins change only when the parent gave FrameLayout parameters;
                                // otherwise the unchanged parameters are applied again.
                                if (lp instanceof FrameLayout.LayoutParams) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;

                                    // 设置 left 和 top
                                    layoutParams.topMargin = finalTop;
                                    layoutParams.leftMargin = finalLeft;
                                }
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 117), AdStringDecoder.decode(new byte[]{}, 133) + leftPercent);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 236) + topPercent);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 244), AdStringDecoder.decode(new byte[]{}, 29) + finalLeft);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 72) + finalTop);
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 214), AdStringDecoder.decode(new byte[]{}, 222) + lp.width);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 246) + lp.height);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 5), AdStringDecoder.decode(new byte[]{}, 237) + lastWidth);
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 244), AdStringDecoder.decode(new byte[]{}, 57) + lastHeight);
                                // 设置调整后的布局参数
                                setLayoutParams(lp);
                            }
                        });
            }
            // Applied in all three branches. In the third, the listener later overwrites the
            // margins once the view has a measured size.
            setLayoutParams(params);

        } catch (Exception e) {
            // Any failure inside the try is reported on the ad item and makes the view not ready.
            adItem.reportError(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 8), "", "");
            LogUtil.logError(AdStringDecoder.decode(new byte[]{}, 9), StringDecoder.decode(new byte[]{}, 62) + adItem.getAdUnitId() + StringDecoder.decode(new byte[]{}, 251), e);
            return false;
        }
        return true;

    }

    @Override
    public void close() {
        super.close();
    }

    @Override
    public void addChildView(View view) {
        // Children are wrapped and centered inside contentView and tracked in childViews alongside
        // the container and content views.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        p.gravity = Gravity.CENTER;
        contentView.addView(view, p);
        childViews.add(view);
    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams params;
        // The placement id chooses between a plain programmatic layout and the inflated one;
        // getAdId returns the same id.
        layoutType = adItem.getPlacementId();
        if (TextUtils.equals(layoutType, AdStringDecoder.decode(new byte[]{}, 234))) {
            // The programmatic layout is a white FrameLayout holding only contentView, so the
            // container and every close view remain null.
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(Color.WHITE);
            contentView = new AspectRatioLayout(getContext());
            rootView.addView(contentView);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            // Inflated with no parent, so the root's layout parameters come from the addView call
            // at the end of this method.
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.h9u, null);
            containerLayout = rootView.findViewById(R.id.z2f);
            contentView = rootView.findViewById(R.id.ykp);
            closeView1 = rootView.findViewById(R.id.close_view);
            closeView2 = rootView.findViewById(R.id.close_view2);
            closeView3 = rootView.findViewById(R.id.close_view3);
            closeView4 = rootView.findViewById(R.id.close_view4);
            floatingCloseView = rootView.findViewById(R.id.close_view5);
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        }


        // The binder wraps rootView and points its media id at the same view id used to find
        // contentView.
        ViewBinder b = new ViewBinder(rootView);
        b.setMediaViewId(R.id.ykp);
        adConfig = b;

        // 绑定其他点击事件
        bindClickListeners();

        childViews.add(containerLayout);
        childViews.add(contentView);

        params.gravity = Gravity.CENTER;
        addView(rootView, params);
    }

    public final void resizeCloseButton(float dp) {
        // At 10 dp or less, the floating button's parameters are replaced by new RelativeLayout
        // parameters with 22-pixel top and left margins, since setMargins takes pixels.
        if (dp <= 10) { // 判断是否是小尺寸
            RelativeLayout.LayoutParams originalParams1 = new RelativeLayout.LayoutParams(
                    floatingCloseView.getLayoutParams()
            );
            originalParams1.setMargins(22, 22, 0, 0);
            floatingCloseView.setLayoutParams(originalParams1);
        }
        // 获取悬浮关闭按钮的布局参数
        floatingCloseView.getLayoutParams().width = DensityUtil2.dpToPx(SdkCore.getSharedInstance().getApplication(), dp);
        floatingCloseView.getLayoutParams().height = DensityUtil2.dpToPx(SdkCore.getSharedInstance().getApplication(), dp);

        // 请求重新布局
        floatingCloseView.requestLayout();
    }

    @Override
    public void onClick() {
        // After the base click handling, one ad type enlarges the floating close button to 20 dp,
        // but only while layoutType equals a decoded value.
        super.onClick();
        String loweredAdType = "";
        if (!TextUtils.isEmpty(this.adItem.getAdType())) {
            loweredAdType = this.adItem.getAdType().toLowerCase();
        }
        if (TextUtils.equals(loweredAdType, AdStringDecoder.decode(new byte[]{}, 191))
                && AdStringDecoder.decode(new byte[]{}, 46).equals(layoutType)) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 1));
            resizeCloseButton(20);
        }
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // The bitmap is fit-centered at full width with wrapped height and centered inside
        // contentView. Unlike addChildView, the image is not added to childViews.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        contentView.addView(imageView, params);
    }
}
