/*
 * Shows a paged, pull-to-refresh list of recommended courses and opens a course screen when an
 * item is tapped. It overrides the BaseActivity hooks setRootView, initWidget and widgetClick, and
 * initWidget sets the title and calls initRefreshRecyclerView. That method attaches the adapter to
 * the shared courseListBeanList and calls refresh() to load the first page. Each refresh or
 * load-more adjusts the page counter and calls getLookCourseInfo, whose asynchronous reply
 * getJSONOData parses, appends to that same list and pushes to the adapter. The adapter must exist
 * before any reply arrives, because the parser notifies it.
 */
package com.dravotec.world.view.homepage.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.BindView;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.homepage.CourseListBean;
import com.dravotec.world.model.homepage.ResultRspBodyCourseBean;
import com.dravotec.world.view.homepage.adapter.CourseRecommendAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程推荐查看更多页面
 */
public class CourseRecommendActivity extends BaseActivity {

    /**
     * mRecyclerView, tv_left and tv_title carry BindView with click = true, but only tv_left has a
     * case in widgetClick.
     */
    @BindView(id = R.id.recyclerview, click = true)
    private XRecyclerView mRecyclerView;
    private CourseRecommendAdapter courseRecommendAdapter;
    @BindView(id = R.id.tv_left, click = true)
    private TextView tv_left;
    @BindView(id = R.id.tv_title, click = true)
    private TextView tv_title;
    private CourseListBean courseListBean;
    /**
     * Shared by reference with the adapter and only ever cleared or appended to, never replaced,
     * so the adapter always sees the same object.
     */
    private List<CourseListBean> courseListBeanList = new ArrayList<>();
    private ResultRspBodyCourseBean resultRspBodyCourseBean = new ResultRspBodyCourseBean();

    private RelativeLayout rl_no_data_view;
    /**
     * 1-based page number sent as pageNo; it is reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int pages = 1;

    @Override
    protected void initData() {
    }

    @Override
    protected void initWidget() {

        tv_title.setText(getResources().getString(R.string.my_course));
        tv_title.setVisibility(View.VISIBLE);

        // Found with findViewById rather than BindView; getJSONOData shows or hides it once it
        // knows whether the list is empty.
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        initRefreshRecyclerView();
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_type_course2);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:

                finish();
                break;
        }
    }


    private void getLookCourseInfo() {
        Map<String, Object> parms = new HashMap<>();
        // pageNo takes the value of pages at call time, so callers must update pages first, as
        // onRefresh and onLoadMore do.
        parms.put("pageNo", pages);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(parms);
        mRequestBase.setMode(2);

        mRequestBase.setUrl("https://app.example:8443/appApi/course/recommendCourseList.app");
        isNetworkAvailable(this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("CourseRecommend", "CourseRecommend:" + response);
                // Every response, including an empty or failed one, goes to getJSONOData, which
                // wraps parsing in a catch-all.
                getJSONOData(response);//解析数据
            }
        }, this).execute(new RequestBase[]{mRequestBase});
    }

    /**
     * 课程推荐接口解析数据
     */
    private void getJSONOData(String response) {
        try {
            JSONObject jsonOBJ = JSONObject.parseObject(response);
            // A null parse result is skipped with no message to the user.
            if (jsonOBJ != null) {
                JSONObject jsonObjectCode = jsonOBJ.getJSONObject("RSP_HEAD");
                if (jsonObjectCode.getString("Type").equals("1")) {

                    JSONObject jsonObjectData = jsonOBJ.getJSONObject("RSP_BODY");
                    JSONArray jarArrMyCourse = jsonObjectData.getJSONArray("courseList");
                    // An empty page marks the list as finished so load-more stops; appending it
                    // afterwards adds nothing.
                    if (jarArrMyCourse.size() == 0) {
                        mRecyclerView.setNoMore(true);//没有更多
                    }
                    courseListBeanList.addAll(GsonUtil.jsonToArrayListGson(jarArrMyCourse.toString(), CourseListBean.class));
                    courseRecommendAdapter.notifyDataSetChanged();
                    // The empty-data view depends on the whole accumulated list, not the last
                    // page: page 3 returning nothing after two full pages still keeps it hidden.
                    if (courseListBeanList.size() == 0) {
                        rl_no_data_view.setVisibility(View.VISIBLE);
                    } else {
                        rl_no_data_view.setVisibility(View.GONE);
                    }
                } else {
                    // Any Type other than "1" shows the server's Msg and leaves the list
                    // untouched; a missing RSP_HEAD or courseList throws and ends in the catch.
                    showToast(jsonObjectCode.getString("Msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initRefreshRecyclerView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);



        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and repainted at once, while the new page arrives later
                // through the callback; refreshComplete also runs before the reply, so the spinner
                // stops immediately.
                courseListBeanList.clear();
                pages=1;
                getLookCourseInfo();
                courseRecommendAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Incremented first so the request asks for the next page; for example, pages goes
                // from 1 to 2 on the first scroll to the end.
                pages++;
                getLookCourseInfo();
                courseRecommendAdapter.notifyDataSetChanged();
                mRecyclerView.loadMoreComplete();
            }
        });

        //赋值数据
        courseRecommendAdapter = new CourseRecommendAdapter(this, courseListBeanList, 0);
        mRecyclerView.setAdapter(courseRecommendAdapter);
        // Called after setLoadingListener and setAdapter, so the onRefresh it triggers finds both
        // in place and requests page 1.
        mRecyclerView.refresh();

        courseRecommendAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转至课程详情
                courseListBean = courseListBeanList.get(position);


                // courseId is turned into a String by concatenating it with an empty string before
                // it goes into the Intent.
                String id = courseListBean.getCourseId() + "";
                String TeachStyle = courseListBean.getTeachStyle();
                //判断是否是公开课
                if ("03".equals(TeachStyle)) {
                    // Only TeachStyle "03" goes to OpenClassIntroduceActivity; any other value,
                    // including null, goes to CourseInfoTabShareActivity with type 1.
                    jumpOpenClassIntroduceActivity(id, TeachStyle);
                } else {
                    jumpCourseInfoTabShareActivity(id, TeachStyle, 1);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemSubViewClick(View view, int position, boolean isSelected) {

            }
        });
    }

    //其它课程跳转（这个课程包含有一个Tab栏目  简介、评论、分享）
    private void jumpCourseInfoTabShareActivity(String courseId, String TeachStyle, int type) {
        Intent intent = new Intent(this, CourseInfoTabShareActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teachStyle", TeachStyle);
        intent.putExtra("type", type);
        // Stored before startActivity, so the value is in place when the next screen is created;
        // the open-class path does not touch it.
        SavedSharedPreferences.getInstance().setIntValue("isShowComment", 0);
        startActivity(intent);
    }

    //公开课跳转
    private void jumpOpenClassIntroduceActivity(String courseId, String TeachStyle) {
        Intent intent = new Intent(this, OpenClassIntroduceActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teachStyle", TeachStyle);
        startActivity(intent);
    }
}
