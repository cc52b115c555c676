package com.vivo.ad.model;

/**
 * An interactive ad animation: its type (1, 2 slide; 3, 5 shake; 7 played once), the animation file's url,
 * its clickable material and how it moves.
 */
public class AdInfo {
    private int type;
    private String sourceUrl;
    private AdMaterial3 material;
    private AnimationParams animationParams;

    public static boolean isSwipeType(int type) {
        return type == 1 || type == 2;
    }

    public static boolean isInteractive(int type) {
        return type == 3 || type == 5;
    }

    /** Whether a tap on the animation counts as a click. */
    public static boolean isValidType(int type) {
        return type > 0;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    /** The animation file to fetch into the cache. */
    public String getDownloadUrl() {
        return sourceUrl;
    }

    public void setMaterial(AdMaterial3 material) {
        this.material = material;
    }

    public AnimationParams getAnimationParams() {
        return animationParams;
    }

    public void setAnimationParams(AnimationParams animationParams) {
        this.animationParams = animationParams;
    }
}
