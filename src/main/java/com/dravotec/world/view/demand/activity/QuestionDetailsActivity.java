/*
 * Shows one question, taken from the launching intent's extras, and loads its answers from the
 * server into a list. initWidget reads the extras, fills the question header and calls getData,
 * which posts qaId and pageNo through DownLoadAllTask. The task's callback hands the raw response
 * to getJSONOData, which parses it and adds answers to the list field. That field must already
 * hold the list getData returned, so the callback has to run after initWidget's assignment.
 */
package com.dravotec.world.view.demand.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.view.demand.adapter.QuestionReplyAdapter;
import com.dravotec.world.view.demand.modle.QuestionReplyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuestionDetailsActivity extends BaseActivity {
    private TextView tv_left;
    /**
     * Nothing in this class changes pageNo, so only the first page of answers is requested.
     */
    private int pageNo=1;
    private String stuName;
    private String content;
    private String createTime;
    /**
     * Comes from the extras; Bundle.getLong gives 0 when the key is absent, so a missing id is
     * still sent to the server.
     */
    private long qaId;
    private ListView lv_question;
    /**
     * Holds the same ArrayList that getData returns; getJSONOData appends answers to it.
     */
    private List<QuestionReplyBean> list;
    private QuestionReplyAdapter questionReplyAdapter;
    /**
     * Overwritten for each parsed answer, so after a response it holds only the last one.
     */
    private QuestionReplyBean questionBean;
    private TextView tv_title;
    private TextView tv_q_content;
    private TextView tv_q_time;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_question_details);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("全部回答");
        // The intent must carry extras, or the next line throws; missing string keys come back as
        // null and show as empty text.
        Bundle bundle = getIntent().getExtras();
        qaId = bundle.getLong("qaId");
        content = bundle.getString("content");
        stuName = bundle.getString("stuName");
        createTime = bundle.getString("createTime");
        tv_q_content = (TextView) findViewById(R.id.tv_q_content);
        tv_q_time = (TextView) findViewById(R.id.tv_q_time);
        tv_q_content.setText(content);
        tv_q_time.setText(createTime);
        lv_question = (ListView) findViewById(R.id.lv_question);
        // The returned list is still empty here and fills in later when the response arrives.
        list = getData();

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;

        }
    }

    private List<QuestionReplyBean> getData() {
        List<QuestionReplyBean> list = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("qaId", qaId);
        params.put("pageNo", pageNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-app.example:8443/appApi/myQA/queryAppAnswers.app");
        isNetworkAvailable(this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.e("questionDetails ++ response---" + response);
                getJSONOData(response);
            }

        }, QuestionDetailsActivity.this).execute(mRequestBase);
        // Returns at once with an empty list, before the callback has run.
        return list;
    }

    /**
     * Turns the server's JSON into answer rows. RSP_HEAD.Type decides the branch: "1" reads
     * RSP_BODY.timeAnswerList, the login code opens the login screen, and any other value shows
     * RSP_HEAD.Msg as a toast.
     */
    private void getJSONOData(String response) {
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response);
        // A response that parses to null is dropped without any message.
        if (jsonObject != null) {
            try {
                com.alibaba.fastjson.JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                String code = jsonObjectCode.getString("Type");
                if (code.equals("1")) {
                    com.alibaba.fastjson.JSONObject jsonObjectRsp = jsonObject.getJSONObject("RSP_BODY");
                    com.alibaba.fastjson.JSONArray answerArray = jsonObjectRsp.getJSONArray("timeAnswerList");
                    // An empty answer array leaves the list unchanged and shows a no-answers
                    // toast.
                    if (answerArray.size() > 0) {
                        Iterator<Object> iteratorT = answerArray.iterator();
                        while (iteratorT.hasNext()) {
                            // Each array element must be a JSON object, or the cast throws and the
                            // catch below reports it.
                            com.alibaba.fastjson.JSONObject jsonT = (com.alibaba.fastjson.JSONObject) iteratorT.next();
                            questionBean = new QuestionReplyBean();
                            questionBean.setStuName(jsonT.getString("stuName"));
                            questionBean.setAnswerCreateTime(jsonT.getString("createTime"));
                            questionBean.setAnswerContent(jsonT.getString("content"));
                            list.add(questionBean);
                        }
                        // A new adapter is built on every successful response and placed on the
                        // list view.
                        questionReplyAdapter = new QuestionReplyAdapter(this, list);
                        lv_question.setAdapter(questionReplyAdapter);
                    } else {
                        showToast("暂无回答");
                    }
                } else if (code.equals("A_B_C_BZ0000")) {
                    gotoLoginActivity(this);
                } else {
                    showToast(jsonObjectCode.getString("Msg"));
                }
            } catch (Exception e) {
                showToast("获取数据异常");
            }
        }
    }

}
