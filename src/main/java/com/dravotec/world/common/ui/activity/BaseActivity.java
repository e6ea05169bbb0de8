package com.dravotec.world.common.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.dravotec.world.common.ui.AnnotateUtil;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.view.MyTitleBar;
import com.dravotec.world.common.view.NoCourseDataView;
import com.dravotec.world.view.login.LoginActivity;

/**
 * Base of the app's activities. onCreate runs setRootView() (which must call setContentView),
 * binds the @BindView fields, then runs initData() and initWidget(). Clicks on views that have
 * this activity as listener go to widgetClick(View).
 */
public abstract class BaseActivity extends FragmentActivity
        implements I_KJActivity, I_SkipActivity, I_BroadcastReg, View.OnClickListener {

    /** The empty-state view found by initNoData, shown or hidden by isShowNoData. */
    private NoCourseDataView mNoCourseDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootView();
        initialize();
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        unRegisterBroadcast();
        super.onDestroy();
    }

    /**
     * Binds the annotated views, then initialises data and widgets in that order.
     */
    @Override
    public void initialize() {
        AnnotateUtil.initBindView(this);
        initData();
        initWidget();
    }

    /** 初始化数据 */
    protected void initData() {
    }

    /** 初始化控件 */
    protected void initWidget() {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    public void registerBroadcast() {
    }

    @Override
    public void unRegisterBroadcast() {
    }

    /** 显示提示 */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /** 显示短提示 */
    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 账号登录异常: tells the user, clears the stored login, opens the login screen and closes
     * the current one.
     */
    public void gotoLoginActivity(Context context) {
        showToast("账号登录异常，请重新登录");
        SavedSharedPreferences.getInstance().setStringValue("userId", "");
        SavedSharedPreferences.getInstance().setLongValue("centerid", -1L);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        finish();
    }

    /**
     * 判断网络是否可用, telling the user when it is not.
     */
    public boolean isNetworkAvailable(Context context) {
        boolean available = DownLoadAllTask.isNetworkAvailable(context);
        if (!available) {
            showToast("网络不可用，请检查网络设置");
        }
        return available;
    }

    /** 隐藏软键盘 */
    public void cleanKeyBoardDown(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Sets the title of the MyTitleBar in this screen's layout.
     */
    public void initTitleBar(String title) {
        MyTitleBar titleBar = findViewOfType(getWindow().getDecorView(), MyTitleBar.class);
        titleBar.setTitle(title);
    }

    /**
     * Sets the title of the MyTitleBar in this screen's layout, and shows rightText in its right
     * view with the given click listener.
     */
    public void initTitleBar(String title, String rightText, View.OnClickListener onRightClick) {
        MyTitleBar titleBar = findViewOfType(getWindow().getDecorView(), MyTitleBar.class);
        titleBar.setTitle(title);
        View rightView = titleBar.getRightView();
        ((TextView) rightView).setText(rightText);
        rightView.setVisibility(View.VISIBLE);
        rightView.setOnClickListener(onRightClick);
    }

    /**
     * Prepares the NoCourseDataView in this screen's layout with the image of the given type
     * (0 no items, 1 no courses with the buy button) and hides it until isShowNoData(true).
     */
    public void initNoData(int type) {
        mNoCourseDataView = findViewOfType(getWindow().getDecorView(), NoCourseDataView.class);
        mNoCourseDataView.setTypeView(type);
        mNoCourseDataView.setVisibility(View.GONE);
    }

    /** Shows or hides the empty-state view prepared by initNoData. */
    public void isShowNoData(boolean show) {
        mNoCourseDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The first view of the given type in the tree under root (root included), or null. */
    public static <T extends View> T findViewOfType(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findViewOfType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public void showActivity(Activity aty, Intent intent, boolean isAnimation) {
        aty.startActivity(intent);
        if (isAnimation) {
            aty.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    public void skipActivity(Activity aty, Intent intent, boolean isAnimation) {
        showActivity(aty, intent, isAnimation);
        aty.finish();
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls, boolean isAnimation) {
        showActivity(aty, new Intent(aty, cls), isAnimation);
    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls, boolean isAnimation) {
        skipActivity(aty, new Intent(aty, cls), isAnimation);
    }

    @Override
    public void showActivity(Activity aty, Class<?> cls, Bundle extras, boolean isAnimation) {
        Intent intent = new Intent(aty, cls);
        intent.putExtras(extras);
        showActivity(aty, intent, isAnimation);
    }

    @Override
    public void skipActivity(Activity aty, Class<?> cls, Bundle extras, boolean isAnimation) {
        Intent intent = new Intent(aty, cls);
        intent.putExtras(extras);
        skipActivity(aty, intent, isAnimation);
    }
}
