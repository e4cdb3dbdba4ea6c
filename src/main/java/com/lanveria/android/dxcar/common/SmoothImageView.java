/*
 * Animates from a thumbnail's screen position and size up to this view's own full size. The caller
 * passes the thumbnail's geometry through setOriginalInfo and then calls transformIn. If the view
 * has no size yet, the start waits for onSizeChanged, using the pending flag.
 */
package com.lanveria.android.dxcar.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片预览：从列表中缩略图的位置和大小放大到全屏
 */
public class SmoothImageView extends ImageView {

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    /**
     * This is set by transformIn and cleared when the animation starts, so each call runs at most
     * once.
     */
    private boolean mTransformPending = false;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    // 布局完成（有了自身大小）后开始放大
    public void transformIn() {
        // If the view has not been laid out yet, its width or height is 0. The animation then
        // starts from onSizeChanged once a real size arrives.
        mTransformPending = true;
        if (getWidth() > 0 && getHeight() > 0) {
            startTransform();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mTransformPending && w > 0 && h > 0) {
            startTransform();
        }
    }

    private void startTransform() {
        // The flag is cleared first, so later size changes do not start the animation again.
        mTransformPending = false;
        int[] location = new int[2];
        getLocationOnScreen(location);
        // The starting scale is the thumbnail size over the view size. A 216 by 192 thumbnail in a
        // 1080 by 1920 view gives scaleX 0.2 and scaleY 0.1, so the start can be stretched
        // unevenly.
        final float scaleX = (float) mOriginalWidth / getWidth();
        final float scaleY = (float) mOriginalHeight / getHeight();
        // The offset is the thumbnail's position minus this view's position, so setOriginalInfo
        // must receive screen coordinates like those from getLocationOnScreen.
        final float dx = mOriginalLocationX - location[0];
        final float dy = mOriginalLocationY - location[1];
        // With the pivot at the top-left, scaling keeps that corner fixed, so the translation
        // alone lines it up with the thumbnail's corner.
        setPivotX(0);
        setPivotY(0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // f runs from 0 to 1 over 300 ms, moving each value from the thumbnail state to
                // scale 1 and no offset. At f = 0.5 with scaleX 0.2, the scale is 0.6 and the
                // offset is half of dx.
                setScaleX(scaleX + (1 - scaleX) * f);
                setScaleY(scaleY + (1 - scaleY) * f);
                setTranslationX(dx * (1 - f));
                setTranslationY(dy * (1 - f));
            }
        });
        animator.start();
    }
}
