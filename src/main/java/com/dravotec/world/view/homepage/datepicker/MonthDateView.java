package com.dravotec.world.view.homepage.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月视图日历: draws one month as a grid (a weekday row, then the days in weeks starting on
 * Sunday) and lets the user pick a day. It opens on today's month with today selected.
 * The selected day is given as "yyyy-MM-dd"; the shown month is written into the TextView set by
 * setTextView as "yyyy年M月". Days in the list given to setDaysHasThingList get a dot.
 */
public class MonthDateView extends View {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int NUM_ROWS = 6;

    private int mSelYear, mSelMonth, mSelDay;
    private int mCurrYear, mCurrMonth, mCurrDay;
    private List<Integer> daysHasThingList = new ArrayList<Integer>();
    private TextView tv_date;
    private DateClick dateClick;

    private Paint mPaint;
    private float mDensity;
    private float downX, downY;

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
        mSelYear = mCurrYear;
        mSelMonth = mCurrMonth;
        mSelDay = mCurrDay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // One weekday row plus six week rows, each as tall as a column is wide (at most 44dp).
            float rowSize = Math.min(width / 7f, 44 * mDensity);
            height = (int) (rowSize * (NUM_ROWS + 1));
        }
        setMeasuredDimension(width, height);
    }

    private float getColumnSize() {
        return getWidth() / 7f;
    }

    private float getRowSize() {
        return getHeight() / (float) (NUM_ROWS + 1);
    }

    /**
     * Column (0 = Sunday) of the first day of the shown month.
     */
    private int getFirstDayColumn() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mSelYear, mSelMonth, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int getMonthDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float columnSize = getColumnSize();
        float rowSize = getRowSize();
        mPaint.setTextSize(14 * mDensity);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float textOffset = -(fm.ascent + fm.descent) / 2;

        mPaint.setColor(0xFF888888);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], columnSize * i + columnSize / 2, rowSize / 2 + textOffset, mPaint);
        }

        int firstColumn = getFirstDayColumn();
        int monthDays = getMonthDays(mSelYear, mSelMonth);
        for (int day = 1; day <= monthDays; day++) {
            int index = firstColumn + day - 1;
            float cx = columnSize * (index % 7) + columnSize / 2;
            float cy = rowSize * (index / 7 + 1) + rowSize / 2;
            boolean isToday = mSelYear == mCurrYear && mSelMonth == mCurrMonth && day == mCurrDay;
            if (day == mSelDay) {
                mPaint.setColor(0xFFF67A36);
                canvas.drawCircle(cx, cy, Math.min(columnSize, rowSize) * 0.4f, mPaint);
                mPaint.setColor(0xFFFFFFFF);
            } else if (isToday) {
                mPaint.setColor(0xFFE53935);
            } else {
                mPaint.setColor(0xFF333333);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mPaint);
            if (daysHasThingList.contains(day)) {
                mPaint.setColor(day == mSelDay ? 0xFFFFFFFF : 0xFFF67A36);
                canvas.drawCircle(cx, cy + rowSize * 0.28f, 2.5f * mDensity, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();
                // Only a tap (not a drag) picks a day.
                if (Math.abs(upX - downX) < 10 * mDensity && Math.abs(upY - downY) < 10 * mDensity) {
                    doClickAction(upX, upY);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void doClickAction(float x, float y) {
        int row = (int) (y / getRowSize()) - 1;
        int column = (int) (x / getColumnSize());
        if (row < 0 || column < 0 || column > 6) {
            return;
        }
        int day = row * 7 + column - getFirstDayColumn() + 1;
        if (day < 1 || day > getMonthDays(mSelYear, mSelMonth)) {
            return;
        }
        mSelDay = day;
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }

    /**
     * 上一个月: the selected day stays, or becomes the month's last day if that month is shorter.
     */
    public void onLeftClick() {
        if (mSelMonth == 0) {
            mSelYear = mSelYear - 1;
            mSelMonth = 11;
        } else {
            mSelMonth = mSelMonth - 1;
        }
        onMonthChanged();
    }

    /**
     * 下一个月: the selected day stays, or becomes the month's last day if that month is shorter.
     */
    public void onRightClick() {
        if (mSelMonth == 11) {
            mSelYear = mSelYear + 1;
            mSelMonth = 0;
        } else {
            mSelMonth = mSelMonth + 1;
        }
        onMonthChanged();
    }

    private void onMonthChanged() {
        mSelDay = Math.min(mSelDay, getMonthDays(mSelYear, mSelMonth));
        setTextDate();
        invalidate();
    }

    private void setTextDate() {
        if (tv_date != null) {
            tv_date.setText(mSelYear + "年" + (mSelMonth + 1) + "月");
        }
    }

    /**
     * 显示年月的控件; it is filled at once and after every month change.
     */
    public void setTextView(TextView tv_date) {
        this.tv_date = tv_date;
        setTextDate();
    }

    /**
     * 有事件的日期 (day numbers of the shown month). The list is kept, not copied, so a caller
     * that refills the same list and calls again sees its new contents.
     */
    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        this.daysHasThingList = daysHasThingList;
        invalidate();
    }

    /**
     * 选中的日期, "yyyy-MM-dd"
     */
    public String getmSelDay() {
        return formatDate(mSelYear, mSelMonth, mSelDay);
    }

    /**
     * 显示月份的第一天, "yyyy-MM-dd"
     */
    public String getmBingSelDay() {
        return formatDate(mSelYear, mSelMonth, 1);
    }

    /**
     * 显示月份的最后一天, "yyyy-MM-dd"
     */
    public String getmEndSelDay() {
        return formatDate(mSelYear, mSelMonth, getMonthDays(mSelYear, mSelMonth));
    }

    private String formatDate(int year, int month, int day) {
        return year + "-" + (month + 1 < 10 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    /**
     * 点击日期的回调, called after the selected day has changed.
     */
    public interface DateClick {
        void onClickOnDate();
    }
}
