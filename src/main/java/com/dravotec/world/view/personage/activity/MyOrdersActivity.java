/*
 * Shows the user's orders as two tabs above one fragment container. setRootView inflates the
 * layout and calls initTabView, which sets the title bar and passes the tab names to
 * initRadioButton. That method fills an inflated underline radio group and builds one
 * MyOrderFragment per tab, with an order status and the caller's userId as arguments. It shows the
 * first fragment and swaps the container's fragment whenever another radio button is checked,
 * using the fragment list and manager fields it shares with the listener.
 */
package com.dravotec.world.view.personage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.view.personage.fragment.MyOrderFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class MyOrdersActivity extends BaseActivity {

    /**
     * Title bar views; tv_left acts as the back button.
     */
    private TextView tv_left, tv_title;
    /**
     * Filled in tab order by initRadioButton, so index 0 holds the left tab's fragment and index 1
     * the right tab's; the checked-change listener looks them up by these indexes.
     */
    private List<Fragment> listFragment = new ArrayList<Fragment>();
    private FragmentManager fm;

    @Override
    protected void initWidget() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Only the back view is registered with this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_my_orders);
        // Runs after setContentView so that findViewById in initTabView finds the inflated views.
        initTabView();
    }

    public void initTabView() {
        tv_left = findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的订单");

        RelativeLayout rlTab = (RelativeLayout) this.findViewById(R.id.rl_about_top_tab);

        String[] sNameArray = new String[]{"未支付", "已支付"};
        this.initRadioButton(rlTab, sNameArray);
    }

    /**
     * 初始化实现下划线radionButton
     */
    private void initRadioButton(RelativeLayout rl, String[] sArray) {
        if (sArray.length == 0 || sArray == null) {
            return;
        }

        // Inflated without a parent, so the root's XML layout params are not applied; they are set
        // by hand next to fill the tab bar's width.
        View view = this.getLayoutInflater().inflate(R.layout.select_radiobutton_underline_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        RadioGroup rg = (RadioGroup) view.findViewById(R.id.rg_underline_select_radioButton);
        RadioButton rbLeft = (RadioButton) view.findViewById(R.id.rb_underline_select_radioButton_left);
        RadioButton rbMiddle = (RadioButton) view.findViewById(R.id.rb_underline_select_radioButton_middle);
        RadioButton rbRight = (RadioButton) view.findViewById(R.id.rb_underline_select_radioButton_right);
        rbLeft.setText(sArray[0]);
        // Example: {"未支付", "已支付"} has length 2, giving left "未支付", right "已支付" and a hidden middle
        // button; a length of 1 sets only the left text, and lengths above 3 take neither branch.
        switch (sArray.length) {
            case 2:
                rbRight.setText(sArray[1]);
                rbMiddle.setVisibility(View.GONE);
                break;
            case 3:
                rbMiddle.setText(sArray[1]);
                rbRight.setText(sArray[2]);
                rbMiddle.setVisibility(View.VISIBLE);
                break;
        }

        // The same userId, read from the starting intent's "userId" extra, goes to both fragments
        // and is null if the extra is absent.
        String userId = getIntent().getStringExtra("userId");
            MyOrderFragment myOrderFragmentLeft = new MyOrderFragment();
            Bundle bundleLeft = new Bundle();
            bundleLeft.putString("orderStat", "0");
            bundleLeft.putString("userId", userId);
            myOrderFragmentLeft.setArguments(bundleLeft);

            MyOrderFragment myOrderFragmentRight = new MyOrderFragment();
            Bundle bundleRight = new Bundle();
            // The left tab asks for order status "0" and the right tab for "3"; each fragment gets
            // these through its arguments.
            bundleRight.putString("orderStat", "3");
            bundleRight.putString("userId", userId);
            myOrderFragmentRight.setArguments(bundleRight);

            listFragment.add(myOrderFragmentLeft);
            listFragment.add(myOrderFragmentRight);

            fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Shows the left tab's fragment at start, matching the left button.
            ft.replace(R.id.fl_order_replace, listFragment.get(0));
            ft.commit();

            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // A fresh transaction per check change; the middle button's id falls to
                    // default and leaves the shown fragment as it is.
                    FragmentTransaction ft = fm.beginTransaction();
                    switch (checkedId) {
                        case R.id.rb_underline_select_radioButton_left: {
                            ft.replace(R.id.fl_order_replace, listFragment.get(0));
                            ft.commit();
                            break;
                        }
                        case R.id.rb_underline_select_radioButton_right: {
                            ft.replace(R.id.fl_order_replace, listFragment.get(1));
                            ft.commit();
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
        rl.addView(view);
    }
}
