/*
 * Stand-in for the com.mylhyl CircleDialog library (2.x Builder API), written from this app's calls.
 */
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * A prompt dialog with a coloured title, a text and up to two buttons, drawn as a rounded card
 * of a given share of the screen width.
 */
public class CircleDialog {

    public static class Builder {
        private final FragmentActivity mActivity;
        private String mTitle;
        private Integer mTitleColor;
        private String mText;
        private String mPositiveText;
        private View.OnClickListener mPositiveListener;
        private String mNegativeText;
        private View.OnClickListener mNegativeListener;
        private boolean mCancelable = true;
        private float mWidth = 0.8f;
        private int mRadius;

        public Builder(FragmentActivity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            mTitleColor = color;
            return this;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        /** The right-hand button; the dialog closes, then {@code listener} (may be null) runs. */
        public Builder setPositive(String text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        /** The left-hand button; the dialog closes, then {@code listener} (may be null) runs. */
        public Builder setNegative(String text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        /** Whether back and a touch outside the dialog close it. */
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /** The dialog's width as a share of the screen width (0.8f = 80%). */
        public Builder setWidth(float width) {
            mWidth = width;
            return this;
        }

        /** The card's corner radius in pixels. */
        public Builder setRadius(int radius) {
            mRadius = radius;
            return this;
        }

        public AlertDialog show() {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            if (mTitle != null) {
                TextView titleView = new TextView(mActivity);
                titleView.setText(mTitle);
                titleView.setGravity(Gravity.CENTER);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                int pad = dp(16);
                titleView.setPadding(pad, pad, pad, 0);
                if (mTitleColor != null) {
                    titleView.setTextColor(mTitleColor);
                }
                builder.setCustomTitle(titleView);
            }
            if (mText != null) {
                builder.setMessage(mText);
            }
            if (mPositiveText != null) {
                builder.setPositiveButton(mPositiveText, null);
            }
            if (mNegativeText != null) {
                builder.setNegativeButton(mNegativeText, null);
            }
            builder.setCancelable(mCancelable);
            final AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(mCancelable);
            dialog.show();

            bindButton(dialog, DialogInterface.BUTTON_POSITIVE, mPositiveListener);
            bindButton(dialog, DialogInterface.BUTTON_NEGATIVE, mNegativeListener);

            Window window = dialog.getWindow();
            if (window != null) {
                GradientDrawable card = new GradientDrawable();
                card.setColor(Color.WHITE);
                card.setCornerRadius(mRadius);
                window.setBackgroundDrawable(card);
                int screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
                window.setLayout((int) (screenWidth * mWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        private void bindButton(final AlertDialog dialog, int which,
                                final View.OnClickListener listener) {
            Button button = dialog.getButton(which);
            if (button == null) {
                return;
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }

        private int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mActivity.getResources().getDisplayMetrics());
        }
    }
}
