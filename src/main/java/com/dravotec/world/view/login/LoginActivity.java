/*
 * Login screen: once both fields are filled, it hashes the password with Md5, RSA-encrypts a
 * comma-joined string of phone, hash, timestamp, WLAN MAC and a random six-character value with
 * the bundled public key, Base64-encodes the result as a token, and sends it with the phone, hash,
 * app version, device id and system string through DownLoadAllTask. The callback reads
 * RSP_HEAD.Type; on "1" it saves the access token and student profile to SavedSharedPreferences
 * and opens MainTabFragmentActivity. Register and forgot-password both open RegisterActivity, told
 * apart by a type extra.
 */
package com.dravotec.world.view.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.estarview.DeleteEditText;
import com.dravotec.world.R;
import com.dravotec.world.common.ui.BindView;
import com.dravotec.world.common.ui.activity.BaseActivity;
import com.dravotec.world.common.utils.DownLoadAllTask;
import com.dravotec.world.common.utils.LogUtil;
import com.dravotec.world.common.utils.Md5;
import com.dravotec.world.common.utils.MyUtils;
import com.dravotec.world.common.utils.RequestBase;
import com.dravotec.world.common.utils.SavedSharedPreferences;
import com.dravotec.world.common.utils.StringUtils;
import com.dravotec.world.model.util.RSA.RSAUtils;
import com.dravotec.world.view.main.activity.MainTabFragmentActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import sun.misc.BASE64Encoder;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
	public static String APK_URL;
	/**
	 * Looked up in initData with findViewById instead of BindView; initWidget and the click
	 * handler use it, so initData has to run before them.
	 */
	private EditText pswordEt;
	private ImageView imageView;
	private String isFirst;
	@BindView(id = R.id.tv_forget_pwd, click = true)
	private TextView tv_forget_pwd;
	@BindView(id = R.id.register, click = true)
	private TextView register;
	@BindView(id = R.id.loginBtn,click = true)
	private TextView loginBtn;
	@BindView(id = R.id.iv_retreat, click = true)
	private ImageView iv_retreat;
	@BindView(id = R.id.unameEt, click = true)
	private DeleteEditText unameEt;
	private boolean check = false;
	/**
	 * True while the password is shown as plain text; the eye icon flips it on each tap.
	 */
	private boolean mbDisplayFlg = false;
	/**
	 * From the "Gone" extra: true hides the back arrow, false (the default) shows it.
	 */
	private boolean gone = false;

	/**
	 * Filled by login() just before each request; the success callback saves cellPhone and
	 * password (the MD5 hash, not the typed text) from these fields.
	 */
	String cellPhone = "";
	String password = "";
	String uuid = "";
	String version = "";
	String mac = "";
	String number = "";
	private String system="";

	String szImei = "";
	/**
	 * sysfs file read for the wlan0 MAC when the network interface lookup gives nothing.
	 */
	private final static String fileAddressMac = "/sys/class/net/wlan0/address";
	/**
	 * Placeholder that WifiInfo reports on newer Android instead of the real address; seeing it
	 * triggers the fallback lookups.
	 */
	private final static String marshmallowMacAddress = "02:00:00:00:00:00";
	//登录令牌
	String token = "";

	//获取用户名
	private String getunameEt() {
		// Phone number saved under "unameEt" after the last successful login, used to prefill the
		// field.
		return SavedSharedPreferences.getInstance().getStringValue("unameEt");
	}
	@Override
	protected void initData() {
		// The saved number is set first so that a non-empty "uName" extra below can override it.
		unameEt.setText(getunameEt());
		pswordEt = (EditText) findViewById(R.id.et_password_login);
		system = "android+"+Build.MODEL;
		// Any edit to the password shows the eye icon; imageView is assigned a few lines below,
		// which works because the watcher only runs on later edits.
		pswordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// 根据用户是否输入值了而显示与隐藏图标
				imageView.setVisibility(View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable s) {
				imageView.setVisibility(View.VISIBLE);

			}

		});

		imageView = (ImageView)findViewById(R.id.iv_pwd);
		imageView.setOnClickListener(this);

		// 从Intent获取用户名和返回按钮的显示状态
		try {
			name = getIntent().getStringExtra("uName");
			if (!StringUtils.isEmpty(name)) {
				unameEt.setText(name);
			}
			gone = getIntent().getBooleanExtra("Gone", false);
			if (!gone){//false表示显示
				iv_retreat.setVisibility(View.VISIBLE);
			}else if (gone){//true表示不显示
				iv_retreat.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initWidget() {
		pswordEt.setTag("hide");
		pswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());

	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.iv_retreat:
				jumpMainTabActivity();
				break;
			case R.id.iv_pwd:
				// Each branch swaps the transformation method and then puts the cursor at the end
				// of the text, so typing continues after the last character.
				if (!mbDisplayFlg) {
					imageView.setImageResource(R.drawable.eye_checked);
					pswordEt.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());// 显示密码
					pswordEt.setSelection(pswordEt.getText().toString()
							.length());
				}else {
					imageView.setImageResource(R.drawable.eye_nomal);
					pswordEt.setTransformationMethod(PasswordTransformationMethod
							.getInstance());// 隐藏密码
					pswordEt.setSelection(pswordEt.getText().toString()
							.length());
				}
				// Flipped only after the branch, so the branch acts on the state shown before this
				// tap.
				mbDisplayFlg = mbDisplayFlg == true ? false : true;
				pswordEt.postInvalidate();
				break;
			case R.id.tv_forget_pwd:
				// RegisterActivity gets "type" 1 here for a forgotten password, and 0 from the
				// register link.
				jumpRegisterActivity(1);
				break;
			case R.id.loginBtn:
				login();
				break;
			case R.id.register:
				jumpRegisterActivity(0);
				break;
			default:
				break;
		}
	}

	private void jumpRegisterActivity(int type) {
		Intent intent = new Intent(this, RegisterActivity.class);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	private void jumpTestActivity() {
		MyUtils.setAndStartIntent(this,TestActivity.class);
		finish();
	}
	/** MD5加密*/
	public static String encryptMD5(byte[] data) throws NoSuchAlgorithmException{
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(data);
		byte[] resultBytes = md5.digest();
		return resultBytes.toString();
	}
	String name = "";
	// 用户登录
	private void login() {

		// Both fields are checked after trimming, so input made only of spaces counts as empty and
		// no request is sent.
		if(unameEt.getText().toString().trim().length() == 0){
			showShortToast("请输入手机号码");
		}else if (pswordEt.getText().toString().trim().length() == 0) {
			showShortToast("请输入密码");
		} else {
			//设备码
			TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
			//获取MEID或者IMEI码
			szImei = TelephonyMgr.getDeviceId();
			//获取手机号码
			cellPhone = unameEt.getText().toString().trim();
			//获取加密密码
			password = Md5.md5Password(pswordEt.getText().toString().trim());
			//获取版本号
			version = getString(R.string.version_name);
			// MAC and the random six-character value go only into the encrypted token, not into
			// the plain parameters.
			mac = getAddressMAC(LoginActivity.this);
			number = getNumber();
			uuid = szImei;
			long timeStamp = System.currentTimeMillis();
			// Comma-joined in this fixed order: phone, MD5 hash, millisecond timestamp, MAC,
			// random value, so each token gets a fresh timestamp and random part.
			String plainText = cellPhone+","+password+","+timeStamp+","+mac+","+number;
			try {
				//获取公匙
				InputStream inPublic = getResources().getAssets().open("rsa_public_key.pem");
				PublicKey publicKey = RSAUtils.loadPublicKey(inPublic);
				//RSA加密
				byte[] encryptByte = RSAUtils.encryptData(plainText.getBytes("UTF-8"), publicKey);
				//将加密之后的字符进行Base64转化 生成token
				BASE64Encoder encoder = new BASE64Encoder();
				token = encoder.encodeBuffer(encryptByte);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// uuid carries the device id from getDeviceId; the password is sent as the hash, and
			// the token is the Base64 text built above.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("cellPhone", cellPhone);
			params.put("password", password);
			params.put("version", version);
			params.put("uuid", szImei);
			params.put("system", system);
			params.put("token", token);
			RequestBase mRequestBase = new RequestBase();
			mRequestBase.setMap(params);
			mRequestBase.setMode(3);
			mRequestBase.setUrl("https://www.campus-portal.example:8443/appApi/loginWithToken.app");

			isNetworkAvailable(LoginActivity.this);

			DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
					new DownLoadAllTask.DownLoadAllTaskCallBack2() {

						@Override
						public void getData(final String response) {

							LogUtil.e("LoginActivity+response received");
							// An empty response is treated as a timeout and only shows a toast.
							if (!"".equals(response)) {
								JSONObject jsonObject =  JSONObject.parseObject(response);
								JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");

								String code = jsonObjectCode.getString("Type");
								// Type "1" means success; "A_B_C_BZ0000" calls gotoLoginActivity;
								// any other value shows the server's Msg.
								if (code.equals("1")) {
									JSONObject jsonObjectData = jsonObject.getJSONObject("RSP_BODY");
									JSONObject jsonstudent = jsonObjectData.getJSONObject("student");

									String accessToken = jsonObjectData.getString("accessToken");
									LogUtil.e("LoginActivity+accessToken received");
									// accessToken is stored before the profile fields and outside
									// the try below, so it is saved even if a later write fails.
									SavedSharedPreferences.getInstance().setStringValue("accessToken", accessToken);
									Long userId = jsonstudent.getLong("userId");
									isFirst = jsonstudent.getString("isFirst");
									String photoUrl = jsonstudent.getString("photo");
									String stuName = jsonstudent.getString("stuName");
									String engName = jsonstudent.getString("engName");
									Long studentid = jsonstudent.getLong("erpStudentId");
									Long centerid = jsonstudent.getLong("centerId");
									String userType = jsonstudent.getString("userType");
									String infoSources = jsonstudent.getString("infoSources");
									SavedSharedPreferences.getInstance().setStringValue("infoSources",infoSources);
									Log.e("isUpdate",""+isFirst);
									// An exception in any write skips the remaining ones, but the
									// success toast and the jump to the main tabs still follow.
									try {
										SavedSharedPreferences.getInstance().setStringValue("unameEt", unameEt.getText().toString().trim());
										SavedSharedPreferences.getInstance().setStringValue("userId", String.valueOf(userId));
										SavedSharedPreferences.getInstance().setStringValue("isFirst", isFirst);
										SavedSharedPreferences.getInstance().setStringValue("cellPhone", cellPhone);
										SavedSharedPreferences.getInstance().setStringValue("pswordEt", password);
										SavedSharedPreferences.getInstance().setStringValue("stuName", stuName);
										SavedSharedPreferences.getInstance().setStringValue("engName", engName);
										SavedSharedPreferences.getInstance().setStringValue("photo", photoUrl);
										SavedSharedPreferences.getInstance().setLongValue("centerid", centerid);
										SavedSharedPreferences.getInstance().setStringValue("userType", userType);
										// A missing erpStudentId is stored as -1 instead of null.
										SavedSharedPreferences.getInstance().setLongValue("studentid", studentid!=null ? studentid : -1L);
									} catch (Exception e) {
										e.printStackTrace();
									}

									showToast("登录成功");
									jumpMainTabActivity();
								} else if (code.equals("A_B_C_BZ0000")) {
									gotoLoginActivity(LoginActivity.this);
								} else {
									showToast(jsonObjectCode.getString("Msg"));
								}
							} else {
								LogUtil.w("LoginActivity + response + error ==="+response);
								showToast("登录超时,请重新登录");
							}
						}
					}, LoginActivity.this);
			mDownLoadAllTask.execute(mRequestBase);
		}
	}

	/**
	 * Opens the main tabs and finishes this screen, so Back from there does not return here.
	 */
	private void jumpMainTabActivity() {
		Intent intent = new Intent(this, MainTabFragmentActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Returns "版本号：" plus the package versionName, or a fixed fallback text if the lookup throws.
	 */
	public String getVersion() {
		String version="banben";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
			version = "版本号："+version;

		} catch (Exception e) {
			e.printStackTrace();
			version = "banbenhao ";
		}
		return version;

	}

	/**
	 * Requests a forgot-password code for the phone in the field; success is only logged, a Type
	 * other than "1" shows the server's Msg, and any exception while parsing shows a failure
	 * toast.
	 */
	private void resultForgetPwd() {
		cellPhone = unameEt.getText().toString().trim();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("cellPhone", cellPhone);
		RequestBase mRequestBase = new RequestBase();
		mRequestBase.setMap(params);
		mRequestBase.setMode(2);
		mRequestBase.setUrl("https://www.campus-portal.example:8443/appApi/student/getForgetVerCode.app");

		isNetworkAvailable(LoginActivity.this);

		DownLoadAllTask mDownLoadAllTask = new DownLoadAllTask(
				new DownLoadAllTask.DownLoadAllTaskCallBack2() {

					@Override
					public void getData(final String response) {
						try {
							if (!"".equals(response)) {
								JSONObject jsonObject =  JSONObject.parseObject(response);
								JSONObject jsonObjectCode = jsonObject.getJSONObject("RSP_HEAD");
								String code = jsonObjectCode.getString("Type");
								if (code.equals("1")) {
									LogUtil.w("找回密码:" + code);
								} else {
									showToast(jsonObjectCode.getString("Msg"));
								}
							}
						} catch (Exception e) {
							showToast("找回密码失败");
						}
					}
				}, LoginActivity.this);
		mDownLoadAllTask.execute(mRequestBase);
	}

	/*
	* 获取手机的WLAN MAC地址
	* */
	public static String getAddressMAC(Context context) {
		// When WifiInfo gives the placeholder, this tries the wlan0 interface, then the sysfs
		// file, and an exception there yields the placeholder; otherwise it returns WifiInfo's
		// address, or "" if there is none.
		WifiManager wifiMan = (WifiManager) context.getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		String result = "";
		if(wifiInf!=null&&marshmallowMacAddress.equals(wifiInf.getMacAddress())){
			try {
				result = getAddressMacByInterface();
				// Only null, meaning no wlan0 interface or a lookup error, falls through to the
				// file; an empty string from an interface with no hardware address is returned as
				// is.
				if(result != null){
					return result;
				} else {
					result = getAddressMacByFile(wifiMan);
					return result;
				}
			} catch (IOException e) {
				result = marshmallowMacAddress;
			} catch (Exception e) {
				result = marshmallowMacAddress;
			}
		} else {
			if  (wifiInf!=null&&wifiInf.getMacAddress() != null ){
				result = wifiInf.getMacAddress();
			}else {
				result = "";
			}
		}
		return result;
	}

	/**
	 * Formats the wlan0 hardware address as colon-separated uppercase hex, e.g. bytes 0x1A, 0x2B
	 * become "1A:2B:" and then "1A:2B"; returns "" if the interface has no address and null if
	 * there is no wlan0 or any exception occurs.
	 */
	private static String getAddressMacByInterface(){
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						return "";
					}

					StringBuilder res1 = new StringBuilder();
					for (byte b : macBytes) {
						res1.append(String.format("%02X:",b));
					}

					if (res1.length() > 0) {
						res1.deleteCharAt(res1.length() - 1);
					}
					return res1.toString();
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Records the Wi-Fi state, turns Wi-Fi on, reads the sysfs MAC file as text, and then enables
	 * Wi-Fi again only if it was enabled before the call, otherwise disables it.
	 */
	private static String getAddressMacByFile(WifiManager wifiMan) throws Exception {
		String ret;
		int wifiState = wifiMan.getWifiState();
		wifiMan.setWifiEnabled(true);
		File fl = new File(fileAddressMac);
		FileInputStream fin = new FileInputStream(fl);
		ret = crunchifyGetStringFromStream(fin);
		fin.close();
		boolean enabled = WifiManager.WIFI_STATE_ENABLED == wifiState;
		wifiMan.setWifiEnabled(enabled);
		return ret;
	}

	/**
	 * Reads the whole stream as UTF-8 text in 2048-char chunks until read returns -1, and closes
	 * the stream in the finally block even if reading fails; a null stream yields "No Contents".
	 */
	private static String crunchifyGetStringFromStream(InputStream crunchifyStream) throws IOException {
		if (crunchifyStream != null) {
			Writer crunchifyWriter = new StringWriter();
			char[] crunchifyBuffer = new char[2048];
			try {
				Reader crunchifyReader = new BufferedReader(new InputStreamReader(crunchifyStream, "UTF-8"));
				int counter;
				while((counter = crunchifyReader.read(crunchifyBuffer))!= -1) {
					crunchifyWriter.write(crunchifyBuffer, 0, counter);
				}
			} finally {
				crunchifyStream.close();
			}
			return crunchifyWriter.toString();
		} else {
			return "No Contents";
		}
	}

	/**
	 * Builds six characters; each round picks a letter or a digit with even odds, and a letter is
	 * 65 ('A') or 97 ('a') plus 0 to 25, so a letter round with base 97 and offset 4 adds 'e' and
	 * a digit round with 7 adds '7'.
	 */
	public static String getNumber(){
		String val = "";
		Random random = new SecureRandom();

		for (int i = 0; i < 6; ++i){
			String charOrNum = random.nextInt(2)%2==0? "char" : "num";
			if ("char".equalsIgnoreCase(charOrNum)){
				int choice = random.nextInt(2)%2==0 ? 65 : 97;
				val += (char)(choice + random.nextInt(26));
			}else if ("num".equalsIgnoreCase(charOrNum)){
				val += String.valueOf(random.nextInt(10));
			}
		}
		return val;
	}
	/**
	 * 返回触发
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to the main tabs and finishes this screen; returning false leaves every
		// key unconsumed for default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			jumpMainTabActivity();
		}
		return false;

	}
}
