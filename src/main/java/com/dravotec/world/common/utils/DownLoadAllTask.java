/*
 * Runs one HTTP request off the UI thread and passes the response text to a callback on the UI
 * thread. doInBackground reads the first RequestBase and picks by its mode: 0 does a plain GET of
 * its URL, 1 a GET with the map added as a query string, 2 a form POST of the map, and 3 a form
 * POST through WebApi's cookie-saving call. Caught failures are printed and leave the result as an
 * empty string, which the callback then receives. isNetworkAvailable is a separate static check
 * for a connected Wi-Fi or mobile network.
 */
package com.dravotec.world.common.utils;

import android.accounts.NetworkErrorException;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dravotec.world.common.http.WebApi;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public class DownLoadAllTask extends AsyncTask<RequestBase, Void, String> {
	private DownLoadAllTaskCallBack2 callBack;
	private Context context;
	private Activity activity;
	private Boolean mBoolean;

	/**
	 * context has not been assigned yet in this constructor, so activity is set to null.
	 */
	public DownLoadAllTask(DownLoadAllTaskCallBack2 callBack) {
		this.callBack = callBack;
		this.activity = (Activity) context;
	}

	public DownLoadAllTask(DownLoadAllTaskCallBack2 callBack, Context context, String url2) {
		this.callBack = callBack;
		this.context = context;
		this.activity = (Activity) context;
	}

	/**
	 * context must be an Activity or null, since the cast throws ClassCastException for any other
	 * Context.
	 */
	public DownLoadAllTask(DownLoadAllTaskCallBack2 callBack, Context context) {
		this.callBack = callBack;
		this.context = context;
		this.activity = (Activity) context;
	}
	public DownLoadAllTask(DownLoadAllTaskCallBack2 callBack, Context context, Boolean b) {
		this.callBack = callBack;
		this.context = context;
		this.activity = (Activity) context;
		mBoolean=false;
	}

	@Override
	protected String doInBackground(RequestBase... params) {
		String str = "";
		// Only the first request is used, and at least one must be passed or this throws
		// ArrayIndexOutOfBoundsException.
		RequestBase mRequestBase = params[0];
		// A mode other than 0 to 3 sends nothing and returns the empty string.
		if (mRequestBase.getMode() == 0) {// 这个是直接用httpget请求值
			try {
				// A null or empty URL skips the request, so the callback receives an empty string.
				if (!TextUtils.isEmpty(mRequestBase.getUrl())) {
					str = WebApi.getStringFromUrl(mRequestBase.getUrl());
				}
			} catch (NetworkErrorException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else if (mRequestBase.getMode() == 2) {// 这个是用httppost请求值
			try {
				str = doPost(mRequestBase.getUrl(), mRequestBase.getMap());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (mRequestBase.getMode() == 1) {// 这个是用http的get请求值
			try {
				str = doGet(mRequestBase.getUrl(), mRequestBase.getMap());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (mRequestBase.getMode() == 3) {
			try {
				str = doLogin(mRequestBase.getUrl(), mRequestBase.getMap());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return str;
	}


	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (activity != null && activity.isFinishing()) {
		}else{
		}
		
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground; callBack is called without a null check.
		callBack.getData(result);
	}

	public interface DownLoadAllTaskCallBack2 {
		public void getData(String flag);
	}

	/**
	 * 通过post请求获得json字符串
	 * 
	 * @param url
	 * @param map
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	private String doPost(String url, Map<String, Object> map) throws ParseException, IOException {
		// Each value is sent as String.valueOf, so a null value becomes the text null; a null map
		// posts with no parameters through the one-argument overload.
		String rsltWithPost = "";
		if (map != null) {
			NameValuePair p;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				p = new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue()));
				params.add(p);
			}
			rsltWithPost = WebApi.getRsltWithPost(url, params);
		} else {
			rsltWithPost = WebApi.getRsltWithPost(url);
		}
		return rsltWithPost;
	}

	/**
	 * 通过get请求获得json字符串
	 * 
	 * @param url
	 * @param map
	 * @return
	 * @throws IOException
	 * @throws ClientProtocolException
	 * @throws NetworkErrorException
	 */
	private String doGet(String url, Map<String, Object> map) throws NetworkErrorException, ClientProtocolException, IOException {
		String stringFromUrl = "";
		if (map != null) {
			// Values are URL-encoded as UTF-8. For example, {a=1, b=2} gives url?a=1&b=2 in the
			// map's iteration order. An empty map leaves url? with nothing after it.
			stringFromUrl = WebApi.getStringFromUrl(url + "?" + getParams(map));
		} else {
			stringFromUrl = WebApi.getStringFromUrl(url);
		}
		return stringFromUrl;
	}

	/**
	 * 生成传递的map消息
	 * 
	 * @param map
	 *            集合
	 * @return map集合的拼接字符串
	 */
	private String getParams(Map<String, Object> map) throws UnsupportedEncodingException {
		// Only values are URL-encoded, keys go in as they are; {q="a b"} gives q=a+b.
		StringBuffer sb=new StringBuffer();
		Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, Object> entry=iter.next();
			sb.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
		}
		// An empty map has no trailing & to drop, and substring(0, -1) would throw.
		if (sb.length() == 0) {
			return "";
		}
		// Cuts the final &, so {a=1, b=2} ends as a=1&b=2, not a=1&b=2&.
		return sb.substring(0,sb.length()-1);
	}

	/**
	 * 请求登录并获得json字符串和cookie
	 * @param url
	 * @param map
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	private String doLogin(String url, Map<String, Object> map) throws ParseException, IOException {
		// Unlike doPost, failures of the cookie-saving call are caught here, so a failed login
		// returns an empty string; a null map falls back to a plain post.
		String rsltWithPost = "";
		if (map != null) {
			NameValuePair p;
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Iterator<Map.Entry<String, Object>> iter = map.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, Object> entry = iter.next();
				p = new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue()));
				params.add(p);
			}
			try {
				// 保存cookies
				rsltWithPost = WebApi.getRslAndCookiesWithPost(url, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			rsltWithPost = WebApi.getRsltWithPost(url);
		}
		return rsltWithPost;
	}
	public static boolean isNetworkAvailable(Context context) {
        boolean isAvail = false;
        boolean isWifiAvail = false;
        boolean isMobileAvail = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network types are matched by name without regard to case; any other type, even if
        // connected, does not count.
        NetworkInfo[] infos = cm.getAllNetworkInfo();
        for (NetworkInfo ni : infos) {
            String type = ni.getTypeName();
            if (type.equalsIgnoreCase("WIFI") && ni.isConnected()) {
                isWifiAvail = true;
            }

            if (type.equalsIgnoreCase("MOBILE") && ni.isConnected()) {
                isMobileAvail = true;
            }
        }
        if (isWifiAvail || isMobileAvail) {
            isAvail = true;
        }
        return isAvail;
    }
}
