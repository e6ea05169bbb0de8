/*
 * Draws the ImageView's content clipped to a circle centred in the view, with a diameter equal to
 * the view's shorter side. One Path field is rebuilt on every draw, so onDraw allocates nothing.
 */
package com.dravotec.world.view.personage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像: an ImageView whose content is drawn clipped to the largest circle that fits in it.
 */
public class RoundImageView extends ImageView {
    private final Path clipPath = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side. A 200x120 view gives 60, so the circle touches the
        // top and bottom edges while the left and right strips stay uncovered.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving before the clip and restoring after super.onDraw limits the circle to the image
        // drawing, so later drawing on this canvas is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
