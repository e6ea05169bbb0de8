/*
 * Displays one course's detail page. A server request started from initData fills a
 * CourseInfoBoData, which then drives the header image, the favourite icon, the bottom purchase or
 * sign-up bar and four tab fragments. A tab's fragment is added to the container the first time it
 * is used, and switching tabs then hides every other fragment. Cart, buy and combo actions each
 * post a request through DownLoadAllTask and react in its callback: a cart add flies an image to
 * the cart bar and bumps the static cart counter, while a buy opens OrderActivity with the
 * returned order. The response callbacks use views looked up in initTabView, so those lookups must
 * be done before the detail response arrives.
 */
package com.dravotec.world.view.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.course.ComboBean;
import com.dravotec.world.model.course.CourseInfoBoData;
import com.dravotec.world.model.homepage.UnitListBean;
import com.dravotec.world.view.homepage.adapter.ComboAdapter;
import com.dravotec.world.view.homepage.fragment.AppointmentContentFragment;
import com.dravotec.world.view.homepage.fragment.DemandFragment;
import com.dravotec.world.view.homepage.fragment.EvaluateFragment;
import com.dravotec.world.view.homepage.fragment.IntroduceFragment;
import com.dravotec.world.view.homepage.payment.activity.OrderActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.activity.CartActivity;
import com.dravotec.world.view.personage.model.CourseInfoList;
import com.dravotec.world.view.personage.model.MyOrderList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are filled in two stages: view references in initTabView, then course data and fragments
 * once the detail response is parsed.
 */
public class CourseInfoTabShareActivity extends BaseActivity {

    /**
     * Assigned in initView just before fragmentList is filled, so a non-empty fragmentList means
     * this is already set; initFragment relies on that.
     */
    private FragmentManager fragmentManager;
    private TextView tv_introduce, tv_content, tv_evaluate, tv_apply, tv_demand;//四个按钮：简介、目录、评价、预览
    private View view_introduce, view_content, view_evaluate, view_demand;
    /**
     * teachStyle and courseId come from the launching intent and go out with the requests;
     * teachStyle also decides which bottom bar and which tabs appear.
     */
    private String teachStyle, courseId, CARCODE;//type为0时不显示底部购买栏
    /**
     * Read with a default of -1 when the extra is absent; only the value 0 hides the purchase bar
     * in initView.
     */
    private int type;
    /**
     * userId comes from shared preferences, and an empty string counts as logged out in every
     * login check here. collectionsId stays null unless the detail reports the course as already a
     * favourite.
     */
    private String userId, collectionsId;//是否收藏的id
    /**
     * Starts as an empty instance so click handlers have an object before the response arrives,
     * then is replaced by the parsed detail.
     */
    private CourseInfoBoData mCourseInfoBoData = new CourseInfoBoData();
    /**
     * Cleared and refilled on each successful pay-center response, then handed to OrderActivity.
     */
    private List<CourseInfoList> myOrderLists = new ArrayList<>();
    private MyOrderList myOrderList;
    private ImageView iv_header, iv_pop_dismiss;//判断是否收藏用,iv_pop_dismiss关闭弹窗
    //报名按钮
    private TextView tv_ok_button;
    //套餐课
    private TextView tv_combo_consult, tv_combo_buy;
    private ListView lv_combo;

    /**
     * Goes up by one on every addCart call, before the result is known. The page's cart button
     * only acts while this is still 1, so that button adds at most once per activity instance; the
     * combo popup does not check it.
     */
    private int cartNum = 1;//默认可以加入一次购物车
    /**
     * Static, so the count is shared by every instance of this activity and outlives it. It is set
     * from the detail response's cartCount, incremented on each successful add and reshown in
     * onResume.
     */
    private static int cart_num;

    private RelativeLayout rlBottom;
    /**
     * 0 until a tab is tapped; 1 to 4 name the tabs, and initFragment maps tab n to fragmentList
     * index n - 1.
     */
    private int selectedTab = 0;

    //fragment顶部标题栏
    private TextView bar_num,tvCart,tvBuy,fragment_left;
    private int buyAlready;
    private boolean isInCart;
    private RelativeLayout fragment_bottom_bar;
    private   TextView fragment_title;//标题

    //文字颜色
    private int orange = 0xFFf67a36;
    private int gray = 0xFF4d4d4d;
    /**
     * Indexed 0 to 3 in tab order: introduce, content, evaluate, demand. Filled once in initView.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    //弹窗
    private PopupWindow pop;
    private ComboAdapter comboAdapter;
    /**
     * Filled only for teachStyle "05" from the detail's courseSetList; the index chosen in the
     * combo popup picks the set id sent to the server.
     */
    private List<ComboBean> comboBeanList = new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.course_info_tab_share_activity);
    }

    @Override
    protected void initData() {
        // Reads the launch parameters and then starts the detail request. Its result arrives later
        // through a callback, so nothing built from the course data exists when this method
        // returns.
        teachStyle = this.getIntent().getStringExtra("teachStyle");
        courseId = this.getIntent().getStringExtra("courseId");
        type = this.getIntent().getIntExtra("type", -1);

        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        getResponseData();
    }

    @Override
    protected void initWidget() {
        initTabView();
    }

    private void initTabView() {

        fragment_left = (TextView)findViewById(R.id.fragment_left);
        fragment_left.setOnClickListener(this);

        fragment_title = (TextView)findViewById(R.id.fragment_title);
        fragment_title.setText("课程详情");

        //购物车栏
        bar_num = (TextView) findViewById(R.id.bar_numer);
        // Shows the last known static count at once, before this screen's own detail response
        // updates it.
        bar_num.setText(String.valueOf(cart_num));
        fragment_bottom_bar = (RelativeLayout)findViewById(R.id.fragment_bottom_bar);
        fragment_bottom_bar.setOnClickListener(this);

        //底部tab栏
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
        tv_demand = (TextView) findViewById(R.id.tv_demand);
        view_introduce = findViewById(R.id.view_introduce);
        view_content = findViewById(R.id.view_content);
        view_evaluate = findViewById(R.id.view_evaluate);
        view_demand = findViewById(R.id.view_demand);
        iv_header = (ImageView) findViewById(R.id.iv_header);

        //预约底部
        rlBottom = (RelativeLayout) findViewById(R.id.rl_open_class_introduce_activity_bottom);
        rlBottom.setOnClickListener(this);
        tv_apply = (TextView) findViewById(R.id.tv_apply);

        //默认第一个按钮
        tv_introduce.setTextColor(orange);
        view_introduce.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));

        tv_ok_button = (TextView) findViewById(R.id.tv_ok_button);

        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge from the shared static count, which may have changed while another
        // screen was in front.
        bar_num.setText(String.valueOf(cart_num));
    }

    /**
     * 获取请求课程的ID,在此activity初步获取信息，由fragment来详细处理
     */
    private void getResponseData(){
        // Posts teachStyle and courseId and handles the detail in the callback below.
        RequestBase mRequestBase = new RequestBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("teachStyle", teachStyle);
        map.put("courseId", courseId);
        mRequestBase.setMap(map);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.learning-site.example:8443/appApi/course/courseDetail.app");
        isNetworkAvailable(this);
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                    @Override
                    public void getData(String response) {
                        // An empty response is dropped without a message. A "Type" of "1" means
                        // success, one other fixed code sends the user to login, and any other
                        // code shows the server's Msg.
                        if (!"".equals(response)) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                                String code = jsonObjectCode.getString("Type");
                                if (code.equals("1")){
                                    JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                                    // The badge is updated from the server count before the body
                                    // is parsed, so it changes even if getJSONOData fails
                                    // afterwards.
                                    cart_num = jsonObjectData.getIntValue("cartCount");
                                    CourseInfoTabShareActivity.this.bar_num.setText(String.valueOf(cart_num));
                                    getJSONOData(jsonObjectData);
                                }else if(code.equals("A_B_C_BZ0000")){
                                    gotoLoginActivity(CourseInfoTabShareActivity.this);
                                }else {
                                    showToast(jsonObjectCode.getString("Msg"));
                                }
                            } catch (Exception e) {
                                // Errors while reading the response are only printed, and the
                                // screen stays as it is.
                                e.printStackTrace();

                            }
                        }
                    }
                }, CourseInfoTabShareActivity.this);
        mDownLoadAllTask.execute(mRequestBase);
    }

    private void getJSONOData(JSONObject jsonData) {
        try {
            // Gson maps courseInfoBo onto CourseInfoBoData, and the page is built only when that
            // yields an object.
            JSONObject obj = jsonData.getJSONObject("courseInfoBo");
            mCourseInfoBoData = GsonUtil.parseJsonWithGson(obj.toString(),CourseInfoBoData.class);
            if (mCourseInfoBoData != null){
                initView(mCourseInfoBoData);
            }

            // The combo list is appended after initView has run. That order works because the list
            // is read only when the combo button is tapped. A missing courseSetList throws and is
            // caught below.
            if ("05".equals(teachStyle)){
                JSONArray courseSet = jsonData.getJSONArray("courseSetList");
                comboBeanList.addAll(GsonUtil.jsonToArrayListGson(courseSet.toString(),ComboBean.class));
            }

        } catch (Exception e) {
            // Any exception in parsing or in initView, such as a null teachStyle from the intent
            // reaching equals, is printed and then closes the activity.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 加载页面顶部信息
     *
     * @param mCourseInfoBoData
     */
    private void initView(final CourseInfoBoData mCourseInfoBoData) {
        initImgView(mCourseInfoBoData);

        // Visibility is decided in layers, and later checks override earlier ones. For example,
        // with type 1, teachStyle "05" and buyAlready 0, the purchase bar is first shown and
        // filled and the demand tab is hidden by the buyAlready rule. Then "05" forces the demand
        // tab visible, and the combo block hides the purchase bar again and shows rlBottom
        // instead.
        if (type == 0) {
            findViewById(R.id.ll_course_info_tab_share_activity_bottom).setVisibility(View.GONE);
        } else {
            initBuyTabView(mCourseInfoBoData);
            findViewById(R.id.ll_course_info_tab_share_activity_bottom).setVisibility(View.VISIBLE);
        }

        // The demand tab shows only when buyAlready is 3 or 5, unless teachStyle overrides that
        // just below.
        if (mCourseInfoBoData.isbuyAlready() == 3 || mCourseInfoBoData.isbuyAlready() == 5) {
            findViewById(R.id.ll_demand).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_demand).setVisibility(View.GONE);
        }
        if (teachStyle.equals("02")){
            findViewById(R.id.ll_demand).setVisibility(View.GONE);
        }
        if (teachStyle.equals("05")){
            findViewById(R.id.ll_demand).setVisibility(View.VISIBLE);
        }

        // All four fragments get their arguments now, but only the introduce fragment is attached;
        // the others are added the first time their tab is tapped.
        fragmentManager = getSupportFragmentManager();
        IntroduceFragment introduceFragment = new IntroduceFragment();
        // The detail supplies only a path, which is appended to the server base.
        String url = "https://www.learning-site.example:8443" + mCourseInfoBoData.getWebViewUrl();
        Bundle bIntroduce = new Bundle();
        bIntroduce.putString("url", url);
        introduceFragment.setArguments(bIntroduce);
        AppointmentContentFragment contentFragment = new AppointmentContentFragment();
        ArrayList<UnitListBean> unitListBeanList = new ArrayList<>();
        unitListBeanList = mCourseInfoBoData.getUnitList();
        Bundle bContent = new Bundle();
        bContent.putParcelableArrayList("unitListBeanList", unitListBeanList);
        bContent.putString("BuyAlready", mCourseInfoBoData.getBuyAlready());
        bContent.putString("courseId", courseId);
        bContent.putString("courseType",mCourseInfoBoData.getCourseType());
        bContent.putString("teachStyle",mCourseInfoBoData.getTeachStyle());
        bContent.putString("subdId",mCourseInfoBoData.getSubdId());
        bContent.putString("duration",mCourseInfoBoData.getDuration());
        bContent.putInt("statusNum",mCourseInfoBoData.getStatusNum());
        // scheduleNum goes to shared preferences rather than the bundle, so it holds the value
        // from the most recently loaded course.
        SavedSharedPreferences.getInstance().setIntValue("scheduleNum",mCourseInfoBoData.getScheduleNum());
        contentFragment.setArguments(bContent);

        //预约报名
        if (teachStyle.equals("04")) {
            findViewById(R.id.ll_course_info_tab_share_activity_bottom).setVisibility(View.GONE);
            if (mCourseInfoBoData.getBuyAlready().equals("0")){
                rlBottom.setVisibility(View.VISIBLE);
                tv_ok_button.setText(getResources().getString(R.string.sign_up_immediately));
            }
        }
        //套餐课
        if (teachStyle.equals("05")){
            // For teachStyle "05" rlBottom always shows, labelled for choosing a combo, and its
            // click opens the combo popup.
            findViewById(R.id.ll_course_info_tab_share_activity_bottom).setVisibility(View.GONE);
            rlBottom.setVisibility(View.VISIBLE);
            tv_ok_button.setText(getResources().getString(R.string.combo_select));
        }

        EvaluateFragment evaluateFragment = new EvaluateFragment();
        mCourseInfoBoData.getBuyAlready();
        Long buyId = mCourseInfoBoData.getBuyId();
        // Bundle.putLong takes a primitive, so a null buyId would throw on unboxing; -1 is sent
        // when the detail has no purchase id.
        if (buyId == null){
            buyId = Long.valueOf(-1);
        }
        Bundle bEvaluate = new Bundle();
        bEvaluate.putString("courseId", courseId);
        bEvaluate.putLong("buyId", buyId);
        evaluateFragment.setArguments(bEvaluate);

        DemandFragment demandFragment = new DemandFragment();
        Bundle bDemand = new Bundle();
        bDemand.putString("courseId",courseId);
        demandFragment.setArguments(bDemand);

        // The order of these adds fixes the tab-to-fragment mapping used by initFragment.
        fragmentList.add(introduceFragment);
        fragmentList.add(contentFragment);
        fragmentList.add(evaluateFragment);
        fragmentList.add(demandFragment);

        // Only index 0 is attached here.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fl_info_tab_container, fragmentList.get(0));
        ft.commit();

    }

    /**
     * 修改底部购买样式
     *
     * @param mCourseInfoBoData
     */
    private void initBuyTabView(final CourseInfoBoData mCourseInfoBoData) {
        // The struck-through price view is styled but then hidden, so only the top price is
        // visible.
        TextView tvPriceTop = (TextView) findViewById(R.id.tv_course_info_price_top);
        TextView tvPriceBottom = (TextView) findViewById(R.id.tv_course_info_price_bootom);
        tvPriceBottom.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvPriceBottom.getPaint().setAntiAlias(true);//抗锯齿

        // The price is placed after the yuan sign in its default string form.
        String Price = "¥" + mCourseInfoBoData.getPrice();
        tvPriceTop.setText(Price);

        tvPriceBottom.setVisibility(View.GONE);

        tvCart = (TextView) findViewById(R.id.tv_consult);
        tvCart.setOnClickListener(this);
        // The cart button is greyed when the course is not flagged as in-cart, and again below
        // when buyAlready is 1, 2, 3 or 5. The colour does not disable the button; widgetClick
        // checks those fields again on each tap.
        if (!mCourseInfoBoData.isInCart()) {
            tvCart.setBackgroundColor(Color.parseColor("#c4c4c4"));
        }

        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvBuy.setOnClickListener(this);
        // The buy button is greyed for the same buyAlready values. Its click handler still runs
        // and shows the matching status toast.
        if (mCourseInfoBoData.isbuyAlready() == 1 || mCourseInfoBoData.isbuyAlready() == 2 || mCourseInfoBoData.isbuyAlready() == 3
                || mCourseInfoBoData.isbuyAlready() == 5) {
            tvCart.setBackgroundColor(Color.parseColor("#c4c4c4"));
            tvBuy.setBackgroundColor(Color.parseColor("#A9A9A9"));
        }
    }

    /**
     * 图片样式修改
     *
     * @param mCourseInfoBoData
     */
    private void initImgView(final CourseInfoBoData mCourseInfoBoData) {
        ImageView iv = (ImageView) findViewById(R.id.iv_course_info_tab_img);


        //图片宽为屏幕宽度，高为宽的一半
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Example: a display 1080 pixels wide gives an image area of 1080 by 540.
        int height = width / 2;
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width, height);
        iv.setLayoutParams(mLayoutParams);

        // The image path is appended to a different base than the one used for requests.
        String url = "http://www.learning-site.example" + mCourseInfoBoData.getImageUrl();
        GlideUrlUtils.loadImage(this,iv,url);

        collectionsId = mCourseInfoBoData.getCollectionsId();

        // The tag records favourite state for the click handler: "1" means not favourited and "2"
        // means favourited. A null collectionsId means the detail reported no favourite.
        if (collectionsId == null) {
            iv_header.setImageResource(R.drawable.unheart_icon);
            iv_header.setTag("1");
        } else {
            iv_header.setImageResource(R.drawable.heart2);
            iv_header.setTag("2");
        }

        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "2" blocks repeat favourites, including after a tap in this session, because
                // the add request never sets collectionsId.
                if (iv_header.getTag().equals("2")) {
                    showToast("已收藏,不能重复收藏");
                } else {
                    if (collectionsId == null) {
                        //收藏接口
                        if ("".equals(userId)) {
                            showToast("请先登录");
                            Intent intent_look = new Intent(CourseInfoTabShareActivity.this, LoginActivity.class);
                            CourseInfoTabShareActivity.this.startActivity(intent_look);
                        } else {
                            // The icon and tag switch to favourited as soon as the request is
                            // sent, without waiting for its result. A failed request only shows
                            // the server's message.
                            addCollections();
                            iv_header.setImageResource(R.drawable.heart2);
                            iv_header.setTag("2");
                        }


                    } else {
                        showToast("已收藏,不能重复收藏");
                    }
                }
            }
        });
    }

    /**
     * 添加到收藏夹
     */
    private void addCollections() {
            // Sends courseId and userId. The reply only produces a toast, except for the login
            // code, which routes to login as in the detail request.
            RequestBase mRequestBase = new RequestBase();
            Map<String, Object> map = new HashMap<>();
            map.put("courseId", courseId);
            map.put("userId", userId);
            mRequestBase.setMap(map);
            mRequestBase.setMode(2);
            mRequestBase.setUrl("https://www.learning-site.example:8443/appApi/stuCollections/addCollections.app");
            isNetworkAvailable(this);
            DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
                    new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                        @Override
                        public void getData(String response) {
                            if (!"".equals(response)) {
                                try {
                                    JSONObject jsonObject = JSONObject.parseObject(response);
                                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                                    String code = jsonObjectCode.getString("Type");
                                    if (code.equals("1")){
                                        showToast("收藏成功");
                                    }else if(code.equals("A_B_C_BZ0000")){
                                        gotoLoginActivity(CourseInfoTabShareActivity.this);
                                    }else {
                                        showToast(jsonObjectCode.getString("Msg"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }, this);

            mDownLoadAllTask.execute(mRequestBase);


    }

    /**
     * Resets all four tabs to the unselected colours so that the caller can then highlight exactly
     * one.
     */
    private void cleanTabView() {
        tv_introduce.setTextColor(gray);
        tv_content.setTextColor(gray);
        tv_evaluate.setTextColor(gray);
        tv_demand.setTextColor(gray);

        view_introduce.setBackgroundColor(getResources().getColor(R.color.white));
        view_content.setBackgroundColor(getResources().getColor(R.color.white));
        view_evaluate.setBackgroundColor(getResources().getColor(R.color.white));
        view_demand.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Each tab listener ignores a tap on the tab that is already selected. Otherwise it clears all
     * highlights, marks its own tab and switches fragments by its number.
     */
    private void setListener() {
        findViewById(R.id.ll_introduce).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 1) {
                    cleanTabView();
                    tv_introduce.setTextColor(orange);
                    view_introduce.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                    selectedTab = 1;
                    initFragment(selectedTab);
                }
            }
        });
        findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 2) {
                    cleanTabView();
                    tv_content.setTextColor(orange);
                    view_content.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                    selectedTab = 2;
                    initFragment(selectedTab);
                }

            }
        });
        findViewById(R.id.ll_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 3) {
                    cleanTabView();
                    tv_evaluate.setTextColor(orange);
                    view_evaluate.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                    selectedTab = 3;
                    initFragment(selectedTab);
                }

            }
        });
        findViewById(R.id.ll_demand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedTab != 4) {
                    cleanTabView();
                    tv_demand.setTextColor(orange);
                    view_demand.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                    selectedTab = 4;
                    initFragment(selectedTab);
                }

            }
        });
    }

    /**
     * 切换到第num个tab对应的fragment，未添加的fragment先加入容器
     *
     * @param num
     */
    public void initFragment(int num) {
        if (fragmentList.isEmpty()) return; // no detail yet: nothing to switch to
        FragmentTransaction ft = fragmentManager.beginTransaction();
            // num must be 1 to 4, because get(num - 1) throws for anything else.
            Fragment fragment = fragmentList.get(num - 1);
            // A fragment that is already attached has onStart called directly and is re-shown. One
            // that is not attached is first added in its own transaction.
            if (fragment.isAdded()){
                fragment.onStart();
            } else {
                ft.add(R.id.fl_info_tab_container, fragmentList.get(num - 1));
                ft.commit();
            }

            // showTab runs after the add is committed and uses separate transactions.
            showTab(num-1);
    }

    /**
     * 对加入的fragment进行显示，加入的fragment是根据按钮的idx来
     *
     * @param idx
     */
    private void showTab(int idx) {
        // Commits one transaction per fragment, showing only index idx and hiding the rest, so
        // only that tab's content is visible afterwards.
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment fragment = fragmentList.get(i);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

    @Override
    public void widgetClick(View v) {
        // Handles clicks from the views that registered this activity as their listener: back, the
        // cart bar, the cart button, the buy button and rlBottom.
        switch (v.getId()) {
            case R.id.fragment_left:
                finish();
                break;
            case R.id.fragment_bottom_bar://底部栏跳转购物车
                // An empty userId sends the user to login instead of the cart.
                if ("".equals(userId)) {
                    showToast("请先登录");
                    Intent intent_look = new Intent(CourseInfoTabShareActivity.this, LoginActivity.class);
                    CourseInfoTabShareActivity.this.startActivity(intent_look);
                } else {
                    Intent intent_cart = new Intent(CourseInfoTabShareActivity.this, CartActivity.class);
                    CourseInfoTabShareActivity.this.startActivity(intent_cart);
                }
                break;
            //公开课添加购物车
            case R.id.tv_consult:
                if ("".equals(userId)) {
                    showToast("请先登录");
                    Intent intent_look = new Intent(CourseInfoTabShareActivity.this, LoginActivity.class);
                    CourseInfoTabShareActivity.this.startActivity(intent_look);
                } else {
                    // Values are read from the detail at click time. The local teachStyle here
                    // comes from the detail, not from the intent field, and it is sent with the
                    // cart request.
                    buyAlready = mCourseInfoBoData.isbuyAlready();
                    isInCart = mCourseInfoBoData.isInCart();
                    String teachStyle = mCourseInfoBoData.getTeachStyle();
                    //"buyAlready": 0,//0-未购买，1订单已存在 2订单已支付待确认 3课程已购买 4线下报名 5 已报名
                    if (buyAlready != 0 && buyAlready != 4) {

                        // Only buyAlready 0 or 4 can reach the add. 1, 2, 3 and 5 show a status
                        // toast, 6 sends the user to login, and any other value does nothing.
                        if (buyAlready == 1) {
                            showToast("订单已存在");
                        } else if (buyAlready == 2) {
                            showToast("订单已支付待确认");
                        } else if (buyAlready == 3) {
                            showToast("课程已购买");
                        } else if (buyAlready == 5) {
                            showToast("已报名");
                        } else if (buyAlready == 6) {
                            showToast("请登录");
                            Intent intent_look = new Intent(CourseInfoTabShareActivity.this, LoginActivity.class);
                            CourseInfoTabShareActivity.this.startActivity(intent_look);
                        }
                    } else if (isInCart && cartNum == 1){
                        int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                        v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                        ImageView buyImg = new ImageView(getApplicationContext());// buyImg是动画的图片
                        buyImg.setImageResource(R.drawable.row);// 设置buyImg的图片
                        // -1 is passed as the set id, and addCart sends a set id only for
                        // teachStyle "05".
                        addCart(buyImg, start_location,-1,teachStyle);//将该商品添加到购物车
                    }
                }
                break;
            case R.id.tv_buy://公开课购买
                // Uses the same buyAlready branches as the cart button. The login check comes only
                // in the 0 or 4 branch, before any request.
                buyAlready = mCourseInfoBoData.isbuyAlready();

                //"buyAlready": 0,//0-未购买，1订单已存在 2订单已支付待确认 3课程已购买 4线下报名
                if (buyAlready != 0 && buyAlready != 4) {

                    if (buyAlready == 1) {
                        showToast("订单已存在");
                    } else if (buyAlready == 2) {
                        showToast("订单已支付待确认");
                    } else if (buyAlready == 3) {
                        showToast("课程已购买");
                    } else if (buyAlready == 5) {
                        showToast("已报名");
                    } else if (buyAlready == 6) {
                        showToast("请登录");
                        Intent intent_look = new Intent(CourseInfoTabShareActivity.this, LoginActivity.class);
                        CourseInfoTabShareActivity.this.startActivity(intent_look);
                    }
                } else {
                    // A price equal to 0.0 makes the tap do nothing. Any other price leads, after
                    // the login check, to the pay center with set id -1.
                    if (!mCourseInfoBoData.getPrice().equals(0.0)) {
                        if ("".equals(userId)) {
                            showToast("请先登录");
                            Intent intent_look = new Intent(CourseInfoTabShareActivity.this, LoginActivity.class);
                            CourseInfoTabShareActivity.this.startActivity(intent_look);
                        } else {
                            getPayCenter(-1);
                        }

                    }
                }
                break;

            case R.id.rl_open_class_introduce_activity_bottom://线下报名或选择套餐
                // This uses the teachStyle field from the intent. Only 04 and 05 show rlBottom,
                // and any other value, or a combo course without sets, does nothing here.
                if (teachStyle.equals("04")) {
                    showToast("如需预约试听课请联系你的示例学堂课程顾问或者咨询附近的示例学堂中心。");
                }else if (teachStyle.equals("05") && !comboBeanList.isEmpty()){
                    showComboPop();
                }
                break;
            default:
                break;
        }
    }
    private void showComboPop() {
        // Builds a new full-screen, focusable popup on each call. Touches outside do not dismiss
        // it, so only the close icon or one of the two actions does.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.pop_combo,null);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设定背景
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);//点击弹窗之外是否dismiss
        pop.setContentView(view);
        // A one-element array lets the anonymous listeners change the chosen index. It starts at
        // 0, the first set, and the caller only opens the popup with a non-empty list.
        final int[] selectedCombo = {0};
        iv_pop_dismiss = (ImageView) view.findViewById(R.id.iv_pop_dismiss);
        iv_pop_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        tv_combo_consult = (TextView)view.findViewById(R.id.tv_combo_consult);
        tv_combo_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(userId)) {
                    showToast("请先登录");
                    Intent intent_look = new Intent(CourseInfoTabShareActivity.this, LoginActivity.class);
                    CourseInfoTabShareActivity.this.startActivity(intent_look);
                } else {
                    int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
                    v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
                    ImageView buyImg = new ImageView(getApplicationContext());// buyImg是动画的图片
                    buyImg.setImageResource(R.drawable.row);// 设置buyImg的图片

                    // Adds the chosen set with teachStyle "05". Unlike the page's cart button,
                    // this path does not check cartNum, though addCart still increments it.
                    ComboBean bean = comboBeanList.get(selectedCombo[0]);
                    addCart(buyImg, start_location,bean.getSetId(),"05");//将该套餐添加到购物车
                    pop.dismiss();
                }
            }
        });

        tv_combo_buy = (TextView)view.findViewById(R.id.tv_combo_buy);
        tv_combo_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(userId)) {
                    showToast("请先登录");
                    Intent intent_look = new Intent(CourseInfoTabShareActivity.this, LoginActivity.class);
                    CourseInfoTabShareActivity.this.startActivity(intent_look);
                } else {

                    // getPayCenter sends this set id because the intent's teachStyle is "05" on
                    // this path.
                    ComboBean bean = comboBeanList.get(selectedCombo[0]);
                    getPayCenter(bean.getSetId());
                    pop.dismiss();
                }
            }
        });

        comboAdapter = new ComboAdapter(this,comboBeanList);
        lv_combo = (ListView)view.findViewById(R.id.lv_combo);
        lv_combo.setAdapter(comboAdapter);
        lv_combo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter highlight and selectedCombo are updated together, so the highlighted
                // row is the one both buttons use.
                comboAdapter.changeSelected(position);
                selectedCombo[0] = position;
            }
        });

        // rlBottom supplies the window to attach to; Gravity.CENTER with zero offsets centres the
        // popup in that window.
        pop.showAtLocation(rlBottom, Gravity.CENTER,0,0);
    }

    // 加入购物车
    private void addCart(final View v, final int[] start_location,final long setId,final String teachStyle) {
        // cartNum rises before the request, so the page's cart button stays blocked for this
        // instance whatever the result.
        cartNum = cartNum + 1;
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("userId", userId);
        params.put("teachStyle",teachStyle);
        // setId goes out only for teachStyle "05"; the -1 that other callers pass is never sent.
        if (teachStyle.equals("05")){
            params.put("setId",setId);
        }
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.learning-site.example:8443/appApi/stuCart/addCart.app");
        isNetworkAvailable(this);
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {

                    @Override
                    public void getData(String response) {
                        if (!"".equals(response)) {
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                                String code = jsonObjectCode.getString("Type");
                                if (code.equals("1")){
                                    // On success the image flies from the tapped button's
                                    // position, the static count and the badge go up by one, and
                                    // the cart button is greyed.
                                    showToast("成功加入购物车");
                                    setAnim(v, start_location);
                                    cart_num++;
                                    bar_num.setText(String.valueOf(cart_num));
                                    tvCart.setBackgroundColor(Color.parseColor("#c4c4c4"));
                                }else if(code.equals("A_B_C_BZ0000")){
                                    gotoLoginActivity(CourseInfoTabShareActivity.this);
                                }else {
                                    showToast(jsonObjectCode.getString("Msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, this);

        mDownLoadAllTask.execute(mRequestBase);
    }


    private void getPayCenter(long setId) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("userId", userId);
        // Uses the intent's teachStyle field, not the detail's value, to decide whether setId is
        // sent.
        if ("05".equals(teachStyle)){
            params.put("setId",setId);
        }
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.learning-site.example:8443/appApi/pay/toPayCenter.app");
        isNetworkAvailable(this);
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
                new DownLoadAllTask.DownLoadAllTaskCallBack2() {
                    @Override
                    public void getData(String response) {
                        LogUtil.e("NoPaymentFragment++" + response);
                        if (!"".equals(response)) {
                            try {
                                JSONObject jsonOBJ = JSONObject.parseObject(response);
                                JSONObject jsonObjectCode = jsonOBJ.getJSONObject("RSP_HEAD");
                                String code = jsonObjectCode.getString("Type");
                                if (code.equals("1")){
                                    // Builds the order summary from orderInfo's orderNo and
                                    // buyPrice and from its course list, then opens OrderActivity
                                    // with both.
                                    JSONObject jsonORSP_BODY = jsonOBJ.getJSONObject("RSP_BODY");
                                    JSONObject jsonorderInfo = jsonORSP_BODY.getJSONObject("orderInfo");
                                    myOrderList = new MyOrderList();
                                    myOrderList.setOrderNo(jsonorderInfo.getString("orderNo"));
                                    myOrderList.setBuyPrice(jsonorderInfo.getString("buyPrice"));
                                    JSONArray jsoncourseInfoList = jsonorderInfo.getJSONArray("courseInfoList");
                                    // 只保留本次订单的课程
                                    myOrderLists.clear();
                                    myOrderLists.addAll(GsonUtil.jsonToArrayListGson(jsoncourseInfoList.toString(),CourseInfoList.class));
                                    Intent intent = new Intent(CourseInfoTabShareActivity.this, OrderActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("list", myOrderList);
                                    // The cast holds because the list is an ArrayList, which is
                                    // Serializable.
                                    intent.putExtra("courseInfoListEntryList", (Serializable) myOrderLists);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }else if(code.equals("A_B_C_BZ0000")){
                                    gotoLoginActivity(CourseInfoTabShareActivity.this);
                                }else {
                                    showToast(jsonObjectCode.getString("Msg"));
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, this);

        mDownLoadAllTask.execute(mRequestBase);
    }


    private void setAnim(final View v, int[] start_location) {
        // v is added to a new overlay and placed at start_location by its margins. The translation
        // is then measured from there to the middle of the cart bar.
        ViewGroup anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);// 把动画小球添加到动画层
        View view = addViewToAnimLayout(anim_mask_layout, v, start_location);
        int[] end_location = new int[2];
        fragment_bottom_bar.getLocationInWindow(end_location);// fragment_bottom_bar是购物车栏
        // 计算位移
        int endX = end_location[0] - start_location[0] + fragment_bottom_bar.getWidth() / 2;// 动画位移的X坐标
        int endY = end_location[1] - start_location[1] + fragment_bottom_bar.getHeight() / 2;// 动画位移的y坐标

        //设置位移X坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        //设置位移的y坐标
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        // X moves at a constant rate while Y accelerates, so the combined path is a curve rather
        // than a straight line.
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        // false lets each child keep its own interpolator, and setDuration on the set gives both
        // moves 800 ms.
        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                // The image is hidden once the move ends; it remains in its overlay.
                v.setVisibility(View.GONE);
            }
        });

    }

    private ViewGroup createAnimLayout() {
        // Adds a new transparent full-screen LinearLayout to the window's decor view on every
        // call, so the flying image draws above the whole page.
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    private View addViewToAnimLayout(final ViewGroup vg, final View view,
                                     int[] location) {
        // The overlay covers the window from its top-left corner, so margins equal to the window
        // coordinates put the view where the tapped button is. The same view is returned.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Reads the static cart count shared by all instances of this activity.
     */
    public static int getCart_num() {
        return cart_num;
    }

    /**
     * Replaces the shared count; the badge shows the new value at the next onResume or detail
     * response.
     */
    public static void setCart_num(int cart_num) {
        CourseInfoTabShareActivity.cart_num = cart_num;
    }
}
