/*
 * Shows the stored user's course-time list in a pull-to-refresh, load-more XRecyclerView, fetched
 * page by page with the user id, a date and a page number. Each onResume builds a new list and
 * adapter and triggers a refresh, which resets pageNo to 1 and requests the first page. Each
 * load-more adds one to pageNo and appends the next page to the same list the adapter draws. The
 * date starts empty and is replaced by the string DateCourseActivity returns, which also becomes
 * the title.
 */
package com.dravotec.world.view.homepage.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.homepage.MyCourseTimeListData;
import com.dravotec.world.view.main.adapter.MyCourseTimeListAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LookCourseActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private XRecyclerView mRecyclerView;
    private TextView tv_save;
    private List<MyCourseTimeListData> myCourseBeanList;
    private MyCourseTimeListAdapter adapterMyCourse;
    private MyCourseTimeListData myCourseBean;
    private String COMMENTCODE = "";
    /**
     * Sent as courseTimeDate; it stays empty until a date is picked, then holds whatever string
     * DateCourseActivity returned.
     */
    private String date = "";
    /**
     * One-based page index shared by onRefresh and onLoadMore; a refresh sets it to 1 and each
     * load-more adds one, so two load-mores after a refresh request page 3.
     */
    private int pageNo = 1;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_look_course);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        mRecyclerView = (XRecyclerView) findViewById(R.id.look_recyclerview);
        // The myText view stands in for the list while the adapter has no rows.
        mRecyclerView.setEmptyView(findViewById(R.id.myText));
        tv_title.setText(getResources().getString(R.string.my_class_today));

        tv_save.setText(getResources().getString(R.string.my_class_save));

        tv_title.setVisibility(View.VISIBLE);

        tv_save.setVisibility(View.VISIBLE);
        initNoData(0);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_save:
                jumpDateCourseActivity();
                break;
        }
    }

    private void jumpDateCourseActivity() {
        Intent intent = new Intent(this, DateCourseActivity.class);
        // Request code 1 pairs with the check in onActivityResult, which acts on it only when the
        // result code is 2.
        startActivityForResult(intent, 1);
    }

    /**
     * Builds the paged request from the stored userId, the current date and the given page, then
     * runs it asynchronously. The callback appends rows to myCourseBeanList rather than replacing
     * them, so a caller starting over must clear the list first, as onRefresh does.
     */
    private void getLookCourseInfo(int pages) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", SavedSharedPreferences.getInstance().getStringValue("userId"));
        params.put("courseTimeDate", date);
        params.put("pageNo", pages);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/student/myCourseTimeList.app");
        Log.e("LookCourseActivity", "params:" + params);
        isNetworkAvailable(this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.d("LookCourseActivity", "response:" + response);
                try {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    // Only Type "1" is read as data, with the rows taken from
                    // RSP_BODY.myCourseTimeList; one other code goes to gotoLoginActivity and any
                    // other code shows the server's Msg.
                    if (code.equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONObject("RSP_BODY").getJSONArray("myCourseTimeList");
                        List<MyCourseTimeListData> myCourseTimeListDatas = new ArrayList<MyCourseTimeListData>();

                        Log.e("LookCourseActivity", "response:" + jsonArray.size());
                        // The fastjson array is written back to a string and read with Gson into
                        // MyCourseTimeListData objects.
                        myCourseTimeListDatas.addAll(GsonUtil.jsonToArrayListGson(jsonArray.toJSONString(), MyCourseTimeListData.class));

                        myCourseBeanList.addAll(myCourseTimeListDatas);

                        // An empty page switches off further load-more; for example, asking for
                        // page 4 when the server has only 3 pages returns no rows and stops
                        // paging.
                        if (myCourseTimeListDatas.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                        Log.e("LookCourseActivity", "myCourseBeanList:" + myCourseBeanList.size());
                        adapterMyCourse.notifyDataSetChanged();
                        // The empty-state check uses the whole accumulated list, not just this
                        // page, so an empty later page keeps earlier rows on screen.
                        if (myCourseBeanList.size() > 0) {
                            isShowNoData(false);
                        } else {
                            isShowNoData(true);
                        }
                    } else if (code.equals("A_B_C_BZ0000")) {
                        gotoLoginActivity(LookCourseActivity.this);

                    } else {
                        showToast(jsonObjectCode.getString("Msg"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequestBase);
    }

    private void initRefreshRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {


            @Override
            public void onRefresh() {
                // The page counter and the list are reset before page 1 is fetched, so rows from
                // an earlier date do not mix with the new ones.
                pageNo = 1;
                myCourseBeanList.clear();
                getLookCourseInfo(pageNo);
                // refreshComplete runs right after the request is queued, not when its response
                // arrives.
                mRecyclerView.refreshComplete();

                adapterMyCourse.notifyDataSetChanged();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                getLookCourseInfo(pageNo);
                mRecyclerView.loadMoreComplete();
            }
        });
        // The list is created before the adapter so that both hold the same instance; the callback
        // changes it and notifyDataSetChanged redraws.
        myCourseBeanList = new ArrayList<MyCourseTimeListData>();
        adapterMyCourse = new MyCourseTimeListAdapter(this, myCourseBeanList);
        mRecyclerView.setAdapter(adapterMyCourse);
        // refresh() fires onRefresh, which loads page 1 with the current date.
        mRecyclerView.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new date only takes effect on the next request; the refresh issued when the activity
        // resumes uses it.
        if (resultCode == 2 && requestCode == 1) {
            String dataCourse = data.getStringExtra("dataCourse");
            date = dataCourse;
            tv_title.setText(dataCourse);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the date picker, so a new list and
        // adapter are built and page 1 is reloaded each time.
        initRefreshRecyclerView();
    }
}
