/*
 * Course search screen with a grid of hot keywords and a paged, pull-to-refresh result list.
 * initWidget wires the bar buttons and the hot-word grid, calls hotPost, then calls
 * initRefreshRecyclerView, which builds the result adapter and runs a first search with the empty
 * courseName. The right bar button, a hot-word tap and pull-down all go through initListData,
 * which clears results and requests page 1. Load-more raises pages and appends results.
 * DownLoadAllTask callbacks hand responses to getHotPostJSONOData and getSearchData, which share
 * hotList, courseListBeanList and pages with the click handlers.
 */
package com.dravotec.world.view.homepage.search.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.BindView;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.JsonUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.homepage.CourseListBean;
import com.dravotec.world.model.homepage.SearchGoodsHotWordData;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.activity.OpenClassIntroduceActivity;
import com.dravotec.world.view.homepage.adapter.CourseRecommendAdapter;
import com.dravotec.world.view.homepage.adapter.SearchGoodsHotIndexAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/***
 * 类描述：搜索页面
 */
public class SearchGoodsActivity extends BaseActivity {

    /**
     * Result list for search hits; it is a different view from the local RecyclerView in
     * initWidget, which holds the hot-word grid.
     */
    @BindView(id = R.id.recyclerview, click = true)
    private XRecyclerView mRecyclerView;
    private CourseRecommendAdapter searchCourseAdapter;
    /**
     * Backs searchCourseAdapter by reference, so it is cleared and refilled in place rather than
     * replaced; item clicks index into it directly.
     */
    private List<CourseListBean> courseListBeanList = new ArrayList<CourseListBean>();
    private CourseListBean courseListBean;
    /**
     * Sent as pageNo; starts at 1, is reset to 1 by initListData and goes up by one on each
     * load-more.
     */
    private int pages = 1;

    /**
     * Keyword of the current search; it stays empty until the user submits text or picks a hot
     * word, so the first request searches with an empty string.
     */
    private String courseName = "";
    private EditText et;
    private SearchGoodsHotIndexAdapter mSearchGoodsHotIndexAdapter;
    private List<SearchGoodsHotWordData> hotList = new ArrayList<>();

    private void hotPost() {
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMode(0);// 设置请求类型
        mRequestBase.setUrl("https://www.sample.example:8443/appApi/index/hotWord.app");// 设置要请求的URL
        isNetworkAvailable(SearchGoodsActivity.this);
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {

                    @Override
                    public void getData(String response) {
                        getHotPostJSONOData(response);// 解析热门搜索词
                    }
                }, SearchGoodsActivity.this, false);
        mDownLoadAllTask.execute(mRequestBase);// 发送一条URL请求
    }

    private void getHotPostJSONOData(String jsonData) {
        JSONObject jsonOBJ = JsonUtils.preParse(SearchGoodsActivity.this,
                jsonData);
        if (jsonOBJ != null) {

            // The array comes back as a JSON string; when that string is empty the current hot
            // words are left untouched.
            String hotsList = JsonUtils.getJSONArray(jsonOBJ, "hotKeyList");
            if (hotsList.length() > 0) {
                hotList.clear();
                hotList.addAll(GsonUtil.jsonToArrayListGson(hotsList,
                        SearchGoodsHotWordData.class));
                // The hot-word section is shown only once at least one keyword parsed; "[]" has
                // length 2 and passes the check above, yet it yields no items and leaves the
                // section as laid out.
                if (hotList.size() > 0) {
                    mSearchGoodsHotIndexAdapter.notifyDataSetChanged();
                    findViewById(R.id.ll_search_goods_index_top).setVisibility(
                            View.VISIBLE);
                }
            }
        }

    }

    @Override
    protected void initWidget() {
        findViewById(R.id.bar_left_view).setOnClickListener(this);
        findViewById(R.id.bar_right_view).setOnClickListener(this);
        et = (EditText) findViewById(R.id.et_bar_center_view);

        // Local grid for hot words, three per row; it shadows the mRecyclerView field.
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv_search_goods_index);
        mRecyclerView.setLayoutManager(new GridLayoutManager(
                SearchGoodsActivity.this, 3));
        mSearchGoodsHotIndexAdapter = new SearchGoodsHotIndexAdapter(
                SearchGoodsActivity.this, hotList);
        mRecyclerView.setAdapter(mSearchGoodsHotIndexAdapter);
        mSearchGoodsHotIndexAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                courseName=hotList.get(position).getKeyWord();
                initListData();
            }

            @Override
            public void onItemSubViewClick(View view, int position, boolean isSelected) {
            }
        });
        // hotPost runs after the hot-word adapter exists because its callback notifies that
        // adapter; initRefreshRecyclerView then builds searchCourseAdapter before its own first
        // initListData, which needs it.
        hotPost();
        initRefreshRecyclerView();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_search_goods);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_view:
                this.finish();
                break;
            case R.id.bar_right_view:
                courseName = et.getText().toString().trim();
                initListData();
                break;
        }
    }

    /***
     * 提交组装数据，发出请求
     */
    private void getSubmitSearchInfo() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("courseName", courseName);
        params.put("pageNo", pages);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);// 设置参数
        mRequestBase.setMode(2);// 设置请求类型
        mRequestBase.setUrl("https://www.sample.example:8443/appApi/course/search.app");// 设置要请求的URL
        isNetworkAvailable(SearchGoodsActivity.this);
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {

                    @Override
                    public void getData(String response) {
                        getSearchData(response);// 解析搜索结果
                    }
                }, SearchGoodsActivity.this);
        mDownLoadAllTask.execute(mRequestBase);// 发送一条URL请求
    }

    private void getSearchData(String jsonData) {
        JSONObject jsonOBJ = JsonUtils.preParse(SearchGoodsActivity.this,
                jsonData);
        if (jsonOBJ != null) {

            String stringClassList = JsonUtils.getJSONArray(jsonOBJ, "courseList");
            // A JSON array string of length 2 or less is "[]" or shorter, so it marks the end. For
            // example, load-more asks for page 3, gets "[]", and the list stops offering more.
            // Otherwise the items are appended after the earlier pages.
            if (stringClassList.length() > 2) {
                courseListBeanList.addAll(GsonUtil.jsonToArrayListGson(stringClassList, CourseListBean.class));
            } else {
                mRecyclerView.setNoMore(true);
            }
            // Notified in both branches so that a list cleared by initListData is redrawn even
            // when no results arrive.
            searchCourseAdapter.notifyDataSetChanged();
        }

    }

    private void initRefreshRecyclerView() {
        /***下拉刷新上拉加载begin**/
        LinearLayoutManager llm = new LinearLayoutManager(SearchGoodsActivity.this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Created before the first initListData below, which calls notifyDataSetChanged on it.
        searchCourseAdapter = new CourseRecommendAdapter(SearchGoodsActivity.this, courseListBeanList, 0);
        mRecyclerView.setAdapter(searchCourseAdapter);
        searchCourseAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Teach style "03" opens the open-class introduction page; every other style, null
                // included, opens the tabbed course page with type 1. Concatenating "" turns
                // courseId into a String whatever its type.
                courseListBean = courseListBeanList.get(position);
                String courseId = courseListBean.getCourseId() + "";
                String teachStyle = courseListBean.getTeachStyle();
                if ("03".equals(teachStyle)) {
                    jumpOpenClassIntroduceActivity(courseId, teachStyle);
                } else {
                    jumpCourseInfoTabShareActivity(courseId, teachStyle, 1);
                }
            }

            @Override
            public void onItemSubViewClick(View view, int position, boolean isSelected) {
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initListData();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested with the same courseName and its rows are appended;
                // after two load-mores, pages is 3.
                pages = pages + 1;
                getSubmitSearchInfo();
                // The loading indicator closes as soon as the request is sent; the new rows show
                // when getSearchData notifies the adapter.
                mRecyclerView.loadMoreComplete();
                searchCourseAdapter.notifyDataSetChanged();
            }
        });

        initListData();
        /***下拉刷新上拉加载end**/
    }

    private void jumpOpenClassIntroduceActivity(String courseId, String teachStyle) {
        Intent intent = new Intent(SearchGoodsActivity.this, OpenClassIntroduceActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teachStyle", teachStyle);
        startActivity(intent);//打开新活动
    }

    private void jumpCourseInfoTabShareActivity(String courseId, String teachStyle, int type) {
        Intent intent = new Intent(SearchGoodsActivity.this, CourseInfoTabShareActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teachStyle", teachStyle);
        intent.putExtra("type", type);
        // Stores 0 under isShowComment in the shared-preferences singleton before the course page
        // starts.
        SavedSharedPreferences.getInstance().setIntValue("isShowComment", 0);
        startActivity(intent);//打开新活动
    }

    private void initListData() {
        // Clearing first makes a new search replace the old rows instead of appending to them, and
        // resetting pages to 1 makes the server start from the first page.
        courseListBeanList.clear();
        pages = 1;
        getSubmitSearchInfo();
        searchCourseAdapter.notifyDataSetChanged();
        // Ends the pull-to-refresh animation right away; results arrive later through
        // getSearchData.
        mRecyclerView.refreshComplete();
    }
}
