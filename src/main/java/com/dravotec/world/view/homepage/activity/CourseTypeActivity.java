/*
 * Lists courses filtered by subject and teaching style, loading them page by page into a
 * pull-to-refresh list. initData reads the launching extras into subjectBeanList and subjectId.
 * initRefreshRecyclerViewTeacher then builds the adapter and triggers a refresh, whose onRefresh
 * asks getSubmitTeachStyleInfo for page 1, while onLoadMore asks for the following pages. The two
 * drop-down popups change subjectId or teachStyleCode and rebuild the list the same way. Each
 * answer is appended to courseListBeanList unless the refreshes counter shows the list was cleared
 * after the request was sent.
 */
package com.dravotec.world.view.homepage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.dravotec.world.model.homepage.SubjectBean;
import com.dravotec.world.view.homepage.adapter.CourseRecommendAdapter;
import com.dravotec.world.view.homepage.searchview.SpinerPopWindow;
import com.dravotec.world.view.homepage.searchview.SpinerPopWindow2;
import com.dravotec.world.view.login.LoginActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseTypeActivity extends BaseActivity {
    @BindView(click = true, id = R.id.tv_left)
    private TextView tv_left;
    @BindView(click = true, id = R.id.recyclerview)
    private XRecyclerView mRecyclerView;
    /**
     * Read from the "all" extra. A value of 2 means a whole list of subjects was passed and an
     * all-subjects entry is put in front; any other value means a single subject.
     */
    int all;
    @BindView(id = R.id.tv_title)
    private TextView tv_title;
    /**
     * Overwritten in initData by the "subjectBean" extra, whatever the value of all.
     */
    public SubjectBean subjectBean = new SubjectBean();
    /**
     * Backs the subject popup; positions from itemClickListener index straight into it, so entry 0
     * is the all-subjects item when all is 2.
     */
    public ArrayList<SubjectBean> subjectBeanList = new ArrayList<SubjectBean>();

    //搜索框组件start
    private SpinerPopWindow mSpinerPopWindow;
    private TextView tvValue;
    private TextView tvValue2;
    private SpinerPopWindow2<String> mSpinerPopWindow2;
    /**
     * Its width sizes both popups on API levels below N.
     */
    private LinearLayout ll_pop;
    /**
     * Set visible only when a successful response leaves courseListBeanList empty.
     */
    private RelativeLayout rl_no_data_view;

    private List<String> listData;

    private  CourseRecommendAdapter courseRecommendAdapter;

    /**
     * Page number last requested: set to 1 by onRefresh and raised by one on each onLoadMore.
     */
    private int pages;
    /** How often the list was cleared; a page asked for before the last clear is dropped. */
    private int refreshes;
    /**
     * The course last tapped in the list.
     */
    private CourseListBean courseListBean;
    /**
     * Replaced with a new list each time initRefreshRecyclerViewTeacher runs; the click listener
     * and the response callback read whichever list the field holds when they run.
     */
    private List<CourseListBean> courseListBeanList;

    /**
     * subjectName is the chosen subject name. teachStyleCode is the two-digit "teachStyle" code,
     * where "00" means all styles. subjectId is sent as "subjectId", where 0 means all subjects.
     */
    String subjectName = "";
    String teachStyleCode = "00";
    long subjectId = 0;

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Turns the subject arrow back down whenever the subject popup closes, however it was
            // closed.
            setTextImage(R.drawable.icon_down);
        }
    };
    private PopupWindow.OnDismissListener dismissListener2 = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            setTextImage2(R.drawable.icon_down);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            mSpinerPopWindow.dismiss();
            // Example: with all set to 2, picking position 0 selects the added entry with id 0, so
            // subjectId 0 asks for every subject; the list is then rebuilt and reloaded from page
            // 1.
            subjectName = subjectBeanList.get(pos).getSubjectName();
            subjectId = subjectBeanList.get(pos).getSubjectId();
            tvValue.setText(subjectName);
            initRefreshRecyclerViewTeacher();
        }
    };
    private AdapterView.OnItemClickListener itemClickListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
            mSpinerPopWindow2.dismiss();

            String str = listData.get(pos);
            tvValue2.setText(str);

            // Maps the chosen label to the teachStyle code, and "全部授课方式" or any unmatched label
            // falls to "00". Choosing "公开课" gives "03", which also makes the rebuilt adapter use
            // its style 1.
            if ("直播".equals(str)) {
                teachStyleCode = "01";
            } else if ("点播".equals(str)) {
                teachStyleCode = "02";
            } else if ("公开课".equals(str)) {
                teachStyleCode = "03";
            } else if ("体验课".equals(str)) {
                teachStyleCode = "04";
            } else if ("套餐课".equals(str)) {
                teachStyleCode = "05";
            } else {
                teachStyleCode = "00";
            }
            initRefreshRecyclerViewTeacher();
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_value:
                    // From API level N the popup height is the distance from the bottom of tvValue
                    // to the bottom of the screen; for example, a 1920-pixel screen and a rect
                    // bottom of 400 give 1520. Below N only the width is set, to that of ll_pop.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        Rect rc = new Rect();
                        tvValue.getGlobalVisibleRect(rc);
                        int mHeight = tvValue.getResources().getDisplayMetrics().heightPixels - rc.bottom;
                        mSpinerPopWindow.setHeight(mHeight);
                        mSpinerPopWindow.showAsDropDown(tvValue);
                    }
                    else
                    {
                        mSpinerPopWindow.setWidth(ll_pop.getWidth());
                        mSpinerPopWindow.showAsDropDown(tvValue);

                    }
                    // The arrow flips up here and back down in dismissListener.
                    setTextImage(R.drawable.icon_up);
                    break;
            }
        }
    };
    private View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_value2:
                    // 获取TextView定位 rect.left rect.top
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        Rect rc = new Rect();
                        tvValue2.getGlobalVisibleRect(rc);
                        // Same height sizing as for the subject popup, measured from the bottom of
                        // tvValue2.
                        int mHeight = tvValue.getResources().getDisplayMetrics().heightPixels - rc.bottom;
                        mSpinerPopWindow2.setHeight(mHeight);
                        mSpinerPopWindow2.showAsDropDown(tvValue2);
                    }
                    else
                    {
                        mSpinerPopWindow2.setWidth(ll_pop.getWidth());
                        mSpinerPopWindow2.showAsDropDown(tvValue2);
                    }
                    setTextImage2(R.drawable.icon_up);
                    break;
            }

        }
    };

    @Override
    protected void initData() {

        // initTypeBar must run first, because it looks up tvValue, which the single-subject branch
        // below writes to, and creates the popups.
        initTypeBar();
        try {
            Bundle bundle = getIntent().getExtras();
            all = bundle.getInt("all");
            // With all equal to 2, the passed list gets an all-subjects entry with id 0 in front,
            // and the title becomes the all-courses string.
            if (all == 2) {
                ArrayList<SubjectBean> mList = bundle.getParcelableArrayList("subjectBeanList");
                SubjectBean mSubjectBean = new SubjectBean();
                mSubjectBean.setSubjectName("全部类别");
                mSubjectBean.setSubjectId(0);
                subjectBeanList.add(mSubjectBean);
                subjectBeanList.addAll(mList);
                tv_title.setText(R.string.all_course);
            } else {

                // Otherwise the one subject passed becomes the only entry, and its id is the
                // filter from the first load on.
                SubjectBean mSubjectBean = bundle.getParcelable("subjectBean");
                subjectBeanList.add(mSubjectBean);
                subjectId = mSubjectBean.getSubjectId();
                tv_title.setText(mSubjectBean.getSubjectName());
                tvValue.setText(mSubjectBean.getSubjectName());
            }
            subjectBean = bundle.getParcelable("subjectBean");
        } catch (Exception e) {
        }

        initRefreshRecyclerViewTeacher();

    }

    @Override
    protected void initWidget() {
    }


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_type_course);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            // The left text view closes the screen.
            case R.id.tv_left:
                finish();
                break;

        }

    }

    //搜索框上面start
    private void initTypeBar() {
        tvValue = (TextView) findViewById(R.id.tv_value);
        tvValue2 = (TextView) findViewById(R.id.tv_value2);
        tvValue.setOnClickListener(clickListener);
        tvValue2.setOnClickListener(clickListener2);
        ll_pop = (LinearLayout) findViewById(R.id.ll_pop);
        mSpinerPopWindow = new SpinerPopWindow(this, subjectBeanList, itemClickListener);

        mSpinerPopWindow.setOnDismissListener(dismissListener);

        // getData also stores the labels in listData, which itemClickListener2 reads back by
        // position.
        mSpinerPopWindow2 = new SpinerPopWindow2<String>(this, getData(), itemClickListener2);

        mSpinerPopWindow2.setOnDismissListener(dismissListener2);
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);
    }

    /**
     * Positions here are the positions itemClickListener2 reads back through listData.
     */
    private List<String> getData() {
        listData = new ArrayList<String>();
        // Entry 0 matches no branch in itemClickListener2, so picking it sends "00".
        listData.add("全部授课方式");
        listData.add("直播");
        listData.add("点播");
        listData.add("公开课");
        listData.add("体验课");
        listData.add("套餐课");
        return listData;
    }

    private void setTextImage(int id) {
        Drawable drawable = getResources().getDrawable(id);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The icon goes on the right of tvValue; setTextImage2 does the same for tvValue2.
        tvValue.setCompoundDrawables(null, null, drawable, null);
    }

    private void setTextImage2(int id) {
        Drawable drawable = getResources().getDrawable(id);
        //必须设置图片大小，否则不显示
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvValue2.setCompoundDrawables(null, null, drawable, null);
    }

    //搜索框下面end

    private void initRefreshRecyclerViewTeacher() {

        // Called on the first load and after every filter choice; each call builds a new layout
        // manager, loading listener, list and adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // pages goes back to 1, and refreshes is raised so that any page still in flight
                // for the old list is dropped when it answers. The adapter is notified so the
                // cleared list shows at once, and refreshComplete closes the header without
                // waiting for the response.
                pages = 1;
                courseListBeanList.clear();
                refreshes++;
                getSubmitTeachStyleInfo(pages);

                courseRecommendAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // refreshes is left unchanged, so this answer still counts unless a refresh clears
                // the list first; loadMoreComplete also runs before the answer arrives.
                pages++;
                getSubmitTeachStyleInfo(pages);
                mRecyclerView.loadMoreComplete();
            }
        });
        // The list and the adapter must exist before refresh() below, because XRecyclerView's
        // refresh() calls onRefresh, which clears the list and notifies the adapter.
        courseListBeanList = new ArrayList<CourseListBean>();
        // Style "03" builds the adapter with 1, and every other code builds it with 0.
        if ("03".equals(teachStyleCode)) {
            courseRecommendAdapter = new CourseRecommendAdapter(CourseTypeActivity.this, courseListBeanList,1);
        } else {
            courseRecommendAdapter = new CourseRecommendAdapter(CourseTypeActivity.this, courseListBeanList,0);
        }
        mRecyclerView.setAdapter(courseRecommendAdapter);
        // This refresh sends the page-1 request with the current subjectId and teachStyleCode.
        mRecyclerView.refresh();
        courseRecommendAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes courseListBeanList, the same list the adapter was built on.
                courseListBean = courseListBeanList.get(position);
                // Concatenating with "" turns the id into the String that the next screens
                // receive.
                String courseId = courseListBean.getCourseId() + "";
                String teachStyle = courseListBean.getTeachStyle();
                // The course's own teachStyle, not the filter, picks the target: "03" opens the
                // open-class introduction, and anything else opens the detail page with type 1.
                if (("03").equals(teachStyle)) {
                    jumpOpenClassIntroduceActivity(courseId);
                } else
                    jumpCourseInfoTabShareActivity(courseId, teachStyle,1);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }

            @Override
            public void onItemSubViewClick(View view, int position, boolean letter) {
            }
        });
    }

    /**
     * Sends one page of the search with the current teachStyleCode and subjectId. pageNo is the
     * pages argument, so it is 1 after a refresh and 2, 3 and so on for each load more.
     */
    private void getSubmitTeachStyleInfo(int pages) {

        Map<String, Object> params = new HashMap<>();
        params.put("teachStyle", teachStyleCode);
        params.put("subjectId", subjectId);
        params.put("pageNo", pages);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.school-app.example:8443/appApi/course/search.app");

        Log.e("CourseTypeActivity","params++" + params);
        //访问之前先检车网络是否可用
        boolean ok = DownLoadAllTask.isNetworkAvailable(this);
        if (!ok) {
            // When no network is available, a dialog is shown whose button opens LoginActivity and
            // finishes this screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("网络连接异常！");
            builder.setIcon(R.drawable.q_tips);
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int whichButton) {
                            Intent intent = new Intent(CourseTypeActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
            builder.create().show();
        }
        // The counter is captured now and compared when the answer arrives. Example: a page sent
        // while refreshes is 3 is ignored if the user picks a new filter meanwhile, because that
        // refresh raises refreshes to 4 and clears the list.
        final int refresh = refreshes;
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                if (refresh != refreshes) {
                    return;
                }
                try {
                    // An empty response string is ignored.
                    if (!"".equals(response)) {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        /*status状态解析*/
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        // Type "1" means success: the courseList array is turned into beans that
                        // are appended to the current list.
                        if (code.equals("1")) {
                            JSONArray jarArrMyCourse = jsonObject.getJSONObject("RSP_BODY").getJSONArray("courseList");
                            List<CourseListBean> beanList = new ArrayList<>();
                            beanList.addAll(GsonUtil.jsonToArrayListGson(jarArrMyCourse.toJSONString(), CourseListBean.class));
                            courseListBeanList.addAll(beanList);
                            courseRecommendAdapter.notifyDataSetChanged();
                            Log.e("CourseTypeActivity","response++"+ courseListBeanList.size());
                            // A page with no courses switches load-more off through setNoMore.
                            if (beanList.size() == 0) {
                                mRecyclerView.setNoMore(true);
                            }
                            // The empty view depends on the whole list, not just on this page.
                            if (courseListBeanList.size() > 0) {
                                rl_no_data_view.setVisibility(View.GONE);
                            } else {
                                rl_no_data_view.setVisibility(View.VISIBLE);
                            }
                        } else if (code.equals("A_B_C_BZ0000")) {
                            // The Type "A_B_C_BZ0000" hands over to gotoLoginActivity; any other
                            // Type shows the Msg text as a toast.
                            gotoLoginActivity(CourseTypeActivity.this);
                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    }
                } catch (Exception e) {
                    // Parse failures, such as a missing RSP_HEAD or RSP_BODY, end here with only a
                    // stack trace.
                    e.printStackTrace();
                }
            }
        }, this).execute(mRequestBase);
    }

    /**
     * 课程详情
     */
    private void jumpCourseInfoTabShareActivity(String courseId, String teachStyle,int type) {
        Intent intent = new Intent(CourseTypeActivity.this, CourseInfoTabShareActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teachStyle", teachStyle);
        intent.putExtra("type",type);
        // Stores 0 under "isShowComment" in the shared preferences before the detail screen
        // starts.
        SavedSharedPreferences.getInstance().setIntValue("isShowComment", 0);
        startActivity(intent);
    }

    /**
     * 公开课介绍
     */
    private void jumpOpenClassIntroduceActivity(String courseId) {
        Intent intent = new Intent(CourseTypeActivity.this, OpenClassIntroduceActivity.class);
        intent.putExtra("courseId", courseId);
        startActivity(intent);
    }
}
