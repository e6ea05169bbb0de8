/*
 * initWidget fills the edit box from SP "stuName" and puts the cursor at the end. Save trims the
 * input and rejects an empty name; otherwise it sends userId and the new name through
 * DownLoadAllTask. The callback reads RSP_HEAD: on Type "1" it stores the name and finishes, on
 * "A_B_C_BZ0000" it sends the user to login, and on anything else it shows the server's Msg.
 * tv_left closes the screen without saving.
 */
package com.dravotec.world.view.personage.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改姓名. Shows the stored name (SP "stuName", set at login) and saves the edited name as the
 * student's stuName on the server (student/updateStuName.app, like the phone and password
 * screens), then under the same SP key, since login and the session check reload SP "stuName"
 * from the server.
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

    /**
     * Left empty; the stored name is read in initWidget.
     */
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
        // Puts the cursor after the last character so that typing appends to the name.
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
                // Trimmed first, so a name of only spaces also counts as empty.
                if ("".equals(userName)) {
                    showToast("姓名不能为空");
                } else {
                    saveUserName(userName);
                }
                break;
            default:
                break;
        }
    }

    /**
     * userName is final because the callback reads it after the request returns.
     */
    private void saveUserName(final String userName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        params.put("stuName", userName);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/student/updateStuName.app");
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String str) {
                // An empty response is treated as failure without parsing.
                if ("".equals(str)) {
                    showToast("修改失败");
                    return;
                }
                // Only RSP_HEAD is read; the response body is ignored.
                JSONObject head = JSONObject.parseObject(str).getJSONObject("RSP_HEAD");
                if ("1".equals(head.getString("Type"))) {
                    // The local copy changes only after the server accepts the change, so a failed
                    // request leaves the old name in SP.
                    SavedSharedPreferences.getInstance().setStringValue("stuName", userName);
                    showToast("修改成功");
                    finish();
                } else if ("A_B_C_BZ0000".equals(head.getString("Type"))) {
                    // This Type sends the user to the login screen instead of showing a message.
                    gotoLoginActivity(UserNameActivity.this);
                } else {
                    // For any other Type, the server's own message text is shown.
                    showToast(head.getString("Msg"));
                }
            }
        }, this).execute(mRequestBase);
    }
}
