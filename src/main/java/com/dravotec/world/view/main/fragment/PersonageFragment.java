/*
 * Builds the personal-center screen: it inflates the layout, registers the fragment itself as
 * click listener on each tappable view, and widgetClick maps the tapped view's id to the activity
 * it opens. Every onResume refreshes the shown name and avatar from SavedSharedPreferences, so
 * changes made in other screens appear on return. Opening settings also registers a broadcast
 * receiver that puts a local image on the avatar, and onDestroy unregisters it. Logging out asks
 * for confirmation, sends the stored access token through a DownLoadAllTask request, and on a
 * non-empty reply clears the stored session values and returns to the login screen.
 */
package com.dravotec.world.view.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.fragment.BaseFragment;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.GlideUrlUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.view.courses.activity.CoursesHomeworkListActicity;
import com.dravotec.world.view.demand.activity.QuestionActivity;
import com.dravotec.world.view.login.LoginActivity;
import com.dravotec.world.view.personage.activity.CartActivity;
import com.dravotec.world.view.personage.activity.CollectActivity;
import com.dravotec.world.view.personage.activity.IntegralActivity;
import com.dravotec.world.view.personage.activity.MyExamsActivity;
import com.dravotec.world.view.personage.activity.MyOrdersActivity;
import com.dravotec.world.view.personage.activity.SetUpActivity;
import com.dravotec.world.view.personage.view.RoundImageView;
import com.mylhyl.circledialog.CircleDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 个人中心界面
 */
public class PersonageFragment extends BaseFragment {

    /**
     * Layout root produced by inflaterView and passed to initView.
     */
    private View rootView;
    // 作业
    private LinearLayout task;
    // 考试
    private ImageView examination;
    // 积分
    private LinearLayout integral;
    // 头像图片
    private RoundImageView circleImageViewWithBorder;
    // 名字
    private TextView name;
    private ImageView imageView2;
    // 收藏
    private RelativeLayout collect;
    // 我的考试
    private RelativeLayout my_exams;
    // 课程
    private RelativeLayout curriculum;
    // 设置
    private RelativeLayout setUp;
    // 退出
    private TextView signOut;
    // 我的记录
    private RelativeLayout my_record;

    // 意图对象
    private Intent intent;
    // 头像根路径
    private String headImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "wrd";

    /**
     * Inflates with attachToRoot false, leaving it to the fragment machinery to add the view to
     * the container, then runs initView so that every view field is set before onResume reads name
     * and the avatar.
     */
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_study_person, container, false);
        initView(rootView);
        return rootView;
    }

    // 初始化控件
    private void initView(View rootView) {
        task = rootView.findViewById(R.id.task);
        task.setOnClickListener(this);

        examination = (ImageView) rootView.findViewById(R.id.examination);
        examination.setOnClickListener(this);

        integral = (LinearLayout) rootView.findViewById(R.id.integral);
        integral.setOnClickListener(this);

        // The avatar view is written from two places: getBitmap on each resume and the broadcast
        // receiver after settings.
        circleImageViewWithBorder = (RoundImageView) rootView.findViewById(R.id.head_image);
        circleImageViewWithBorder.setOnClickListener(this);

        // The name and imageView2 views are display-only, so they get no click listener.
        name = (TextView) rootView.findViewById(R.id.name);
        imageView2 = (ImageView) rootView.findViewById(R.id.imageView2);

        collect = (RelativeLayout) rootView.findViewById(R.id.collect);
        collect.setOnClickListener(this);

        my_exams = (RelativeLayout) rootView.findViewById(R.id.my_exams);
        my_exams.setOnClickListener(this);

        curriculum = (RelativeLayout) rootView.findViewById(R.id.curriculum);
        curriculum.setOnClickListener(this);

        setUp = (RelativeLayout) rootView.findViewById(R.id.set_up);
        setUp.setOnClickListener(this);

        signOut = (TextView) rootView.findViewById(R.id.sign_out);
        signOut.setOnClickListener(this);

        my_record = (RelativeLayout) rootView.findViewById(R.id.my_record);
        my_record.setOnClickListener(this);

    }

    /**
     * Adds nothing to what BaseFragment's onCreateView does.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Left empty because the views are wired in initView and the screen data is refreshed in
     * onResume.
     */
    @Override
    protected void initWidget(View root) {
    }

    @Override
    protected void initData() {
    }

    // 跳转作业界面
    private void jumpCoursesHomeworkListActicity() {
        Intent intent = new Intent(getActivity(), CoursesHomeworkListActicity.class);
        startActivity(intent);
    }

    /**
     * Most cases store a new Intent in the shared intent field and start it, so that field only
     * ever holds the last destination tapped; task goes through its own helper with a local Intent
     * instead.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            // 课程
            case R.id.curriculum:
                intent = new Intent(getActivity(), MyOrdersActivity.class);
                startActivity(intent);
                break;
            // 作业
            case R.id.task:
                jumpCoursesHomeworkListActicity();
                break;
            // 试题
            case R.id.examination:
                intent = new Intent(getActivity(), QuestionActivity.class);
                startActivity(intent);
                break;
            // 积分
            case R.id.integral:
                intent = new Intent(getActivity(), IntegralActivity.class);
                startActivity(intent);
                break;
            // 我的考试 (购物车)
            case R.id.my_exams:
                intent = new Intent(getActivity(), CartActivity.class);
                startActivity(intent);
                break;
            // 我的记录
            case R.id.my_record:
                intent = new Intent(getActivity(), MyExamsActivity.class);
                startActivity(intent);
                break;
            // 收藏
            case R.id.collect:
                intent = new Intent(getActivity(), CollectActivity.class);
                startActivity(intent);
                break;
            // 设置
            case R.id.set_up:
                // A userType of "2" gets a toast and returns before either the settings activity
                // starts or the receiver is registered; any other value, including an empty one,
                // passes.
                String userType = SavedSharedPreferences.getInstance().getStringValue("userType");
                                     if("2".equals(userType)){
                                         showToast("没有权限");
                                         return;
                                     }
                intent = new Intent(getActivity(), SetUpActivity.class);
                startActivity(intent);
                // The receiver listens for this action string; the flag check means repeated
                // settings taps reuse the first registration instead of registering again.
                IntentFilter filter = new IntentFilter("demo.broadcast.action");
                if (!receiverRegistered) {
                    getContext().registerReceiver(broadcastReceiver, filter);
                    receiverRegistered = true;
                }
                break;
            // 退出登录
            case R.id.sign_out:
                // Only the positive button calls logOut; the negative button is given no listener,
                // so cancelling leaves the session untouched.
                new CircleDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setText("确定要退出当前账号吗？")
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logOut();
                            }
                        })
                        .setNegative("取消", null)
                        .setWidth(0.8F)
                        .setTitleColor((ContextCompat.getColor(getContext(), R.color.textColor_rad)))
                        .setRadius(20)
                        .show();
                break;
        }
    }

    /**
     * Sends the logout request asynchronously: the token read from preferences is the only
     * parameter, and all session clearing waits for the callback rather than happening here.
     */
    private void logOut() {
        String accessToken = SavedSharedPreferences.getInstance().getStringValue("accessToken");
        Map<String, Object> params = new HashMap<>();
        params.put("accessToken",accessToken);

        RequestBase mRequestBase = new RequestBase();
        mRequestBase.setMap(params);
        mRequestBase.setMode(2);
        mRequestBase.setUrl("https://www.campus.example:8443/appApi/logoutWithToken.app");
        Log.e("PersonageFragment+++", "" + params.keySet());
        isNetworkAvailable(getActivity());
        // The callback runs once the task delivers the server's reply as a string.
        new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {
            @Override
            public void getData(String data) {
                // 当返回结果非空
                Log.e("PersonageFragment+++", data);
                // Any non-empty reply, whatever its content, counts as a completed logout; an
                // empty string leaves every stored value in place and keeps the user on this
                // screen.
                if (!"".equals(data)) {
                    // String entries are reset to "" and the two id entries to -1, so getBitmap
                    // shows the default avatar and the name is blank if this screen is shown
                    // again.
                    SavedSharedPreferences.getInstance().setStringValue("userId", "");
                    SavedSharedPreferences.getInstance().setStringValue("pswordEt", "");
                    SavedSharedPreferences.getInstance().setStringValue("photo", "");
                    SavedSharedPreferences.getInstance().setLongValue("studentid", -1l);
                    SavedSharedPreferences.getInstance().setLongValue("centerid", -1l);
                    SavedSharedPreferences.getInstance().setStringValue("stuName", "");
                    SavedSharedPreferences.getInstance().setStringValue("accessToken", "");
                    SavedSharedPreferences.getInstance().setStringValue("userType", "");
                    // 跳转至登录界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // Passes the "Gone" flag to LoginActivity, then finishes the hosting activity
                    // so going back does not return to the logged-out screen.
                    intent.putExtra("Gone", true);
                    startActivity(intent);
                    getActivity().finish();
                }
            }
        }, getActivity()).execute(mRequestBase);
    }

    // 广播接收者
    /** The receiver is registered once, at the first settings tap, and let go at destroy. */
    private boolean receiverRegistered;

    /**
     * The flag guard is needed because Android throws IllegalArgumentException when unregistering
     * a receiver that was never registered, which happens whenever settings were not opened.
     */
    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            getContext().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * Reads the "imagePath" extra, parses it as a URI and shows it on the avatar directly, without
     * Glide; the next onResume calls getBitmap again, which replaces it with whatever the "photo"
     * preference holds.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String imagePath = intent.getExtras().getString("imagePath");
            Uri imageUri = Uri.parse(imagePath);
            // 加载图片
            circleImageViewWithBorder.setImageURI(imageUri);
        }
    };

    /**
     * Runs again each time a launched activity closes, so edits to the stored name or photo made
     * there are picked up here.
     */
    @Override
    public void onResume() {
        super.onResume();
        name.setText(SavedSharedPreferences.getInstance().getStringValue("stuName"));
        // 加载图片
        getBitmap();
    }

    // 加载图片
    private void getBitmap() {
        // An empty "photo" value, as left by logOut, shows the bundled default image; otherwise
        // the stored value is a server-relative path appended to the fixed base address, e.g.
        // "/img/a.png" becomes the base address followed by "/img/a.png", and GlideUrlUtils loads
        // it into the avatar.
        String photo = SavedSharedPreferences.getInstance().getStringValue("photo");
        if (photo.equals("")) {
            circleImageViewWithBorder.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_personal_image));
        } else {
            String photos = "http://www.campus.example" + photo;
            GlideUrlUtils.loadImage(getActivity(), circleImageViewWithBorder, photos);
        }
    }
}
