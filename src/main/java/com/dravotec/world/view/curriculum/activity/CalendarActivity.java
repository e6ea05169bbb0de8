/*
 * Shows the schedule screen with two tabs, a date table and a course table, each switching its own
 * fragment into one container. Each tab layout carries its index as a tag. widgetClick sends
 * tagged views to onChanged and closes the screen for the untagged back button. onChanged restyles
 * the tabs, hides the current fragment, then adds or shows the chosen one. Each fragment is
 * therefore added once and after that only hidden and shown.
 */
package com.dravotec.world.view.curriculum.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.view.curriculum.fragment.CalendarFragment;
import com.dravotec.world.view.curriculum.fragment.ViewCourseFragment;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity extends BaseActivity {

    private TextView tv_left, tv_title, tv_unRead, tv_Read;

    private LinearLayout ll_unRead, ll_Read;

    private ImageView img_unRead, img_Read;

    /**
     * Fragments indexed like the tab tags: 0 is the calendar, 1 the course view.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Null until the first onChanged; after that it is the fragment shown, which the next switch
     * hides.
     */
    private Fragment mCurrentFragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_calendar);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("课表");
        tv_unRead = (TextView) findViewById(R.id.tv_unRead);
        tv_unRead.setText("日期表");
        tv_Read = (TextView) findViewById(R.id.tv_Read);
        tv_Read.setText("课程表");
        img_unRead = (ImageView) findViewById(R.id.img_unRead);
        img_Read = (ImageView) findViewById(R.id.img_Read);
        ll_unRead = (LinearLayout) findViewById(R.id.ll_unRead);
        ll_Read = (LinearLayout) findViewById(R.id.ll_Read);
        ll_unRead.setOnClickListener(this);
        ll_Read.setOnClickListener(this);
        // These tags are the tab indexes that widgetClick passes to onChanged. Views without a tag
        // are handled by id instead.
        ll_unRead.setTag(0);
        ll_Read.setTag(1);

        fragmentList.add(new CalendarFragment());
        fragmentList.add(new ViewCourseFragment());

        ll_unRead.setSelected(true);

        // Opens on the date tab, adding the calendar fragment.
        onChanged(0);
    }

    @Override
    public void widgetClick(View v) {
        // The tag check decides the route: tab layouts carry an Integer tag, and the back text has
        // none.
        if (v.getTag() == null){
            switch (v.getId()){
                case R.id.tv_left:
                    finish();
                    break;
            }
        }else {
            onChanged((Integer) v.getTag());
        }


    }

    private void onChanged(int i) {
        switch (i) {
            case 0:
            case R.id.ll_unRead:
                img_Read.setVisibility(View.GONE);
                img_unRead.setVisibility(View.VISIBLE);
                tv_unRead.setTextColor(getResources().getColor(R.color.textColor_rad2));
                tv_Read.setTextColor(getResources().getColor(R.color.textColor4));
                break;

            case 1:
            case R.id.ll_Read:
                img_Read.setVisibility(View.VISIBLE);
                img_unRead.setVisibility(View.GONE);
                tv_unRead.setTextColor(getResources().getColor(R.color.textColor4));
                tv_Read.setTextColor(getResources().getColor(R.color.textColor_rad2));
                break;
        }
        // Selected state is set from i directly, apart from the color and indicator switch above.
        ll_unRead.setSelected(i == 0);
        ll_Read.setSelected(i == 1);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Only one fragment is visible at a time because the previous one is hidden in the same
        // transaction that shows the next.
        if (mCurrentFragment != null) {
            ft.hide(mCurrentFragment);
        }

        //查找已添加的fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(
                fragmentList.get(i).getClass().getName());

        //如果fragment不存在,那么就从集合中取出来
        if (fragment == null) {
            fragment = fragmentList.get(i);
        }

        //记录当前fragment
        mCurrentFragment = fragment;

        // The first visit adds the fragment under its class name as tag, so later lookups find it
        // and only show it. For example, 0→1→0 adds the calendar, then hides it and adds the
        // course view, then hides that and shows the calendar again.
        if (!fragment.isAdded()) {
            ft.add(R.id.f_calendar, fragment, fragment.getClass()
                    .getName());
        } else {
            ft.show(fragment);
        }
        ft.commit();
    }
}
