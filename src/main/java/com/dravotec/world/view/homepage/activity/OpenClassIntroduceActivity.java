/*
 * Shows one course's detail page. On start it fetches the course record by the courseId extra and
 * a fixed teaching-style code, then fills a half-height banner image and loads the course's web
 * page into an IntroduceFragment. If the record says the course is not yet bought, a bottom bar
 * appears. Tapping the bar sends a user with no stored userId to login, and otherwise opens a
 * dialog chosen by teachStyle. Confirming the sign-up dialog posts userId and courseId and hides
 * the bar on success. Every response is branched on RSP_HEAD.Type the same way.
 */
package com.dravotec.world.view.homepage.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.GsonUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.model.course.CourseInfoBoData;
import com.dravotec.world.view.homepage.fragment.IntroduceFragment;
import com.dravotec.world.view.login.LoginActivity;
import com.mylhyl.circledialog.CircleDialog;

import java.util.HashMap;
import java.util.Map;

public class OpenClassIntroduceActivity extends BaseActivity {

    private String courseId;
    private String userId;
    /**
     * Sent with the detail request, and also picks which dialog the bottom bar opens; "03" leads
     * to the sign-up confirmation.
     */
    private String teachStyle = "03";
    private CourseInfoBoData mCourseInfoBoData;
    private FragmentManager fragmentManager;
    /**
     * Bottom sign-up bar: shown and given a click handler only for an unbought course, and hidden
     * after a successful sign-up.
     */
    private RelativeLayout rlBottom;

    @Override
    public void setRootView() {
        setContentView(R.layout.open_class_introduce_activity);
    }

    @Override
    protected void initData() {
        courseId = getIntent().getStringExtra("courseId");
        // Read once here; the bar's click handler compares it with an empty string to decide
        // between login and the dialogs.
        userId = SavedSharedPreferences.getInstance().getStringValue("userId");
        // The fetch starts from initData; rlBottom and the fragment container are only used later,
        // once the response callback runs.
        getResponseData();
    }

    @Override
    protected void initWidget() {
        initTitleBar("课程详情");
        rlBottom = (RelativeLayout) findViewById(R.id.rl_open_class_introduce_activity_bottom);
    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * Asks the detail endpoint for the course by teachStyle and courseId and passes the raw
     * response to getJSONOData when the task calls back.
     */
    private void getResponseData() {
        RequestBase mRequestBase = new RequestBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("teachStyle", teachStyle);//授课风格
        map.put("courseId", courseId);//课程ID
        mRequestBase.setMap(map);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/course/courseDetail.app");
        isNetworkAvailable(this);
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String response) {
                getJSONOData(response);
            }
        }, this);
        mDownLoadAllTask.execute(mRequestBase);
    }

    private void getJSONOData(String jsonData) {
        try {
            //json转化为JSONObject对象
            JSONObject jsonObject = JSONObject.parseObject(jsonData);// 把字符串强制转换为JSONObject
            Log.d("123", "jsonOBJHMLA:" + jsonObject);
            // A null parse result is skipped, so the page stays empty and no message is shown.
            if (jsonObject != null) {
                JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
                String code = jsonObjectCode.getString("Type");
                if (code.equals("1")) {
                    JSONObject obj = jsonObject.getJSONObject("RSP_BODY").getJSONObject("courseInfoBo");
                    // The courseInfoBo object is written back to a string and read with Gson; the
                    // view is built only when that gives a non-null record.
                    mCourseInfoBoData = GsonUtil.parseJsonWithGson(obj.toString(), CourseInfoBoData.class);
                    if (mCourseInfoBoData != null) {
                        initView(mCourseInfoBoData);
                    }
                } else if (code.equals("A_B_C_BZ0000")) {
                    gotoLoginActivity(this);
                } else {
                    showToast(jsonObjectCode.getString("Msg"));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the banner first, then the buy bar, then swaps an IntroduceFragment into
     * fl_info_tab_container.
     */
    private void initView(CourseInfoBoData mCourseInfoBoData) {
        fragmentManager = getSupportFragmentManager();
        initImgView(mCourseInfoBoData);
        // A null getBuyAlready throws here; getJSONOData's catch prints it, so neither the bar nor
        // the fragment is set up. "0" shows the bar, and any other value leaves its visibility as
        // the layout set it.
        if (mCourseInfoBoData.getBuyAlready().equals("0")) {
            rlBottom.setVisibility(View.VISIBLE);
            rlBottom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no stored userId a toast is shown and LoginActivity is opened instead
                    // of any dialog.
                    if ("".equals(userId)) {
                        showToast("请先登录");
                        Intent intent_look = new Intent(OpenClassIntroduceActivity.this, LoginActivity.class);
                        startActivity(intent_look);
                    } else {
                        // "03" opens the sign-up confirmation, "04" the experience-course notice,
                        // and any other value does nothing.
                        if ("03".equals(teachStyle)) {
                            showRegisterDialog();
                        } else if ("04".equals(teachStyle)) {
                            showExperienceDialog();
                        }
                    }
                }

            });
        }
        IntroduceFragment introduceFragment = new IntroduceFragment();
        // The fragment gets an absolute URL made by joining the site root, which ends in a slash,
        // and the course's relative webViewUrl; for example, "course/12.html" is appended straight
        // after that slash.
        String url = "https://www.campus.example:8443/" + mCourseInfoBoData.getWebViewUrl();
        Bundle bIntroduce = new Bundle();
        bIntroduce.putString("url", url);
        introduceFragment.setArguments(bIntroduce);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fl_info_tab_container, introduceFragment);
        // replace removes any fragment already in the container, so the container holds only this
        // IntroduceFragment.
        ft.commit();
    }

    /**
     * A notice only: its single button's handler is empty and no request is made.
     */
    private void showExperienceDialog() {
        new CircleDialog.Builder(this)
                .setTitle("提示")
                .setText("该课程为体验课，请联系中心报名")
                .setNegative("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setWidth(0.8f)  //设置对话框的宽度
                .setRadius(20)
                .show();
    }

    /**
     * Only the positive button does anything, calling subData; the cancel button has a null
     * listener.
     */
    private void showRegisterDialog() {
        new CircleDialog.Builder(this)
                .setTitle("提示")
                .setText("您确定报名本门课程吗？")
                .setNegative("取消", null)
                .setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        subData();
                    }
                })
                .setWidth(0.8f)  //设置对话框的宽度
                .setRadius(20)
                .show();
    }

    /**
     * Posts the sign-up for userId and courseId. Unlike the detail fetch, it uses the connectivity
     * result and stops when offline.
     */
    private void subData() {
        RequestBase mRequestBase = new RequestBase();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userId", userId);//账号ID
        map.put("courseId", courseId);//课程ID
        mRequestBase.setMode(2);
        mRequestBase.setMap(map);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/course/openSignUp.app");
        boolean b = DownLoadAllTask.isNetworkAvailable(this);
        if (!b) {
            // When offline, an alert is shown whose button opens LoginActivity, and no request is
            // sent.
            new AlertDialog.Builder(this).setTitle("提示").setMessage("网络连接异常！").setIcon(R.drawable.q_tips).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(OpenClassIntroduceActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }).create().show();
            return;
        }
        DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

            @Override
            public void getData(String response) {
                Log.e("response_COURSEDETAIL", "response_COURSEDETAIL:" + response);
                JSONObject jsonOBJ;
                try {
                    jsonOBJ = JSONObject.parseObject(response);
                    if (jsonOBJ != null) {
                        JSONObject jsonObjectCode = jsonOBJ.getJSONObject("RSP_HEAD");
                        String code = jsonObjectCode.getString("Type");
                        // On success the bar is hidden, so this screen no longer offers sign-up,
                        // and the server's Msg is shown.
                        if (code.equals("1")) {
                            rlBottom.setVisibility(View.GONE);
                            showToast(jsonObjectCode.getString("Msg"));
                        } else if (code.equals("A_B_C_BZ0000")) {
                            gotoLoginActivity(OpenClassIntroduceActivity.this);

                        } else {
                            showToast(jsonObjectCode.getString("Msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, this);
        mDownLoadAllTask.execute(mRequestBase);
    }

    /**
     * 初始化顶部图片
     */
    private void initImgView(CourseInfoBoData data) {
        // The banner spans the full display width at a 2:1 ratio; a 1080-pixel-wide display gives
        // 1080 by 540.
        ImageView iv = (ImageView) findViewById(R.id.iv_course_info_tab_img);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = width / 2;
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(width, height);
        iv.setLayoutParams(mLayoutParams);
        // imageUrl is joined to the plain-http site root with no separator, so it must carry its
        // own leading slash.
        String url = "http://www.campus.example" + data.getImageUrl();
        GlideUrlUtils.loadImage(this, iv, url);
    }
}
