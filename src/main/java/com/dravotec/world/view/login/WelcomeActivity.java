/*
 * Shows a four-page swipeable introduction before the main screen. onCreate builds the page views
 * and a matching row of dot images, then a page-change listener keeps the dots and the next button
 * in step with the current page. The dot row's child index equals the page index, because initData
 * adds one dot per page in the same order. Tapping the next button opens MainTabFragmentActivity
 * and closes this screen.
 */
package com.dravotec.world.view.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.login.adapter.ViewPagerAdatper;
import com.dravotec.world.view.main.activity.AndroidBug54971Workaround;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends Activity{
	
	private ViewPager mIn_vp;
	private TextView mBtn_next;
	private List<View> mViewList;// 定义一个在各个引导界面显示的View的数组
	private LinearLayout llayoutDots;// 这个线性布局主要用来装底部的导航小点（原点）
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_welcome);
		AndroidBug54971Workaround.assistActivity(
				findViewById(android.R.id.content));
		initView();
		// initData must run before setAdapter and moveDots, because it fills mViewList and looks
		// up llayoutDots, which both of them use.
		initData();
		
		mIn_vp.setAdapter(new ViewPagerAdatper(mViewList));// 设置ViewPager的适配器
		moveDots();// 移动底部导航小点（原点）的函数
		
	}
	
	/**
	 * 通过给ViewPageView标签添加页面改变的事件，来改变对应的显示的导航点
	 */
	private void moveDots() {
		// 给ViewPager标签添加页面改变的事件
		mIn_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
			
			// While a swipe is in progress, pos is the leftmost page on screen, so dragging back
			// from page 3 reports pos 2 and the button hides before the page settles.
			@Override
			public void onPageScrolled(int pos, float arg1, int arg2) {
				// 到第4个引导页面时显示“下一步”按钮，其余页面隐藏
				if (pos == 3) {
					mBtn_next.setVisibility(View.VISIBLE);
				}
				if (pos != 3 && mBtn_next.getVisibility() == View.VISIBLE) {
					mBtn_next.setVisibility(View.GONE);
				}
				
			}
			
			@Override
			public void onPageSelected(int pos) {
				// 遍历linearlayout里的子元素（这里是ImageView），没显示的就显示白色，显示的就显示橙色
				for (int i = 0; i < llayoutDots.getChildCount(); i++) {
					ImageView iv = (ImageView) llayoutDots.getChildAt(i);
					if (i == pos) {// 如果等于当前的位置，就动态改变响应的导航点（原点）的颜色
						iv.setImageResource(R.drawable.shape_round_bg_orange);
					} else {
						iv.setImageResource(R.drawable.shape_round_bg_white);
					}
				}
				// 到第4个引导页面时显示“下一步”按钮，其余页面隐藏
				if (pos == 3) {
					mBtn_next.setVisibility(View.VISIBLE);
				}
				if (pos != 3 && mBtn_next.getVisibility() == View.VISIBLE) {
					mBtn_next.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initData() {
		mViewList = new ArrayList<View>();

		getLayoutInflater();
		LayoutInflater lf = LayoutInflater.from(this);
		View view1 = lf.inflate(R.layout.we_indicator1, null);
		View view2 = lf.inflate(R.layout.we_indicator2, null);
		View view3 = lf.inflate(R.layout.we_indicator3, null);
		View view4 = lf.inflate(R.layout.we_indicator4, null);

		mViewList.add(view1);// 添加到ViewPager的数据源，即mViewList这个集合里
		mViewList.add(view2);
		mViewList.add(view3);
		mViewList.add(view4);

		// 底部小点的图片
		llayoutDots = (LinearLayout) findViewById(R.id.llayout_dots);

		// 循环取得小点图片
		for (int i = 0; i < mViewList.size(); i++) {
			ImageView ivDot = new ImageView(this);
			ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			ivDot.setLayoutParams(para);
			// 第一个设置成橙色，其余设置成白色
			if (i == 0) {
				ivDot.setImageResource(R.drawable.shape_round_bg_orange);
			} else {
				ivDot.setImageResource(R.drawable.shape_round_bg_white);
			}
			ivDot.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Padding is in raw pixels: 20 on each side puts 40 pixels between neighbouring dots.
			ivDot.setPadding(20, 0, 20, 0);

			llayoutDots.addView(ivDot);
		}
	}
	
	private void initView() {

		mIn_vp = (ViewPager) findViewById(R.id.in_viewpager);
		mBtn_next = (TextView) findViewById(R.id.bt_next);
		
		mBtn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				Intent intent = new Intent(WelcomeActivity.this,
						MainTabFragmentActivity.class);
				startActivity(intent);
				// Finishing removes the welcome screen from the back stack, so Back from the main
				// screen does not return here.
				finish();
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true for every key code marks each key event as handled, so Back never closes
		// this screen; the back-key branch adds nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			
		}
		return true;
		
	}
}
