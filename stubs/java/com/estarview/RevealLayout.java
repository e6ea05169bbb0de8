/*
 * Stand-in for the com.estarview RevealLayout widget, written from this app's calls.
 */
package com.estarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A LinearLayout that, while pressed, reveals a translucent circle growing from the touch point
 * over its children until it covers the whole layout. Clicks are handled as for any view.
 */
public class RevealLayout extends LinearLayout {

    /** Radius growth per frame, as a share of the radius that covers the whole layout. */
    private static final float GROWTH_PER_FRAME = 0.08f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mRevealing;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public RevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0x33000000);
        setWillNotDraw(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled()) {
                    mRevealing = true;
                    mCenterX = event.getX();
                    mCenterY = event.getY();
                    mRadius = 0;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mRevealing = false;
                invalidate();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mRevealing) {
            return;
        }
        float maxRadius = (float) Math.hypot(Math.max(mCenterX, getWidth() - mCenterX),
                Math.max(mCenterY, getHeight() - mCenterY));
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);
        if (mRadius < maxRadius) {
            mRadius = Math.min(maxRadius, mRadius + maxRadius * GROWTH_PER_FRAME);
            postInvalidateOnAnimation();
        }
    }
}
