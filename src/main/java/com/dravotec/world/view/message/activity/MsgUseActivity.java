/*
 * Lists user reminders in an XRecyclerView with two tabs, course reminders (remindType "0") and
 * homework reminders ("3"). Every load goes through queryRemindList, which posts userId, pageNo
 * and remindType and appends the parsed MsgTypeBean rows to msgTypeBeens, the list the adapter
 * shows. Pull-to-refresh, load-more and tab clicks each set pageNo, and sometimes clear the list,
 * before they request. Each clear increments refreshes, and a callback whose captured count no
 * longer matches is dropped. An empty page sets no-more, and tapping a row on the homework tab
 * opens a web view built from that row's job fields.
 */
package com.dravotec.world.view.message.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.common.CommonWebViewActivity;
import com.dravotec.world.view.message.adapter.MsgsTypeAdapter;
import com.dravotec.world.view.message.model.MsgTypeBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MsgUseActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;
    private TextView tv_unRead;
    private TextView tv_Read;
    private ImageView img_unRead;
    private ImageView img_Read;
    private LinearLayout ll_unRead;
    private LinearLayout ll_Read;
    private RelativeLayout rl_no_data_view;
    private MsgsTypeAdapter adapter;
    /**
     * Created with the field so the adapter built in initview and the null check in onRefresh both
     * see a list; every clear or add is followed by notifyDataSetChanged somewhere in this class.
     */
    private ArrayList<MsgTypeBean> msgTypeBeens=new ArrayList<>();

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_msg_use);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("用户通知");

        tv_unRead= (TextView) findViewById(R.id.tv_unRead);
        // The left tab is labelled for course reminders and the right tab for homework reminders,
        // matching remindType "0" and "3" in widgetClick.
        tv_unRead.setText("课程提醒");
        tv_Read= (TextView) findViewById(R.id.tv_Read);
        tv_Read.setText("作业提醒");
        img_unRead= (ImageView) findViewById(R.id.img_unRead);
        img_Read= (ImageView) findViewById(R.id.img_Read);

        ll_unRead= (LinearLayout) findViewById(R.id.ll_unRead);
        ll_Read= (LinearLayout) findViewById(R.id.ll_Read);

        // Clicks on both tabs are handled by the ll_unRead and ll_Read cases in widgetClick.
        ll_unRead.setOnClickListener(this);
        ll_Read.setOnClickListener(this);
        initview();

    }

    private XRecyclerView msg_user;
    /**
     * Starts at 0, but the first load goes through onRefresh, which sets it to 1 before
     * requesting.
     */
    private int pageNo;
    /** How often the list was cleared; a page asked for before the last clear is dropped. */
    private int refreshes;
    /**
     * Reassigned to a new bean for every parsed row before that row is added.
     */
    private MsgTypeBean msg;
    private String url;
    private String code;
    private void initview() {
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);
        msg_user= (XRecyclerView) findViewById(R.id.msg_user);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        msg_user.setLayoutManager(layoutManager);
        msg_user.setRefreshProgressStyle(22);
        msg_user.setLoadingMoreProgressStyle(7);
        msg_user.setArrowImageView(R.drawable.iconfont_downgrey);
        msg_user.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                if (msgTypeBeens != null) {
                    pageNo = 1;
                    msgTypeBeens.clear();
                    refreshes++;
                    // queryRemindList only starts an async task. The notify and refreshComplete calls
                    // below run on the just-cleared list, and the callback notifies again when
                    // rows arrive.
                    queryRemindList(remindType);
                    adapter.notifyDataSetChanged();
                    msg_user.refreshComplete();
                }
            }

            @Override
            public void onLoadMore() {
                // Example: after a refresh pageNo is 1, so the first load-more requests page 2 and
                // the next one page 3; the number is not rolled back if the response fails.
                pageNo++;
                //数据自己去请求
                queryRemindList(remindType);
                // Called right away, before the asynchronous response arrives.
                msg_user.loadMoreComplete();
            }
        });

        // The adapter must exist before refresh() below, because onRefresh calls
        // adapter.notifyDataSetChanged.
        adapter = new MsgsTypeAdapter(this, msgTypeBeens, 1);
        msg_user.setAdapter(adapter);
        // Starts the first load through the listener's onRefresh, which resets the page and list
        // and requests the course tab.
        msg_user.refresh();
        adapter.setOnItemClick(new MsgsTypeAdapter.OnItemClick() {
            @Override
            public void onClick(int i) {
                //跳转
                if (remindType.equals("3")) {
                    Intent intent = new Intent(MsgUseActivity.this, CommonWebViewActivity.class);
                    intent.putExtra("name", "我的作业");
                    // Example: with jobUrl "/job/view", jobId 42 and timeName "T", the host is
                    // followed by "/job/view?jobId=42&timeName=T"; the values are concatenated
                    // without encoding.
                    String webViewUrl = "https://www.app.example:8443" + msgTypeBeens.get(i).getJobUrl()
                            + "?jobId="
                            + msgTypeBeens.get(i).getJobId()
                            + "&timeName="
                            + msgTypeBeens.get(i).getTimeName();
                    LogUtil.e("wedViewUrl" + webViewUrl);
                    intent.putExtra("url", webViewUrl);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();

                break;
            case R.id.ll_unRead://课程提醒

                // The list is cleared, the type, page and end of paging are reset, and only then is
                // the request made, so the new tab's rows are not appended to the old ones.
                msgTypeBeens.clear();
                refreshes++;
                // Re-enables load-more, which an empty page on the previous tab may have turned
                // off.
                msg_user.setNoMore(false);
                remindType = "0";
                pageNo = 1;
                queryRemindList(remindType);
                // Called right after the request starts, so the cleared list shows while the new
                // tab's rows are in flight.
                adapter.notifyDataSetChanged();
                img_Read.setVisibility(View.GONE);
                img_unRead.setVisibility(View.VISIBLE);
                tv_unRead.setTextColor(getResources().getColor(R.color.textColor_rad2));
                tv_Read.setTextColor(getResources().getColor(R.color.textColor4));

                break;
            case R.id.ll_Read://作业提醒
                msgTypeBeens.clear();
                refreshes++;
                msg_user.setNoMore(false);
                // "3" is also the only value for which a row tap opens the web view.
                remindType = "3";
                pageNo = 1;
                queryRemindList(remindType);
                adapter.notifyDataSetChanged();
                img_Read.setVisibility(View.VISIBLE);
                img_unRead.setVisibility(View.GONE);
                tv_unRead.setTextColor(getResources().getColor(R.color.textColor4));
                tv_Read.setTextColor(getResources().getColor(R.color.textColor_rad2));

                break;
            default:
                break;

        }
    }

    /**
     * The initial value "0" matches the course tab highlighted at start. queryRemindList's parameter of
     * the same name shadows this field.
     */
    private String remindType = "0";

    /**
     * queryRemindList
     * 用户提醒
     */
    public void queryRemindList(String remindType) {
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // pageNo is read from the field at call time, so every caller sets it before calling.
        params.put("pageNo", pageNo);
        params.put("remindType", remindType);
        RequestBase mRequestBase = new RequestBase();

        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.app.example:8443/appApi/msg/queryRemindList.app");
        LogUtil.e("queryRemindList" + params);
        isNetworkAvailable(MsgUseActivity.this);
        // Example: two quick tab clicks raise refreshes to 1 and then 2; the first request's
        // callback sees 1 != 2 and returns, so its rows never reach the second tab's list.
        final int refresh = refreshes;
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

            @Override
            public void getData(String response) {
                LogUtil.e("queryRemindList ++ response++" + response);
                if (refresh != refreshes) {
                    return;
                }
                // An empty response is ignored after logging, and the list and views are left as
                // they were.
                if (!"".equals(response)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        // The result codes work as in the other message screen: "1" succeeds,
                        // "A_B_C_BZ0000" goes to the login screen, and any other code shows "Msg".
                        if (code.equals("1")) {
                            JSONObject jsonObjectRsp = jsonObject.getJSONObject("RSP_BODY");
                            JSONArray jarArrRemindList = jsonObjectRsp.getJSONArray("remindList");
                            if (jarArrRemindList.size() > 0) {
                                Iterator iteratorT = jarArrRemindList.iterator();
                                while (iteratorT.hasNext()) {
                                    JSONObject jsonT = (JSONObject) iteratorT.next();
                                    msg = new MsgTypeBean();
                                    msg.setUpdateTime(jsonT.getString("remindTime"));
                                    msg.setMsgContent(jsonT.getString("remindContent"));
                                    // The title comes from the row's own remindType through
                                    // setMTitle, so homework rows with type "3" get a null title.
                                    msg.setMsgTitle(setMTitle(jsonT.getString("remindType")));
                                    msg.setTimeName(jsonT.getString("timeName"));
                                    msg.setJobUrl(jsonT.getString("jobUrl"));
                                    // getLong returns a Long, so a missing jobId leaves the bean's
                                    // jobId unset instead of throwing.
                                    if (jsonT.getLong("jobId")!=null){
                                         msg.setJobId(jsonT.getLong("jobId"));
                                    }
                                    msgTypeBeens.add(msg);
                                }
                                adapter.notifyDataSetChanged();
                            } else if (jarArrRemindList.size() == 0) {
                                // An empty page marks the end of paging; only the tab clicks in
                                // widgetClick turn it back off.
                                msg_user.setNoMore(true);
                            }
                            // Example: the first page returns nothing, the list stays empty and
                            // the empty view shows; any row present hides it.
                            if (msgTypeBeens.size() == 0) {
                                rl_no_data_view.setVisibility(View.VISIBLE);
                            } else {
                                rl_no_data_view.setVisibility(View.GONE);
                            }
                        } else if (code.equals("A_B_C_BZ0000")) {
                            gotoLoginActivity(MsgUseActivity.this);
                        } else {
                            showToast(jsonObjectCode.getString("Msg"));

                        }
                    } catch (Exception e) {
                        // A parse error stops the loop partway through, so rows already added stay
                        // in the list but no notify follows for them.
                        e.printStackTrace();
                    }
                }
            }
        }, MsgUseActivity.this).execute(mRequestBase);

    }

    /**
     * This maps "0", "1" and "2" to titles. Any other code, including "3", returns null. A null
     * code throws inside the switch, which ends queryRemindList's parsing through its catch.
     */
    public String setMTitle(String mTitle) {
        String mT = null;
        switch (mTitle) {
            case "0":
                mT = "课程提醒";
                break;
            case "1":
                mT = "课前作业提醒";
                break;
            case "2":
                mT = "课后作业提醒";
                break;
        }
        return mT;
    }
}
