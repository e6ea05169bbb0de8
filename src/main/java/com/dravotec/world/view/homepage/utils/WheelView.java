/*
 * Draws the adapter's items as a wheel. Its position is one scroll offset, totalScrollY, which
 * touch handling, the OverScroller and computeScroll all read and write. A drag moves the offset
 * directly, clamped to the item range. Lifting the finger either flings through the OverScroller
 * or starts a short snap to the nearest item. computeScroll copies the scroller's position into
 * the offset on each frame; once the scroller has stopped and no finger is down, it snaps an
 * off-centre offset, sets the exact offset, and reports a changed item to the listener.
 * setCurrentItem jumps straight to an item without notifying.
 */
package com.dravotec.world.view.homepage.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * 滚轮: one column of OptionsPickerView. It shows the items of a WheelAdapter on a wheel that is
 * dragged or flung and always comes to rest with one item between the two divider lines; that
 * item is the current one, and OnItemSelectedListener hears of it when the wheel stops.
 */
public class WheelView extends View {

    /**
     * Sets the measured height to seven item heights. onDraw draws three items on each side of the
     * middle one plus one more at each end, nine in all, so rows half in view still appear while
     * scrolling.
     */
    private static final int VISIBLE_ITEMS = 7;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;

    private Paint paint;
    private float density;
    private float textSize;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private int dividerColor = 0xFFD5D5D5;

    /**
     * Distance scrolled from item 0 to the centre, in px; item i is centred at i * itemHeight.
     */
    private float totalScrollY;
    /**
     * Changes only in setCurrentItem and when computeScroll settles, so during a drag or fling it
     * still holds the item from before.
     */
    private int currentItem;
    /**
     * Y of the previous touch event. Each move adds lastY minus the new y, so a finger moving up
     * raises totalScrollY and brings later items to the centre.
     */
    private float lastY;
    /**
     * True while the 200 ms snap runs, so computeScroll does not start another snap when that snap
     * ends on a truncated pixel. Touch down, a fling, setCurrentItem and settling all clear it.
     */
    private boolean snapping;
    private OverScroller scroller;
    /**
     * Non-null only between the first touch event of a gesture and UP/CANCEL; computeScroll takes
     * that as "a finger is on the wheel".
     */
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        // Default of 18 dp converted to px.
        textSize = 18 * density;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    private float getItemHeight() {
        // For example, at density 2 textSize is 36 px, an item is 79.2 px tall and the view is
        // (int) 554.4 = 554 px tall.
        return textSize * 2.2f;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        // Stops any running fling or snap so computeScroll cannot overwrite the new offset.
        // Because currentItem already matches, the following settle reports nothing to the
        // listener.
        scroller.forceFinished(true);
        snapping = false;
        this.currentItem = currentItem;
        totalScrollY = currentItem * getItemHeight();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * @param size text size in dp
     */
    public void setTextSize(float size) {
        textSize = size * density;
        requestLayout();
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Uses the given width whatever the spec mode; the height ignores the spec entirely.
        setMeasuredDimension(width, (int) (getItemHeight() * VISIBLE_ITEMS));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline so the text is centred on the row. Ascent is negative; with ascent
        // -33 and descent 9 the offset is 12, so the baseline sits 12 px below the row centre.
        float textOffset = -(fm.ascent + fm.descent) / 2;

        int count = getItemsCount();
        // Index of the item nearest the centre; with totalScrollY 100 and itemHeight 79.2, 1.26
        // rounds to 1.
        int middle = Math.round(totalScrollY / itemHeight);
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            // Rows before item 0 or past the last item stay blank. With no adapter the count is 0,
            // so the adapter is never touched.
            if (i < 0 || i >= count) {
                continue;
            }
            // Item i's centre is i * itemHeight - totalScrollY from the view centre; at offset
            // 100, item 1 sits 20.8 px above it.
            float y = centerY + i * itemHeight - totalScrollY;
            // The centre colour applies only while the row's centre lies between the two dividers.
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? textColorCenter : textColorOut);
            canvas.drawText(getItemText(adapter.getItem(i)), centerX, y + textOffset, paint);
        }

        paint.setColor(dividerColor);
        paint.setStrokeWidth(density);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
    }

    private String getItemText(Object item) {
        // Items that implement IPickerViewData supply their own text; anything else goes through
        // String.valueOf, which gives "null" for a null item.
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return String.valueOf(item);
    }

    private float getMaxScrollY() {
        // Offset that centres the last item; 0 for zero or one item. For 10 items it is 9 * 79.2 =
        // 712.8.
        return Math.max(0, getItemsCount() - 1) * getItemHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                snapping = false;
                lastY = event.getY();
                // Keeps scrolling parents from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getY();
                lastY = event.getY();
                // Clamped so a drag cannot go before item 0 or past the last item.
                totalScrollY = Math.max(0, Math.min(totalScrollY, getMaxScrollY()));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 1000 gives velocity in px per second.
                velocityTracker.computeCurrentVelocity(1000);
                // Positive when the finger moves down. The fling negates it because the offset
                // grows as the finger moves up.
                int velocityY = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocityY) > minFlingVelocity) {
                    snapping = false;
                    // The fling is bounded to 0..max and runs on an int copy of the offset. When
                    // it stops, computeScroll snaps it to an item.
                    scroller.fling(0, (int) totalScrollY, 0, -velocityY, 0, 0, 0, (int) getMaxScrollY());
                    invalidate();
                } else {
                    snapToItem();
                }
                break;
        }
        return true;
    }

    /**
     * Scrolls to the nearest item; when it is reached, that item becomes the current one.
     */
    private void snapToItem() {
        float itemHeight = getItemHeight();
        // For example, offset 120 with itemHeight 79.2 gives 1.52, so the target is item 2 and
        // targetY is (int) 158.4 = 158.
        int target = Math.round(totalScrollY / itemHeight);
        int targetY = (int) (target * itemHeight);
        snapping = true;
        // The int casts can leave the snap up to 1 px short; computeScroll later sets the exact
        // offset.
        scroller.startScroll(0, (int) totalScrollY, 0, targetY - (int) totalScrollY, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, its position becomes the offset and invalidate schedules
        // another frame, which calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            totalScrollY = scroller.getCurrY();
            invalidate();
            return;
        }
        // Nothing settles while a finger is on the wheel.
        if (velocityTracker != null) {
            return;
        }
        float itemHeight = getItemHeight();
        int item = Math.round(totalScrollY / itemHeight);
        // An offset more than 1 px off an item, such as the end of a fling, starts a snap. The 1
        // px tolerance and the snapping flag keep the truncated end of a snap from starting
        // another snap.
        if (!snapping && Math.abs(totalScrollY - item * itemHeight) > 1) {
            snapToItem();
            return;
        }
        snapping = false;
        if (totalScrollY != item * itemHeight) {
            totalScrollY = item * itemHeight;
            invalidate();
        }
        // The listener hears only of a changed item, so a wheel that returns to the same item
        // reports nothing.
        if (item != currentItem) {
            currentItem = item;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(item);
            }
        }
    }
}
