/*
 * Shows the user's points balance and a paged, pull-to-refresh history of point records, filtered
 * by one of three tabs. Each tab click calls initTabView with its type, which installs a new
 * loading listener and adapter over the shared integalBeans list and triggers a refresh.
 * getIntegal then requests one page and, on success, updates the balance and appends the records.
 * The refreshes counter is captured per request, so a response is discarded when the list was
 * cleared after it was requested. A response type of "A_B_C_BZ0000" sends the user to login and
 * finishes the screen.
 */
package com.dravotec.world.view.personage.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.adapter.IntegalAdapter;
import com.dravotec.world.view.personage.model.IntegalBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private TextView integal_num;
    private TextView tv_how_get;
    private XRecyclerView mRecyclerView;
    private int ii = 0;
    private TextView tv_integal;
    private TextView tv_get;
    private TextView tv_contion;
    private ImageView img_intega;
    private ImageView img_get;
    private ImageView img_contion;
    /**
     * The selected points type; the three tabs in setListener set "00", "01" and "02", and "00" is
     * the default loaded first.
     */
    private String pointsType = "00";
    /**
     * Records for the selected type, shared by every adapter made in initTabView; each refresh
     * clears it and responses append to it.
     */
    private List<IntegalBean> integalBeans = new ArrayList<>();
    private IntegalAdapter integalAdapter;
    private IntegalBean mIntegalBean;
    private RelativeLayout rl_no_data_view;
    /**
     * Text colours for the selected (orange) and unselected (gray) tab labels, given as ARGB ints.
     */
    private int orange = 0xFFF67A36;
    private int gray = 0xFF4D4D4D;
    /**
     * Balance from the latest successful response; each page overwrites it.
     */
    private int pointCount;
    /**
     * The page last requested; onRefresh sets it to 1 and onLoadMore raises it first, so the first
     * load-more asks for page 2.
     */
    private int pageNo;
    /** How often the list was cleared; a page asked for before the last clear is dropped. */
    private int refreshes;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_integral);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的积分");

        integal_num = (TextView) findViewById(R.id.integal_num);

        tv_how_get = (TextView) findViewById(R.id.tv_how_get);
        tv_how_get.setOnClickListener(this);
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        tv_integal = (TextView) findViewById(R.id.tv_integal);
        tv_get = (TextView) findViewById(R.id.tv_get);
        tv_contion = (TextView) findViewById(R.id.tv_contion);

        img_intega = (ImageView) findViewById(R.id.img_intega);
        img_get = (ImageView) findViewById(R.id.img_get);
        img_contion = (ImageView) findViewById(R.id.img_contion);

        mRecyclerView = (XRecyclerView) findViewById(R.id.integal_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Loads the default "00" tab; this also creates the adapter and registers the tab click
        // listeners.
        initTabView(pointsType);

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_how_get:
                // The how-to-get link only shows a placeholder notice; its button has an empty
                // handler and just closes the dialog.
                new AlertDialog.Builder(this).setTitle("提示").setMessage("敬请期待！").setIcon(R.drawable.q_tips).setPositiveButton("确定", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create()
                        .show();
                break;
        }
    }

    /**
     * @param pointsType 积分类型
     * @Description: 按积分类型加载对应的列表
     */
    private void initTabView(final String pointsType) {
        // The listener captures this call's pointsType, so a tab switch installs a new listener
        // that replaces the previous one.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // Clearing the list and raising refreshes together make any response requested
                // before this point fail the check in getIntegal. Example: page 2 is requested
                // while refreshes is 1, then a refresh raises it to 2, so the page-2 response is
                // dropped instead of being appended after the new page 1.
                pageNo = 1;
                integalBeans.clear();
                refreshes++;

                getIntegal(pointsType, pageNo);
                // These calls run right after the request is sent; the fetched rows appear when
                // the response handler notifies the adapter.
                integalAdapter.notifyDataSetChanged();
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {

                pageNo++;
                getIntegal(pointsType, pageNo);
                mRecyclerView.loadMoreComplete();
                integalAdapter.notifyDataSetChanged();
            }
        });
        // A fresh adapter over the same integalBeans list is attached each time a tab is chosen.
        integalAdapter = new IntegalAdapter(this, integalBeans);
        mRecyclerView.setAdapter(integalAdapter);
        // refresh() leads to onRefresh above, which fetches page 1 of this type.
        mRecyclerView.refresh();
        // setOnClickListener replaces earlier listeners, so calling this on every tab switch does
        // not stack handlers.
        setListener();
    }


    /**
     * @param pointsType 积分类型
     * @Description: 获取积分列表数据
     */
    private void getIntegal(final String pointsType, final int pageNo) {
        // userId is read from preferences on every request rather than kept in a field.
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("pointsType", pointsType);
        params.put("pageNo", pageNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.learnhub.example:8443/appApi/student/queryMyPoints.app");
        LogUtil.w("IntegralActivity++params++" + params);
        // When offline, a dialog is shown whose button opens the login screen and finishes this
        // one.
        boolean networkAvailable = DownLoadAllTask.isNetworkAvailable(this);
        if (!networkAvailable) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接异常！").setIcon(R.drawable.q_tips).setPositiveButton
                            ("确定", new DialogInterface
                                    .OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(IntegralActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).create()
                    .show();
        }
        // A snapshot of refreshes for this request; the callback compares it with the current
        // value to detect a clear in between.
        final int refresh = refreshes;
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                LogUtil.w("IntegralActivity++params++" + response);
                if (refresh != refreshes) {
                    return;
                }
                // An empty response is only logged and leaves the list and the empty view
                // untouched.
                if (!"".equals(response)) {
                    JSONObject jsonObject = JSONObject.parseObject(response);
                    JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                    String code = jsonObjectCode.getString("Type");
                    // On success the balance label is updated, and the page's pointsList is
                    // converted to IntegalBean objects through GsonUtil and appended; an empty
                    // page tells XRecyclerView that nothing more can load.
                    if (code.equals("1")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
                        pointCount = jsonObjectData.getIntValue("pointCount");
                        integal_num.setText(String.valueOf(pointCount));
                        JSONArray jarArrPointsList = jsonObjectData.getJSONArray("pointsList");

                        integalBeans.addAll(GsonUtil.jsonToArrayListGson(jarArrPointsList.toJSONString(), IntegalBean.class));
                        integalAdapter.notifyDataSetChanged();
                        if (jarArrPointsList.size() == 0) {
                            mRecyclerView.setNoMore(true);
                        }
                    } else if (code.equals("A_B_C_BZ0000")) {
                        // This type means login is required: a toast, the login screen with Gone
                        // set to true, and the screen finishes.
                        Toast.makeText(IntegralActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(IntegralActivity.this, LoginActivity.class);
                        intent.putExtra("Gone", true);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(IntegralActivity.this, jsonObjectCode.getString("Msg"), Toast.LENGTH_SHORT).show();

                    }
                    // Runs for every non-empty response, error types included, so the empty view
                    // reflects whatever the list holds after this response.
                    if(integalBeans.size() == 0){
                        rl_no_data_view.setVisibility(View.VISIBLE);
                    }else {
                        rl_no_data_view.setVisibility(View.GONE);
                    }
                } else {
                    LogUtil.w("IntegralActivity + response + error ===" + response);
                }
            }
        },this).execute(mRequestBase);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }


    private void setListener() {
        // 全部积分
        findViewById(R.id.ll_integal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab sets pointsType and rebuilds the listener and adapter for it through
                // initTabView. It then highlights its own label and indicator and greys the other
                // two.
                pointsType = "00";
                initTabView(pointsType);
                integalAdapter.notifyDataSetChanged();
                tv_integal.setTextColor(orange);
                tv_get.setTextColor(gray);
                tv_contion.setTextColor(gray);

                img_intega.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                img_get.setBackgroundColor(getResources().getColor(R.color.snow_light));
                img_contion.setBackgroundColor(getResources().getColor(R.color.snow_light));
            }
        });
        // 获得 积分
        findViewById(R.id.ll_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first tab, with type "01".
                pointsType = "01";
                initTabView(pointsType);
                integalAdapter.notifyDataSetChanged();
                tv_get.setTextColor(orange);
                tv_integal.setTextColor(gray);
                tv_contion.setTextColor(gray);
                img_intega.setBackgroundColor(getResources().getColor(R.color.snow_light));
                img_get.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));
                img_contion.setBackgroundColor(getResources().getColor(R.color.snow_light));

            }
        });
        // 消费 积分
        findViewById(R.id.ll_contion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first tab, with type "02".
                pointsType = "02";
                initTabView(pointsType);
                integalAdapter.notifyDataSetChanged();
                tv_contion.setTextColor(orange);
                tv_integal.setTextColor(gray);
                tv_get.setTextColor(gray);
                img_intega.setBackgroundColor(getResources().getColor(R.color.snow_light));
                img_get.setBackgroundColor(getResources().getColor(R.color.snow_light));
                img_contion.setBackgroundColor(getResources().getColor(R.color.textColor_rad2));

            }
        });
    }
}
