/*
 * Reveals its children through a horizontal band that opens outward from the vertical middle as
 * progress moves from 0 to 1. draw clips the canvas to that band, paints a shadow drawable, draws
 * the children, then paints an edge drawable at the band's top and bottom. startAnimation drives
 * progress to 1 over 200ms with a ValueAnimator that carries the listener set through
 * setAnimatorListener. Disabling animation jumps progress straight to 1.
 */
package com.vivo.mobilead.unified.base.view.animated;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.PathInterpolator;

import com.vivo.mobilead.unified.base.annotation.FloatRange;
import com.vivo.mobilead.util.ResourceUtils;
import com.zm.kbhcr.vivo.R;

import app.common.text.codec.decoder.StringDecoder2;

public class SlideHintView extends AnimatedAdBase {
    /**
     * Painted twice per frame, once at the band's top edge and once at its bottom edge.
     */
    private final Drawable topEdge;
    /**
     * Painted behind the children as a shadow, inset from the sides and spanning the full height.
     */
    private final Drawable bottomEdge;
    /**
     * Reused on every draw to avoid allocating a new Rect each frame.
     */
    private final Rect clipRect = new Rect();

    /**
     * 0 shows only a thin middle band; 1 shows the full height.
     */
    private float progress = 0f;

    private ValueAnimator progressAnimator;


    public SlideHintView(Context context) {
        this(context, null);
    }

    public SlideHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        topEdge = ResourceUtils.getDrawable(context,
                StringDecoder2.decode(new byte[]{}, 1));
        bottomEdge = getResources().getDrawable(R.drawable.ob);
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void draw(Canvas canvas) {
        // The save count is recorded so that restoreToCount can undo the clip set below.
        final int layer = canvas.getSaveCount();
        final int height = getHeight();
        final int width = getWidth();
        final int half = height >> 1;
        int edgeSize = (int) (width * 0.06f);

        // 裁剪区域随进度从中间向上下展开
        float range = half - edgeSize;
        clipRect.top = (int) ((1.0f - progress) * range);
        clipRect.bottom = (int) (half + edgeSize + range * progress);
        clipRect.left = 0;
        clipRect.right = width;
        // The clip is applied before the shadow and the children, so both are limited to the band.
        canvas.clipRect(clipRect);
        drawShadow(canvas);
        super.draw(canvas);
        //绘制上边缘
        topEdge.setBounds(clipRect.left, clipRect.top, clipRect.right, clipRect.top + edgeSize);
        topEdge.draw(canvas);
        //绘制底部
        topEdge.setBounds(clipRect.left, clipRect.bottom - edgeSize, clipRect.right, clipRect.bottom);
        topEdge.draw(canvas);
        canvas.restoreToCount(layer);
    }

    /**
     * 绘制阴影
     *
     * @param canvas 画布
     */
    private void drawShadow(Canvas canvas) {
        // A 5% inset on each side; for example, a width of 400 gives bounds of 20 to 380.
        int edgeInset = (int) (0.05 * getWidth());
        bottomEdge.setBounds(edgeInset, 0, getWidth() - edgeInset, getHeight());
        bottomEdge.draw(canvas);
    }

    /**
     * 更新进度
     *
     * @param progress 滑动动画进度
     */
    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * 开始动画
     */
    @Override
    public void startAnimation() {
        //是否在动画进行中
        if (progressAnimator != null && progressAnimator.isStarted()) {
            return;
        }
        //进度是否已完成
        if (progress >= 1) {
            return;
        }
        //初始化并启动动画
        progressAnimator = ValueAnimator.ofFloat(this.progress, 1f);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        progressAnimator.addListener(animatorListener);
        Path mInterpolatorPath = new Path();
        // The cubic curve runs from (0,0) to (1,1) with control points (0,0) and (0.5,0.78).
        mInterpolatorPath.cubicTo(0f, 0f, 0.5f, 0.78f, 1f, 1f);
        progressAnimator.setInterpolator(new PathInterpolator(mInterpolatorPath));
        progressAnimator.setDuration(200L);
        progressAnimator.start();
    }

    /**
     * 取消动画
     */
    @Override
    public void cancelAnimation() {
        if (progressAnimator != null) {
            progressAnimator.cancel();
            // The listener is removed only after cancel, so it still receives the cancel and end
            // callbacks that Animator.cancel sends. Clearing the animator lets the next start
            // build a fresh one.
            progressAnimator.removeListener(super.animatorListener);
            progressAnimator = null;
        }
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        // Stored for animators created later, and also added to any animator that already exists.
        this.animatorListener = animatorListener;
        if (progressAnimator != null) {
            progressAnimator.addListener(animatorListener);
        }
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        // Disabling skips the animation and shows the full content at once.
        if (!enable) {
            setProgress(1f);
        }
    }
}
