/*
 * Shows a paged homework list for the stored userId, filtered by the "type" argument kept in
 * jobStatusList. getHomeworkData sends userId, jobStatusList and pageNo to the job-list endpoint;
 * the callback passes the reply to getJSONOData, which appends rows to the list shared with the
 * adapter and updates the no-more flag and empty view. onResume installs the refresh, load-more
 * and item-click handlers and then reloads from page 1. Tapping a row opens
 * CoureseHomeWorkActivity with one of two web pages, chosen by jobStatusList.
 */
package com.dravotec.world.view.courses.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.JsonUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.course.CoursesHomeworQuesListData;
import com.dravotec.world.view.courses.activity.CoureseHomeWorkActivity;
import com.dravotec.world.view.courses.adapter.CoursesHomeworkAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 作业中心内容fragment
 */
public class CoursesHomeworkFragment extends BaseFragment {
    private XRecyclerView rv;
    private String userId;
    /**
     * Sent as the request filter, and compared against "1,2" and "3" to pick the page opened on a
     * tap.
     */
    private String jobStatusList;
    private CoursesHomeworkAdapter adapter;
    /**
     * One-based page index: load-more raises it by one, and initPageNo resets it to 1.
     */
    private int pageNo = 1;
    /**
     * This same instance is handed to the adapter, so rows are changed by clearing or adding to it
     * and then notifying the adapter, never by reassigning it.
     */
    private List<CoursesHomeworQuesListData> list = new ArrayList<>();
    private CoursesHomeworQuesListData coursesHomeworQuesListData;
    private RelativeLayout rl_no_data_view;
    /**
     * url and coursesName keep their last values between taps. If jobStatusList matches neither
     * case, the previous tap's values, or null before any match, are passed on.
     */
    private String url;
    private String coursesName;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.courses_homework_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handlers are set again on every resume, replacing the earlier ones, so initWidget must
        // already have created rv and adapter.
        rv.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (list != null) {
                    // initPageNo repeats this reset and issues the request. refreshComplete runs
                    // right after the request is issued, not when its response is parsed.
                    pageNo = 1;
                    list.clear();
                    //网络请求
                    initPageNo();
                    adapter.notifyDataSetChanged();
                    rv.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so the reply for page N is appended after
                // the rows already loaded.
                pageNo++;
                //网络请求
                getHomeworkData();
                rv.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //查询作业链接
                CoursesHomeworQuesListData coursesHomeworQuesListData =list.get(position);
                String jobId = coursesHomeworQuesListData.getJobId();
                String timeName = coursesHomeworQuesListData.getTimeName();

                // Values are concatenated without encoding, so jobId "12" and timeName "A" give
                // "jobId=12&timeName=A".
                String postDate ="jobId=" + jobId + "&timeName=" + timeName;
               // 判断是开始答题还是答题结果
                if (jobStatusList.equals("1,2")) {
                    url = "https://www.learning-portal.example:8443/appApi/ques/queryStuJobQueWebView.do";
                    coursesName = "开始答题";
                }else if (jobStatusList.equals("3")){
                    url = "https://www.learning-portal.example:8443/appApi/ques/queryStuJobQueAnswerWebView.do";
                    coursesName = "答题结果";
                }
                jumpCourseInfoTabShareActivity(url,postDate,coursesName);
             }

            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemSubViewClick(View view, int position, boolean isSelect) {

            }
        });

        // Each resume discards the loaded pages and starts again from page 1.
        initPageNo();
    }

    @Override
    protected void initWidget(View parentView) {
        rv = (XRecyclerView) parentView.findViewById(R.id.xrv_courses_homework_fragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        //设置适配器
        adapter = new CoursesHomeworkAdapter(getActivity(), list);
        rv.setAdapter(adapter);
        rv.setRefreshProgressStyle(22);
        rv.setLoadingMoreProgressStyle(7);
        rv.setArrowImageView(R.drawable.iconfont_downgrey);
        rl_no_data_view = (RelativeLayout) parentView.findViewById(R.id.rl_no_data_view);


    }

    @Override
    protected void initData() {
        //获取userId
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        //获取作业类型
        jobStatusList = getArguments().getString("type");

    }

    @Override
    protected void widgetClick(View v) {

    }

    //获取数据
    private void getHomeworkData() {
        RequestBase mRequestBase = new RequestBase();

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("jobStatusList", jobStatusList);
        // pageNo is boxed into the map as an Integer.
        map.put("pageNo", pageNo);

        mRequestBase.setMode(2);
        mRequestBase.setMap(map);
        mRequestBase.setUrl("https://www.learning-portal.example:8443/appApi/ques/myJobList.app");
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("getHomeworkData", "response:" + response);
                getJSONOData(response);

            }
        }, getActivity());
        mDownLoadAllTask.execute(mRequestBase);
    }


    private void getJSONOData(String jsonData) {
        // When preParse returns null, the list, no-more flag and empty view all stay as they were.
        JSONObject jsonOBJ = JsonUtils.preParse(getActivity(), jsonData);
        if (jsonOBJ != null) {
            String jsonArray = JsonUtils.getJSONArray(jsonOBJ, "quesList");
            // The quesList array arrives as JSON text, so rows are added only when that text is
            // non-empty.
            if (jsonArray.length() > 0) {
                list.addAll(GsonUtil.jsonToArrayListGson(jsonArray, CoursesHomeworQuesListData.class));
                adapter.notifyDataSetChanged();
            }
            rv.setNoMore(jsonArray.length() <= 2); // "" or "[]"
            //设置缺省图
            if (list.size() == 0) {
                rl_no_data_view.setVisibility(View.VISIBLE);
            } else
                rl_no_data_view.setVisibility(View.GONE);
        }

    }
    //初始化数据
    private void initPageNo() {
        // The list is cleared and the adapter notified before the request, so old rows disappear
        // at once instead of when the reply arrives.
        pageNo = 1;
        list.clear();
        adapter.notifyDataSetChanged();
        getHomeworkData();
    }

    //判定有没有数据
    private void show404View()
    {
        if(list.size()==0)
        {

        }
    }
    /**
     * 跳转作业网页
     *@param url 跳转的链接
     * @param  postDate 跳转参数
     *@param  coursesName 页面标题
     *
     *
     * */
    private void jumpCourseInfoTabShareActivity(String url,String postDate,String coursesName) {
        //跳转第三界面
        Intent intent = new Intent(getActivity(), CoureseHomeWorkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("postDate",postDate);
        bundle.putString("coursesName",coursesName);
        intent.putExtras(bundle);
        // The target activity receives the url, the postDate query string and coursesName as the
        // page title.
        this.startActivity(intent);
    }

}
