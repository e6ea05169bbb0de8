/*
 * Runs one JSON request off the UI thread and reports the outcome through two abstract callbacks
 * that subclasses implement. onPreExecute optionally shows a non-cancelable dialog with a spinning
 * image. doInBackground posts sendJson through HttpUtil and reads RSP_HEAD.Type from the reply.
 * onPostExecute then dismisses the dialog and calls onSucceed with the whole reply when the code
 * is "1", or onFault otherwise. The result code is "1", the server's Msg, or a fixed error text.
 */
package com.dravotec.world.common.http;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.estarview.SVCircleProgressBar;
import com.dravotec.world.R;
import com.dravotec.world.common.utils.LogUtil;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public abstract class CommAsyncTask extends AsyncTask<Object, String, String> {
	/**
	 * Called on the UI thread with the result code and either the raw reply, an empty string, or a
	 * fixed message when the code is "1" but no data came back.
	 */
	public abstract void onFault(String fault, String msg);

	/**
	 * Receives the full reply text, not only RSP_HEAD, after Type equals "1".
	 */
	public abstract void onSucceed(final String resultJson);

	private Dialog loadingDialog;
	private ImageView ivBigLoading, ivSmallLoading;
	private RotateAnimation mRotateAnimation;
	private TextView tvMsg;
	private SVCircleProgressBar pb;

	private Context context;

	
	/* data用于空串判断，若直接空串判断有可能回生异常 */
	private String data = null;

	/* 判断是否显示请ditui框 */
	private boolean isShowDialog = true;
	/* 下载提示信息 */
	private String dialogTitle = "";
 	private String sendJson = "";
	private String url;
	private String resultjson = "";
	/**
	 * Passed unchanged to HttpUtil, which uses it as both the connect and the read timeout in
	 * milliseconds.
	 */
	private int timeOut;
	/* 定义一个线程处理器，该处理器用于进行程序的线程处理 */
	private Handler handler;
	private int i = 1;

	/**
	 * Leaves sendJson as "", so doInBackground skips the request and reports a network error; only
	 * the other constructor supplies a body to send.
	 */
	public CommAsyncTask(Handler handler, Context context, String dialogTitle,
			boolean isShowDialog, int timeOut, String url) {
		this.context = context;
		this.dialogTitle = dialogTitle;
		this.isShowDialog = isShowDialog;
		this.timeOut = timeOut;
		this.url = url;
		this.handler = handler;
	}

	public CommAsyncTask(Handler handler, Context context, String dialogTitle,
			boolean isShowDialog, String sendJson, int timeOut, String url) {
		this.context = context;
		this.dialogTitle = dialogTitle;
		this.isShowDialog = isShowDialog;
		this.sendJson = sendJson;
		this.timeOut = timeOut;
		this.url = url;
		this.handler = handler;
	}

	@Override
	protected void onPreExecute() {
		// Dialog widgets are created only here, so loadingDialog stays null when isShowDialog is
		// false, which onPostExecute checks before touching ivBigLoading.
		if (isShowDialog) {
			View v = LayoutInflater.from(context).inflate(
					R.layout.dialog_loading, null);
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.dialog_view);
			ivBigLoading = (ImageView) v.findViewById(R.id.ivBigLoading);

			ivBigLoading.setVisibility(View.VISIBLE);
			ivSmallLoading = (ImageView) v.findViewById(R.id.ivSmallLoading);

			tvMsg = (TextView) v.findViewById(R.id.tvMsg);
			tvMsg.setText(dialogTitle);
			pb = (SVCircleProgressBar) v.findViewById(R.id.circleProgressBar);
			loadingDialog = new Dialog(context, R.style.dialog);
			loadingDialog.setCancelable(false);

			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));

			// One full turn about the image's own centre every 1000 ms at constant speed.
			mRotateAnimation = new RotateAnimation(0f, 359f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation.setDuration(1000);
			mRotateAnimation.setInterpolator(new LinearInterpolator());
			// The spinner turns until clearAnimation in onPostExecute.
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
			mRotateAnimation.setRepeatMode(Animation.RESTART);
			ivBigLoading.startAnimation(mRotateAnimation);
			loadingDialog.show();

		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected String doInBackground(Object... params) {
		// Each branch below overwrites this value, so callers see "1", the server's Msg, or one of
		// the fixed error texts.
		String resultCode = "0";
		/* 判断是否是请求 */
		if (!"".equals(sendJson)) {
			try {
				LogUtil.w("sendJson=" + sendJson);
				/* 连接服务器 */
				HttpUtil httpUtil = new HttpUtil(handler);
				resultjson = httpUtil.sendHttpRequest(sendJson, timeOut, url,
						context, false);
				LogUtil.w("resultjson=" + resultjson);

				/* 给获取的json值进行验证 */
				JSONObject jsonObject = new JSONObject(resultjson)
						.getJSONObject("RSP_HEAD");

				// getString throws if Type is missing; a Type of "1" keeps the whole reply in
				// data, and any other Type passes the server's Msg up as the result code.
				if (jsonObject.getString("Type").equals("1")) {
					resultCode = "1";
					data = resultjson;
				} else {
					LogUtil.w("Msg=" + jsonObject.getString("Msg"));
					resultCode = jsonObject.getString("Msg");
				}
			} catch (SocketTimeoutException e) {
				resultCode = "请求超时,请稍候重试!";
				e.printStackTrace();
			} catch (Exception e) {
				resultCode = "网络异常,请检查网络!";
				e.printStackTrace();
			}
		} else {
			resultCode = "网络异常,请稍候重试!";
		}

		return resultCode;

	}

	// 根据上面执行的值作进一步的业务处理
	@Override
	protected void onPostExecute(String resultCode) {
		// Any exception while clearing the animation or dismissing is printed and ignored, so one
		// of the callbacks still runs.
		try {
			if (loadingDialog != null) {
				ivBigLoading.clearAnimation();
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Success is recognised only by the exact string "1"; server messages and fixed error
		// texts all go to onFault.
		if ("1".equals(resultCode)) {
			if (data == null || "".equals(data)) {

				onFault(resultCode, "返回数据为空");
			} else {
				/* 进入下一步的业务处理 */
				onSucceed(data);
			}

		} else {
			// resultjson holds the raw reply ("-1" after an HttpUtil failure) or "" when no
			// request was made.
			onFault(resultCode, resultjson);

		}
	}
}
