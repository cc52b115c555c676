// Stand-in for the virtual-view template framework (outside code): a template view with its name, action,
// visibility (0 invisible, 1 visible, 2 gone) and children; attributes arrive keyed by their name's id.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    protected static final int KEY_NAME = "name".hashCode();
    protected static final int KEY_ACTION = "action".hashCode();
    protected static final int KEY_ACTION_PARAM = "actionParam".hashCode();
    protected static final int KEY_VISIBILITY = "visibility".hashCode();
    protected static final int KEY_GRAVITY = "gravity".hashCode();
    protected static final int KEY_FLAG = "flag".hashCode();
    protected static final int KEY_AUTO_DL = "autoDL".hashCode();

    public VafContext mContext;
    public ViewCache mViewCache;
    public float mScaleFactor = 1f;
    public int mGravity;
    public int mBorderTopLeftRadius;
    public int mBorderTopRightRadius;
    public int mBorderBottomLeftRadius;
    public int mBorderBottomRightRadius;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected int mVisibility = 1;
    protected int mFlag;
    protected boolean mAutoDL;
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public View getNativeView() {
        return null;
    }

    public void addView(ViewBase child) {
        mSubViews.add(child);
    }

    public ViewBase findViewBaseByName(String name) {
        if (TextUtils.equals(mName, name)) {
            return this;
        }
        for (ViewBase child : mSubViews) {
            ViewBase found = child.findViewBaseByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionParam() {
        return mActionParam;
    }

    public boolean isAutoDL() {
        return mAutoDL;
    }

    /** Clickable: flag bit 1; the second click kind: flag bit 2. */
    public boolean isClickable() {
        return (mFlag & 1) != 0;
    }

    public boolean isClick2() {
        return (mFlag & 2) != 0;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public int decideFinalVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View view = getNativeView();
        if (view != null) {
            view.setVisibility(visibility == 1 ? View.VISIBLE : visibility == 0 ? View.INVISIBLE : View.GONE);
        }
    }

    public void setShaderPaint(Paint paint) {
        View view = getNativeView();
        if (view != null) {
            ShapeDrawable drawable = new ShapeDrawable();
            drawable.getPaint().set(paint);
            view.setBackground(drawable);
        }
    }

    public void setBackgroundImg(Bitmap bitmap) {
        View view = getNativeView();
        if (view != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }

    public int getComMeasuredWidth() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View view = getNativeView();
        return view == null ? 0 : view.getMeasuredHeight();
    }

    public boolean isRtl() {
        return mContext.forViewConstruction().getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    /** Responsive pixels: a 750-wide design scaled to the screen's width. */
    public int rp2px(float rp) {
        return (int) (rp * mContext.forViewConstruction().getResources().getDisplayMetrics().widthPixels / 750f);
    }

    public int rp2px(int rp) {
        return rp2px((float) rp);
    }

    public boolean setAttribute(int key, String value) {
        if (key == KEY_NAME) {
            mName = value;
        } else if (key == KEY_ACTION) {
            mAction = value;
        } else if (key == KEY_ACTION_PARAM) {
            mActionParam = value;
        } else {
            return false;
        }
        return true;
    }

    public boolean setAttribute(int key, int value) {
        if (key == KEY_VISIBILITY) {
            mVisibility = value;
        } else if (key == KEY_GRAVITY) {
            mGravity = value;
        } else if (key == KEY_FLAG) {
            mFlag = value;
        } else if (key == KEY_AUTO_DL) {
            mAutoDL = value > 0;
        } else {
            return false;
        }
        return true;
    }

    /**
     * This stub keeps no float attribute and always returns false, as do the setRPAttribute and
     * setPXAttribute setters below; in the framework, views take float and responsive-pixel
     * attributes such as their layout sizes through these setters.
     */
    public boolean setAttribute(int key, float value) {
        return false;
    }

    public boolean setRPAttribute(int key, int value) {
        return false;
    }

    public boolean setRPAttribute(int key, float value) {
        return false;
    }

    public boolean setPXAttribute(int key, int value) {
        return false;
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
        setVisibility(mVisibility);
    }

    public void reset() {
    }
}
