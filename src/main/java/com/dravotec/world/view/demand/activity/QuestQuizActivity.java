/*
 * Lets the user post a question about a lesson and closes the screen once the server accepts it.
 * initData binds the views, initWidget fills the header from intent extras and the stored course
 * name, and the send button checks both inputs before getCourse posts them. The courseId and
 * timeId read in initWidget are later sent by getCourse.
 */
package com.dravotec.world.view.demand.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
 * 我的问答提问页面
 */

public class QuestQuizActivity extends BaseActivity {
    private TextView tv_q_q_courseName;
    private TextView tv_q_q_unitName;
    private TextView tv_q_q_timeName;
    private TextView tv_title;
    private TextView tv_left;
    private TextView tv_q_release;
    private EditText et_q_title;

    private String courseName;
    private String unitName;
    private String timeName;
    private String title;
    private EditText et_content;

    private String content;
    private String courseId;
    private String timeId;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_quest_quiz);
    }


    /**
     * Only binds views; initWidget uses these references, so it relies on this having run first.
     */
    @Override
    protected void initData() {
        tv_q_q_courseName = (TextView) findViewById(R.id.tv_q_q_courseName);
        tv_q_q_unitName = (TextView) findViewById(R.id.tv_q_q_unitName);
        tv_q_q_timeName = (TextView) findViewById(R.id.tv_q_q_timeName);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_q_release = (TextView) findViewById(R.id.tv_q_release);
        et_q_title = (EditText) findViewById(R.id.et_q_title);
        et_content = (EditText) findViewById(R.id.et_content);

    }

    @Override
    protected void initWidget() {
        tv_title.setText("我的问答提问");

        tv_q_release.setOnClickListener(this);//发送
        tv_left.setOnClickListener(this);

        // getIntent().getExtras() returns null when there are no extras, so this screen expects
        // courseId, timeId, unitName and timeName to be passed in.
        Bundle bundle = getIntent().getExtras();
        courseId = bundle.getString("courseId");
        timeId = bundle.getString("timeId");

        unitName = bundle.getString("unitName");
        timeName = bundle.getString("timeName");

        // The course name comes from stored preferences, not from the intent.
        courseName = SavedSharedPreferences.getInstance().getStringValue("courseName");
        tv_q_q_courseName.setText(courseName);
        tv_q_q_unitName.setText(unitName);
        tv_q_q_timeName.setText(timeName);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_q_release:
                //发送
                title = et_q_title.getText().toString();//标题
                content = et_content.getText().toString();//内容

                // The title is checked before the content, so only one toast shows per tap.
                if ("".equals(title)) {
                    showToast("标题不能为空");
                } else if ("".equals(content)) {
                    showToast("内容不能为空");
                } else {
                    getCourse();
                }
                break;
        }
    }

    /**
     * Posts the question with courseId, timeId, title and content; on Type "1" the server message
     * is shown and the screen closes, any other type only shows the message.
     */
    public void getCourse() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("courseId", courseId);
        params.put("timeId", timeId);
        params.put("title", title);
        params.put("content", content);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-portal.example:8443/appApi/myQA/addAppQuesAnswer.app");
        Log.e("QuestQuizActivity", "params:" + params);
        isNetworkAvailable(QuestQuizActivity.this);

        DownLoadAllTask downLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                    @Override
                    public void getData(String data) {
                        Log.e("QuestQuizActivity++", "response:" + data);
                        JSONObject jsonObject = JSONObject.parseObject(data);
                        // A null parse result ends the callback with no toast.
                        if (jsonObject != null) {
                            try {
                                JSONObject obj1 = jsonObject.getJSONObject("RSP_HEAD");
                                String code = obj1.getString("Type");
                                if (code.equals("1")) {//新建成功
                                    showToast(obj1.getString("Msg"));
                                    finish();
                                } else {
                                    showToast(obj1.getString("Msg"));
                                }
                            } catch (Exception e) {
                                showToast("获取数据异常");
                            }
                        }
                    }
                }, this);
        downLoadAllTask.execute(mRequestBase);
    }
}
