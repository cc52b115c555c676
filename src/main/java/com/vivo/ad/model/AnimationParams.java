/*
 * Holds the tuning numbers of an interactive ad's animation: fade durations, shake thresholds and
 * the fixed swipe distance. Callers set the values and read them back, and nothing is checked or
 * derived. Every field starts at zero except the scale factor and the slide distance.
 */
package com.vivo.ad.model;

/** How an interactive ad animates and reacts: fades, the shake it waits for and the slide it needs. */
public class AnimationParams {
    /**
     * Starts at 1, the neutral value for a scale, so an unset scale changes nothing.
     */
    private float scaleFactor = 1f;
    private float shakeRange;
    private long fadeInDuration;
    private long fadeOutDuration;
    /**
     * A plain copy of the value; a threshold only takes effect once it is handed to ShakeManager's
     * own setter.
     */
    private float shakeStrength;
    private float shakeOffset;
    private float shakeDamping;
    private float shakeDelay;
    /** The slide, in template pixels, that counts as a swipe. */
    private final float slideDistance = 100f;

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getShakeRange() {
        return shakeRange;
    }

    public void setShakeRange(float shakeRange) {
        this.shakeRange = shakeRange;
    }

    public long getFadeInDuration() {
        return fadeInDuration;
    }

    public void setFadeInDuration(long fadeInDuration) {
        this.fadeInDuration = fadeInDuration;
    }

    public long getFadeOutDuration() {
        return fadeOutDuration;
    }

    public void setFadeOutDuration(long fadeOutDuration) {
        this.fadeOutDuration = fadeOutDuration;
    }

    public float getShakeStrength() {
        return shakeStrength;
    }

    public void setShakeStrength(float shakeStrength) {
        this.shakeStrength = shakeStrength;
    }

    public float getShakeOffset() {
        return shakeOffset;
    }

    public void setShakeOffset(float shakeOffset) {
        this.shakeOffset = shakeOffset;
    }

    public float getShakeDamping() {
        return shakeDamping;
    }

    public void setShakeDamping(float shakeDamping) {
        this.shakeDamping = shakeDamping;
    }

    public void setShakeDelay(float shakeDelay) {
        this.shakeDelay = shakeDelay;
    }

    /**
     * Always 100, because the field is final and has no setter.
     */
    public float getSlideDistance() {
        return slideDistance;
    }
}
