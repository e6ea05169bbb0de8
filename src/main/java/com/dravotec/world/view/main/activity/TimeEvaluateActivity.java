/*
 * Collects a score for each evaluation quota of a class session plus a written comment, and posts
 * them together. initData binds the views, reads userId, scheduleId, teachStyle and style from the
 * intent extras, and calls getQuotaId to load the quota list. Each quota becomes a QuotaItem whose
 * grade starts as "0.0分". The adapter's seek callback writes new grades into those items. On
 * publish, getCourse requires non-empty text and no grade still equal to "0.0分" before sending.
 * After a successful publish, or on back, style 1 also starts MainTabFragmentActivity.
 */
package com.dravotec.world.view.main.activity;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TimeEvaluateActivity extends BaseActivity {

    private TextView   tv_left;
    private TextView   tv_title;
    private TextView   tv_save;
    private EditText   et_content;
    private String     userId;
    private String     timeId;
    private long       scheduleId;
    private String     teachStyle;
    private String     content;
    private long       quotaId0;
    private String     quotaId1;
    private String     quotaId2;
    private String     quotaId3;
    private String     score;
    private ListView   lv_quota;
    private List<Quota> quotas          = new ArrayList<Quota>();
    private String     quotaName0;
    private QuotaItem   quotaItem;
    /**
     * After loading it refers to the same list object as quotaItems, so grades set through the
     * seek callback are what getCourse submits.
     */
    private List<QuotaItem> quotaList      = new ArrayList<QuotaItem>();
    /**
     * The starting grade for every item and also the value getCourse rejects. A seek set back to
     * 0.0f gives "0.0" + "分" and is rejected the same way.
     */
    private String          quotaGrade     = "0.0分";
    private List<QuotaItem> quotaItems     = new ArrayList<QuotaItem>();
    public static final String Timecode = "sample.broadcast.code";
    private QuotaListViewAdapter quotaListViewAdapter;
    /**
     * When 1, leaving this screen also starts MainTabFragmentActivity.
     */
    private int style;


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_time_evaluate);
    }

    @Override
    protected void initData() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("上课评价");
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setVisibility(View.VISIBLE);
        tv_save.setOnClickListener(this);
        tv_save.setText("发布");
        et_content = (EditText) findViewById(R.id.et_content);
        lv_quota = (ListView) findViewById(R.id.lv_quota);
        //获取上一个页面传过来的数据
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("userId");
        timeId = bundle.getString("timeId");
        // Bundle.getLong yields 0 and getInt yields 0 when the extra is missing, so style then
        // stays 0.
        scheduleId = bundle.getLong("scheduleId");
        teachStyle = bundle.getString("teachStyle");
        style = bundle.getInt("style");
        // Called here because lv_quota has already been found above, and the callback sets its
        // adapter.
        getQuotaId();

    }

    /**
     * 获取课程评价指标列表
     */
    public void getQuotaId() {
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://api.campus-app.example:8443/appApi/course/timeEvaluateQuotaList.app");
        isNetworkAvailable(this);
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("getQuotaId++", "quotaId:" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                // A response that parses to null is ignored without any message.
                if (jsonObject != null) {
                    try {
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        if (code.equals("1")) {
                            JSONArray quotaJsonArray = jsonObject.getJSONObject("RSP_BODY").getJSONArray("quotaList");
                            // An empty quotaList leaves the list without an adapter, and no toast
                            // is shown.
                            if (quotaJsonArray.size() > 0) {
                                Iterator<Object> iteratorT = quotaJsonArray.iterator();
                                while (iteratorT.hasNext()) {
                                    JSONObject jsonT = (JSONObject) iteratorT.next();
                                    Quota quota = new Quota();
                                    quota.setQuotaId(jsonT.getLong("quotaId"));
                                    // The quota name is stored through setScore and read back
                                    // through getScore when building items.
                                    quota.setScore(jsonT.getString("quotaName"));
                                    quotas.add(quota);
                                }
                                // Each Quota becomes a QuotaItem with the current quotaGrade,
                                // which on first load is "0.0分".
                                if (quotas.size() != 0) {
                                    for (Quota quota1 : quotas) {
                                        quotaId0 = quota1.getQuotaId();
                                        quotaName0 = quota1.getScore();
                                        quotaItem = new QuotaItem(quotaName0, quotaId0, quotaGrade);
                                        quotaItems.add(quotaItem);
                                    }
                                    quotaListViewAdapter = new QuotaListViewAdapter(TimeEvaluateActivity.this, quotaItems);
                                    lv_quota.setAdapter(quotaListViewAdapter);
                                    setItemOnClick();
                                    quotaList = quotaItems;
                                }
                            }

                        } else if (code.equals("A_B_C_BZ0000")) {
                            gotoLoginActivity(TimeEvaluateActivity.this);
                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    } catch (Exception e) {
                        showToast("获取数据异常");
                    }
                }
            }
        }, this);
        mDownLoadAllTask.execute(mRequestBase);
    }

    private void setItemOnClick() {
        quotaListViewAdapter.setSeekClick(new QuotaListViewAdapter.SeekClick() {
            @Override
            public void click(Bundle bundle, int i) {
                // For example, a seek value of 3.5f gives "3.5分", which is stored on item i and
                // redrawn.
                quotaGrade = bundle.getFloat("key") + "分";
                quotaItems.get(i).setI_tv_grade(quotaGrade);
                quotaListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initWidget() {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                // The screen is finished first; with style 1 the main tab screen is then started.
                finish();
                if (style==1){
                    Intent intent_look = new Intent(TimeEvaluateActivity.this, MainTabFragmentActivity.class);
                    startActivity(intent_look);
                }
                break;
            case R.id.tv_save:
                getCourse();
                break;
        }
    }

    /**
     * 评价
     */

    public void getCourse() {
        content = et_content.getText().toString().trim();
        // Text is trimmed, so a comment made only of spaces counts as empty.
        if (!content.equals("")) {
            List<Map> lists = new ArrayList<>();
            for (int i = 0; i < quotaList.size(); i++) {
                QuotaItem quotaItem = quotaList.get(i);
                Map<String, String> map = new HashMap();
                map.put("quotaId", String.valueOf(quotaItem.getI_quotaId()));
                String grade = String.valueOf(quotaItem.getI_tv_grade());
                // The first quota still at "0.0分" stops the whole submission before any request is
                // built.
                if (grade.equals("0.0分")) {
                    showToast("评分不能为0");
                    return;
                }
                // The score goes to the server as the display string, suffix included, for example
                // "4.0分".
                map.put("score", grade);
                lists.add(map);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            // evaluateList holds one map per quota with "quotaId" and "score" strings, in list
            // order.
            params.put("evaluateList", lists);
            params.put("userId", userId);
            params.put("scheduleId", scheduleId);
            params.put("teachStyle", teachStyle);
            params.put("evaluateContent", content);
            RequestBase mRequestBase = new RequestBase();
            mRequestBase.setMap(params);
            mRequestBase.setMode(2);
            mRequestBase.setUrl("https://api.campus-app.example:8443/appApi/course/timeEvaluate.app");
            Log.e("TimeEvaluate++params", "params:" + params);
            new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                @Override
                public void getData(String response) {
                    Log.e("TimeEvaluate++", "comment:" + response);
                    try {

                        JSONObject jsonObjectCode = JSONObject.parseObject(response).getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        if (code.equals("1")) {
                            showToast(jsonObjectCode.getString("Msg"));
                            // The screen finishes only on success; on failure the user stays here
                            // and sees the server's Msg.
                            finish();
                            if (style==1) {
                                Intent intent_look = new Intent(TimeEvaluateActivity.this, MainTabFragmentActivity.class);
                                startActivity(intent_look);
                            }

                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    } catch (Exception e) {
                        // Parsing failures here are only printed, so the user gets no message.
                        e.printStackTrace();
                    }
                }
            }, this).execute(mRequestBase);
        } else {
            showToast("小主，您还没评价呢");
            return;
        }
    }
}
