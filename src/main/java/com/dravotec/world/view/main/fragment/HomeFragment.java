/*
 * Home screen fragment that fills its lists from one server payload and then sends the user on to
 * course, schedule, search and web screens. initWidget builds the adapters, starts a token check
 * through getValidLogin, and, unless the launching intent carries a non-empty "login" extra, posts
 * message 1 to mHandler so that getHomeData runs. The response goes to getJSONOData, which refills
 * three lists in place (course types, today's schedule, recommended courses), rebuilds the banner
 * pager and may show an update dialog. A second handler moves the banner to the next page every
 * 3000 ms, and positionVp holds the page on screen. onScrollChanged fades the search bar
 * background in as the page scrolls over the banner.
 */
package com.dravotec.world.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.StringUtils;
import com.dravotec.world.common.view.NonScrollGridView;
import com.dravotec.world.common.view.ObservableScrollView;
import com.dravotec.world.model.homepage.BannerListData;
import com.dravotec.world.model.homepage.MyCourseTimeListData;
import com.dravotec.world.model.homepage.RecommendCourseBean;
import com.dravotec.world.model.homepage.SubjectBean;
import com.dravotec.world.view.common.CommonWebViewActivity;
import com.dravotec.world.view.homepage.activity.CourseInfoTabShareActivity;
import com.dravotec.world.view.homepage.activity.CourseRecommendActivity;
import com.dravotec.world.view.homepage.activity.CourseTypeActivity;
import com.dravotec.world.view.homepage.activity.LookCourseActivity;
import com.dravotec.world.view.homepage.activity.OpenClassIntroduceActivity;
import com.dravotec.world.view.homepage.adapter.MoreCourseImageViewAdapter;
import com.dravotec.world.view.homepage.search.activity.SearchGoodsActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.login.util.DownloadNewestTask;
import com.dravotec.world.view.main.adapter.HomeCourseTypeListAdapter;
import com.dravotec.world.view.main.adapter.MyCourseTimeListAdapter;
import com.mylhyl.circledialog.CircleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页
 *
 */

public class HomeFragment extends BaseFragment implements ObservableScrollView.ScrollViewListener {


    private ObservableScrollView osv;
    private RelativeLayout rlSearchBg;
    private TextView tvClassHour;
    private View rootView;
    /**
     * Declared as ArrayList because jumpCourseTypeActivity passes it through
     * putParcelableArrayList. The adapter holds this same instance, so it is refilled with
     * clear/addAll and never reassigned.
     */
    private ArrayList<SubjectBean> subjectBeanList = new ArrayList<>();
    /**
     * Shared with mMyCourseTimeListAdapter, so getJSONOData refills it in place.
     */
    private List<MyCourseTimeListData> myCourseBeanList = new ArrayList<>();
    /**
     * Shared with mMoreCourseImageViewAdapter and read by position in the grid click listener, so
     * list order must match the grid cells.
     */
    private List<RecommendCourseBean> recommendCourseBeanList = new ArrayList<>();
    private MyCourseTimeListAdapter mMyCourseTimeListAdapter;

    private HomeCourseTypeListAdapter mHomeCourseTypeListAdapter;
    private MoreCourseImageViewAdapter mMoreCourseImageViewAdapter;
    /**
     * Only what == 1 is handled. It loads the whole home payload, and initWidget posts it instead
     * of calling getHomeData directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //请求首页所有数据
                    getHomeData();
                    break;
            }
        }
    };
    /**
     * Today's course count from the last successful home response, shown in tvClassHour.
     */
    private int todayTotal;
    /**
     * version and system are filled by initData and sent with every home-data request.
     */
    private String version = "";
    private String system = "";
    private String userId = "";

    /**
     * Static, so it holds the last updateUrl received. Both update dialogs read it when their
     * button is tapped, not when the dialog is built.
     */
    public static String APK_URL;
    /**
     * Update mode from the home response. 1 shows a dialog that can't be cancelled, 2 shows one
     * that can be dismissed, and any other value shows nothing. It is a field, so it keeps its
     * last value when a response's Type isn't "1".
     */
    private int isUpdate;
    /**
     * Raw domainName from the response. getJSONOData strips its scheme before saving it to
     * preferences.
     */
    private String domainUrl;


    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Kept in rootView so initTitleView and initViewPager can look up views later.
        rootView = layoutInflater.inflate(R.layout.home_fragment, viewGroup,
                false);
        return rootView;
    }

    /**
     * 初始化组件
     *
     * @param parentView
     */
    @Override
    protected void initWidget(View parentView) {
        // Wires the three section headers before the lists exist. Their clicks only read state
        // when tapped.
        initTitleView(rootView);

        tvClassHour = parentView
                .findViewById(R.id.tv_home_fragment_class_hour);

        osv = parentView
                .findViewById(R.id.sv_home_fragment);
        rlSearchBg = parentView.findViewById(R.id.rl_home_fragment_search_bg);

        // The fragment itself is the listener; widgetClick below handles this id.
        parentView.findViewById(R.id.tbtn_home_fragment_search)
                .setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        RecyclerView rvTypeList = parentView.findViewById(R.id.rv_home_fragment_courseType);
        // Course types scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTypeList.setLayoutManager(layoutManager);
        mHomeCourseTypeListAdapter = new HomeCourseTypeListAdapter(getActivity(), subjectBeanList);
        rvTypeList.setAdapter(mHomeCourseTypeListAdapter);
        //先检查登录是否有效
        getValidLogin();
        String login = getActivity().getIntent().getStringExtra("login");
        // A non-empty "login" extra skips the home-data request here, so the lists stay empty
        // until something else fills them.
        if (StringUtils.isEmpty(login)) {
            //获取首页的所有数据
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

        RecyclerView rvSyllabus = parentView.findViewById(R.id.rv_home_fragment_mySyllabus);
        rvSyllabus.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMyCourseTimeListAdapter = new MyCourseTimeListAdapter(getActivity(), myCourseBeanList,1);
        rvSyllabus.setAdapter(mMyCourseTimeListAdapter);
        // With nested scrolling off, the outer ObservableScrollView does all the scrolling, so
        // onScrollChanged sees the full offset.
        rvSyllabus.setNestedScrollingEnabled(false);

        NonScrollGridView gvHotCourse = parentView.findViewById(R.id.gv_home_fragment_recommend);
        mMoreCourseImageViewAdapter = new MoreCourseImageViewAdapter(getActivity(), recommendCourseBeanList);
        gvHotCourse.setAdapter(mMoreCourseImageViewAdapter);
        gvHotCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Concatenating with "" turns the course id into the String the extras expect.
                String courseId = recommendCourseBeanList.get(position).getCourseId() + "";
                String teachStyle = recommendCourseBeanList.get(position).getTeachStyle();
                // teachStyle "03" goes to the open-class introduction and any other value goes to
                // the course detail screen. The banner's type-3 click makes the same choice.
                if ("03".equals(teachStyle)) {
                    //公开课,点击去购买，跳转到公开课介绍界面
                    jumpOpenClassIntroduceActivity(courseId, teachStyle);
                } else {
                    //不是公开课，直接跳转到购买页面
                    jumpCourseInfoTabShareActivity(courseId, teachStyle, 1);
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 跳转到公开课介绍界面
     */
    private void jumpOpenClassIntroduceActivity(String courseId, String teachStyle) {
        Intent intent = new Intent(getActivity(), OpenClassIntroduceActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teachStyle", teachStyle);
        startActivity(intent);
    }

    /**
     * Resets the "isShowComment" preference to 0 before every course-detail launch, so the detail
     * screen starts from that value.
     */
    private void jumpCourseInfoTabShareActivity(String courseId, String teachStyle, int type) {
        Intent intent = new Intent(getActivity(), CourseInfoTabShareActivity.class);
        intent.putExtra("courseId", courseId);
        intent.putExtra("teachStyle", teachStyle);
        intent.putExtra("type", type);
        SavedSharedPreferences.getInstance().setIntValue("isShowComment", 0);
        startActivity(intent);
    }

    @Override
    protected void initData() {
        // system is "android+" followed by the device model name. Both values go into the home
        // request map.
        version = getString(R.string.version_name);
        system = "android+" + android.os.Build.MODEL;
    }

    /**
     * 判断登录是否有效
     */
    private void getValidLogin() {

        // The stored token is sent as is, even if empty. The server's loginFlag decides whether
        // the local user data is refreshed or wiped.
        String accessToken = SavedSharedPreferences.getInstance().getStringValue("accessToken");

        RequestBase mRequestBase = new RequestBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("accessToken", accessToken);
        mRequestBase.setMode(3);
        mRequestBase.setMap(map);
        mRequestBase.setUrl("https://www.edu-host.example:8443/appApi/common/validLogin.app");

        isNetworkAvailable(getContext());
        // The callback parses the response with fastjson. Only RSP_HEAD.Type "1" is acted on, and
        // RSP_BODY.loginFlag then decides between saving and clearing.
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

                   @Override
                   public void getData(String response) {

                       try {
                           JSONObject jsonObject = JSONObject.parseObject(response);
                           JSONObject jsonObjectHead = jsonObject
                                   .getJSONObject("RSP_HEAD");

                           String code = jsonObjectHead.getString("Type");
                           // Any parse failure, missing object or non-numeric field throws into
                           // the catch below, which prints the trace. Keys already written before
                           // the throw stay written.
                           if (jsonObject != null && code.equals("1")) {
                               JSONObject jsonObjectData = jsonObject
                                       .getJSONObject("RSP_BODY");
                               //0：保存返回的用户信息；1：清空本地用户信息
                               int loginFlag = jsonObjectData.getIntValue("loginFlag");
                               // loginFlag 0 saves a new accessToken plus the student fields.
                               // userId comes from a long and is stored as its decimal string,
                               // while studentid and centerid are stored as longs. Any loginFlag
                               // other than 0 or 1 changes nothing.
                               if (loginFlag == 0) {
                                   JSONObject student = jsonObjectData.getJSONObject("student");
                                   SavedSharedPreferences.getInstance().setStringValue("accessToken", jsonObjectData.getString("accessToken"));
                                   SavedSharedPreferences.getInstance().setStringValue("userId", String.valueOf(student.getLong("userId")));
                                   SavedSharedPreferences.getInstance().setStringValue("stuName", student.getString("stuName"));
                                   SavedSharedPreferences.getInstance().setStringValue("engName", student.getString("engName"));
                                   SavedSharedPreferences.getInstance().setStringValue("cellPhone", student.getString("cellPhone"));
                                   SavedSharedPreferences.getInstance().setStringValue("photo", student.getString("photo"));
                                   SavedSharedPreferences.getInstance().setLongValue("studentid", student.getLongValue("erpStudentId"));
                                   SavedSharedPreferences.getInstance().setLongValue("centerid", student.getLongValue("centerid"));
                                   SavedSharedPreferences.getInstance().setStringValue("infoSources", student.getString("infoSources"));
                                   SavedSharedPreferences.getInstance().setStringValue("userType", student.getString("userType"));
                               } else if (loginFlag == 1) {
                                   SavedSharedPreferences.getInstance().setStringValue("userId", "");
                                   SavedSharedPreferences.getInstance().setStringValue("stuName", "");
                                   SavedSharedPreferences.getInstance().setStringValue("engName", "");
                                   SavedSharedPreferences.getInstance().setStringValue("pswordEt", "");
                                   SavedSharedPreferences.getInstance().setStringValue("cellPhone", "");
                                   SavedSharedPreferences.getInstance().setStringValue("photo", "");
                                   SavedSharedPreferences.getInstance().setLongValue("studentid", -1L);
                                   SavedSharedPreferences.getInstance().setLongValue("centerid", -1L);
                                   SavedSharedPreferences.getInstance().setStringValue("accessToken", "");
                                   SavedSharedPreferences.getInstance().setStringValue("userType", "");

                               }
                           }
                       } catch (Exception e1) {
                           e1.printStackTrace();
                       }
                   }
               }
                , getContext());
        mDownLoadAllTask.execute(mRequestBase);
    }

    /**
     * 请求首页所有数据
     */
    private void getHomeData() {
        RequestBase mRequestBase = new RequestBase();
        Map<String, Object> map = new HashMap<String, Object>();

        userId = SavedSharedPreferences.getInstance().getStringValue("userId");

        // Normalises whatever StringUtils.isEmpty accepts to "", so the map always carries a
        // userId entry.
        if (StringUtils.isEmpty(userId)) {
            userId = "";
        }
        map.put("userId", userId);
        map.put("version", version);
        map.put("system", system);
        mRequestBase.setMode(2);
        mRequestBase.setMap(map);
        mRequestBase.setUrl("https://www.edu-host.example:8443/appApi/index/index.app");

        isNetworkAvailable(getContext());

        // This task gets getActivity() as its context, while getValidLogin's task gets
        // getContext().
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                    @Override
                    public void getData(String response) {
                        getJSONOData(response);
                    }
                }, getActivity());
        mDownLoadAllTask.execute(mRequestBase);
    }

    /**
     * 解析首页所有数据
     *
     * @param jsonData 首页数据
     */
    private void getJSONOData(String jsonData) {
        try {

            JSONObject jsonOBJ = JSONObject.parseObject(jsonData);
            if (jsonOBJ != null) {
                JSONObject jsonObjectHead = jsonOBJ
                        .getJSONObject("RSP_HEAD");

                // Only Type "1" fills the screen. Otherwise the lists keep their earlier contents,
                // but the update check and domain extraction below still run.
                if (jsonObjectHead.getString("Type").equals("1")) {
                    //获取数据解析
                    JSONObject jsonObjectData = jsonOBJ
                            .getJSONObject("RSP_BODY");

                    isUpdate = jsonObjectData.getIntValue("isUpdate");
                    APK_URL = jsonObjectData.getString("updateUrl");
                    domainUrl = jsonObjectData.getString("domainName");
                    //今日总课程数
                    todayTotal = jsonObjectData.getIntValue("todayTotal");
                    // 课程总数
                    tvClassHour.setText("共" + todayTotal + "节");

                    //全部课程分类列表
                    JSONArray subjectListJsonArray = jsonObjectData.getJSONArray("subjectList");
                    // Each list is replaced only when its array is non-empty, so an empty array
                    // leaves the previous items on screen. If the key is absent, fastjson returns
                    // null, size() throws, and the catch skips every later section.
                    if (subjectListJsonArray.size() > 0) {
                        subjectBeanList.clear();
                        subjectBeanList.addAll(GsonUtil.jsonToArrayListGson(subjectListJsonArray.toString(), SubjectBean.class));
                        mHomeCourseTypeListAdapter.notifyDataSetChanged();
                    }

                    //我的课程列表
                    JSONArray myCourseTimeListJsonArray = jsonObjectData.getJSONArray("myCourseTimeList");
                    if (myCourseTimeListJsonArray.size() > 0) {
                        myCourseBeanList.clear();
                        myCourseBeanList.addAll(GsonUtil.jsonToArrayListGson(myCourseTimeListJsonArray.toString(), MyCourseTimeListData.class));
                        mMyCourseTimeListAdapter.notifyDataSetChanged();
                    }


                    //更多推荐课程列表
                    JSONArray recommendCourseListJsonArray = jsonObjectData.getJSONArray("recommendCourseList");
                    if (recommendCourseListJsonArray.size() > 0) {
                        recommendCourseBeanList.clear();
                        recommendCourseBeanList.addAll(GsonUtil.jsonToArrayListGson(recommendCourseListJsonArray.toString(), RecommendCourseBean.class));
                        mMoreCourseImageViewAdapter.notifyDataSetChanged();
                    }




                    //轮播列表
                    JSONArray bannerListJsonArray = jsonObjectData.getJSONArray("bannerList");
                    if (bannerListJsonArray.size() > 0) {
                        // All three banner lists are cleared here. initViewPager clears
                        // listImageView again but not listDot, so this clear keeps the dots from
                        // piling up across reloads.
                        listDot.clear();
                        BannerDataList.clear();
                        listImageView.clear();
                        BannerDataList.addAll(GsonUtil.jsonToArrayListGson(bannerListJsonArray.toString(), BannerListData.class));
                        initViewPager();
                    }

                }
                if (isUpdate == 1){
                    download();
                }else if (isUpdate == 2){
                    dialog();
                }

                String result = domainUrl.substring(domainUrl.indexOf("//"),domainUrl.length());
                String domainName = result.substring(2,result.length());
                SavedSharedPreferences.getInstance().setStringValue("domainName", domainName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mandatory update prompt. It can't be cancelled, and its only button starts
     * DownloadNewestTask with APK_URL.
     */
    public void download() {

            new CircleDialog.Builder(getActivity())
                    .setTitle("发现新版本!")
                    .setText("更多精彩尽在更新之后")
                    .setCancelable(false)
                    .setNegative("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadNewestTask task = new DownloadNewestTask(getActivity());
                            task.execute(APK_URL);
                        }
                    })
                    .setTitleColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad))
                    .setWidth(0.8f)
                    .setRadius(20)
                    .show();

    }

    /**
     * Optional update prompt. "立即更新" downloads APK_URL, and "暂不更新" has no listener, so it only
     * closes the dialog.
     */
    public void dialog() {
            new CircleDialog.Builder(getActivity())
                    .setTitle("发现新版本!")
                    .setText("有最新的软件包哦，亲快下载吧~")
                    .setPositive("立即更新", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadNewestTask task = new DownloadNewestTask(getActivity());
                            task.execute(APK_URL);
                        }
                    })
                    .setNegative("暂不更新", null)
                    .setTitleColor(ContextCompat.getColor(getActivity(), R.color.textColor_rad))
                    .setWidth(0.8f)
                    .setRadius(20)
                    .show();

    }

    /**
     * 初始化标题
     */
    private void initTitleView(View parentView) {
        // idArray, leftName and rightName are matched by index, and that index also becomes the
        // click tag that setTypeTitleViewClick switches on. All three arrays must keep the same
        // length and order.
        final int[] idArray = {
                R.id.inc_home_fragment_1,
                R.id.inc_home_fragment_2,
                R.id.inc_home_fragment_3
        };

        // 需要的数据
        String[] leftName = {"课程分类", "我的课表",
                "推荐课程"
        };
        String[] rightName = {" 全  部 ", "查看课表",
                "更多推荐"
        };

        //遍历传值到页面上&&设置点击事件
        for (int i = 0; i < idArray.length; i++) {
            View v = parentView.findViewById(idArray[i]);
            TextView tvLeft = v.findViewById(
                    R.id.tv_layout_home_hint_title_left);
            TextView tvRight = v.findViewById(
                    R.id.tv_layout_home_hint_title_right);
            tvLeft.setText(leftName[i]);
            tvRight.setText(rightName[i]);
            RelativeLayout rl = (RelativeLayout) v.findViewById(
                    R.id.rbtn_layout_home_hint_title_right);
            // The tag carries the row index into the shared listener, so one listener serves all
            // three header buttons.
            rl.setTag(i);
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = (int) v.getTag();
                    setTypeTitleViewClick(type);
                }
            });
        }
    }

    /**
     * 标题模块内容界面点击时间
     *
     * @param i 类型
     */
    private void setTypeTitleViewClick(int i) {
        // 0 opens course types, 1 opens the schedule and 2 opens the recommendations. Any other
        // value does nothing.
        switch (i) {
            case 0:
                //跳转课程分类
                jumpCourseTypeActivity();
                break;
            case 1:
                //跳转我的课表
                jumpLookCourseActivity();
                break;

            case 2:
                //跳转推荐列表
                jumpCourseRecommendActivity();
                break;
        }
    }


    private LinearLayout vpLinearLayout;
    private ViewPager vp;
    /**
     * Banner entries. Position i here, in listImageView and in listDot all describe the same
     * slide, because initViewPager builds them in the same loop order.
     */
    private List<BannerListData> BannerDataList = new ArrayList<>();


    private List<ImageView> listImageView = new ArrayList<ImageView>();
    private List<ImageView> listDot = new ArrayList<ImageView>();
    /**
     * Index of the banner page on screen. onPageSelected writes it and the auto-advance handler
     * reads and increments it.
     */
    private int positionVp = 0;
    /**
     * Half the screen width. It sets the banner height and is also the scroll distance over which
     * the search bar fades in.
     */
    private int ViewPagerheight;

    /**
     * 设置轮播图
     */
    private void initViewPager() {

        vpLinearLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_vp_layout_advertisement);
        vp = (ViewPager) rootView
                .findViewById(R.id.vp_layout_advertisement);

        // Removes the old dots from the screen. listDot itself must already have been cleared by
        // the caller.
        vpLinearLayout.removeAllViews();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();

        // For example, a width of 1080 px gives a 540 px banner, a 2:1 ratio.
        ViewPagerheight = width / 2;
        // The scroll listener is registered only here, so the search bar doesn't fade until a
        // banner has loaded.
        osv.setScrollViewListener(this);

        listImageView.clear();

        for (int i = 0; i < BannerDataList.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView
                    .setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            // Each banner's relative imageUrl is appended to a fixed host prefix. Glide-based
            // loading shows ico_vp_test until the image arrives.
            String url = "http://www.edu-host.example" + BannerDataList.get(i).getImageUrl();
            GlideUrlUtils.loadImage(getActivity(), imageView, url, R.drawable.ico_vp_test);

            listImageView.add(imageView);
        }

        for (int i = 0; i < BannerDataList.size(); i++) {
            ImageView ivDot = new ImageView(getActivity());
            ivDot.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            ivDot.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivDot.setPadding(0, 0, 15, 0);

            // The first dot starts red because the pager opens on page 0.
            if (i == 0) {
                ivDot.setImageResource(R.drawable.shape_round_bg_red);
            } else {
                ivDot.setImageResource(R.drawable.shape_round_bg_grey);
            }
            // The dot's index tag lets one click handler jump the pager to that page.
            ivDot.setTag(i);
            ivDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    vp.setCurrentItem(position);
                }
            });
            listDot.add(ivDot);
            vpLinearLayout.addView(ivDot);
        }

        // The height is set before the adapter is attached, so the first layout already uses the
        // 2:1 size.
        vp.getLayoutParams().height = ViewPagerheight;
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot turns grey and then the selected one turns red. Storing the position
                // lets auto-advance continue from a page the user swiped to.
                for (int i = 0; i < listDot.size(); i++) {
                    listDot.get(i).setImageResource(R.drawable.shape_round_bg_grey);
                }
                listDot.get(position).setImageResource(R.drawable.shape_round_bg_red);
                positionVp = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //为viewpager适配数据
        MyViewPagerAdapter vpAdapter = new MyViewPagerAdapter(
                listImageView);
        vp.setAdapter(vpAdapter);

        // The hasMessages check keeps a single auto-advance chain, so repeated banner loads don't
        // speed up the rotation.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 3000);
        }

    }


    /**
     * Pages are the prebuilt ImageViews. instantiateItem adds the view at a position and returns
     * it as its own key, isViewFromObject compares by identity, and destroyItem removes that same
     * view.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<ImageView> list;

        public MyViewPagerAdapter(List<ImageView> list) {
            this.list = list;
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;    //判断两个是否是同一个对象
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(list.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //为对应的视图添加不同的点击事件
            final ImageView imageview = list.get(position);
            // The banner type is read when the page is created, and the click listener attached
            // here dispatches on it.
            final String type = BannerDataList.get(position).getBannerType();
            container.addView(imageview);
            imageview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (type) {

                        // Type 1 opens the banner url in an outside app through ACTION_VIEW.
                        case "1":
                            String url = BannerDataList.get(position).getUrl();
                            jumpWebBrowser(url);
                            break;

                        // Type 2 does nothing on click.
                        case "2":

                            break;
                        case "3":
                            // courseInfo holds "courseId#teachStyle". For example, "123#03" gives
                            // courseId "123" and teachStyle "03", which opens the open-class
                            // introduction.
                            String[] sTemp = BannerDataList.get(position).getCourseInfo().split("#");
                            String courseId = sTemp[0];
                            String teachStyle = sTemp[1];
                            if ("03".equals(teachStyle)) {
                                //公开课,点击去购买，跳转到公开课介绍界面
                                jumpOpenClassIntroduceActivity(courseId, teachStyle);

                            } else {
                                //不是公开课，直接跳转到购买页面
                                jumpCourseInfoTabShareActivity(courseId, teachStyle, 1);
                            }
                            break;


                        case "4":
                            // Type 4 appends the banner's relative url to a fixed prefix and opens
                            // it in the in-app web view.
                            String webViewUrl = BannerDataList.get(position).getUrl();
                            String urls = "https://www.edu-host.example:8443/" + webViewUrl;
                            Log.e("url", urls);
                            jumpCommonWebViewActivity(urls);
                            break;


                    }
                }
            });

            return list.get(position);
        }
    }

    @Override
    public void onDestroyView() {
        // the banner's auto-advance ends with the views; a new view starts it again once the
        // banner has loaded
        handler.removeMessages(0);
        super.onDestroyView();
    }

    /**
     * Auto-advance loop for the banner, started by initViewPager and stopped by onDestroyView.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // positionVp is the page on screen (a swipe sets it too): move to the next
                    if (positionVp >= listImageView.size() - 1) {
                        positionVp = 0;
                    } else {
                        ++positionVp;
                    }
                    // setCurrentItem fires onPageSelected, which repaints the dots and stores the
                    // same position again.
                    vp.setCurrentItem(positionVp);

                    // Re-posting from inside the handler keeps the 3000 ms cycle going until
                    // message 0 is removed.
                    handler.sendEmptyMessageDelayed(0, 3000);
                    break;
            }
        }

    };

    /**
     * ScrollView的监听事件
     *
     * @param scrollView scrollview
     * @param x          x
     * @param y          y
     * @param oldx       oldx
     * @param oldy       oldy
     */
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {

        // Alpha rises linearly from 0 at the top to 255 once the bar's bottom reaches the banner's
        // bottom. For example, with a 540 px banner and a 140 px bar, y = 100 gives scale 0.25 and
        // alpha 63.
        if (y <= 0) {
            rlSearchBg.setBackgroundColor(Color.argb(0, 254, 114,
                    19));
        } else if (y > 0 && y <= ViewPagerheight - rlSearchBg.getHeight()) {

            float scale = (float) y / (ViewPagerheight - rlSearchBg.getHeight());
            float alpha = (255 * scale);
            rlSearchBg.setBackgroundColor(Color.argb((int) alpha, 254, 114,
                    19));
        } else {
            rlSearchBg.setBackgroundColor(Color.argb(255, 254, 114,
                    19));
        }
    }

    /**
     * 跳转到课程活动界面
     */
    private void jumpCommonWebViewActivity(String url) {
        Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
        // The web view screen is titled "详情" and loads the given url.
        intent.putExtra("name", "详情");
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void jumpWebBrowser(String url) {
        // The implicit VIEW intent lets whichever installed app handles the url's scheme open it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(uri);
        getActivity().startActivity(intent);
    }


    /**
     * 跳转课程类型
     */
    private void jumpCourseTypeActivity() {
        // Does nothing until a successful home response has filled the subject list. The list
        // travels as a parcelable ArrayList, which requires SubjectBean to be Parcelable.
        if (subjectBeanList.size() > 0) {
            Intent intent_type = new Intent(getActivity(), CourseTypeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("subjectBeanList", subjectBeanList);
            bundle.putInt("all", 2);
            intent_type.putExtras(bundle);
            startActivity(intent_type);
        }
    }

    /**
     * 跳转去查看课表界面
     */
    private void jumpLookCourseActivity() {
        // Reads the preference again at click time, so a logout written by getValidLogin after
        // load is seen here. An empty userId shows a toast and opens login instead.
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        if ("".equals(userId)) {
            //跳转到登录界面
            showToast("请先登录");
            Intent intent_look = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent_look);
        } else {
            Intent intent_look = new Intent(getActivity(), LookCourseActivity.class);
            startActivity(intent_look);
        }
    }

    /**
     * 跳转课程推荐
     */
    private void jumpCourseRecommendActivity() {

        Intent intent_recommend = new Intent(getActivity(), CourseRecommendActivity.class);
        startActivity(intent_recommend);
    }

    /**
     * 跳转搜索课程选择列表界面
     */
    private void jumpSearchGoodsActivity() {
        Intent intent = new Intent(getActivity(),
                SearchGoodsActivity.class);
        startActivity(intent);
    }

    @Override
    protected void widgetClick(View v) {
        // Only the search button id is handled here. The other buttons have their own listeners.
        switch (v.getId()) {
            case R.id.tbtn_home_fragment_search:
                //跳转课程搜索
                jumpSearchGoodsActivity();
                break;
        }
    }
}
