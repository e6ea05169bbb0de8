/*
 * Base fragment that builds its view in onCreateView: the subclass's inflaterView creates it,
 * annotated fields are bound to it, then initData and initWidget run in that order. A worker
 * thread then calls initDataFromThread and posts a message carrying this fragment to one shared
 * static Handler, which calls that fragment's callback and so threadDataInited. Clicks that reach
 * onClick are passed to widgetClick.
 */
package com.dravotec.world.common.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravotec.world.common.ui.AnnotateUtil;

public abstract class KJFrameFragment extends Fragment implements View.OnClickListener {
   /**
    * Each fragment's own callback; the completion message carries the fragment it is for.
    */
   private ThreadDataCallBack callback = new ThreadDataCallBack() {
      @Override
      public void onSuccess() {
         threadDataInited();
      }
   };
   /**
    * One handler serves every instance; built with the no-argument constructor, it dispatches on
    * the looper of the thread that first initialises this class.
    */
   private static Handler threadHandle = new Handler() {
      public void handleMessage(Message msg) {
         // Only the code the worker thread posts is handled; msg.obj is cast back to the fragment
         // that sent it, so its own threadDataInited runs.
         if (msg.what == 924923681) {
            ((KJFrameFragment) msg.obj).callback.onSuccess();
         }
      }
   };

   /**
    * 供子类重写该方法，实现从本地或网络初始化相关数据
    */
   protected void initDataFromThread() {
      // This runs on the worker thread.
   }

   /**
    * 如果其子类不需要可以不自己实现
    */
   protected void threadDataInited() {
   }

   @Override
   public void onClick(View v) {
      widgetClick(v);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflaterView(inflater, container, savedInstanceState);
      AnnotateUtil.initBindView(KJFrameFragment.this, view);
      initData();
      initWidget(view);
      /**
       * 从线程中加载相关数据
       */
      new Thread(new Runnable() {
         @Override
         public void run() {
            initDataFromThread();
            threadHandle.obtainMessage(924923681, KJFrameFragment.this).sendToTarget();
         }
      }).start();
      return view;
   }

   /**
    * 初始化参数
    */
   protected abstract void initData();

   /**
    * 初始化界面
    *
    * @param view
    */
   protected abstract void initWidget(View view);

   /**
    * 生成视图
    *
    * @param inflater
    * @param container
    * @param savedInstanceState
    */
   protected abstract View inflaterView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState);

   /**
    * widget点击事件
    *
    * @param v
    */
   protected abstract void widgetClick(View v);


   private interface ThreadDataCallBack {
      public void onSuccess();
   }

}
