package com.dravotec.world.view.personage.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.SavedSharedPreferences;

/**
 * 修改姓名. Shows the stored name (SP "stuName", set at login) and saves the edited name back
 * under the same key. The app has no endpoint for changing the name, so it is saved on the device
 * only.
 */
public class UserNameActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private EditText et_user_name;
    private Button btn_user_name;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_user_name);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改姓名");
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        String userName = SavedSharedPreferences.getInstance().getStringValue("stuName");
        et_user_name.setText(userName);
        et_user_name.setSelection(et_user_name.getText().length());
        btn_user_name = (Button) findViewById(R.id.btn_user_name);
        btn_user_name.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.btn_user_name:
                String userName = et_user_name.getText().toString().trim();
                if ("".equals(userName)) {
                    showToast("姓名不能为空");
                } else {
                    SavedSharedPreferences.getInstance().setStringValue("stuName", userName);
                    showToast("修改成功");
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
