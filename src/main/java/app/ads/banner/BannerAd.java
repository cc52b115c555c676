/*
 * Places a coloured placeholder banner at the bottom of the current activity's layout and then
 * asks AdManager2 to open an ad. showBanner records the banner height, probes three class names by
 * reflection and posts init to the main thread. attachBannerToContent waits for the content view,
 * then scanViews walks the view tree for the first view whose class name matches a decoded name,
 * as allowed by the probe flags. The callback lifts the matched container by a bottom margin equal
 * to the banner height and adds the banner to the container's parent. All state is static and
 * shared, and showBanner must run before scanning, because the probe flags default to false and
 * then nothing matches.
 */
package app.ads.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.launch.AdManager2;
import app.assets.secure.LogUtil;
import app.remoteconfig.SplashConfig;
import app.bootstrap.SdkCore;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class BannerAd {
  /**
   * Set by showBanner only after the activity check passes, and never reset here, so
   * showBannerOnce acts at most once after a successful call.
   */
  public static boolean initialized = false;
  /**
   * Height in dp, converted to pixels in layoutBanner; zero gives a zero-height banner and no
   * margin.
   */
  public static int bannerHeightDp = 0;
  /**
   * Bound to the main looper so view work runs on the UI thread whatever thread calls showBanner.
   */
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());

  static {
    // The decoded values are discarded; only the decoder calls are made.
    StringDecoder2.decode(new byte[]{}, 128);
    StringDecoder.decode(new byte[]{}, 191);
    StringDecoder.decode(new byte[]{}, 211);
    StringDecoder2.decode(new byte[]{}, 169);
    StringDecoder.decode(new byte[]{}, 29);
  }

  /**
   * On a null activity or null resources it returns before setting initialized, so a later
   * showBannerOnce can retry. The probe flags are recomputed on every successful call.
   */
  public static void showBanner(Activity activity, int adHeight) {
    if (activity == null || activity.getResources() == null) {
      LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 66));
      return;
    }
    initialized = true;
    bannerHeightDp = adHeight;
    groupTargetAvailable = classExists(StringDecoder2.decode(new byte[]{}, 105));
    primaryViewTargetAvailable = classExists(StringDecoder2.decode(new byte[]{}, 60));
    secondaryViewTargetAvailable = classExists(StringDecoder2.decode(new byte[]{}, 244));
    LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 137) + groupTargetAvailable + StringDecoder.decode(new byte[]{}, 14) + primaryViewTargetAvailable + StringDecoder2.decode(new byte[]{}, 0) + secondaryViewTargetAvailable);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        init(activity);
      }
    });

  }

  /**
   * Chooses bottom-anchored wrap-content params by parent type, testing one exact class name first
   * and then FrameLayout, ConstraintLayout and LinearLayout in that order. Returns false for a
   * null parent, an unmatched type or a parent that is not a ViewGroup.
   */
  public static boolean addBannerToParent(ViewParent parent, TextView bannerView) {
    if (parent == null) {
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 219));
      return false;
    }
    StringDecoder2.decode(new byte[]{}, 115);
    ViewGroup.MarginLayoutParams layoutParams = null;
    Class<?> parentClass = parent.getClass();
    String parentClassName = parentClass.getName();
    // An exact class-name comparison, unlike instanceof, does not match subclasses, which fall
    // through to the instanceof checks below.
    if (StringDecoder2.decode(new byte[]{}, 167).equals(parentClassName)) {
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 110));
      FrameLayout.LayoutParams frameWrapWrapLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      layoutParams = frameWrapWrapLP;
      frameWrapWrapLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    } else if (parent instanceof FrameLayout) {
      LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 12));
      FrameLayout.LayoutParams frameWrapWrapLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      layoutParams = frameWrapWrapLP;
      frameWrapWrapLP.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    } else if (parent instanceof ConstraintLayout) {
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 222));
      ConstraintLayout.LayoutParams constraintWrapWrapLP = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
      layoutParams = constraintWrapWrapLP;
      constraintWrapWrapLP.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
    } else if (parent instanceof LinearLayout) {
      LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 108), StringDecoder.decode(new byte[]{}, 35));
      LinearLayout.LayoutParams linearWrapWrapLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams = linearWrapWrapLP;
      linearWrapWrapLP.gravity = Gravity.BOTTOM;
    } else {
      LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 165), StringDecoder2.decode(new byte[]{}, 144));
    }
    if (layoutParams == null) {
      LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 8));
      return false;
    }
    if (parent instanceof ViewGroup) {
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 71));
      ViewGroup viewGroup = (ViewGroup) parent;
      // addView without an index appends the banner as the last child, so in a FrameLayout it
      // draws above its siblings.
      viewGroup.addView(bannerView, layoutParams);
      return true;
    }
    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 217), StringDecoder2.decode(new byte[]{}, 197));
    return false;
  }

  public static void init(Activity activity) {
    attachBannerToContent(activity);
  }

  /**
   * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 50 dp at density 2.75 gives
   * 137.5 + 0.5, truncated to 138.
   */
  public static int dpToPx(Context context, float dips) {
    return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
  }

  public static void attachBannerToContent(Activity activity) {
    // The activity's content frame; null when no content view has been set yet.
    final View contentView = activity.findViewById(android.R.id.content);
    if (contentView == null) {
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 60));
      return;
    }
    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 1) + contentView.getClass());
    // Posting to the view runs the scan after pending layout, so children exist and container
    // widths are measured.
    contentView.post(new Runnable() {
      @Override
      public void run() {
        findAdTargets(contentView, new ViewCallback() {
          @Override
          public void onViewGroupFound(ViewGroup containerView, boolean matchedDirectly) {
            // Leaf matches pass the leaf's parent cast to ViewGroup, which may be null.
            if (containerView == null) {
              return;
            }
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 16) + containerView.getClass());
            boolean success = positionBanner(containerView, activity);
            LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 54), StringDecoder2.decode(new byte[]{}, 61) + success);
            if (success) {
              // The ad is opened only when the banner was actually added to a parent.
              AdManager2.getInstance().openAd(StringDecoder.decode(new byte[]{}, 65));
            }
          }
        });
      }
    });
  }

  /**
   * Class.forName also initializes the class it finds. Only ClassNotFoundException is caught;
   * other linkage errors propagate to the caller.
   */
  public static boolean classExists(String classname) {
    try {
      Class.forName(classname);
      return true;
    } catch (ClassNotFoundException e) {
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 104) + e);
      return false;
    }
  }

  /**
   * Written by showBanner and read by scanViews to decide which class names may match.
   */
  public static boolean groupTargetAvailable = false;
  public static boolean primaryViewTargetAvailable = false;
  public static boolean secondaryViewTargetAvailable = false;
  /**
   * Set before the callback on the first match and never cleared, so scanning stops for good even
   * if placing the banner then fails.
   */
  public static boolean adInserted = false;

  public interface ViewCallback {
    void onViewGroupFound(ViewGroup viewGroup, boolean matchedDirectly);
  }

  /**
   * Depth-first, pre-order walk. A matching ViewGroup is reported and not descended into. Once
   * adInserted is true, every remaining recursive call returns at the check below, so at most one
   * match is reported.
   */
  public static void scanViews(View root, ViewCallback viewCallback) {
    if (root == null) {
      LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 155));
      return;
    }
    if (adInserted) {
      return;
    }
    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 141), StringDecoder2.decode(new byte[]{}, 106) + adInserted);
    if (root instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) root;
      int childCount = vg.getChildCount();
      Class<?> viewClass = vg.getClass();
      String className = viewClass.getName();
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 213) + className + StringDecoder.decode(new byte[]{}, 14) + childCount);
      // matchedDirectly is true only here, where the reported group is itself the match.
      if (groupTargetAvailable && StringDecoder.decode(new byte[]{}, 202).equals(className)) {
        LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 133), StringDecoder2.decode(new byte[]{}, 38));
        adInserted = true;
        viewCallback.onViewGroupFound(vg, true);
      } else {
        for (int i = 0; i < childCount; i++) {
          scanViews(vg.getChildAt(i), viewCallback);
        }
      }
    } else {
      Class<?> viewClass = root.getClass();
      String className = viewClass.getName();
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 211), StringDecoder.decode(new byte[]{}, 32) + className);
      // else-if: when the primary flag is set, the secondary name is never checked, even for
      // leaves that fail the primary comparison.
      if (primaryViewTargetAvailable) {
        if (StringDecoder2.decode(new byte[]{}, 195).equals(className)) {
          LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 219), StringDecoder2.decode(new byte[]{}, 75));
          adInserted = true;
          ViewGroup vg = (ViewGroup) root.getParent();
          viewCallback.onViewGroupFound(vg, false);
        }
      } else if (secondaryViewTargetAvailable) {
        if (StringDecoder.decode(new byte[]{}, 86).equals(className)) {
          LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 205), StringDecoder2.decode(new byte[]{}, 56));
          adInserted = true;
          ViewGroup vg = (ViewGroup) root.getParent();
          viewCallback.onViewGroupFound(vg, false);
        }
      }
    }
  }

  /**
   * The colour comes from a config parameter, prefixed when it lacks a leading marker. If
   * parseColor throws on a malformed value, the exception is logged and the default ARGB int is
   * kept. An empty or missing parameter also keeps the default.
   */
  @NonNull public static TextView createBannerView(Activity activity, int width, int height) {
    String colorStr = SplashConfig.getInstance().getParam(StringDecoder2.decode(new byte[]{}, 214));
    int color = -1645340;
    if (!TextUtils.isEmpty(colorStr)) {
      if (!colorStr.startsWith(StringDecoder.decode(new byte[]{}, 211)))
        colorStr = StringDecoder2.decode(new byte[]{}, 143) + colorStr;
      try {
        color = Color.parseColor(colorStr);
      } catch (Exception e) {
        LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 103), StringDecoder2.decode(new byte[]{}, 2) + e);
      }
    }
    TextView bannerView = new TextView(activity);
    bannerView.setBackgroundColor(color);
    // setWidth fixes an exact pixel width taken from the container, which is 0 if the container
    // has not been laid out.
    bannerView.setWidth(width);
    bannerView.setHeight(height);
    return bannerView;
  }

  public static boolean positionBanner(View containerView, Activity activity) {
    return layoutBanner(containerView, activity);
  }

  /**
   * Uses SdkCore's current activity. Only the initialized flag guards it, so calls made before
   * showBanner succeeds all go through.
   */
  public static void showBannerOnce(int adHeight) {
    if (!initialized) {
      Activity activity = SdkCore.getSharedInstance().getCurrentActivity();
      showBanner(activity, adHeight);
    }
  }

  /**
   * The container's layout params must be MarginLayoutParams. Its bottom margin is set to the
   * banner height so the banner, anchored to the bottom of the same parent, occupies the freed
   * strip. For example, 50 dp at density 3 gives a 150 px margin and a 150 px high banner.
   */
  public static boolean layoutBanner(View containerView, Activity activity) {
    if (containerView == null) {
      LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 72));
      return false;
    }
    int height = dpToPx(activity, bannerHeightDp);
    LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 144) + height);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerView.getLayoutParams();
    params.bottomMargin = height;
    containerView.setLayoutParams(params);
    // Requests a redraw after the margin change; setLayoutParams has already requested a new
    // layout.
    containerView.invalidate();
    TextView bannerView = createBannerView(activity, containerView.getWidth(), height);
    return addBannerToParent(containerView.getParent(), bannerView);
  }

  /**
   * Only delegates to scanViews, with the same callback.
   */
  public static void findAdTargets(View view, ViewCallback viewCallback) {
    scanViews(view, viewCallback);
  }
}
