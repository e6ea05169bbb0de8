package com.dravotec.world.view.homepage.payment.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravotec.world.R;

/**
 * 支付失败: shown when the Alipay result is not "9000". Back returns to the order screen, which
 * stays open under it.
 */
public class FailActivity extends Activity implements View.OnClickListener {
    private TextView tv_title, tv_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fail);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }
}
