package com.dravotec.world.view.personage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to reveal a button (the delete button) placed to the right of its
 * content. Its single child holds the content, made as wide as the screen by the adapter, followed
 * by the button. Releasing the row past half the button's width opens it, otherwise it springs
 * back. The listener (the adapter) is told when a touch starts or moves on the row and when the
 * row opens, so it can keep at most one row open.
 */
public class SlidingButtonView extends HorizontalScrollView {

    private IonSlidingButtonListener mIonSlidingButtonListener;

    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * How far the row can slide: the width of the revealed button.
     */
    private int getMenuWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // A new or recycled row starts closed.
            scrollTo(0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeScrollX();
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Opens the row when it was slid past half the button's width, otherwise closes it.
     */
    private void changeScrollX() {
        int menuWidth = getMenuWidth();
        if (menuWidth > 0 && getScrollX() >= menuWidth / 2) {
            smoothScrollTo(menuWidth, 0);
            mIonSlidingButtonListener.onMenuIsOpen(this);
        } else {
            smoothScrollTo(0, 0);
        }
    }

    /**
     * Slides the row back so the button is hidden.
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

    public void setSlidingButtonListener(IonSlidingButtonListener listener) {
        mIonSlidingButtonListener = listener;
    }

    public interface IonSlidingButtonListener {
        /**
         * The row has opened and shows its button.
         */
        void onMenuIsOpen(View view);

        /**
         * A touch went down or moved on this row.
         */
        void onDownOrMove(SlidingButtonView slidingButtonView);
    }
}
