/*
 * Opens a screen that, as soon as its data is initialized, posts the stored userId to the index
 * endpoint and ignores the response. The userId preference is parsed with Long.parseLong, so a
 * missing or non-numeric value throws a NumberFormatException before any request is made. Widget
 * setup and clicks do nothing here.
 */
package com.dravotec.world.view.login;

import android.view.View;
import android.widget.TextView;

import com.dravotec.world.R;
import com.dravotec.world.common.ui.BindView;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class TestActivity extends BaseActivity{

	@BindView(id = R.id.tv_test)
	private TextView tv_test;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_test);
	}

	@Override
	protected void initWidget() {
		
	}

	@Override
	protected void initData() {
		getSubmitMainInfo();
	}
	@Override
	public void widgetClick(View v) {
		
	}
	/**
	 * 查询主界面
	 */
	private void getSubmitMainInfo() {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", Long.parseLong(SavedSharedPreferences.getInstance().getStringValue("userId")));
		RequestBase mRequestBase = new RequestBase();

		mRequestBase.setMap(map);
		mRequestBase.setMode(2);
		mRequestBase.setUrl("https://www.campus-app.example:8443/appApi/" + "index/index.app");
		LogUtil.w("StudyInfoMainFragmentActivity" + "++params++" + map);
		// The callback's result is discarded, so nothing on screen changes after the request.
		new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

			@Override
			public void getData(String result) {
			}
		}).execute(mRequestBase);
	
	}
	
}
