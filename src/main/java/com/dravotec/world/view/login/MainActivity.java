/*
 * Router screen that, on every resume, reads a launch counter from SavedSharedPreferences and
 * forwards to WelcomeActivity or MainTabFragmentActivity, finishing itself either way.
 */
package com.dravotec.world.view.login;

import android.content.Intent;
import android.view.View;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

/**
 * 主界面 根据启动次数count判断 前几次启动跳转到WelcomeActivity 之后直接去到MainTabFragmentActivity
 */
public class MainActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        int count = SavedSharedPreferences.getInstance().getIntValue("count", 0);
        // The counter is only incremented on the welcome branch: stored values 0 through 3 each go
        // to WelcomeActivity and add one, so the first four launches show it, and from the fifth,
        // with count 4, it goes straight to the main tabs.
        if (count > 3){
            Intent intent = new Intent(MainActivity.this,MainTabFragmentActivity.class);
            startActivity(intent);
            finish();
        }else {
            SavedSharedPreferences.getInstance().setIntValue("count",(1+count));
            Intent intent = new Intent(MainActivity.this,WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void initData() {}

    @Override
    public void widgetClick(View v) {}
}
