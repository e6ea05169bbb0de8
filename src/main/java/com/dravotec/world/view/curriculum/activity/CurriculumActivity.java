/*
 * Runs a two-tab screen in which the course tab and the "my classes" tab swap two fragments in the
 * R.id.fragment_curriculum container, and a home tab goes back to the main tab activity.
 * initWidget tags each tab layout with an index and then calls initFragment, which builds the
 * fragment list and shows index 0. Tab clicks reach widgetClick, which passes tags below 3 to
 * onChanged. onChanged stores currentIndex, swaps fragments through showFragment and restyles the
 * tabs. mCurrentFragment keeps the visible fragment from one transaction to the next, so the next
 * one can hide it.
 */
package com.dravotec.world.view.curriculum.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.view.curriculum.fragment.CurriculumFragment;
import com.dravotec.world.view.curriculum.fragment.TaskFragment;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

import java.util.ArrayList;

/**
 * 课程页
 */

public class CurriculumActivity extends BaseActivity{

    private LinearLayout ll_c_home,ll_c_course,ll_c_task;//返回主页、课程、我的上课
    private ImageView iv_c_course,iv_c_task;//课程、我的上课图标
    private TextView tv_c_course,tv_c_task;//课程、我的上课文字
    /**
     * Set by onChanged before showFragment runs, because showFragment reads it for the tag lookup.
     */
    private int currentIndex;//当前fragment下标
    /**
     * A fragment's index in this list equals its tab tag: 0 is the course fragment and 1 is the
     * task fragment.
     */
    private ArrayList<Fragment> fragmentArrayList;// Fragment页面的集合
    private Fragment mCurrentFragment;//当前显示的Fragment
    @Override
    protected void initData() {

    }

    /**
     * Views must be looked up before initFragment runs, because onChanged(0) at its end restyles
     * the tab icons and texts.
     */
    @Override
    protected void initWidget() {
        ll_c_home = (LinearLayout) findViewById(R.id.ll_c_home);
        ll_c_home.setOnClickListener(this);
        ll_c_course = (LinearLayout) findViewById(R.id.ll_c_course);
        ll_c_course.setOnClickListener(this);
        ll_c_task = (LinearLayout) findViewById(R.id.ll_c_task);
        ll_c_task.setOnClickListener(this);
        iv_c_course = (ImageView) findViewById(R.id.iv_c_course);
        iv_c_task = (ImageView) findViewById(R.id.iv_c_task);
        tv_c_course = (TextView) findViewById(R.id.tv_c_course);
        tv_c_task = (TextView) findViewById(R.id.tv_c_task);
        // Tags 0 and 1 are indexes into fragmentArrayList. Tag 3 marks the home tab, which
        // widgetClick keeps out of onChanged with its "< 3" test.
        ll_c_course.setTag(0);
        ll_c_task.setTag(1);
        ll_c_home.setTag(3);
        initFragment();
    }
    private void initFragment() {
        // 初始化Fragment
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new CurriculumFragment());
        fragmentArrayList.add(new TaskFragment());

        // 默认选中课程fragment
        ll_c_course.setSelected(true);
        onChanged(0);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_curriculum);
    }

    @Override
    public void widgetClick(View v) {
        // Every view that reports clicks here must carry an Integer tag, or the cast fails. The
        // home tag 3 fails the test, so only the course and task tabs change the fragment.
        if ((int)v.getTag() < 3) {
            onChanged((int)v.getTag());
        }
        switch (v.getId()) {
            case R.id.ll_c_home:
                // Finishing after the start takes this screen off the back stack, so Back from the
                // main tabs does not come back here.
                Intent intent=new Intent(CurriculumActivity.this, MainTabFragmentActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Example: tapping the task tab gives tag 1. currentIndex becomes 1 and the task fragment is
     * shown. cleanTabView greys both tabs, then the task icon and text are recoloured and only
     * ll_c_task is marked selected.
     */
    private void onChanged(Integer tag) {
        // 设置当前Fragment
        if (null != tag) {
            currentIndex = tag;
            showFragment(currentIndex);
        }
        // 清除点击过的Tab颜色和图标
        cleanTabView();
        // cleanTabView has to run first, so that the switch only has to restore the active look
        // for the chosen tab.
        switch (tag) {
            case 0:
                iv_c_course.setImageResource(R.drawable.icon_curriculum);
                tv_c_course.setTextColor(ContextCompat.getColor(this,R.color.textColor_rad2));
                break;
            case 1:
                iv_c_task.setImageResource(R.drawable.icon_mytask);
                tv_c_task.setTextColor(ContextCompat.getColor(this,R.color.textColor_rad2));
                break;
        }
        ll_c_course.setSelected(tag == 0);
        ll_c_task.setSelected(tag == 1);
    }

    private void showFragment(int index) {
        // 得到FragmentManager
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();// 开启事务并提交很重要
        // On the first call nothing is visible yet, so nothing is hidden. After that, hiding the
        // previous fragment keeps only one fragment showing in the container.
        if (null != mCurrentFragment) {
            ft.hide(mCurrentFragment);// 隐藏当前fragment
        }

        // The lookup uses the class name, the same tag the add below uses, so a fragment already
        // held by the manager is used before the list's instance. It reads currentIndex rather
        // than index, and onChanged sets both to the same value.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                fragmentArrayList.get(currentIndex).getClass().getName());

        if (fragment == null) {
            fragment = fragmentArrayList.get(index);
        }
        mCurrentFragment = fragment;
        // The first display adds the fragment under its class-name tag. Later displays only show
        // it again, so the fragment keeps its views and state between tab switches.
        if (!fragment.isAdded()) {// 如果没有这个Fragment的实例，添加显示
            ft.add(R.id.fragment_curriculum,
                    fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);// 如果存在fragment的实例，显示出来
        }
        // commit schedules the hide, add or show to run on the main thread. It does not apply them
        // at once.
        ft.commit();// 事务提交
    }

    /**
     * 清除点击过Tab的颜色和图标
     */
    private void cleanTabView() {
        iv_c_course.setImageResource(R.drawable.icon_uncurriculum);
        tv_c_course.setTextColor(ContextCompat.getColor(this,R.color.grey));
        iv_c_task.setImageResource(R.drawable.icon_unmytask);
        tv_c_task.setTextColor(ContextCompat.getColor(this,R.color.grey));
    }
}
