package com.dravotec.world.view.main.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.common.utils.interfaces.ItemClickListener;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.BindView;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.homepage.CourseListBean;
import com.dravotec.world.model.homepage.ResultRspBodyCourseBean;
import com.dravotec.world.model.homepage.SubjectBean;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.activity.OpenClassIntroduceActivity;
import com.dravotec.world.view.homepage.adapter.CourseRecommendAdapter;
import com.dravotec.world.view.homepage.searchview.SpinerPopWindow;
import com.dravotec.world.view.homepage.searchview.SpinerPopWindow2;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Course list tab with two filters, subject (tvValue) and teaching style (tvValue2), and a paged
 * XRecyclerView that requests one page at a time from the course list endpoint.
 */
public class CourseFragment extends BaseFragment {

    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    @BindView(click = true, id = R.id.tv_left)
    private TextView tv_left;
    private XRecyclerView mRecyclerView;
    private String userId;
    public ArrayList<SubjectBean> subjectBeanList = new ArrayList<>();
    private SpinerPopWindow mSpinerPopWindow;
    private SpinerPopWindow2<String> mSpinerPopWindow2;
    private TextView tvValue, tvValue2;
    private List<String> listData;
    private LinearLayout ll_pop;
    private String selectedSubjectName;
    private ResultRspBodyCourseBean resultRspBodyCourseBean = new ResultRspBodyCourseBean();
    private CourseRecommendAdapter courseRecommendAdapter;
    /**
     * This is the page number sent as pageNo. It starts at 1, is reset by onRefresh and is raised
     * by onLoadMore.
     */
    private int loadCount = 1;
    /** How often the list was cleared; a page asked for before the last clear is dropped. */
    private int refreshes;
    private int GET_DATA = 10;
    private int UPDATE_DATA = 11;
    /**
     * The filter defaults go into every list request until the user picks something. "00" is the
     * all-styles code listed at the teachStyle parameter.
     */
    private String subjectId = "0";
    private String teachStyle = "00";
    private CourseListBean courseListBean;
    private List<CourseListBean> courseListBeanList;
    private View rootView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_study_course, container, false);
        return rootView;
    }


    @Override
    protected void initData() {
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
    }


    @Override
    protected void initWidget(View parentView) {
        tv_title.setText(getResources().getString(R.string.fragment_course));
        tv_left.setVisibility(View.GONE);
        tvValue = (TextView) parentView.findViewById(R.id.tv_value);
        tvValue2 = (TextView) parentView.findViewById(R.id.tv_value2);
        mRecyclerView = (XRecyclerView) parentView.findViewById(R.id.xrv_course_fragment);
        ll_pop = (LinearLayout) parentView.findViewById(R.id.ll_pop);
        tvValue.setText("全部");
        initNoData(1, parentView);
    }

    @Override
    public void onResume() {
        super.onResume();
        initRefreshRecyclerView();
        getAppCommonParams();
    }

    /**
     * 初始化课程的选择栏
     */
    private void initTypeBar() {
        // The filter labels get their click listeners only here, after subjects have loaded, so
        // the popups cannot be opened before they exist. Each successful subject response creates
        // new popup windows.
        tvValue.setOnClickListener(clickListener);
        tvValue2.setOnClickListener(clickListener2);
        mSpinerPopWindow = new SpinerPopWindow(getActivity(), subjectBeanList, itemClickListener);
        mSpinerPopWindow.setOnDismissListener(dismissListener);
        mSpinerPopWindow2 = new SpinerPopWindow2<>(getActivity(), getData(), itemClickListener2);
        mSpinerPopWindow2.setOnDismissListener(dismissListener2);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow.dismiss();
            selectedSubjectName = subjectBeanList.get(position).getSubjectName();
            // The subject id is turned into a string for the request parameter.
            subjectId = subjectBeanList.get(position).getSubjectId() + "";
            tvValue.setText(selectedSubjectName);
            initRefreshRecyclerView();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSpinerPopWindow2.dismiss();
            String type = listData.get(position);
            tvValue2.setText(type);
            // These labels must match the strings added in getData. Anything else, including the
            // first entry "全部授课方式", falls through to "00".
            if ("直播".equals(type)) {
                teachStyle = "01";
            } else if ("点播".equals(type)) {
                teachStyle = "02";
            } else if ("公开课".equals(type)) {
                teachStyle = "03";
            } else if ("体验课".equals(type)) {
                teachStyle = "04";
            } else if ("套餐课".equals(type)) {
                teachStyle = "05";
            } else {//全部
                teachStyle = "00";
            }
            initRefreshRecyclerView();
        }
    };
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_value:
                    // On API 24 and above the popup height is the screen space left below the
                    // anchor, e.g. a 1920 px screen with the anchor bottom at 400 gives 1520.
                    // Below 24 only the width is set, to match ll_pop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                        Rect rect = new Rect();
                        tvValue.getGlobalVisibleRect(rect);
                        int h = tvValue.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        mSpinerPopWindow.setHeight(h);
                        mSpinerPopWindow.showAsDropDown(tvValue);
                    } else {//小于7.0
                        mSpinerPopWindow.setWidth(ll_pop.getWidth());
                        mSpinerPopWindow.showAsDropDown(tvValue);
                    }
                    setTextImage(R.drawable.icon_up);
                    break;
            }
        }
    };

    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_value2:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0以上
                        Rect rect = new Rect();
                        tvValue2.getGlobalVisibleRect(rect);
                        int h = tvValue.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                        mSpinerPopWindow2.setHeight(h);
                        mSpinerPopWindow2.showAsDropDown(tvValue2);
                    } else {
                        mSpinerPopWindow2.setWidth(ll_pop.getWidth());
                        mSpinerPopWindow2.showAsDropDown(tvValue2);
                    }
                    setTextImage2(R.drawable.icon_up);
                    break;
            }
        }
    };

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage(R.drawable.icon_down);
        }
    };
    private PopupWindow.OnDismissListener dismissListener2 = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage2(R.drawable.icon_down);
        }
    };

    private void setTextImage(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set from its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvValue.setCompoundDrawables(null, null, drawable, null);
    }

    private void setTextImage2(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvValue2.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * The order here fixes which popup position maps to which label. This also rebuilds listData,
     * which itemClickListener2 reads by position.
     */
    private List<String> getData() {
        listData = new ArrayList<>();
        listData.add("全部授课方式");
        listData.add("直播");
        listData.add("点播");
        listData.add("公开课");
        listData.add("体验课");
        listData.add("套餐课");
        return listData;
    }

    /**
     * 获取所有课程类别
     */
    private void getAppCommonParams() {
        Map<String, Object> params = new HashMap<>();
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.school-app.example:8443/appApi/common/appCommonParams.app");
        isNetworkAvailable(getActivity());
        DownLoadAllTask task = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("CourseFragment++", "CourseFragment" + response);
                getJSONOData(response);
            }
        }, getActivity(), false);
        task.execute(mRequestBase);
    }

    private void getJSONOData(String response) {
        try {
            JSONObject jsonOBJ = JSONObject.parseObject(response);
            JSONObject jsonObjectCode = jsonOBJ.getJSONObject("RSP_HEAD");
            String code = jsonObjectCode.getString("Type");
            // "1" is success, "A_B_C_BZ0000" sends the user to login, and any other code shows the
            // server's Msg. Parse errors or missing fields are only printed, and the filters stay
            // as they were.
            if (code.equals("1")) {
                //将json字符串转换为json数组
                JSONObject rspBody = jsonOBJ.getJSONObject("RSP_BODY");
                JSONArray jarArrMyCourse = rspBody.getJSONArray("subjectList");
                // The contents are replaced rather than appended, so the subject fetch on every
                // onResume does not duplicate entries.
                subjectBeanList.clear();
                subjectBeanList.addAll(GsonUtil.jsonToArrayListGson(jarArrMyCourse.toString(), SubjectBean.class));
                initTypeBar();
            } else if (code.equals("A_B_C_BZ0000")) {
                gotoLoginActivity(getContext());
            } else {
                showToast(jsonObjectCode.getString("Msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有课程列表
     */
    private void getLookCourseClass(int loadCount) {
        //1-1.设置参数
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", loadCount);
        params.put("userId", userId);
        params.put("subjectId", subjectId);
        params.put("teachStyle", teachStyle);//授课方式：00 全部，01 直播，02 点播，03 公开课 04 体验课 05 套餐课
        //1-2.构建请求地址

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        Log.e("CourseJSONOData", "params:" + params);
        mRequestBase.setUrl("https://www.school-app.example:8443/appApi/student/courseList.app");
        isNetworkAvailable(getActivity());
        final int refresh = refreshes;
        DownLoadAllTask task = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                Log.e("CourseJSONOData", "response:" + response);
                if (refresh != refreshes) {
                    return;
                }
                getCourseJSONOData(response);
            }
        }, getActivity());
        task.execute(mRequestBase);
    }

    /**
     * 解析课程列表的json
     */
    private void getCourseJSONOData(String response) {
        try {
            JSONObject jsonOBJ = JSONObject.parseObject(response);
            // A null parse result is skipped without any message to the user.
            if (jsonOBJ != null) {
                JSONObject jsonObjectCode = jsonOBJ.getJSONObject("RSP_HEAD");
                String code = jsonObjectCode.getString("Type");
                if (code.equals("1")) {
                    //将json字符串转换为json数组
                    JSONObject rspBody = jsonOBJ.getJSONObject("RSP_BODY");
                    JSONArray jarArrMyCourse = rspBody.getJSONArray("courseList");
                    List<CourseListBean> listBeen = new ArrayList<CourseListBean>();
                    listBeen.addAll(GsonUtil.jsonToArrayListGson(jarArrMyCourse.toString(), CourseListBean.class));
                    // The page is appended to the same list the adapter holds, so notifying the
                    // adapter is enough to show it.
                    courseListBeanList.addAll(listBeen);
                    courseRecommendAdapter.notifyDataSetChanged();

                    // An empty page marks the end, so further pulls stop asking for more pages.
                    if (listBeen.size() == 0) {
                        mRecyclerView.setNoMore(true);
                    }
                    // The no-data view depends on the total loaded so far, not on this page alone.
                    if (courseListBeanList.size() == 0) {
                        isShowNoData(true);
                    } else {
                        isShowNoData(false);
                    }
                } else if (code.equals("A_B_C_BZ0000")) {
                    gotoLoginActivity(getContext());
                } else {
                    showToast(jsonObjectCode.getString("Msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化XRecyclerView
     */
    private void initRefreshRecyclerView() {
        // Every call builds a new layout manager, listener, list and adapter, then refreshes from
        // page 1, so changing a filter drops all previously loaded pages.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        //设置线性布局的排列方式
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//纵向排列
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        //设置xRecyclerView样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        //设置下拉刷新的图片
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        //加载更多或刷新回调
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The request is asynchronous, so the list is cleared and refreshComplete runs
                // right away; the new page is appended later by getCourseJSONOData.
                loadCount = 1;
                courseListBeanList.clear();
                refreshes++;
                getLookCourseClass(loadCount);
                courseRecommendAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request, so the first load-more asks for
                // page 2 after a refresh asked for page 1.
                loadCount = loadCount + 1;
                getLookCourseClass(loadCount);
                mRecyclerView.loadMoreComplete();
            }
        });
        // The new list and adapter must exist before refresh() below, because refresh fires
        // onRefresh, which clears courseListBeanList and notifies courseRecommendAdapter.
        courseListBeanList = new ArrayList<>();
        courseRecommendAdapter = new CourseRecommendAdapter(getActivity(), courseListBeanList,
                1, true);
        mRecyclerView.setAdapter(courseRecommendAdapter);
        //主动刷新一次
        mRecyclerView.refresh();
        //短暂点击
        courseRecommendAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //跳转到课程介绍界面
                //1-1.获取数据
                courseListBean = courseListBeanList.get(position);
                String courseId = courseListBean.getCourseId() + "";
                // This local value is the course's own teaching style, not the filter field of the
                // same name.
                String teachStyle = courseListBean.getTeachStyle();

                //1-2.判断授课方式进行不同跳转
                if (teachStyle.equals("03")) {//公开课逻辑
                    jumpOpenClassIntroduceActivity(courseId, teachStyle);
                } else {
                    jumpCourseInfoTabShareActivity(courseId, teachStyle, 0);
                }
            }

            //长时间点击

            @Override
            public void onItemLongClick(View view, int position) {

            }

            //点击子布局

            @Override
            public void onItemSubViewClick(View view, int position, boolean isCheck) {

            }
        });
    }

    /**
     * 控件统一集合点击事件
     */
    @Override
    protected void widgetClick(View v) {
    }

    /**
     * 跳转到课程信息的各个tab
     */
    private void jumpCourseInfoTabShareActivity(String courseId, String teachStyle, int type) {
        Intent it = new Intent(getActivity(), CourseInfoTabShareActivity.class);
        it.putExtra("courseId", courseId);
        it.putExtra("teachStyle", teachStyle);
        it.putExtra("type", type);
        // The comment flag is set only on this path, not for open classes.
        SavedSharedPreferences.getInstance().setIntValue("isShowComment", 1);
        startActivity(it);
    }

    /**
     * 跳转到公开课介绍的tab
     */
    private void jumpOpenClassIntroduceActivity(String courseId, String teachStyle) {
        Intent it = new Intent(getActivity(), OpenClassIntroduceActivity.class);
        it.putExtra("courseId", courseId);
        it.putExtra("teachStyle", teachStyle);
        startActivity(it);
    }

}
