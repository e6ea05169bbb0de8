/*
 * Shows one category of messages, chosen by the integer extra "msgType" that setRootView reads and
 * initWidget then switches on, so setRootView has to run first. Only type 0 loads data.
 * getTypeMsglist posts userId and pageNo through a DownLoadAllTask, and its callback parses
 * RSP_HEAD and RSP_BODY. It then appends MsgTypeBean rows to msgTypeBeens, sets a new
 * MsgTypeAdapter on the ListView and shows or hides the empty view. Types 1 and 2 only set the
 * title and show a toast.
 */
package com.dravotec.world.view.message.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.message.adapter.MsgTypeAdapter;
import com.dravotec.world.view.message.model.MsgTypeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * @Description: java类作用描述-消息类型
 */

public class MsgTypeActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_left;
    private ListView msg_listView;
    /**
     * Sent as the page parameter of the request; nothing in this class changes it after it starts
     * at 1.
     */
    private int pageNo = 1;

    /**
     * Values 0, 1 and 2 pick a branch in initWidget; any other value leaves the title unset and
     * makes no request.
     */
    private int msgType;
    private MsgTypeAdapter msgTypeAdapter;
    private ArrayList<MsgTypeBean> msgTypeBeens;
    /**
     * Reassigned to a new instance for every parsed row, so each list entry is a distinct object.
     */
    private MsgTypeBean msgTypeBean;
    private RelativeLayout rl_no_data_view;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_msg_type);
        // An Intent without extras makes getExtras() return null, so the caller must always put
        // "msgType".
        msgType = getIntent().getExtras().getInt("msgType");
    }

    @Override
    protected void initData() {

    }


    // 初始化布局
    @Override
    protected void initWidget() {
        tv_left = (TextView) findViewById(R.id.tv_left);
        // Back clicks go to onClick below, which finishes the activity.
        tv_left.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        msg_listView = (ListView) findViewById(R.id.msg_listView);
        rl_no_data_view = (RelativeLayout) findViewById(R.id.rl_no_data_view);

        switch (msgType) {
            case 0://课程通知
                tv_title.setText("课程通知");
                // The list is created before the request so that the callback's addAll has a
                // target; types 1 and 2 never allocate it.
                msgTypeBeens = new ArrayList<>();
                getTypeMsglist();

                break;
            case 1://用户通知
                tv_title.setText("用户通知");
                Toast.makeText(MsgTypeActivity.this, "暂无消息", Toast.LENGTH_SHORT).show();
                break;
            case 2://系统通知
                tv_title.setText("系统通知");
                Toast.makeText(MsgTypeActivity.this, "暂无消息", Toast.LENGTH_SHORT).show();
                break;
        }
    }


    @Override
    public void widgetClick(View v) {

    }

    /**
     * @Description: java方法作用描述- 课程通知列表数据获取
     */

    private void getTypeMsglist() {
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("pageNo", pageNo);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);

        mRequestBase
                .setUrl("https://www.app.example:8443/appApi/msg/" +
                        "courseMsgList.app");
        LogUtil.w("MsgTypeActivity ++ params ++" + params);

        isNetworkAvailable(MsgTypeActivity.this);
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

                    @Override
                    public void getData(String response) {

                        // An empty response skips all parsing and is only logged in the else
                        // branch.
                        if (!"".equals(response)) {
                            LogUtil.e("MsgTypeActivity ++ params ++" + response);
                            try {
                                JSONObject jsonObject = JSONObject.parseObject(response);
                                JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                                String code = jsonObjectCode.getString("Type");
                                // Type "1" means success. "A_B_C_BZ0000" sends the user to the
                                // login screen, and any other type shows RSP_HEAD's "Msg" as a
                                // toast.
                                if (code.equals("1")) {
                                    JSONObject jsonObjectRsp = jsonObject.getJSONObject("RSP_BODY");
                                    JSONArray jarArrcourseMsgList = jsonObjectRsp.getJSONArray("courseMsgList");
                                    ArrayList<MsgTypeBean> list = new ArrayList<MsgTypeBean>();
                                    String updateTime;
                                    String msgTitle;
                                    String msgContent;
                                    // An empty courseMsgList leaves list empty, so addAll adds
                                    // nothing and the empty view is shown below.
                                    if (jarArrcourseMsgList.size() > 0) {
                                        Iterator iterator = jarArrcourseMsgList.iterator();
                                        while (iterator.hasNext()) {
                                            JSONObject jsonMsg = (JSONObject) iterator.next();
                                            updateTime = jsonMsg.getString("updateTime");
                                            msgTitle = jsonMsg.getString("msgTitle");
                                            msgContent = jsonMsg.getString("msgContent");

                                            msgTypeBean = new MsgTypeBean();

                                            msgTypeBean.setUpdateTime(updateTime);
                                            msgTypeBean.setMsgTitle(msgTitle);
                                            msgTypeBean.setMsgContent(msgContent);
                                            // Each row is stamped with this activity's msgType,
                                            // which is 0 on this path.
                                            msgTypeBean.setMsgType(msgType);
                                            list.add(msgTypeBean);
                                        }
                                    }
                                    msgTypeBeens.addAll(list);
                                    // A new adapter is built on every successful response over the
                                    // accumulated list, with 0 as its third argument.
                                    msgTypeAdapter = new MsgTypeAdapter(MsgTypeActivity.this, msgTypeBeens, 0);
                                    msg_listView.setAdapter(msgTypeAdapter);
                                    // Example: 3 parsed rows give size 3 and hide the empty view;
                                    // no rows on the first load give size 0 and show it.
                                    if (msgTypeBeens.size() == 0) {
                                        rl_no_data_view.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_no_data_view.setVisibility(View.GONE);
                                    }
                                } else if (code.equals("A_B_C_BZ0000")) {
                                    gotoLoginActivity(MsgTypeActivity.this);
                                } else {
                                    Toast.makeText(MsgTypeActivity.this, jsonObjectCode.getString("Msg"), Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                // A parse failure, such as a missing RSP_HEAD or a null Type
                                // throwing on equals, is caught and printed, and the steps after
                                // it are skipped.
                                e.printStackTrace();
                            }

                        } else {
                            LogUtil.w("MsgTypeActivity + response + error ===" + response);

                        }
                    }
                }, MsgTypeActivity.this

        ).execute(mRequestBase);
    }

    @Override
    public void onClick(View v) {
        // tv_left is the only view handled; any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_left:
                finish();

                break;
            default:
                break;

        }

    }


}
