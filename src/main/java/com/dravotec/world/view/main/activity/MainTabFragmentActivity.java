/*
 * Main screen with a five-entry bottom bar: four entries switch among the fragments in
 * fragmentList, and one opens CurriculumActivity. currentTab holds the selected tab numbered 1 to
 * 4, which is one more than its fragmentList index. initFragment adds a fragment the first time it
 * is shown, and showTab then hides all the others. Every entry except home sends users with no
 * stored userId to LoginActivity and finishes this screen. Back must be pressed twice within two
 * seconds to end the process.
 */
package com.dravotec.world.view.main.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotec.world.MyApplication;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.StringUtils;
import com.dravotec.world.view.curriculum.activity.CurriculumActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.main.fragment.CourseFragment;
import com.dravotec.world.view.main.fragment.HomeFragment;
import com.dravotec.world.view.main.fragment.MessageFragment;
import com.dravotec.world.view.main.fragment.PersonageFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainTabFragmentActivity extends BaseActivity {
	private ImageView img_Course; // 课表图标控件
	private ImageView img_HomePage; // 首页图标控件
	private ImageView img_Message; // 消息图标控件
	private ImageView img_Person; // 个人
	private ImageView img_curriculum; // 课程

	private TextView type_name_h; // 首页
	private TextView type_name_c; // 课表
	private TextView type_curriculum; // 课程
	private TextView type_name_m; // 消息
	private TextView type_name_p; // 个人

	private LinearLayout ll_Course; // 课表标签对应布局
	private LinearLayout ll_Home; // 首页对应布局
	private LinearLayout ll_Message; // 消息
	private LinearLayout ll_Person; // 个人
	private LinearLayout ll_curriculum; // 课程

	private FragmentManager fragmentManager; // 用来生成、处理Fragment

	// 当前第几个Fragment
	private int currentTab = 0;
	private String userId = "";
	private Long studentid;
	/**
	 * ARGB colours: opaque black for idle tab labels and orange for the selected one.
	 */
	private int black = 0xFF000000;
	private int orange = 0xFFF67A36;

	/**
	 * Static, so the double-press state is shared by every instance of this activity for the life
	 * of the process.
	 */
	private static Boolean isExit = false;

	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	@Override
	public void setRootView() {
		MyApplication.getInstance().mActivityStack.addActivity(this);
		setContentView(R.layout.main_tab_fragment_activity);
	}

	@Override
	protected void initData() {
		// Read once here; the click listeners below test these cached values.
		userId = SavedSharedPreferences.getInstance().getStringValue("userId");
		studentid = SavedSharedPreferences.getInstance().getLongValue(
				"studentid");
	}

	@Override
	protected void initWidget() {
		initTabView();
		jumpWholeUserInformation();
	}

	private void initTabView() {
		fragmentManager = getSupportFragmentManager();

		HomeFragment homePageFragment = new HomeFragment();// 首页
		CourseFragment courseFragment = new CourseFragment(); // 课表

		MessageFragment messageFragment = new MessageFragment(); // 消息
		PersonageFragment personFragment = new PersonageFragment(); // 个人

		// 将四个Fragment添加到列表中
		fragmentList.add(homePageFragment);
		fragmentList.add(courseFragment);
		fragmentList.add(messageFragment);
		fragmentList.add(personFragment);

		ll_Home = (LinearLayout) findViewById(R.id.home_tab_ll);
		ll_Course = (LinearLayout) findViewById(R.id.class_tab_ll);
		ll_curriculum = (LinearLayout) findViewById(R.id.curriculum_tab_ll);
		ll_Message = (LinearLayout) findViewById(R.id.msg_tab_ll);
		ll_Person = (LinearLayout) findViewById(R.id.person_tab_ll);

		img_HomePage = (ImageView) findViewById(R.id.img_HomePage);
		img_Course = (ImageView) findViewById(R.id.img_Course);
		img_curriculum = (ImageView) findViewById(R.id.img_curriculum);
		img_Message = (ImageView) findViewById(R.id.img_Message);
		img_Person = (ImageView) findViewById(R.id.img_Personage);

		type_name_h = (TextView) findViewById(R.id.type_name_h);
		type_name_c = (TextView) findViewById(R.id.type_name_c);
		type_curriculum = (TextView) findViewById(R.id.type_curriculum);
		type_name_m = (TextView) findViewById(R.id.type_name_m);
		type_name_p = (TextView) findViewById(R.id.type_name_p);

		setListener();
		// Home is marked active to match the fragment added below as tab 1.
		img_HomePage.setImageResource(R.drawable.icon_active);
		type_name_h.setTextColor(orange);
		// currentTab is the selected tab number counted from 1; fragmentList is indexed by currentTab - 1.
		currentTab = 1;
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Only the home fragment is added at start; the others are added when first selected,
		// through initFragment.
		ft.add(R.id.fl_main_tab_fragment_activity_container,
				fragmentList.get(0));
		ft.commit();
	}

	/* 清除选项卡所有的活跃状态 */
	private void cleanTabView() {

		img_HomePage.setImageResource(R.drawable.icon_normal);
		type_name_h.setTextColor(black);

		img_Course.setImageResource(R.drawable.icon_normal_c);
		type_name_c.setTextColor(black);

		img_Message.setImageResource(R.drawable.icon_normal_m);
		type_name_m.setTextColor(black);

		img_curriculum.setImageResource(R.drawable.icon_uncurriculum);
		type_curriculum.setTextColor(black);

		img_Person.setImageResource(R.drawable.icon_normal_p);
		type_name_p.setTextColor(black);
	}

	private void setListener() {
		// 首页图标监听事件
		ll_Home.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the tab that is already selected runs no transaction.
				if (currentTab != 1) {
					cleanTabView();
					img_HomePage.setImageResource(R.drawable.icon_active);
					type_name_h.setTextColor(orange);
					currentTab = 1;
					initFragment(currentTab);
				}

			}

		});

		ll_Course.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a stored userId the user is sent to LoginActivity and this screen
				// finishes, so the tab never changes.
				if (StringUtils.isEmpty(userId)) {
					showToast("请先登录");
					Intent intent_look = new Intent(
							MainTabFragmentActivity.this, LoginActivity.class);
					startActivity(intent_look);
					finish();
				} else {
					if (currentTab != 2) {
						cleanTabView();
						img_Course.setImageResource(R.drawable.icon_active_c);
						type_name_c.setTextColor(orange);
						currentTab = 2;
						initFragment(currentTab);
					}
				}
			}
		});

		// 消息栏点击事件监听
		ll_Message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(userId)) {
					showToast("请先登录");
					Intent intent_look = new Intent(
							MainTabFragmentActivity.this, LoginActivity.class);
					startActivity(intent_look);
					finish();
				} else {
					if (currentTab != 3) {
						cleanTabView();
						img_Message.setImageResource(R.drawable.icon_active_m);
						type_name_m.setTextColor(orange);
						currentTab = 3;
						initFragment(currentTab);
					}
				}
			}
		});

		// 课程监听事件
		ll_curriculum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(userId)) {
					showToast("请先登录");
					Intent intent_look = new Intent(
							MainTabFragmentActivity.this, LoginActivity.class);
					startActivity(intent_look);
					finish();
				} else {
					// null, -1 and 0 all lead to a toast instead of opening CurriculumActivity; in
					// both cases currentTab and the tab highlight stay unchanged.
					if (studentid == null || studentid == -1
							|| studentid == 0) {
						showToast("您尚未参加线下课程学习");
					} else {
						Intent intent = new Intent(MainTabFragmentActivity.this,
								CurriculumActivity.class);
						startActivity(intent);
					}
				}

			}
		});

		// 个人点击事件监听
		ll_Person.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(userId)) {
					showToast("请先登录");
					Intent intent_look = new Intent(
							MainTabFragmentActivity.this, LoginActivity.class);
					startActivity(intent_look);
					finish();
				} else {
					if (currentTab != 4) {
						cleanTabView();
						img_Person.setImageResource(R.drawable.icon_active_p);
						type_name_p.setTextColor(orange);
						currentTab = 4;
						initFragment(currentTab);
					}
				}

			}
		});
	}

	@Override
	public void widgetClick(View v) {

	}

	/**
	 * num is the 1-based tab number, e.g. num 3 reads fragmentList index 2, the message fragment.
	 * A fragment that is already added gets onStart called directly; otherwise it is added to the
	 * container first. Either way showTab then makes it the only visible one.
	 */
	public void initFragment(int num) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		Fragment fragment = fragmentList.get(num - 1);
		if (fragment.isAdded()) {
			fragment.onStart();
		} else {
			ft.add(R.id.fl_main_tab_fragment_activity_container, fragment);
			ft.commit();
		}
		showTab(num - 1);
	}

	/**
	 * One transaction shows the fragment at idx and hides every other one; for idx 1 it shows the
	 * course fragment and hides home, message and person.
	 */
	private void showTab(int idx) {
		FragmentTransaction ft = fragmentManager.beginTransaction();
		for (int i = 0; i < fragmentList.size(); i++) {
			Fragment fragment = fragmentList.get(i);
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
		}
		ft.commit();
	}

	private void jumpWholeUserInformation() {
		// Opens WholeUserInformationActivity over this screen when the stored isFirst value is
		// "1".
		if (SavedSharedPreferences.getInstance().getStringValue("isFirst")
				.equals("1")) {
			startActivity(new Intent(MainTabFragmentActivity.this,
					WholeUserInformationActivity.class));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to exitBy2Click, and super.onKeyDown is not called for any key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click(); // 调用双击退出函数
		}
		return false;
	}

	/**
	 * 双击退出函数
	 */
	private void exitBy2Click() {
		Timer tExit = null;
		// The first press sets isExit and schedules a reset after 2000 ms; a second press before
		// the reset ends the process. Presses at 0 s and 1.5 s exit, while presses at 0 s and 2.5
		// s only show the toast twice.
		if (isExit == false) {
			isExit = true; // 准备退出
			showToast("再按一次退出程序");
			tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer's own background thread, not the UI thread.
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标志

		} else {
			System.exit(0);
		}
	}
}
