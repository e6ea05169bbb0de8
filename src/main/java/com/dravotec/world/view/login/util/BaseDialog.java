/*
 * Base dialog that sizes its window as a fraction of the screen and routes button clicks: each
 * click dismisses the dialog and then calls the listener registered under that button's view id.
 * Subclasses must set their content view before calling the listener setters, because
 * setClickListener finds buttons with findViewById and skips any id that is not found.
 */
package com.dravotec.world.view.login.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Dialog的基类，按屏幕比例限制Dialog的大小，并分发按钮点击事件
 */
public class BaseDialog extends Dialog implements android.view.View.OnClickListener {
	private float mPercentWidth;
	private float mPercentHeight;
	private Context mContext;
	/**
	 * Keyed by view id; registering a second listener for the same id replaces the first.
	 */
	private SparseArray<onDoneListener> mMaponDoneListener = new SparseArray<onDoneListener>();

	public BaseDialog(Context context, int theme, float perWidth, float perHeight) {
		super(context, theme);
		mContext = context;
		mPercentWidth = perWidth;
		mPercentHeight = perHeight;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		WindowManager m = ((Activity) mContext).getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		// In portrait the caller's fractions apply, e.g. a 1080x1920 screen with 0.8 and 0.5 gives
		// 864x960. In landscape they are ignored and fixed 0.5 width and 0.6 height are used.
		if(d.getHeight() > d.getWidth()){
			p.height = (int) (d.getHeight() * mPercentHeight);
			p.width = (int) (d.getWidth() * mPercentWidth);
		} else {
			p.width = (int)(d.getWidth()*0.5);
			p.height = (int) (d.getHeight() * 0.6);   // 高度设置为屏幕的0.6
		}
		
		getWindow().setAttributes(p);
	}
	
	public void setConfirmListener(int resid, onDoneListener listener){
		mMaponDoneListener.put(resid, listener);
		setClickListener(resid);
	}
	
	public void setCancelListener(int resid, onDoneListener listener){
		mMaponDoneListener.put(resid, listener);
		setClickListener(resid);
	}
	
	/**
	 * Stores no listener, so this button only dismisses the dialog.
	 */
	public void setCancelListener(int resid){
		setClickListener(resid);
	}

	private void setClickListener(int resId) {
		View view = findViewById(resId);
		if(view != null){
			view.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the listener runs.
		this.dismiss();
		onDoneListener listener = mMaponDoneListener.get(v.getId());
		if(listener != null){
			listener.DoneClick(v);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		return super.onTouchEvent(event);
	}
     public interface onDoneListener{
		 
	public void DoneClick(View v);
		 
	}
     		public  interface  onClearDoneListener{
			 
			public void DoneClick(View v);
		}
}
