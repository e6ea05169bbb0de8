/*
 * Lists the current user's questions page by page, with pull-to-refresh and load-more. initData
 * takes the userId from stored preferences, and initWidget binds views and calls loadingRefresh,
 * which wires the list and starts the first refresh. Each page request goes through getData, and
 * its response is parsed by getJSONOData, which appends rows to beanList, the list the adapter
 * shows. Tapping a row opens QuestionDetailsActivity with that question's fields.
 */
package com.dravotec.world.view.demand.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.adapter.QuestionAdapter;
import com.dravotec.world.view.personage.model.QuestionBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @des 我的问答
 **/
public class QuestionActivity extends BaseActivity {
    private XRecyclerView xrv_question;
    private List<QuestionBean> beanList;
    private QuestionAdapter adapter;
    private QuestionBean questionBean;
    private String userId;
    /**
     * Page number sent to the server; refresh resets it to 1 and each load-more adds 1.
     */
    private int pageNo = 1;
    private TextView tv_left;
    private TextView tv_title;

    /**
     * These fields only carry the tapped row's values into the details bundle.
     */
    private long qaId;
    private String content ;
    private String title ;
    private String stuName ;
    private String createTime;
    private RelativeLayout rl_no_data_view;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_question);
    }

    @Override
    protected void initData() {
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        xrv_question = (XRecyclerView) findViewById(R.id.xrv_question);

        tv_title.setText("我的问答列表");
        tv_left.setOnClickListener(this);
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        loadingRefresh();
    }

    /**
     * Sets up the list and its refresh and load-more handlers, then creates beanList and the
     * adapter before calling refresh().
     */
    private void loadingRefresh() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xrv_question.setLayoutManager(layoutManager);
        xrv_question.setRefreshProgressStyle(22);//设置刷新样式
        xrv_question.setLoadingMoreProgressStyle(7);
        xrv_question.setArrowImageView(R.drawable.iconfont_downgrey);
        xrv_question.setPullRefreshEnabled(true);
        xrv_question.setLoadingMoreEnabled(true);
        xrv_question.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The handler does nothing while beanList is null, which is why beanList and the
                // adapter are created before refresh() below.
                if (beanList != null) {
                    pageNo = 1;
                    // Clearing before the request makes the page 1 results replace the old rows
                    // instead of being appended to them.
                    beanList.clear();
                    getData(pageNo);
                    adapter.notifyDataSetChanged();
                    xrv_question.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {

                // The next page number is used even when an earlier page came back empty;
                // setNoMore is the only stop signal.
                pageNo++;
                getData(pageNo);
                xrv_question.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        });

        beanList = new ArrayList();
        adapter = new QuestionAdapter(this, beanList);
        xrv_question.setAdapter(adapter);
        xrv_question.refresh();

        // Passes the tapped question's id, content, title, student name and creation time to the
        // details screen.
        adapter.setOnRecycleViewItemClick(new QuestionAdapter.OnRecycleViewItemClick() {
            @Override
            public void itemClick(int position) {
                Intent intent = new Intent(QuestionActivity.this,QuestionDetailsActivity.class);
                Bundle bundle = new Bundle();
                QuestionBean questionBeans = beanList.get(position);
                qaId = questionBeans.getQaId();
                content = questionBeans.getContent();
                title = questionBeans.getTitle();
                stuName = questionBeans.getStuName();
                createTime = questionBeans.getCreateTime();
                bundle.putLong("qaId", qaId);
                bundle.putString("content", content);
                bundle.putString("title", title);
                bundle.putString("stuName", stuName);
                bundle.putString("createTime", createTime);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;

        }
    }

    /**
     * Sends createUserId and pageNo. The returned list is a new empty one that this method never
     * fills; rows reach the screen through getJSONOData in the callback.
     */
    public List<QuestionBean> getData(int pageNo) {
        List<QuestionBean> collectDatas = new ArrayList<>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("createUserId", userId);
        params.put("pageNo", pageNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus-portal.example:8443/appApi/myQA/queryAppTimeQues.app");
        Log.e("QuestionDataParams", "params:" + params);
        isNetworkAvailable(this);
        DownLoadAllTask downLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                    @Override
                    public void getData(String data) {
                        Log.e("QuestionData", "QuestionData:" + data);
                        getJSONOData(data);
                    }
                }, this);
        downLoadAllTask.execute(mRequestBase);
        return collectDatas;
    }

    /**
     * Parses one page: on Type "1" every entry of timeQuesList becomes a QuestionBean, appended to
     * beanList. Login-required code leads to LoginActivity, and any other type shows the server
     * message.
     */
    private void getJSONOData(String content) {
        try {
            JSONObject jsonObject = JSONObject
                    .parseObject(content);
            JSONObject obj1 = jsonObject.getJSONObject("RSP_HEAD");
            String code = obj1.getString("Type");
            if (code.equals("1")) {// 网络请求成功
                JSONObject obj = jsonObject.getJSONObject("RSP_BODY");
                JSONArray quesArray = obj.getJSONArray("timeQuesList");
                List<QuestionBean> list = new ArrayList();
                // Appends rather than replaces, so e.g. page 2 with 10 entries after 20 rows
                // leaves 30.
                if (quesArray.size() > 0) {
                    Iterator it = quesArray.iterator();
                    while (it.hasNext()) {
                        JSONObject t = (JSONObject) it.next();
                        questionBean = new QuestionBean();
                        questionBean.setCourseName(t.getString("courseName"));
                        questionBean.setUnitName(t.getString("unitName"));
                        questionBean.setTimeName(t.getString("timeName"));
                        questionBean.setTitle(t.getString("title"));
                        questionBean.setCreateTime(t.getString("createTime"));

                        questionBean.setAnswerCount(t.getLong("answerCount"));
                        questionBean.setQaId(t.getLong("qaId"));
                        questionBean.setContent(t.getString("content"));
                        list.add(questionBean);
                    }
                    beanList.addAll(list);
                    adapter.notifyDataSetChanged();
                }else if (quesArray.size() == 0){
                    xrv_question.setNoMore(true);
                }
                // The no-data view depends on the whole list, not the last page: an empty first
                // page shows it, while an empty third page after 20 rows keeps it hidden.
                if (beanList.size()==0){
                    rl_no_data_view.setVisibility(View.VISIBLE);
                }else{
                    rl_no_data_view.setVisibility(View.GONE);
                }
            } else if (code.equals("A_B_C_BZ0000")) {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("Gone", true);
                startActivity(intent);
                finish();
            } else {
                showToast(obj1.getString("Msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
