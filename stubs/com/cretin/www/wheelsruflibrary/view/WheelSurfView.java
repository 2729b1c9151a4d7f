/*
 * Stand-in for the wheelsruflibrary's WheelSurfView, which no registry serves: a wheel that draws
 * mTypeNum sectors labelled with mDeses over the mHuanImgRes image, and startRotate(index) turns
 * it a few times onto that sector (under a pointer at the top) and then reports it. Only the
 * members that this app calls.
 */
package com.cretin.www.wheelsruflibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.cretin.www.wheelsruflibrary.listener.RotateListener;

public class WheelSurfView extends View {
    private static final int TURNS = 5;
    private static final long DURATION = 3000;
    private Builder builder = new Builder();
    private RotateListener rotateListener;
    private Drawable ring;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(3);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setConfig(Builder builder) {
        this.builder = builder;
        ring = builder.mHuanImgRes != 0 ? getContext().getDrawable(builder.mHuanImgRes) : null;
        invalidate();
    }

    public Builder getBuilder() {
        return builder;
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /** Sector i spans the angles i * 360 / mTypeNum to (i + 1) * 360 / mTypeNum from the top. */
    private float sectorAngle() {
        return 360f / builder.mTypeNum;
    }

    public void startRotate(final int index) {
        float centre = (index + 0.5f) * sectorAngle();
        float start = getRotation() % 360;
        float end = builder.mOrientation == 1 ? TURNS * 360 + 360 - centre : -TURNS * 360 - centre;
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ROTATION, start, end);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (rotateListener != null) {
                    rotateListener.rotateEnd(index, builder.mDeses[index]);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        if (ring != null) {
            ring.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
            ring.draw(canvas);
        }
        if (builder.mTypeNum <= 0 || builder.mDeses == null) {
            return;
        }
        float labelRadius = radius * (builder.mSingle ? 0.6f : 0.8f);
        textPaint.setTextSize(radius / 7);
        for (int i = 0; i < builder.mTypeNum; i++) {
            double edge = Math.toRadians(i * sectorAngle() - 90);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(edge)), cy + (float) (radius * Math.sin(edge)), linePaint);
            double middle = Math.toRadians((i + 0.5) * sectorAngle() - 90);
            canvas.drawText(builder.mDeses[i], cx + (float) (labelRadius * Math.cos(middle)),
                    cy + (float) (labelRadius * Math.sin(middle)) + textPaint.getTextSize() / 3, textPaint);
        }
    }

    public static class Builder {
        private String[] mDeses;
        private int mHuanImgRes;
        private int mType;
        private boolean mSingle = true;
        private int mTypeNum;
        /** 1 turns clockwise, any other value anticlockwise. */
        private int mOrientation = 1;

        public Builder setmDeses(String[] mDeses) {
            this.mDeses = mDeses;
            return this;
        }

        public Builder setmHuanImgRes(int mHuanImgRes) {
            this.mHuanImgRes = mHuanImgRes;
            return this;
        }

        /**
         * The stub stores mType but never reads it, so it has no effect on drawing here, unlike
         * the library, where the type chooses how the wheel is drawn.
         */
        public Builder setmType(int mType) {
            this.mType = mType;
            return this;
        }

        public Builder setSingle(boolean single) {
            this.mSingle = single;
            return this;
        }

        public Builder setmTypeNum(int mTypeNum) {
            this.mTypeNum = mTypeNum;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.mOrientation = orientation;
            return this;
        }

        public Builder build() {
            return this;
        }

        public int getmTypeNum() {
            return mTypeNum;
        }
    }
}
