/*
 * Wraps a PopupWindow tied to an Activity. setView installs the content and sizing, and it must
 * run before showPopupWindow, which toggles the popup open at the screen centre or closed.
 * Dismissal restores the Activity window's alpha to 1 and fires the held InterfaceClick callback
 * if one is present.
 */
package com.dravotec.world.view.homepage.content.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dravotec.world.R;
import com.dravotec.world.view.homepage.content.utils.InterfaceClick;
import com.dravotec.world.view.homepage.content.utils.Utils;

public class ContentPopWindow extends PopupWindow {
    private int id;
    private InterfaceClick onClickListener;
    private Activity at;

    public ContentPopWindow(Activity at, int id) {
        super();
        this.at = at;
        this.id = id;
    }

    public void setView(View v, float widthScreen, float heightScreen) {

        this.setContentView(v);
        // Width is the fraction widthScreen of Utils.getScreenWidth(at), truncated to int; for
        // example, 1080 × 0.8 gives 864. Height always wraps content.
        int w = (int) (Utils.getScreenWidth(at) * widthScreen);
        int h = (int) (Utils.getUiheight(at) * heightScreen);
        this.setWidth(w);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, which runs the
        // dismiss listener below.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                if (onClickListener != null) {
                    onClickListener.Click();
                }
            }
        });

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
    }

    /**
     * Sets the Activity window's alpha, where 1f is fully opaque; dismissal calls this with 1f.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = at.getWindow().getAttributes();
        at.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        lp.alpha = bgAlpha;
        at.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        at.getWindow().setAttributes(lp);
    }
    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // A call while the popup is showing closes it instead, so one control can both open
            // and close it.
            this.showAtLocation(view, Gravity.CENTER, -10, 10);
        } else {
            this.dismiss();
        }
    }


}
