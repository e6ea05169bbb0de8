/*
 * Contract for screen classes: setRootView is where the view is supplied, initialize sets up the
 * widgets, and widgetClick receives widget clicks.
 */
package com.dravotec.world.common.ui.activity;

import android.view.View;

public interface I_KJActivity {

   /**
    * 动态传入view,只能在此处进行view实例化
    */
   public abstract void setRootView();

   /**
    * 初始化控件
    */
   public abstract void initialize();

   /**
    * widget点击事件
    *
    * @param v
    */
   public abstract void widgetClick(View v);

}
