/*
 * Gathers visibility, opacity and overlap facts about an Android view, plus a check of an ad
 * material's count against a click limit. Most view methods return a sentinel (-1, empty string,
 * null, false or GONE) for a null or non-VISIBLE view, and otherwise walk up the parent chain
 * while each parent is a ViewGroup. The overlap methods keep the target's clamped global rectangle
 * fixed. At each level they test only siblings drawn after the current node, using indexOfChild
 * and clampRect.
 */
package com.vivo.mobilead.util.view;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AdMaterial;

import java.util.ArrayList;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

import com.vivo.mobilead.model.AdClickInfo;

public class ViewUtils {

    /**
     * Returns false only when the material is limited and its count has reached the limit.
     */
    public static boolean isWithinLimit(AdModel adModel, AdClickInfo adClickInfo) {
        // A -1 limit counts as within the limit, and so does a null model, click info or material.
        if (adModel == null || adClickInfo == null || adClickInfo.limit == -1) {
            return true;
        }
        AdMaterial material = adModel.getMaterial();
        if (material == null){
            return true;
        }

        if (material.isUnlimited()){
            return true;
        }

        // The comparison is strict: with limit 3, a count of 2 passes and a count of 3 fails.
        return material.getCount() < adClickInfo.limit;
    }

    /**
     * Starts with the target's name and alpha percent. It then appends a separator and each
     * ViewGroup ancestor's name and alpha percent, reading from the view outward; an alpha of 0 is
     * shown as 100.
     */
    public static String buildViewHierarchy(View target) {
        if(target==null || target.getVisibility()!=View.VISIBLE){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(describeViewWithAlpha(target));
        View parent = target;
        while (parent.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) parent.getParent();
            builder.append(StringDecoder2.decode(new byte[]{16}, 43));
            float alpha = parent.getAlpha() == 0 ? 1: parent.getAlpha();
            builder.append(parent.getClass().getSimpleName() + StringDecoder.decode(new byte[]{}, 46) + (int)(alpha*100));
        }
        return builder.toString();
    }

    /**
     * Returns the minimum alpha of the view and its ViewGroup ancestors as a percent; visibility
     * is not checked here.
     */
    public static int getMinAncestorAlpha(View view) {
        if(view==null){
            return -1;
        }
        try {
            // Only the view's own zero alpha becomes 1, and ancestors' alphas are taken as they
            // are. For example, view 0.8, parent 0.5 and root 1.0 give 50; any exception during
            // the walk gives -1.
            float alpha = (view.getAlpha() == 0? 1 :view.getAlpha());
            View parent = view;
            while (parent.getParent() instanceof ViewGroup) {
                parent = (ViewGroup) parent.getParent();
                if (parent.getAlpha()<alpha) {
                    alpha = parent.getAlpha();
                }
            }
            return (int)(alpha*100);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Uses only the view's own alpha and ignores ancestors; 0 is reported as 100, and 0.333
     * truncates to 33.
     */
    public static int getAlphaPercent(View view) {
        if(view==null || view.getVisibility()!=View.VISIBLE){
            return -1;
        }
        float alpha = (view.getAlpha() == 0? 1 :view.getAlpha());
        return (int)(alpha*100);
    }

    /**
     * Returns one JSON object per intersecting sibling drawn after the view's branch, at any
     * level. It returns null when the view has no visible screen area or any ancestor is hidden.
     */
    public static JSONArray getOverlappingViewsJson(View view) {
        if(view==null || view.getVisibility()!=View.VISIBLE){
            return null;
        }
        Rect targetRect = new Rect();
        if(!view.getGlobalVisibleRect(targetRect)){
            return null;
        }
        targetRect = new Rect();
        view.getGlobalVisibleRect(targetRect);
        // targetRect stays the original view's area while view climbs, so siblings at every level
        // are tested against that area.
        clampRect(targetRect);
        JSONArray jsonArray = new JSONArray();
        ViewGroup parent;
        while (view.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) view.getParent();
            if(parent.getVisibility()!=View.VISIBLE){
                jsonArray = null;
                break;
            }
            // If view is not a direct child, indexOfChild returns the child count and nothing is
            // tested at this level.
            int myIndex = indexOfChild(view, parent);
            // only siblings drawn above the view can cover it
            for (int i = myIndex + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                Rect siblingRect = new Rect();
                sibling.getGlobalVisibleRect(siblingRect);
                clampRect(siblingRect);
                if (Rect.intersects(targetRect, siblingRect)) {
                    JSONObject siblingJson = viewToJson(sibling);
                    // Hidden siblings and JSON errors give null, and those siblings are left out.
                    if (siblingJson!=null){
                        jsonArray.put(siblingJson);
                    }
                }
            }
            view = parent;
        }

        return jsonArray;
    }

    /**
     * Maps the sibling's simple class name to its screen left, top, right and bottom joined by
     * separator strings. For example, location (10, 20) with size 100 by 50 gives 10, 20, 110 and
     * 70.
     */
    private static JSONObject viewToJson(View sibling) {
        if(sibling==null || sibling.getVisibility()!=View.VISIBLE){
            return null;
        }
        JSONObject siblingJson = null;
        int[] location = new int[2];
        sibling.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + sibling.getWidth();
        int bottom = top + sibling.getHeight();
        StringBuilder siblingSB = new StringBuilder().append(left).append(StringDecoder.decode(new byte[]{}, 80))
                .append(top).append(StringDecoder2.decode(new byte[]{101}, 73)).append(right).append(StringDecoder.decode(new byte[]{}, 168))
                .append(bottom);
        try {
            siblingJson = new JSONObject();
            siblingJson.put(sibling.getClass().getSimpleName(),siblingSB.toString());
        } catch (Exception e) {
            siblingJson = null;
        }
        return siblingJson;
    }

    /**
     * Uses the same bounds layout as viewToJson but returns a plain string with its own
     * separators.
     */
    public static String getViewBounds(View view) {
        if(view==null || view.getVisibility()!=View.VISIBLE){
            return "";
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        StringBuilder builder = new StringBuilder().append(left).append(StringDecoder.decode(new byte[]{}, 21))
                .append(top).append(StringDecoder.decode(new byte[]{}, 73)).append(right).append(StringDecoder2.decode(new byte[]{107}, 71))
                .append(bottom);
        return  builder.toString();
    }


    /**
     * Returns an empty string when collectOverlappingViews returns null.
     */
    public static String getOverlappingViewsText(View view) {
        List<String> targetList = collectOverlappingViews(view);
        if (targetList==null) return "";

        StringBuilder siblingsSB = new StringBuilder();
        // k walks the list while i counts entries written, so separators fall only between
        // non-empty descriptions. The empty strings produced for hidden siblings are dropped here.
        for (int k = 0,i=0; k < targetList.size(); k++) {
           String siblingsStr = targetList.get(k);
           if (!TextUtils.isEmpty(siblingsStr)){
               if (i>0){
                   siblingsSB.append(StringDecoder.decode(new byte[]{}, 101));
               }
               siblingsSB.append(siblingsStr);
               i++;
           }
       }

        return  siblingsSB.toString();
    }

    /**
     * Produces the simple class name followed by the screen left, top, right and bottom, each
     * after a separator string.
     */
    private static String describeView(View view) {
        if(view==null || view.getVisibility() != View.VISIBLE){
            return "";
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return view.getClass().getSimpleName() + StringDecoder2.decode(new byte[]{-68}, 134) +
                left + StringDecoder.decode(new byte[]{}, 92) + top + StringDecoder2.decode(new byte[]{-56}, 228)
                + right + StringDecoder.decode(new byte[]{}, 198) + bottom;
    }
    /**
     * Follows the same walk and null rules as getOverlappingViewsJson but collects describeView
     * text instead, which is empty for a hidden sibling.
     */
    private static List<String> collectOverlappingViews(View view) {
        if(view==null || view.getVisibility()!=View.VISIBLE){
            return null;
        }
        Rect targetRect = new Rect();
        if(!view.getGlobalVisibleRect(targetRect)){
            return null;
        }
        targetRect = new Rect();
        view.getGlobalVisibleRect(targetRect);
        clampRect(targetRect);
        List<String> siblingsList = new ArrayList<>();
        ViewGroup parent;
        while (view.getParent() instanceof ViewGroup) {
            parent = (ViewGroup) view.getParent();
            if(parent.getVisibility()!=View.VISIBLE){
                siblingsList = null;
                break;
            }
            int myIndex = indexOfChild(view, parent);
            for (int i = myIndex + 1; i < parent.getChildCount(); i++) {
                View sibling = parent.getChildAt(i);
                Rect siblingRect = new Rect();
                sibling.getGlobalVisibleRect(siblingRect);
                clampRect(siblingRect);
                if (Rect.intersects(targetRect, siblingRect)) {
                    siblingsList.add(describeView(sibling));
                }
            }
            view = parent;
        }

        return siblingsList;
    }
    /**
     * Returns the nearest non-VISIBLE value, checking the view first and then each ancestor. For
     * example, view VISIBLE, parent INVISIBLE and grandparent GONE give INVISIBLE; a null view
     * gives GONE.
     */
    public static int getEffectiveVisibility(View view) {
        if(view==null){
            return View.GONE;
        }
        int visibility = view.getVisibility();
        View vg = view;
        if (visibility != View.VISIBLE) return view.getVisibility();
        while (vg.getParent()instanceof ViewGroup){
            vg = (ViewGroup)vg.getParent();
            if (vg.getVisibility() != View.VISIBLE) return vg.getVisibility();
        }
        return View.VISIBLE;
    }
    /**
     * Checks only visibility flags up the chain; alpha and on-screen area are not considered.
     */
    public static boolean isFullyVisible(View view) {
        if(view==null || view.getVisibility()!=View.VISIBLE){
            return false;
        }
        boolean isFullyVisible = true;
        View vg = view;
        while (vg.getParent()instanceof ViewGroup){
            vg = (ViewGroup)vg.getParent();
            if (vg.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return isFullyVisible;
    }



    private static String describeViewWithAlpha(View view) {
        return view==null?"":view.getClass().getSimpleName()
              + StringDecoder.decode(new byte[]{}, 12)
              + (int)((view.getAlpha() == 0? 1 :view.getAlpha())*100);
    }

    /**
     * Takes the absolute value of each edge: a rect spanning -30 to 50 horizontally becomes 30 to
     * 50.
     */
    private static void clampRect(Rect rect) {
        if(rect==null) return;
        rect.set(Math.abs(rect.left), Math.abs(rect.top),
                Math.abs(rect.right), Math.abs(rect.bottom));
    }

    /**
     * Compares children by reference. A child that is not found yields the child count, so
     * callers' loops starting at the next index run zero times.
     */
    private static int indexOfChild(View child, ViewGroup ancestor) {
        for (int i = 0; i < ancestor.getChildCount(); i++) {
            View view = ancestor.getChildAt(i);
            if (view == child) {
                return i;
            }
        }
        return ancestor.getChildCount();
    }
}
