/*
 * Shows the payment-success screen: the left title button just closes it, while return_home opens
 * MainTabFragmentActivity with the extra grxx set to 1 and then closes this screen.
 */
package com.dravotec.world.view.homepage.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

public class SuccessActivity extends Activity implements View.OnClickListener {
    private TextView return_home, tv_title, tv_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        return_home = (TextView) findViewById(R.id.return_home);
        tv_left = (TextView)findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("支付成功");
        return_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_left:
            finish();
            break;
            case R.id.return_home:
                intent = new Intent(this, MainTabFragmentActivity.class);
                intent.putExtra("grxx",1);
                startActivity(intent);
                // Finishing here keeps the success screen from reappearing when the user presses
                // back on the main screen.
                finish();
                break;
        }
    }
}
