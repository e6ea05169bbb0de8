/*
 * Lets the user rate a class on three star bars and write a text comment, then sends the
 * evaluation to the server. initView wires the back and save views to onClick. It also gives each
 * RatingBar a listener that copies its value, followed by 分, into its own TextView. Pressing save
 * runs postRelease, which reads courseId from SavedSharedPreferences and puts it in a request with
 * the trimmed comment text. It then hands the request to DownLoadAllTask, and the reply comes back
 * through the getData callback.
 */
package com.dravotec.world.view.homepage.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 上课评价
 */
public class AttendclassActivity extends Activity implements View.OnClickListener {

    private TextView tv_left;
    private TextView tv_save;
    /**标题**/
    private TextView tv_title;
    /**
     * Score labels, each written only by the listener of one RatingBar: att_curriculum by
     * att_ratingbar, att_vedio by att_ratingbar2 and att_service by att_ratingbar3.
     */
    private TextView att_curriculum;
    private TextView att_vedio;
    private TextView att_service;
    private RatingBar att_ratingbar;
    private RatingBar att_ratingbar2;
    private RatingBar att_ratingbar3;
    private EditText att_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendclass);
        // initView must run after setContentView, because it looks up every view by id in that
        // layout.
        initView();

    }

    /**
     * 初始化
     */
    private void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("上课评价");
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        att_edit = (EditText) findViewById(R.id.att_exdt);
        att_curriculum = (TextView) findViewById(R.id.att_curriculum);
        att_vedio = (TextView) findViewById(R.id.att_vedio);
        att_service = (TextView) findViewById(R.id.att_service);
        att_ratingbar = (RatingBar) findViewById(R.id.att_ratingbar);
        att_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is concatenated as is, so a rating of 4 shows as 4.0分 and a
                // half step shows as 3.5分.
                att_curriculum.setText(rating + "分");
            }

        });
        att_ratingbar2 = (RatingBar) findViewById(R.id.att_ratingbar2);
        att_ratingbar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                att_vedio.setText(rating + "分");
            }

        });
        att_ratingbar3 = (RatingBar) findViewById(R.id.att_ratingbar3);
        att_ratingbar3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                att_service.setText(rating + "分");
            }

        });

    }


    /**
     * 发布数据 评论
     */
    private void postRelease() {
        Map<String, Object> parms = new HashMap<>();
        // courseId and userId are read from preferences stored elsewhere; only courseId goes into
        // the request map, and userId is only logged.
        long courseId = SavedSharedPreferences.getInstance().getLongValue("courseId");
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        // Trimmed, so a comment made only of spaces is sent as an empty string.
        String evaluateContent = att_edit.getText().toString().trim();
        LogUtil.w("EvaluateFragment + courseId + error ===" + courseId);
        LogUtil.w("EvaluateFragment + userId + error ===" + userId);

        parms.put("courseId", courseId);
        parms.put("evaluateContent", evaluateContent);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(parms);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://app.example:8443/appApi/course/courseEvaluateQuotaList.app");
        LogUtil.w("EvaluateFragment ++ params ++" + parms);
        // The request runs asynchronously in DownLoadAllTask, so postRelease returns before any
        // reply, and getData is the only place the result is handled.
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.d("12345", "response:" + response);
                // An empty response is only logged. A non-empty one is parsed: RSP_HEAD.Type "1"
                // changes nothing on screen, and any other value shows RSP_HEAD.Msg as a short
                // toast.
                if (!"".equals(response)) {
                    //评论回调

                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    if (code.equals("1")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                    } else {
                        Toast.makeText(AttendclassActivity.this, jsonObjectCode.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LogUtil.w("EvaluateFragment + response + error ===" + response);
                }
            }
        }, this).execute(new RequestBase[]{mRequestBase});

    }

    @Override
    public void onClick(View v) {
        // Handles the two views registered in initView: back closes the screen and save sends the
        // evaluation, with every tap on save sending a new request.
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_save:
                postRelease();
                break;
        }
    }
}
