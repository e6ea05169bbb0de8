/*
 * A centred popup window sized as a fraction of the screen, opened or closed by toggling, that
 * sets its activity window back to full opacity when it is dismissed. Callers build it with the
 * host activity, call setView with the content and size fractions, then call showPopupWindow with
 * a parent view. backgroundAlpha changes the alpha of the whole activity window.
 */
package com.dravotec.world.common.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dravotec.world.R;
import com.dravotec.world.view.homepage.content.utils.InterfaceClick;
import com.dravotec.world.view.homepage.content.utils.Utils;

public class AddPopWindow extends PopupWindow {
	private Activity at;
	private int id;
	public AddPopWindow(Activity at,int id) {
		this.at=at;
		this.id=id;
	}

	public void setView(View contentView,float width,float height) {
		setContentView(contentView);
		// width and height are fractions, not pixels: 0.8f on a 1080-pixel-wide screen gives 864,
		// and the int cast truncates toward zero; height is scaled from Utils.getUiheight instead.
		int w=(int)(Utils.getScreenWidth(at)*width);
		int h=(int)(Utils.getUiheight(at)*height);
		setWidth(w);
		setHeight(h);
		setFocusable(true);
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				// Any dimming a caller applied through backgroundAlpha is undone on every
				// dismissal, whether by outside touch, back key or a toggle call.
				backgroundAlpha(1);
				if(onClickListener!=null){
					onClickListener.Click();
				}
			}
		});
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0);
		setAnimationStyle(R.style.AnimationPreview);
	}
	/**
	 * 改变屏幕透明度（0.0f-1.0f）
	 * 
	 *            0.0f完全透明,1.0f完全不透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = at.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0 完全透明,1.0完全不透明
		at.getWindow().setAttributes(lp);
	}

	public void showPopupWindow(View parent) {
		// A second call while the popup is showing closes it instead of opening another, and the
		// dismiss listener then runs.
		if (!this.isShowing()) {
			showAtLocation(parent, Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}
	private InterfaceClick onClickListener;

}
