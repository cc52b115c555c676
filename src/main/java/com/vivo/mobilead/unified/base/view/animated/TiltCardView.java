/*
 * Stacks two framed images, leftFrame behind rightFrame, and places the ad content inside
 * rightFrame. startAnimation animates a property on rightFrame from 0 to 5 and one on leftFrame
 * from 0 to -5, both with the same duration; the listener is attached only to rightFrame's
 * animator. All sizes are dp values multiplied by scale. The scale constructor is the only one
 * that builds the frames, and disabling animation sets the duration to 0 and runs it to its end
 * values.
 */
package com.vivo.mobilead.unified.base.view.animated;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResourceUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class TiltCardView extends AnimatedAdBase {
    // 左面的帧布局
    private FrameLayout leftFrame;
    // 右面的帧布局
    private FrameLayout rightFrame;
    // 旋转卡片的动画器
    private ObjectAnimator rotateCardAnimator;

    // 旋转右面帧布局的动画器
    private ObjectAnimator rotateHolderAnimator;

    /**
     * Set only by the scale constructor. The two-argument constructor leaves it 0 and skips
     * initViews, so both frames stay null.
     */
    private float scale;

    /**
     * Duration in milliseconds; setAnimationEnable(false) sets it to 0.
     */
    private int duration = 200;

    public TiltCardView(Context context, float scale) {
        this(context, null);
        // scale is assigned before initViews because initViews reads it.
        this.scale = scale;
        initViews();
    }

    public TiltCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Produces a filtered copy scaled on both axes; for example, 100 × 200 at scale 2 becomes 200
     * × 400.
     */
    private Bitmap scaleBitmap(Bitmap origin, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    private void initViews() {
        //左面
        int padding = DensityUtils.dip2px(getContext(), 24f * scale);
        int leftRightWidth = DensityUtils.dip2px(getContext(), 268f * scale);
        int leftRightHeight = DensityUtils.dip2px(getContext(), 479.3f * scale);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(leftRightWidth, leftRightHeight);
        leftFrame = new FrameLayout(getContext());
        Bitmap bitmap = scaleBitmap(ResourceUtils.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 105)), scale);
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setImageBitmap(bitmap);
        leftFrame.addView(view);
        // setLayoutParams after addView still applies, because it triggers a new layout pass.
        view.setLayoutParams(lp);
        leftFrame.setPadding(padding, padding, padding, padding);
        // Added first, so leftFrame is drawn beneath rightFrame.
        addView(leftFrame);

        Bitmap backCover = scaleBitmap(ResourceUtils.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 241)), scale);
        //右面
        FrameLayout.LayoutParams holderLp = new FrameLayout.LayoutParams(leftRightWidth, leftRightHeight);
        rightFrame = new FrameLayout(getContext());
        ImageView rightImageView = new ImageView(getContext());
        rightImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        rightImageView.setImageBitmap(backCover);
        rightFrame.addView(rightImageView);
        rightImageView.setLayoutParams(holderLp);
        rightFrame.setPadding(padding, padding, padding, padding);

        addView(rightFrame);
    }

    /**
     * 开始动画
     */
    @Override
    public void startAnimation() {
        //判断是否在动画中(已开始);
        if (rotateHolderAnimator != null && rotateHolderAnimator.isStarted()) {
            return;
        }

        // Also returns when the frames were never built or leftFrame already reads ±5.
        if (leftFrame == null || leftFrame.getRotation() == 5f) {
            return;
        }

        if (leftFrame == null || leftFrame.getRotation() == -5F) {
            return;
        }

        rightFrame.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        rotateHolderAnimator = ObjectAnimator.ofFloat(
                rightFrame,
                StringDecoder.decode(new byte[]{}, 85),
                0f, 5f);
        rotateHolderAnimator.setDuration(duration);
        // Only this animator carries the listener; the two share a duration, so its end marks the
        // end of both.
        rotateHolderAnimator.addListener(animatorListener);
        leftFrame.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
        rotateCardAnimator = ObjectAnimator.ofFloat(
                leftFrame,
                StringDecoder.decode(new byte[]{}, 17),
                0f, -5f);
        rotateCardAnimator.setDuration(duration);
        // The two animators are started back to back so they run together.
        rotateHolderAnimator.start();
        rotateCardAnimator.start();
    }

    /**
     * 取消动画
     */
    @Override
    public void cancelAnimation() {
        if (rotateHolderAnimator != null) {
            rotateHolderAnimator.cancel();
            // Only the rightFrame animator had the listener, so only it needs the removal. Neither
            // animator is cleared, but after cancel isStarted is false and startAnimation can run
            // again.
            rotateHolderAnimator.removeListener(super.animatorListener);
        }
        if (rotateCardAnimator != null) {
            rotateCardAnimator.cancel();
        }
    }

    @Override
    public void addContentView(View view) {
        // Ignored when the frames were never built or no view is passed.
        if (rightFrame == null || view == null) {
            return;
        }
        // The content is wrapped in a FrameLayout with 35.6dp (scaled) top and bottom padding and
        // added on top of rightFrame's image.
        int padding = DensityUtils.dip2px(getContext(), 35.6f * scale);
        FrameLayout contentView = new FrameLayout(getContext());
        contentView.addView(view);
        contentView.setPadding(0, padding, 0, padding);
        rightFrame.addView(contentView);
    }

    @Override
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        // Unlike SlideHintView, this does not attach to an existing animator; the listener is only
        // used at the next startAnimation.
        this.animatorListener = animatorListener;
    }

    @Override
    public void setAnimationEnable(boolean enable) {
        super.setAnimationEnable(enable);
        if (!enable) {
            // With a duration of 0, startAnimation jumps the frames to their end values and the
            // attached listener still receives its end callback.
            duration = 0;
            startAnimation();
        }
    }
}
