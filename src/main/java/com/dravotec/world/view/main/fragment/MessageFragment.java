package com.dravotec.world.view.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.message.activity.MsgTypeActivity;
import com.dravotec.world.view.message.activity.MsgUseActivity;
import com.dravotec.world.view.message.view.BadgeView;

import java.util.HashMap;
import java.util.Map;

/**
 * Message tab with three rows, course, user and system. Each row shows its last update time and an
 * unread-count badge and opens its message list when tapped.
 */
public class MessageFragment extends BaseFragment {
    private View rootView;
    private LinearLayout curriculum;
    private LinearLayout user;
    private LinearLayout system;
    private TextView tv_title;
    private TextView tv_left;
    private TextView curriculum_year;
    private TextView user_year;
    private TextView system_year;
    private Button bezierView;
    private Button user_bezierView;
    private Button system_bezierView;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_study_msg, container, false);
        return rootView;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initWidget(View parentView) {
        // Views are looked up from rootView, so inflaterView must already have run.
        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_left = (TextView) rootView.findViewById(R.id.tv_left);
        tv_left.setVisibility(View.GONE);
        tv_title.setText("消息");
        //找到布局控件
        curriculum = (LinearLayout) rootView.findViewById(R.id.curriculum);
        //设置布局点击事件
        curriculum.setOnClickListener(this);
        user = (LinearLayout) rootView.findViewById(R.id.user);
        user.setOnClickListener(this);
        system = (LinearLayout) rootView.findViewById(R.id.system);
        system.setOnClickListener(this);

        curriculum_year = (TextView) rootView.findViewById(R.id.curriculum_year);
        user_year = (TextView) rootView.findViewById(R.id.user_year);
        system_year = (TextView) rootView.findViewById(R.id.system_year);
        //未读消息气泡
        bezierView = (Button) rootView.findViewById(R.id.bezierView);
        user_bezierView = (Button) rootView.findViewById(R.id.user_bezierView);
        system_bezierView = (Button) rootView.findViewById(R.id.system_bezierView);
        // Messages are fetched only from initWidget, so times and counts stay as first loaded
        // while this view exists.
        getMessage();
    }

    private void getMessage() {
        String userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.school-app.example:8443/appApi/msg/internalMsgList.app");
        LogUtil.e("MessageFragment ++ params ++" + params);
        isNetworkAvailable(getActivity());
        DownLoadAllTask task = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                // An empty response is only logged, and the rows keep whatever they already show.
                if (!"".equals(response)) {
                    try {
                        LogUtil.e("MessageFragment ++ params ++" + response);
                        JSONObject jsonObject = JSONObject.parseObject(response);
                        JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        if (code.equals("1")) {
                            JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");

                            // Each section is optional; a missing one leaves its row untouched.
                            // getIntValue gives 0 for an absent msgCount.
                            JSONObject jsonCurriculum = jsonObjectData.getJSONObject("courseMsg");
                            if (jsonCurriculum != null) {
                                String updateTime = jsonCurriculum.getString("updateTime");
                                int msgCount = jsonCurriculum.getIntValue("msgCount");
                                curriculum_year.setText(updateTime);
                                BadgeView badgeView = new BadgeView(getActivity());
                                badgeView.setTargetView(bezierView);
                                badgeView.setBadgeGravity(Gravity.CENTER);
                                badgeView.setBadgeCount(msgCount);
                            }
                            JSONObject jsonUser = jsonObjectData.getJSONObject("userMsg");
                            if (jsonUser != null) {
                                String user_updateTime = jsonUser.getString("updateTime");
                                user_year.setText(user_updateTime);
                                int user_msgCount = jsonUser.getIntValue("msgCount");
                                BadgeView user_badgeView = new BadgeView(getActivity());
                                user_badgeView.setTargetView(user_bezierView);
                                user_badgeView.setBadgeGravity(Gravity.CENTER);
                                user_badgeView.setBadgeCount(user_msgCount);
                            }
                            JSONObject jsonSystem = jsonObjectData.getJSONObject("sysMsg");
                            if (jsonSystem != null) {
                                String system_updateTime = jsonSystem.getString("updateTime");
                                system_year.setText(system_updateTime);
                                int system_msgCount = jsonSystem.getIntValue("msgCount");
                                BadgeView system_badgeView = new BadgeView(getActivity());
                                system_badgeView.setTargetView(system_bezierView);
                                system_badgeView.setBadgeGravity(Gravity.CENTER);
                                system_badgeView.setBadgeCount(system_msgCount);
                            }

                        } else if (code.equals("A_B_C_BZ0000")) {
                            gotoLoginActivity(getActivity());
                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.w("MessageFragment + response + error ===" + response);
                }
            }
        }, getActivity());
        task.execute(mRequestBase);
    }

    @Override
    protected void widgetClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            //课表
            case R.id.curriculum:
                intent = new Intent(getActivity(), MsgTypeActivity.class);
                bundle = new Bundle();
                // msgType is 0 for course, 1 for user and 2 for system messages. The user row
                // opens MsgUseActivity, and the other two open MsgTypeActivity.
                bundle.putInt("msgType", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //用户
            case R.id.user:
                intent = new Intent(getActivity(), MsgUseActivity.class);
                bundle = new Bundle();
                bundle.putInt("msgType", 1);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //系统
            case R.id.system:
                intent = new Intent(getActivity(), MsgTypeActivity.class);
                bundle = new Bundle();
                bundle.putInt("msgType", 2);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }

    }
}
