/*
 * Wraps Apache HttpClient GET and POST calls that return a stream, bytes or text, and carries
 * cookies through CookieContiner. getRslAndCookiesWithPost stores the Set-Cookie values of a
 * successful reply. getStringFromUrl and both getRsltWithPost methods send the stored cookies back
 * in a cookie header, so values saved by the former reach later requests. Each call builds a fresh
 * client from getHttpClient, so no connections or client state are shared between calls. Every
 * method blocks the calling thread until the reply is read.
 */
package com.dravotec.world.common.http;

import android.accounts.NetworkErrorException;
import android.net.ParseException;
import android.util.Log;

import com.dravotec.world.common.utils.CookieContiner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 进行http访问的api
 * 
 */
public class WebApi {
	private static String JSESSIONID;

	/**
	 * 根据url获取InputStream，请求不成功时返回null
	 * 
	 * @param url
	 * @return InputStream
	 */
	public static InputStream getInputStreamFromUrl(String url)
			throws NetworkErrorException, ClientProtocolException, IOException {
		InputStream content = null;
		// 创建 DefaultHttpClient 对象
		HttpClient httpclient = getHttpClient();
		// 设置连接超时
		httpclient.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
		// The 20000 ms above replaces the 5000 ms connect timeout that getHttpClient put in this
		// client's parameters; the 5000 ms socket timeout still applies.
		HttpResponse response = httpclient.execute(new HttpGet(url));
		// 判断是否请求成功
		int statusCode = response.getStatusLine().getStatusCode();
		content = response.getEntity().getContent();
		// The body stream is returned only for status 200 and must then be closed by the caller;
		// any other status returns null.
		if (statusCode != HttpStatus.SC_OK) {
			content = null;
		}
		return content;
	}

	/**
	 * 根据url下载同步请求HttpEntity对象，转为 byte[]返回
	 * 
	 * @param url
	 * @return
	 * @throws NetworkErrorException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static byte[] getByteEntityFromUrl(String url)
			throws NetworkErrorException, ClientProtocolException, IOException {
		// 创建 DefaultHttpClient 对象
		HttpClient httpclient = getHttpClient();
		// 设置连接超时
		httpclient.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
		// No status check here: the body of an error reply is returned as bytes too.
		HttpResponse response = httpclient.execute(new HttpGet(url));
		// 获取结果
		InputStream content = response.getEntity().getContent();
		byte[] b = getBytes(content);
		content.close();
		return b;

	}

	/**
	 * 根据url同步请求数据，获取String类型的response
	 * 
	 * @param url
	 *            要请求的地址
	 * @return String类型的反馈信息
	 * @throws NetworkErrorException
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String getStringFromUrl(String url)
			throws NetworkErrorException, ClientProtocolException, IOException {
		// 创建 DefaultHttpClient 对象
		HttpClient httpclient = getHttpClient();
		// 设置连接超时
		httpclient.getParams().setParameter(
				HttpConnectionParams.CONNECTION_TIMEOUT, 20000);
		// On Android the default charset is UTF-8, so encoding with it and decoding as UTF-8 gives
		// back the same URL string.
		byte[] data = url.getBytes(); // 获得默认编码的字节数组
		String trsUrl = new String(data, "UTF-8"); // 将字节数组按照utf-8的方式解码
		HttpGet httpGet = new HttpGet(trsUrl);
		// Sends whatever CookieContiner currently holds, such as values stored by saveCookies.
		httpGet.addHeader("cookie", getCookies());
		HttpResponse response = httpclient.execute(httpGet);
		InputStream content = response.getEntity().getContent();
		// Decodes with the platform default charset and returns the body whatever the status code.
		String str = new String(getBytes(content));// 转换成String
		content.close();
		return str;

	}

	/**
	 * post 方式获取服务器字符串结果，请求不成功时返回null
	 * 
	 * @param url
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	public static String getRsltWithPost(String url)
			throws ParseException, IOException {
		HttpClient httpclient = getHttpClient();
		HttpPost post = new HttpPost(url);
		post.addHeader("cookie", getCookies());
		HttpResponse httpResponse = httpclient.execute(post);
		// Only status 200 counts as success; any other status returns null.
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			return EntityUtils.toString(httpResponse.getEntity(),
					HTTP.UTF_8);
		} else {
			return null;
		}

	}

	/**
	 * post 方式获取服务器字符串结果 params参数 可为空，但不可为null
	 * 
	 * @param url
	 * @param params
	 * @return
	 * @throws ParseException
	 * @throws IOException
	 */
	public static String getRsltWithPost(String url, List<NameValuePair> params)
			throws ParseException, IOException {
		HttpClient httpClient = getHttpClient();
		HttpPost post = new HttpPost(url);
		post.addHeader("cookie", getCookies());
		// Form-encodes params as UTF-8, so a name "q" with value "a b" becomes the body q=a+b.
		post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		HttpResponse httpResponse = httpClient.execute(post);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			System.out.println(httpResponse.getEntity());
			return EntityUtils.toString(httpResponse.getEntity(),
					HTTP.UTF_8);
		} else {
			// Unlike the one-argument overload, a non-200 status returns the marker text
			// "doPostError" rather than null, so callers must compare strings.
			return "doPostError";
		}

	}

	/**
	 * Posts the form without a cookie header and, on status 200, stores the reply's Set-Cookie
	 * values before returning the UTF-8 body; any other status returns an empty string and leaves
	 * the stored cookies untouched.
	 */
	public static String getRslAndCookiesWithPost(String url,
			List<NameValuePair> params) throws ClientProtocolException,
			IOException, Exception {
		HttpClient httpclient = getHttpClient();
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		HttpResponse httpResponse = httpclient.execute(post);
		if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			saveCookies(httpResponse);
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					HTTP.UTF_8);
			Log.v("strResult", strResult);
			return strResult;
		} else {
			return "";
		}
	}

	/**
	 * 将InpuStream转为byte数组
	 * 
	 * @param is
	 * @return
	 * @throws IOException
	 */
	public static byte[] getBytes(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Copies in 1024-byte chunks and closes is at the end, so callers need not close it again.
		byte[] b = new byte[1024];
		int len = 0;
		while ((len = is.read(b, 0, 1024)) != -1) {
			baos.write(b, 0, len);
			baos.flush();
		}
		baos.close();
		is.close();
		return baos.toByteArray();
	}

	/**
	 * 保存cookies
	 * 
	 * @param hr
	 */
	public static void saveCookies(HttpResponse hr) {
		Header[] headers = hr.getHeaders("Set-Cookie");
		if (headers != null && headers.length > 0) {
			for (int i = 0; i < headers.length; i++) {
				// Each part of every Set-Cookie value, attributes included, becomes a key:
				// "JSESSIONID=ab; Path=/; HttpOnly" stores JSESSIONID=ab, Path=/ and HttpOnly with
				// an empty value.
				String[] cookievalues = headers[i].getValue().split(";");
				for (int j = 0; j < cookievalues.length; j++) {
					String[] keyPair = cookievalues[j].split("=");
					String key = keyPair[0].trim();
					String value = "";
					// Only the text between the first and second "=" is kept, so "t=a=b" stores t
					// as "a".
					if (keyPair.length > 1) {
						value = keyPair[1].trim();
					}
					Log.e("Cookie", "CooKie的Key:" + key);
					CookieContiner.getInstance().put(key, value);
				}
			}
			// Persisted once after all headers are merged, and only when at least one Set-Cookie
			// header arrived.
			CookieContiner.getInstance().save();
		}
	}

	public static String getCookies() {
		return CookieContiner.getInstance().getCookies();
	}

	/**
	 * 创建HttpClient，https时使用系统默认的SSLSocketFactory
	 * 
	 * @return
	 */
	public static HttpClient getHttpClient() {
		// Both tests compare fixed literals and the second one matches, so useHttps ends up true
		// and the pooled client below is the one returned.
		Boolean useHttps = false;
		if ("https://".equals("http://")) {
			useHttps = false;
		} else if ("https://".equals("https://")) {
			useHttps = true;
		}
		DefaultHttpClient client = null;
		if (useHttps) {
			HttpParams httpParameters = new BasicHttpParams();
			// Connect and socket timeouts of 5000 ms each; the GET helpers raise the connect
			// timeout to 20000 ms afterwards.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			SchemeRegistry schemeRegistry = new SchemeRegistry();// SchemeRegistry:注册HTTPS协议
			// Registering https on 443 and http on 80 lets this client accept URLs of either
			// scheme.
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory.getSocketFactory(), 443));
			schemeRegistry.register(new Scheme("http",
					PlainSocketFactory.getSocketFactory(), 80));

			// ThreadSafeClientConnManager pools connections, but each call creates its own
			// manager, so a pool serves only one client.
			ClientConnectionManager connManager = new ThreadSafeClientConnManager(
					httpParameters, schemeRegistry);
			client = new DefaultHttpClient(connManager, httpParameters);
		} else {
			client = new DefaultHttpClient();
		}
		return client;
	}

}
