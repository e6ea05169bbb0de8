/*
 * Runs one screen for both new-account registration and password reset, chosen by the integer
 * "type" extra (1 resets the password, 0 registers, anything else gets the registration layout
 * without the type-0-only checks). initData adapts the layout and wires the text watchers, and
 * initWidget creates the 60-second countdown that registerPhone starts whenever a verification
 * code is requested. widgetClick routes taps to password-visibility toggles, the code request, the
 * submit in register(), and a lazily built popup that shows the user agreement in a WebView. Both
 * requests go through DownLoadAllTask and treat RSP_HEAD.Type equal to "1" as success, otherwise
 * showing RSP_HEAD.Msg.
 */
package com.dravotec.world.view.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dravotec.world.common.utils.CommonUtils;
import com.dravotec.world.common.utils.Md5;
import com.estarview.DeleteEditText;
import com.estarview.RevealLayout;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.BindView;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.AddPopWindow;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.MyUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity{

	@BindView(id = R.id.register_unameEt, click = true)
	private DeleteEditText register_unameEt;
	@BindView(id = R.id.tv_login, click = true)
	private TextView login;

	@BindView(id = R.id.register_phone, click = true)
	private DeleteEditText register_phone;
	@BindView(id = R.id.btn_code, click = true)
	private Button btn_code;
	/**
	 * Countdown for the code button; it is built in initWidget, and registerPhone calls start() on
	 * it, so it must exist before the first code request.
	 */
	TimeCount time;
	@BindView(id = R.id.rlbtn_view_enter, click = true)
	private LinearLayout ll_regiter;
	@BindView(id = R.id.register_pswordEt, click = true)
	private EditText register_pswordEt;
	@BindView(id = R.id.register_pswordEt2, click = true)
	private EditText register_pswordEt2;
	@BindView(id = R.id.cb_register_agree, click = true)
	private CheckBox cb_register_agree;
	@BindView(id = R.id.tv_main_protocol, click = true)
	private TextView tv_main_protocol;
	private String telphone = "";
	/**
	 * Whether the first password field currently shows plain text; flipped on each tap of
	 * register_pwd.
	 */
	private boolean mbDisplayFlg =false;
	private boolean mbDisplayFlg2 =false;
	private String cellPhone  = "";
	private String password  = "";
	private String verCode  = "";
	/**
	 * 1 means password reset and 0 means registration; it is -1 when the launching intent carries
	 * no "type" extra.
	 */
	private int type;
	private String stuName = "";
	private EditText register_stuName;
	private View v_line;
	private RevealLayout rlbtn_view_enter;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initData() {
		type = getIntent().getIntExtra("type", -1);
		LinearLayout ll_name = (LinearLayout) findViewById(R.id.ll_register_name);
		TextView tv_titleName = (TextView) findViewById(R.id.tv_regist_typeName);
		v_line = (View) findViewById(R.id.v_line);
		LinearLayout ll_zc = (LinearLayout) findViewById(R.id.ll_zc);
		TextView regiter_enter = (TextView) findViewById(R.id.tv_regiter_enter);
		rlbtn_view_enter = (RevealLayout) findViewById(R.id.rlbtn_view_enter);
		// Read once at setup; registerPhone and register() read the field again, so this value is
		// replaced before any request is sent.
		cellPhone = register_unameEt.getText().toString()
				.trim();
		rlbtn_view_enter.setOnClickListener(this);
		tv_main_protocol.setOnClickListener(this);
		cb_register_agree.setOnClickListener(this);
		ll_regiter = (LinearLayout) findViewById(R.id.ll_regiter);
		register_stuName = (EditText) findViewById(R.id.register_stuName);
		register_pwd = (ImageView) findViewById(R.id.register_pwd);
		register_pwd.setOnClickListener(this);
		register_pwd2 = (ImageView) findViewById(R.id.register_pwd2);
		register_pwd2.setOnClickListener(this);
		register_pswordEt = (EditText) findViewById(R.id.register_pswordEt);
		// The eye icon next to each password field becomes visible as soon as its text changes and
		// is never hidden again here.
		register_pswordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				register_pwd.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				register_pwd.setVisibility(View.VISIBLE);
			}
		});
		register_pswordEt2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				register_pwd2.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				register_pwd2.setVisibility(View.VISIBLE);
			}
		});
		try {
			// For reset, the name row, its divider and ll_regiter are hidden and the code button
			// is blue from the start.
			if (type == 1) {
				// 找回密码
				regiter_enter.setText(R.string.register_);
				tv_titleName.setText(R.string.register_);
				ll_name.setVisibility(View.GONE);
				v_line.setVisibility(View.GONE);
				ll_regiter.setVisibility(View.GONE);
				btn_code.setBackgroundResource(R.drawable.button_radius_blue);
			} else {
				regiter_enter.setText(R.string.register);
				tv_titleName.setText(R.string.register);
				register_pswordEt.setHint(R.string.hint_uPwd2);
				ll_name.setVisibility(View.VISIBLE);
				v_line.setVisibility(View.VISIBLE);
				ll_regiter.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {

		}
		// Only in registration mode does the code button switch between blue and gray: blue when
		// the trimmed phone field is non-empty, gray when it is empty.
		if(type == 0){
			String trim = register_unameEt.getText().toString().trim();
			if(!trim.equals("")){
				btn_code.setBackgroundResource(R.drawable.button_radius_blue);
			}else{
				btn_code.setBackgroundResource(R.drawable.button_corner_garys);
			}
			register_unameEt.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String trim = register_unameEt.getText().toString().trim();
					if(!trim.equals("")){
						btn_code.setBackgroundResource(R.drawable.button_radius_blue);
					}else{
						btn_code.setBackgroundResource(R.drawable.button_corner_garys);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					String trim = register_unameEt.getText().toString().trim();
					if(!trim.equals("")){
						btn_code.setBackgroundResource(R.drawable.button_radius_blue);
					}else{
						btn_code.setBackgroundResource(R.drawable.button_corner_garys);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
					String trim = register_unameEt.getText().toString().trim();
					if(!trim.equals("")){
						btn_code.setBackgroundResource(R.drawable.button_radius_blue);
					}else{
						btn_code.setBackgroundResource(R.drawable.button_corner_garys);
					}
				}});
		}
		// Underlines and colors blue the characters at indices 8 to 15 of the agreement label;
		// setSpan throws if the label text is shorter than 16 characters.
		SpannableStringBuilder style=new SpannableStringBuilder(tv_main_protocol.getText().toString());
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
		style.setSpan(new UnderlineSpan(),8,16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(foregroundColorSpan,8,16,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_main_protocol.setText(style);

	}

	@Override
	protected void initWidget() {
		// 60000 ms total with a tick every 1000 ms, so the button counts down from about 59
		// seconds.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象

	}

	private ImageView register_pwd;
	private ImageView register_pwd2;
	private ProgressBar pb;
	private AddPopWindow addPopWindow;
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			finish();
			break;
		case R.id.register_pwd:
			// The branch is chosen from the old flag value, and the flag is flipped afterwards.
			// Plain-text mode uses HideReturnsTransformationMethod, masked mode uses
			// PasswordTransformationMethod, and the cursor is moved back to the end of the text
			// after each switch.
			if(!mbDisplayFlg){
				register_pwd.setImageResource(R.drawable.eye_checked);
				register_pswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				register_pswordEt.setSelection(register_pswordEt.getText().toString().length());
			}else{
				register_pwd.setImageResource(R.drawable.eye_nomal);
				register_pswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
				register_pswordEt.setSelection(register_pswordEt.getText().toString().length());
			}
			mbDisplayFlg = mbDisplayFlg ? false : true;
			register_pswordEt.postInvalidate();
			break;
		case R.id.register_pwd2:
			if(!mbDisplayFlg2){
				register_pwd2.setImageResource(R.drawable.eye_checked);
				register_pswordEt2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				register_pswordEt2.setSelection(register_pswordEt2.getText().toString().length());
			}else{
				register_pwd2.setImageResource(R.drawable.eye_nomal);
				register_pswordEt2.setTransformationMethod(PasswordTransformationMethod.getInstance());
				register_pswordEt2.setSelection(register_pswordEt2.getText().toString().length());
			}
			mbDisplayFlg2 = mbDisplayFlg2 ? false : true;
			register_pswordEt2.postInvalidate();
			break;
		case R.id.btn_code:
			// The same phone checks as register(): an empty field shows a prompt, a number
			// rejected by CommonUtils.isMobileNO shows an error, and only then is a code
			// requested.
			if ((register_unameEt.getText().toString().trim()
					.length() == 0)) {
				showShortToast("请输入手机号码");
				return;
			}
			if (!CommonUtils.isMobileNO(register_unameEt.getText().toString()
					.trim())) {
				showShortToast("手机号码不正确");
				return;
			}
			registerPhone();
			break;
		case R.id.rlbtn_view_enter:
			register();
			break;
		case R.id.tv_main_protocol:
			// The popup and its WebView are built on the first tap only; later taps show the same
			// instance again.
			if (addPopWindow == null) {
				addPopWindow = new AddPopWindow(RegisterActivity.this,R.id.tv_main_protocol);
				addPopWindow.setView(getTypeWindowView(),1f,1f);
			}
			addPopWindow.showPopupWindow(tv_main_protocol);
			break;
		default:
			break;
		}

	}

	/**
	 * 获取验证码
	 */
	private void registerPhone() {
		// The countdown starts before the request is sent, so the button is disabled for 60
		// seconds even if the request fails.
		cellPhone = register_unameEt.getText().toString()
				.trim();
		time.start();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cellPhone", cellPhone);
		RequestBase mRequestBase = new RequestBase();
		mRequestBase.setMap(map);
		mRequestBase.setMode(2);
		// Reset mode asks the forgot-password code endpoint, and every other type asks the
		// registration code endpoint.
		if(type == 1){
			mRequestBase.setUrl("https://www.campus-app.example:8443/appApi/"
					+ "student/getForgetVerCode.app");
		}else{
			mRequestBase.setUrl("https://www.campus-app.example:8443/appApi/"
					+ "student/getVerCode.app");
		}
		LogUtil.e("Register" + map);
		isNetworkAvailable(this);
		new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

			@Override
			public void getData(String result) {
				try {
					LogUtil.e("Register" + result);
					// An empty result produces no toast at all. A malformed body or a missing
					// RSP_HEAD throws, which is caught and shown as a generic code-request error.
					if (!"".equals(result)) {
						JSONObject json = JSONObject.parseObject(result);
						JSONObject codeJson = json.getJSONObject("RSP_HEAD");
						String code = codeJson.getString("Type");
						if (code.equals("1")) {
							showToast("发送成功");
						} else {
							showToast(codeJson.getString("Msg"));
						}
					}
				} catch (Exception e) {
					showToast("获取验证码异常");
					return;
				}

			}
		}, this).execute(mRequestBase);
	}

	
	

	/**
	 * 注册和找回密码
	 */
	private void register() {
		String pwd = register_pswordEt.getText().toString().trim();
		String pwd_sure = register_pswordEt2.getText().toString().trim();
		stuName = register_stuName.getText().toString().trim();
		// The checks run in a fixed order and stop at the first failure: user name (registration
		// only), agreement checkbox, phone presence, phone format, both passwords, matching
		// passwords, verification code. Passwords are compared after trimming.
		if(type == 0 && stuName.equals("")){
			showShortToast("请输入用户名");
			return;
		}
		if (!cb_register_agree.isChecked()) {
			showShortToast("请阅读并同意用户协议");
			return;
		}
		if ((register_unameEt.getText().toString().trim()
				.length() == 0)) {
			showShortToast("请输入手机号码");
			return;
		}
		if (!CommonUtils.isMobileNO(register_unameEt.getText().toString()
				.trim())) {
			showShortToast("手机号码不正确");
			return;
		}
		if (pwd.length() == 0) {
			showShortToast("请输入密码");
			return;
		}
		if (pwd_sure.length() == 0) {
			showShortToast("请输入确认密码");
			return;
		}
		if (!pwd.equals(pwd_sure)) {
			showShortToast("请确认密码一致");
			return;
		}
		if (register_phone.getText().toString().trim()
				.length() == 0) {
			showToast("验证码不能为空");
			return;
		}
		// Only the MD5 form from Md5.md5Password is sent; the plain text is never placed in the
		// map.
		password = Md5.md5Password(pwd);
		verCode = register_phone.getText().toString().trim();
		
		Map<String, Object> map = new HashMap<String, Object>();

		RequestBase mRequestBase = new RequestBase();
		// Only registration adds stuName; both modes send cellPhone, verCode and the hashed
		// password.
		if (type == 1) {// 忘记密码
			mRequestBase.setUrl("https://www.campus-app.example:8443/appApi/"
					+ "student/resetPwd.app");
		} else {// 注册
			mRequestBase.setUrl("https://www.campus-app.example:8443/appApi/"
					+ "student/registe.app");
			map.put("stuName", stuName);
		}
		cellPhone = register_unameEt.getText().toString()
				.trim();// 账号
		map.put("cellPhone", cellPhone);
		map.put("verCode", verCode);// 验证码
		map.put("password", password);// 密码
		mRequestBase.setMap(map);
		mRequestBase.setMode(2);
		// 日志中不输出密码和验证码
		Map<String, Object> logMap = new HashMap<String, Object>(map);
		logMap.remove("password");
		logMap.remove("verCode");
		LogUtil.e("RegisterActivity" + "++params++" + logMap);
		new DownLoadAllTask(new DownLoadAllTask.DownLoadAllTaskCallBack2() {

			@Override
			public void getData(String result) {
				LogUtil.e("RegisterActivity" + "+response===" + result);
				try {
					if (!"".equals(result)) {
						JSONObject json = JSONObject.parseObject(result);
						JSONObject codeJson = json.getJSONObject("RSP_HEAD");
						String code = codeJson.getString("Type");
						if (code.equals("1")) {
							// With type neither 0 nor 1, success shows no toast but still closes
							// this screen and opens the login screen.
							if (type == 1) {// 忘记密码
								showToast("重置成功");
								
							} else if (type == 0) // 注册
							{
								showToast("注册成功");
							}
								finish();
								// Clears the stored cellPhone preference, then opens LoginActivity
								// with the just-used phone number in the "uName" extra.
								SavedSharedPreferences.getInstance().setStringValue(
										"cellPhone", "");
								Intent mIntent = new Intent(RegisterActivity.this,LoginActivity.class);
								mIntent.putExtra("uName", cellPhone);
								startActivity(mIntent);
								return;
						} else {
							showToast(codeJson.getString("Msg"));
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("注册异常");
					return;
				}

			}
		}, this).execute(mRequestBase);

	}

	/**
	 * 跳到LoginActivity
	 */
	private void jumpLoginActivity() {
		MyUtils.setAndStartIntent(RegisterActivity.this, LoginActivity.class);
		finish();
	}

	// 验证码
	class TimeCount extends CountDownTimer {
		/**
		 * millisInFuture is the total duration and countDownInterval the tick spacing, both in
		 * milliseconds.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code.setText("重新验证");
			btn_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_code.setClickable(false);
			// Whole seconds left, rounded down: 42500 ms left shows "42秒".
			btn_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
	private View getTypeWindowView() {
		View protocolView = getLayoutInflater().inflate(
				R.layout.course_protocol,
				(ViewGroup)findViewById(R.id.ll_qa), false);
		final WebView mWebView = (WebView) protocolView.findViewById(R.id.course_webView);
		pb = (ProgressBar) protocolView.findViewById(R.id.course_introduce);
		TextView course_yes = (TextView) protocolView.findViewById(R.id.course_yes);
		// The WebView is made to fill its parent frame.
		FrameLayout.LayoutParams mWebViewLP = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(mWebViewLP);

		WindowManager windowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = windowmanager.getDefaultDisplay().getWidth();
		// The initial zoom percentage depends on screen width in pixels: a 720-pixel-wide screen
		// gets 190 and a 480-pixel one gets 140. Widths of 300 or less get 100.
		if (width > 650) {
			mWebView.setInitialScale(190);
		} else if (width > 520) {
			mWebView.setInitialScale(160);
		} else if (width > 450) {
			mWebView.setInitialScale(140);
		} else if (width > 300) {
			mWebView.setInitialScale(120);
		} else {
			mWebView.setInitialScale(100);
		}
		WebSettings w = mWebView.getSettings();
		w.setUseWideViewPort(true);
		w.setSupportZoom(true);
		w.setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new MyChromeClient());
		// Any certificate error cancels the load instead of proceeding, and any link the page
		// follows is replaced by a reload of the agreement page, so the WebView only ever shows
		// that one URL.
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 始终只显示用户协议页面
				view.loadUrl("https://www.campus-app.example:8443/" + "open/sysProtocol/studentProtocol.do");
				return true;
			}
		});
		mWebView.loadUrl("https://www.campus-app.example:8443/" + "open/sysProtocol/studentProtocol.do");
		course_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Closes the popup through the addPopWindow field, which widgetClick has assigned
				// before this view can be shown.
				addPopWindow.dismiss();
			}
		});
		
		return protocolView;
	}
	/**
	 * Drives the pb field set in getTypeWindowView: it is hidden at 100 percent, and below that it
	 * is made visible if needed and its progress updated.
	 */
	class MyChromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			} else {
				if (pb.getVisibility() == View.GONE)
					pb.setVisibility(View.VISIBLE);
				pb.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}

	}
}
