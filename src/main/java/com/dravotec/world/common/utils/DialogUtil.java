/*
 * Builds and at once shows a loading dialog from the dialog_loading layout, with a message text
 * and a large spinner image that turns without end. show returns the Dialog while it is already
 * showing, so the caller keeps it and dismisses it later. The back key cannot close it, so only
 * that dismissal ends it.
 */
package com.dravotec.world.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estarview.SVCircleProgressBar;
import com.dravotec.world.R;

public class DialogUtil {
	public static Dialog show(Context c, String dialogTitle) {
		View v = LayoutInflater.from(c).inflate(R.layout.dialog_loading, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView ivBigLoading = (ImageView) v.findViewById(R.id.ivBigLoading);
		ivBigLoading.setVisibility(View.VISIBLE);
		ImageView ivSmallLoading = (ImageView) v.findViewById(R.id.ivSmallLoading);
		TextView tvMsg = (TextView) v.findViewById(R.id.tvMsg);
		tvMsg.setText(dialogTitle);
		SVCircleProgressBar bar = (SVCircleProgressBar) v.findViewById(R.id.circleProgressBar);

		// The spinner keeps turning until the dialog is dismissed by the caller.
		Dialog loadingDialog = new Dialog(c, R.style.dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
		// Turns 0 to 359 degrees about the image's own centre (0.5 of its width and height), one
		// turn per 1000 ms at constant speed; stopping at 359 rather than 360 keeps the restart
		// from repeating the same frame.
		RotateAnimation mRotateAnimation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setDuration(1000);
		mRotateAnimation.setInterpolator(new LinearInterpolator());// 使用匀速内插器
		mRotateAnimation.setRepeatCount(Animation.INFINITE);// 设置重复次数
		mRotateAnimation.setRepeatMode(Animation.RESTART);// 重复方式，回到开始位置
		ivBigLoading.startAnimation(mRotateAnimation);
		loadingDialog.show();

		return loadingDialog;
	}
}
