/*
 * Shows a lesson-evaluation form: on start it fetches the list of rating criteria, shows each one
 * in a list with a slider, and publishes the written comment plus one score per criterion.
 * initData reads the intent extras and calls getQuotaId. That request's callback builds the
 * QuotaItem rows, installs the adapter and hooks the slider callback, which writes each new score
 * back into its row. getCourse reads those rows when the publish button is tapped. The "style"
 * extra decides whether the main tab screen is reopened after leaving.
 */
package com.dravotec.world.view.demand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.view.demand.adapter.QuotaListViewAdapter;
import com.dravotec.world.view.demand.modle.Quota;
import com.dravotec.world.view.demand.modle.QuotaItem;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 评价界面
 */

public class CommentActivity extends BaseActivity  {
    private TextView tv_left;
    private TextView tv_save;
    private TextView tv_title;
    private String userId;

    private EditText et_content;
    private String content;
    private String timeId;
    private ListView lv_quota;
    /**
     * Criteria parsed from the server response, holding the id and the criterion name (the name is
     * kept through setScore).
     */
    private List<Quota> quotas = new ArrayList<Quota>();
    private long currentQuotaId;
    private String currentQuotaName;
    private QuotaItem currentQuotaItem;
    private QuotaListViewAdapter quotaListViewAdapter;
    private String score;
    private String quotaId;
    private String quotaId1;
    private String quotaId2;
    private String quotaId3;
    private QuotaItem pendingQuotaItem;
    /**
     * Rows read by getCourse when publishing; the quota response callback points this at the same
     * list object as quotaItems, so slider changes made through quotaItems are seen here.
     */
    private List<QuotaItem> quotaList = new ArrayList<QuotaItem>();
    private String scoreText;
    /**
     * Score text used for every new row and overwritten by each slider move; rows start at "0.0分",
     * the same string getCourse rejects, so each criterion must be moved before publishing.
     */
    private String quotaGrade = "0.0分";
    private int style;//跳转界面标志，1：返回时打开主界面
    /**
     * Backing list of the criteria adapter; slider callbacks index into it by list position.
     */
    private List<QuotaItem> quotaItems = new ArrayList<QuotaItem>();
    private String teachStyle;
    /**
     * Message 0 turns the float under "key" into score text such as "4.5分" in scoreText.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    scoreText = msg.getData().getFloat("key") + "分";
                    break;
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_comment);
    }


    @Override
    protected void initData() {
        //返回
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);



        //title
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("上课评价");

        //保存
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);
        tv_save.setText("发布");
        //内容
        et_content = (EditText) findViewById(R.id.et_content);

        //评价指标
        lv_quota = (ListView) findViewById(R.id.lv_quota);

        // getIntent().getExtras() returns null when the intent carries no extras, so the screen
        // expects to be started with userId, timeId and style set.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("userId");
        timeId = bundle.getString("timeId");
        style = bundle.getInt("style");

        // Runs after lv_quota is bound, because the response callback sets the adapter on that
        // list.
        getQuotaId();
    }

    @Override
    protected void initWidget() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // Back closes this screen; with style 1 it also opens the main tab screen.
            case R.id.tv_left:
                finish();
                if (style==1) {
                    Intent intent = new Intent(CommentActivity.this, MainTabFragmentActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_save:
                getCourse();
                break;
        }
    }

    /**
     * Publishes the evaluation: the trimmed comment must be non-empty, and every criterion row
     * must have a score other than "0.0分".
     */
    public void getCourse() {
        content = et_content.getText().toString().trim();
        if (!content.equals("")) {
            List<Map> lists = new ArrayList<Map>();
            // Builds one map per row, e.g. {quotaId=12, score=4.5分}; the score is sent as the
            // displayed text, unit included. If the criteria have not loaded yet the list is empty
            // and nothing here blocks the request.
            for (int i = 0; i < quotaList.size(); i++) {
                QuotaItem quotaItem = quotaList.get(i);
                Map<String, String> map = new HashMap<String, String>();
                map.put("quotaId", String.valueOf(quotaItem.getI_quotaId()));
                String grade = String.valueOf(quotaItem.getI_tv_grade());
                // A single unrated row aborts the whole publish with a toast before any request is
                // built.
                if (grade.equals("0.0分")) {
                    showToast("评分不能为0");
                    return;
                }
                map.put("score", grade);
                lists.add(map);
            }
            // The server receives the score list, the lesson timeId, the userId and the comment
            // text together.
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("quotaList", lists);
            params.put("timeId", timeId);
            params.put("userId", userId);
            params.put("content", content);
            RequestBase mRequestBase = new RequestBase();
            mRequestBase.setMap(params);
            mRequestBase.setMode(2);
            mRequestBase.setUrl("https://www.campus-portal.example:8443/appApi/course/saveMyEvaluate.app");
            Log.e("CommentActivity++params", "params:" + params);
            DownLoadAllTask downLoadAllTask = new DownLoadAllTask(
                    new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                        @Override
                        public void getData(String data) {
                            Log.e("CommentActivity++", "comment:" + data);
                            try {
                                JSONObject jsonObject = JSONObject
                                        .parseObject(data);
                                JSONObject obj1 = jsonObject.getJSONObject("RSP_HEAD");
                                String code = obj1.getString("Type");
                                // Type "1" shows the server message and closes the screen,
                                // reopening the main tab screen when style is 1.
                                if (code.equals("1")) {
                                    showToast(obj1.getString("Msg"));
                                    finish();
                                    if (style==1) {
                                        Intent intent = new Intent(CommentActivity.this, MainTabFragmentActivity.class);
                                        startActivity(intent);
                                    }
                                } else if (code.equals("A_ROESBZ0316")) {
                                    showToast(obj1.getString("Msg"));
                                    finish();
                                } else {
                                    showToast(obj1.getString("Msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("获取数据异常");
                            }
                        }
                    }, this);
            downLoadAllTask.execute(mRequestBase);
        }else{
            showToast("小主，您还没评价呢");
        }

    }

    /**
     * Loads the rating criteria; the request has no parameter map. On success each criterion
     * becomes a row with the starting grade, and the list and slider callback are wired up.
     */
    public void getQuotaId() {
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-portal.example:8443/appApi/course/timeEvaluateQuotaList.app");
        isNetworkAvailable(this);

        DownLoadAllTask downLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                    @Override
                    public void getData(String data) {
                        Log.e("getQuotaId++", "quotaId:" + data);

                        JSONObject jsonObject = JSONObject.parseObject(data);
                        // A null parse result ends the callback with no toast.
                        if (jsonObject != null) {
                            try {
                                JSONObject obj1 = jsonObject.getJSONObject("RSP_HEAD");
                                String code = obj1.getString("Type");
                                if (code.equals("1")) {// 网络请求成功
                                    JSONObject obj2 = jsonObject.getJSONObject("RSP_BODY");
                                    JSONArray quotaArray = obj2.getJSONArray("quotaList");
                                    if (quotaArray.size() > 0) {
                                        Iterator it = quotaArray.iterator();
                                        while (it.hasNext()) {
                                            JSONObject t = (JSONObject) it.next();
                                            Quota quota = new Quota();
                                            quota.setQuotaId(t.getLong("quotaId"));
                                            quota.setScore(t.getString("quotaName"));
                                            quotas.add(quota);
                                        }
                                       // Only builds the adapter when at least one criterion
                                       // arrived; with none, lv_quota keeps no adapter and
                                       // quotaList stays empty.
                                       if (quotas.size()!=0){
                                           for (Quota quota :quotas){
                                               currentQuotaId = quota.getQuotaId();
                                               currentQuotaName = quota.getScore();
                                               // Each row starts with quotaGrade, which is still
                                               // "0.0分" here because no slider exists before this
                                               // adapter is set.
                                               currentQuotaItem = new QuotaItem(currentQuotaName,currentQuotaId,quotaGrade);
                                               quotaItems.add(currentQuotaItem);
                                           }
                                           quotaListViewAdapter = new QuotaListViewAdapter(CommentActivity.this, quotaItems);
                                           lv_quota.setAdapter(quotaListViewAdapter);
                                           //自定义监听按钮监听
                                           setItemOnClick();
                                           quotaList = quotaItems;
                                        }
                                    }
                                } else if (code.equals("A_B_C_BZ0000")) {
                                    // This code sends the user to the login screen instead of
                                    // showing the message.
                                    gotoLoginActivity(CommentActivity.this);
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

    /**
     * Registers the slider callback: the float under "key" becomes text like "3.0分", is stored in
     * the row at the given position, and the list is redrawn.
     */
    private void setItemOnClick() {
        quotaListViewAdapter.setSeekClick(new QuotaListViewAdapter.SeekClick() {
            @Override
            public void click(Bundle data, int position) {
                Message msg = new Message();
                // Also overwrites the shared quotaGrade field, so it holds the last score chosen
                // on any row.
                quotaGrade = data.getFloat("key") +"分";
                quotaItems.get(position).setI_tv_grade(quotaGrade);
                quotaListViewAdapter.notifyDataSetChanged();

            }
        });

    }
}
