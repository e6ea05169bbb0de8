package com.dravotec.world.common.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.view.NoCourseDataView;
import com.dravotec.world.view.login.LoginActivity;

/**
 * Base of the app's fragments: KJFrameFragment (inflate, @BindView, initData, initWidget,
 * widgetClick) plus the helpers the screens share.
 */
public abstract class BaseFragment extends KJFrameFragment {

    /** The empty-state view found by initNoData, shown or hidden by isShowNoData. */
    private NoCourseDataView mNoCourseDataView;

    /** 显示提示 */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 账号登录异常: tells the user, clears the stored login, opens the login screen and closes
     * the hosting activity.
     */
    public void gotoLoginActivity(Context context) {
        showToast("账号登录异常，请重新登录");
        SavedSharedPreferences.getInstance().setStringValue("userId", "");
        SavedSharedPreferences.getInstance().setLongValue("centerid", -1L);
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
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

    /**
     * Prepares the NoCourseDataView inside parentView with the image of the given type (0 no
     * items, 1 no courses with the buy button) and hides it until isShowNoData(true).
     */
    public void initNoData(int type, View parentView) {
        mNoCourseDataView = BaseActivity.findViewOfType(parentView, NoCourseDataView.class);
        mNoCourseDataView.setTypeView(type);
        mNoCourseDataView.setVisibility(View.GONE);
    }

    /** Shows or hides the empty-state view prepared by initNoData. */
    public void isShowNoData(boolean show) {
        mNoCourseDataView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
