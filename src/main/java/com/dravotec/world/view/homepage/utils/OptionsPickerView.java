/*
 * Builds a bottom picker of three linked WheelViews and attaches it to the activity's content
 * view. Builder collects the styling and the listener, and build inflates the layout and wires the
 * wheels. Choosing in column 1 refills column 2, which in turn refills column 3. setPicker must be
 * called before show, because the refill code reads options2Items and options3Items. show adds the
 * view and plays the slide-in; dismiss plays the slide-out and then removes it, and isShowing and
 * isDismissing keep repeated calls from acting twice.
 */
package com.dravotec.world.view.homepage.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dravotec.world.R;

import java.util.List;

/**
 * 条件选择器: a three-column wheel picker that slides up from the bottom of the activity.
 * Column 2 lists options2Items.get(option1) and column 3 lists options3Items.get(option1).get(option2);
 * when options2Items (or options3Items) holds a single list, that one list serves every option of
 * column 1. "确定" reports the three positions to the OnOptionsSelectListener and closes the picker.
 */
public class OptionsPickerView implements View.OnClickListener {

    private Context context;
    private OnOptionsSelectListener optionsSelectListener;
    private ViewGroup decorView;
    private ViewGroup rootView;
    private ViewGroup contentContainer;
    private View btnSubmit;
    private WheelView wv_option1, wv_option2, wv_option3;
    /**
     * Lists for column 2, one per column 1 option or a single shared one; null until setPicker is
     * called.
     */
    private List<? extends List<?>> options2Items;
    private List<? extends List<? extends List<?>>> options3Items;
    /**
     * True from show until the view has been removed after dismiss. It stops a second addView of
     * rootView, which already has a parent.
     */
    private boolean isShowing;
    /**
     * Set while the slide-out runs, so repeated taps start only one animation.
     */
    private boolean isDismissing;

    private OptionsPickerView(Builder builder) {
        context = builder.context;
        optionsSelectListener = builder.optionsSelectListener;
        // The context must be an Activity, since the picker is drawn inside that activity's
        // content view and not in a window of its own.
        decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pickerview_options, decorView, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
        // Taps outside the wheels close the picker only when the builder allowed it; either way
        // they do not reach the screen below.
        rootView.setClickable(true);
        if (builder.outSideCancelable) {
            rootView.setOnClickListener(this);
        }
        // The sheet consumes its own taps, so they never reach rootView's close handler.
        contentContainer.setClickable(true);
        rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
        btnSubmit = rootView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        wv_option1 = (WheelView) rootView.findViewById(R.id.options1);
        wv_option2 = (WheelView) rootView.findViewById(R.id.options2);
        wv_option3 = (WheelView) rootView.findViewById(R.id.options3);
        WheelView[] wheelViews = {wv_option1, wv_option2, wv_option3};
        for (WheelView wheelView : wheelViews) {
            // All three wheels share the divider color, center text color and text size from the
            // Builder.
            wheelView.setDividerColor(builder.dividerColor);
            wheelView.setTextColorCenter(builder.textColorCenter);
            wheelView.setTextSize(builder.textSizeContent);
        }
        wv_option1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Column 1 moved, so column 2 is refilled for the new index, and column 3 through
                // it.
                setOption2Items(index);
            }
        });
        wv_option2.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Column 3 depends on both other columns, so the current column 1 position is read
                // here.
                setOption3Items(wv_option1.getCurrentItem(), index);
            }
        });
    }

    /**
     * 设置三级联动的数据
     */
    public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
                          List<? extends List<? extends List<?>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wv_option1.setAdapter(new ArrayWheelAdapter(options1Items));
        // Column 1 is reset to its first option and refilled from index 0, so all three columns
        // start out consistent.
        wv_option1.setCurrentItem(0);
        setOption2Items(0);
    }

    private void setOption2Items(int option1) {
        // Example: if options2Items has size 1, every column 1 index reads list 0; with size 3 and
        // option1 = 2, list 2 is used. Any other size needs one list for each column 1 option.
        List<?> items = options2Items.get(options2Items.size() == 1 ? 0 : option1);
        // Keep the column's position if the new list is long enough.
        int option2 = Math.min(wv_option2.getCurrentItem(), items.size() - 1);
        wv_option2.setAdapter(new ArrayWheelAdapter(items));
        wv_option2.setCurrentItem(option2);
        // The clamped position is passed on, not the old one, so column 3 is looked up for the row
        // column 2 now shows.
        setOption3Items(option1, option2);
    }

    private void setOption3Items(int option1, int option2) {
        List<?> items = options3Items.get(options3Items.size() == 1 ? 0 : option1).get(option2);
        // Column 3 is clamped the same way: it keeps its position, or moves to the last item when
        // the new list is shorter.
        int option3 = Math.min(wv_option3.getCurrentItem(), items.size() - 1);
        wv_option3.setAdapter(new ArrayWheelAdapter(items));
        wv_option3.setCurrentItem(option3);
    }

    /**
     * 显示选择器
     */
    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        // rootView is placed over the activity's content at once, while the slide-in plays only on
        // the sheet inside it.
        decorView.addView(rootView);
        contentContainer.startAnimation(AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    private void dismiss() {
        if (isDismissing) {
            return;
        }
        // The flag is cleared only after removal, so a second tap during the slide-out does
        // nothing.
        isDismissing = true;
        Animation outAnim = AnimationUtils.loadAnimation(context,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removed after the current drawing pass, which is still using the view.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        decorView.removeView(rootView);
                        // Both flags reset together, so the same picker can be shown again.
                        isShowing = false;
                        isDismissing = false;
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        contentContainer.startAnimation(outAnim);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button reports a choice; cancel, and the outside area when that is
        // allowed, just close the picker.
        if (v.getId() == R.id.btnSubmit && optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wv_option1.getCurrentItem(), wv_option2.getCurrentItem(),
                    wv_option3.getCurrentItem(), v);
        }
        dismiss();
    }

    /**
     * 选中回调: the positions picked in the three columns; v is the "确定" button.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private Context context;
        private OnOptionsSelectListener optionsSelectListener;
        /**
         * Builder defaults: the colors are ARGB ints and fully opaque here, the text size is 18,
         * and taps outside close the picker.
         */
        private int dividerColor = 0xFFD5D5D5;
        private int textColorCenter = 0xFF2A2A2A;
        private int textSizeContent = 18;
        private boolean outSideCancelable = true;

        /**
         * @param context the Activity the picker is shown over
         */
        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        /**
         * 分割线颜色
         */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /**
         * 选中项文字颜色
         */
        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * 滚轮文字大小 (dp)
         */
        public Builder setContentTextSize(int textSizeContent) {
            this.textSizeContent = textSizeContent;
            return this;
        }

        /**
         * 点击外部是否关闭
         */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            // Each call builds a new picker with its own inflated view.
            return new OptionsPickerView(this);
        }
    }

    /**
     * Wheel adapter over a list; an item's text is its getPickerViewText() when it is an
     * IPickerViewData, else its toString().
     */
    private static class ArrayWheelAdapter implements WheelAdapter<Object> {
        /**
         * Keeps the given list itself and not a copy.
         */
        private List<?> items;

        ArrayWheelAdapter(List<?> items) {
            this.items = items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(Object item) {
            // Returns -1 when the item is not present, as List.indexOf does.
            return items.indexOf(item);
        }
    }
}
