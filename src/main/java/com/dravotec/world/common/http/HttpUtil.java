/*
 * Sends HTTP POST requests with HttpURLConnection and reads replies as text, with helpers that
 * parse a result code from XML and read a file into bytes. sendHttpRequest is the path
 * CommAsyncTask uses. It URL-encodes the body, joins the reply's lines, and turns any failure into
 * the string "-1" instead of throwing. The static openConnection returns a connection whose status
 * and headers are already read, leaving the body for the caller; readCode can parse such a stream.
 * The handler given to the constructor is stored per instance; the static methods need no
 * instance.
 */
package com.dravotec.world.common.http;

import android.content.Context;
import android.os.Handler;

import com.dravotec.world.common.utils.LogUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HttpUtil{
	private Handler handler;
	public  HttpUtil() {
	}

	public HttpUtil(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * @param sendData
	 *            发送的参数
	 * @param timeOut
	 *            设置超时时间
	 * @param httpUrl
	 *            http的地址
	 * @param context
	 * @param flag
	 * @return 服务器返回的内容，出错时返回"-1"
	 * @throws Exception
	 */
	public  String sendHttpRequest(String sendData, int timeOut,
			 String httpUrl, final Context context,
			 boolean flag) throws Exception{
		
		HttpURLConnection urlConn = null;
		InputStreamReader isr = null;
		DataOutputStream dataOutputStream = null;
		BufferedReader in = null;
		StringBuffer contentBuffer = new StringBuffer();
	
		
		try {
			LogUtil.w(httpUrl);
			LogUtil.w(sendData);
			URL url = new URL(httpUrl);
			urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			// Both limits are in milliseconds and apply separately to connecting and to each read;
			// a value of 0 means no limit.
			urlConn.setConnectTimeout(timeOut);
			urlConn.setReadTimeout(timeOut);
			urlConn.setRequestProperty("Connection", "Keep-Alive");
			urlConn.setRequestMethod("POST");
			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			urlConn.connect();
			// 得到输出流
			dataOutputStream = new DataOutputStream(
					urlConn.getOutputStream());
			// The one-argument URLEncoder.encode uses the platform default charset and yields only
			// ASCII, so writeBytes, which keeps the low byte of each char, loses nothing; for
			// example "a b&c" is sent as "a+b%26c".
			dataOutputStream.writeBytes(URLEncoder.encode(sendData));
			dataOutputStream.flush();
			dataOutputStream.close();
			isr = new InputStreamReader(
					urlConn.getInputStream(), "utf-8");
			
			in = new BufferedReader(isr);
			String inputLine;
			
			// readLine drops line terminators, so a reply of "{" followed by a newline and "}"
			// comes back as "{}".
			while ((inputLine = in.readLine()) != null) {
				contentBuffer.append(inputLine);
			}
			isr.close();
			in.close();
			urlConn.disconnect();
			LogUtil.e("contentBuffer.toString="+contentBuffer.toString());
		} catch (Exception e) {
			
			e.printStackTrace();
			try {
				if (dataOutputStream != null) {
					dataOutputStream.flush();
					dataOutputStream.close();
				}
				if (isr != null) {
					isr.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
			LogUtil.e("联网出错");
			return "-1";
		}
		return contentBuffer.toString();
	}

	/**
	 * 默认网络通信方式
	 * 
	 * @param SOAPUrl
	 * @param sendXML
	 * @return
	 * @throws Exception
	 */
	public static HttpURLConnection openConnection(String SOAPUrl,
			String sendXML) throws Exception {
		// Returns the connection after the body is written and getResponseCode has read the status
		// line and headers, leaving the body for the caller to read and the connection for the
		// caller to disconnect; any IOException, including a malformed URL, yields null, and a
		// null sendXML throws.
		HttpURLConnection httpConn = null;
		try {
			// getBytes uses the platform default charset, and Content-Length is the byte count,
			// not the char count: "é" is one char but 2 bytes in UTF-8.
			byte[] sendBytes = sendXML.getBytes();
			URL url = new java.net.URL(SOAPUrl);
			httpConn = (HttpURLConnection) url.openConnection();
			// 设置连接属性
			httpConn.setRequestProperty("Content-Length",
					String.valueOf(sendBytes.length));
			httpConn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			httpConn.setRequestMethod("POST");
			httpConn.setDoOutput(true);
			httpConn.setDoInput(true);
			httpConn.setUseCaches(false);
			httpConn.setConnectTimeout(30 * 1000);
			httpConn.setReadTimeout(30 * 1000);
			OutputStream out = httpConn.getOutputStream();
			out.write(sendBytes);
			out.close();
			httpConn.getResponseCode();
		} catch (MalformedURLException e) {
			if (httpConn != null)
				httpConn.disconnect();
			e.printStackTrace();
		} catch (ProtocolException e) {
			if (httpConn != null)
				httpConn.disconnect();
			httpConn = null;
			e.printStackTrace();
		} catch (IOException e) {
			if (httpConn != null)
				httpConn.disconnect();
			httpConn = null;
			e.printStackTrace();
		}
		return httpConn;
	}

	/**
	 * 解析字符串
	 * 
	 * @param inputStream
	 *            服务器接口返回的InputStream对象
	 * @param inputEncoding
	 *            接口返回的字符编码
	 * @return
	 * @throws Exception
	 */
	public static String readCode(InputStream inputStream, String inputEncoding)
			throws Exception {
		// Returned unchanged when no result element appears.
		String result = "0";
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser pullParser = pullParserFactory.newPullParser();
		pullParser.setInput(inputStream, inputEncoding);
		int eventType = pullParser.getEventType();
		// Walks every event, so a later result element overwrites an earlier one: <r><result
		// code="0"/><result code="1"/></r> yields "1", and a result element without a code
		// attribute yields null.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String nodeName = pullParser.getName();
			switch (eventType) {
			// 开始节点
			case XmlPullParser.START_TAG:
				if ("result".equals(nodeName)) {
					result = pullParser.getAttributeValue("", "code");
				}
				break;
			}
			eventType = pullParser.next();
		}
		return result;
	}
	/**
	 * 读取图片转换成数据流
	 * 
	 * @param filePath
	 *            图片路径
	 * @return 字节数组
	 * @throws Exception
	 */
	private byte[] getPicStream(String filePath) throws Exception {
		// Reads one byte per call and holds the whole file in memory; read failures propagate to
		// the caller.
		FileInputStream isr = new FileInputStream(new File(filePath));
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = isr.read()) != -1) {
			bytestream.write(ch);
		}
		byte imgdata[] = bytestream.toByteArray();
		bytestream.close();
		isr.close();
		return imgdata;
	}

	/**
	 * 上传图片：只配置连接，不发送数据，始终返回null
	 */
	public String upLoadPic(Context context, Map<String, Object> map) {

		HttpURLConnection urlConn = null;
		try {
			 URL url = new URL("https://www.upload-server.example:8443");
			 urlConn = (HttpURLConnection) url.openConnection();
			 urlConn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			 urlConn.setDoOutput(true);
			 urlConn.setDoInput(true);
			 // Timeouts of 60 s, twice those used by openConnection.
			 urlConn.setConnectTimeout(60 * 1000);
			 urlConn.setReadTimeout(60 * 1000);
			 urlConn.setRequestProperty("Connection", "Keep-Alive");
			 urlConn.setRequestMethod("POST");
			 urlConn.setUseCaches(false);
			 urlConn.setInstanceFollowRedirects(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
