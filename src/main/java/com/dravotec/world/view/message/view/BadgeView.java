package com.dravotec.world.view.message.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 未读消息气泡: a small red rounded label with a count, placed over a target view. The target is
 * wrapped in a FrameLayout (taking its place and layout params in its parent) so the badge can
 * sit on top of it. A count of 0 hides the badge.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        setLayoutParams(params);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padH = dip2Px(5);
        int padV = dip2Px(1);
        setPadding(padH, padV, padH, padV);
        float radius = dip2Px(9);
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
        background.getPaint().setColor(Color.parseColor("#FF3B30"));
        setBackgroundDrawable(background);
        setVisibility(View.GONE);
    }

    /**
     * Shows count on the badge; 0 or less hides it.
     */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Where the badge sits over its target (Gravity constants).
     */
    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * Puts the badge over target. The target must already be in a layout; unless its parent is a
     * FrameLayout, it is wrapped in one.
     */
    public void setTargetView(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewParent parent = target.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
            return;
        }
        ViewGroup parentContainer = (ViewGroup) parent;
        int index = parentContainer.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parentContainer.removeView(target);

        FrameLayout badgeContainer = new FrameLayout(getContext());
        target.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parentContainer.addView(badgeContainer, index, targetParams);
        badgeContainer.addView(target);
        badgeContainer.addView(this);
    }

    private int dip2Px(float dip) {
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
