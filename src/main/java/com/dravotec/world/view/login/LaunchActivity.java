/*
 * Splash screen that counts down from 60 in tv1, one tick per second, then opens LoginActivity and
 * finishes; tapping tv1 skips straight there. Each tick is a Handler message with what 0 that
 * schedules the next one, so removing pending 0 messages on skip and in onDestroy ends the chain.
 */
package com.dravotec.world.view.login;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.BindView;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.MyUtils;

/**
 * 应用的启动页 倒计时结束或点击后跳转到登录页
 */
public class LaunchActivity extends BaseActivity {

    @BindView(id = R.id.activity_launch_tv1, click = true)
    private TextView tv1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_launch);
    }

    @Override
    protected void initWidget() {
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.activity_launch_tv1:
                // 跳过倒计时，停止后续计时消息
                handler.removeMessages(0);
                MyUtils.setAndStartIntent(LaunchActivity.this, LoginActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Left by Back during the countdown: no login screen afterwards.
        handler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * time starts at 60: the first tick, one second after initWidget, shows "59s", and the
     * sixtieth shows "0s" and opens the login screen, so the wait is about 60 seconds.
     */
    int time = 60;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            time--;
            tv1.setText(time + "s");
            if (time == 0) {
                MyUtils.setAndStartIntent(LaunchActivity.this, LoginActivity.class);
                finish();
            } else {
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
}
