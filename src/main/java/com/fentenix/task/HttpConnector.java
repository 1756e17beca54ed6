/*
 * Sends a JSON body as an HTTP POST to the payment gateway and returns the reply text. doRequest
 * picks the base URL from payId, can swap the host for one from a HostConfig, and checks the URL's
 * shape. executePost builds the client, sets headers and the signature, and unzips gzip replies.
 * It maps non-200 statuses and exceptions to small error JSON strings. client, post and response
 * hold the state of the latest call.
 */
package com.fentenix.task;

import android.util.Log;
import android.text.TextUtils;

import com.fentenix.device.ErrorReporter;
import com.fentenix.network.host.HostSource;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnector{
	private static final String TAG = HttpConnector.class.getSimpleName();
	private HttpClient client = null;
	private HttpPost post = null;
	private HttpResponse response = null;
	private long requestStartTime = 0;

	/**
	 * 对指定url发送post请求，并得到json格式的返回值
	 */
	public final  String doRequest(String payId, String reqData, Hashtable<String, String> hashTable , HostSource.HostConfig onlineConfig) throws IOException {
		String payUrl = "http://pay.paygate.example:9991";
		// For "oneclickpay" both the base URL and the path change: payId becomes the fixed segment
		// "abs", appended to the one-click base URL.
		if (payId.equalsIgnoreCase("oneclickpay")) {
			payUrl = "http://onepay.paygate.example:3100/";
			payId = "abs";
		}
		// uri是为了解析端口的
		URI uri = null;
		try {
			uri = new URI(payUrl);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			return null;
		}

		String url;
		String sniUrl = null;
		// Without a HostConfig the base URL is used as is. With one, the config's host is combined
		// with the base URL's path, which drops the base port. sniUrl then keeps the base
		// host:port for the x-online-host header.
		if (onlineConfig == null) {
			url = payUrl;
		} else {
			url = "http://" + onlineConfig.getHost() + uri.getPath();
			sniUrl = uri.getHost() + ":" + uri.getPort();
		}
		// httpUrl is used only for logging and the checks below; executePost receives the same
		// concatenation.
		final String httpUrl = url + payId;

		Log.i(TAG, "url : " + httpUrl);
		
		// These checks throw IllegalArgumentException outside the try, so the caller sees it,
		// whereas request errors below return null.
		if (httpUrl.indexOf("://") == -1) {
			throw new IllegalArgumentException(httpUrl + " is not an right http url,no '://'");
		}
		if (!httpUrl.startsWith("http")) {
			throw new IllegalArgumentException(httpUrl + " is not an right http url,no \"http\"");
		}
		try {
			Log.i("HttpConnectWrapper", "请求数据enc：" + reqData);
			final String httpResp = executePost(url + payId, reqData, hashTable, sniUrl);
			Log.i("HttpConnectWrapper", "应答响应enc：" + httpResp);
			if (TextUtils.isEmpty(httpResp)) {
				return null;
			} else {
				return httpResp;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}

    private String executePost(String url, String value, Hashtable<String, String> hashTable, String sniUrl) {
        requestStartTime = System.currentTimeMillis();

        // post请求
        post = new HttpPost(url);

		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter("charset", "UTF-8");
		// 设置连接和读的超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 15 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);

		client = new DefaultHttpClient(httpParams);
		// 仅对 /c/beg 接口启用重试
		if (!TextUtils.isEmpty(url) && url.indexOf("/c/beg") != -1) {
			// Three retries, including requests that were already sent.
			final DefaultHttpRequestRetryHandler requestRetryHandler = new DefaultHttpRequestRetryHandler(3, true);
			((AbstractHttpClient) client).setHttpRequestRetryHandler(requestRetryHandler);
		}

		try {

			// 在header中设置REALHOST
			if (sniUrl != null && sniUrl.length() > 0) {
				// sniUrl is set only when doRequest used a HostConfig, so this header appears only
				// when the host was swapped.
				post.addHeader("x-online-host", sniUrl);
			}
			
			post.addHeader("Content-Type", "application/json");
			post.addHeader("charset", "UTF-8");
			post.setHeader("Accept-Encoding", "gzip, deflate");
			post.setEntity(new StringEntity(value.toString(), "UTF-8"));
			// setHeader replaces any earlier Body-Sign value, so with several entries only the
			// value enumerated last is sent. The keys are never sent.
			if(null != hashTable){
				// 签名值放在 Body-Sign 请求头中
				Enumeration<String> keys = hashTable.keys();
				while (keys.hasMoreElements()) {					
					String value_s = hashTable.get(keys.nextElement());
					post.setHeader("Body-Sign", value_s);
				}
			}

			
			response = client.execute(post);

			// 判断请求是否成功
			Log.d(TAG, "httpResponse code:" + response.getStatusLine().getStatusCode());
			// Any status other than 200 becomes the system-error JSON (RetCode -2), so the caller
			// gets a JSON string rather than null.
			if (response.getStatusLine().getStatusCode() == 200) {
				Header[] contentEncoding = response.getHeaders("Content-Encoding");
				// getHeaders returns an empty array when the header is absent, so a reply without
				// Content-Encoding takes the EntityUtils path.
				if(contentEncoding!= null) {
					boolean gzip = false;
					for (int i =0; i < contentEncoding.length; i++) {
				           if (contentEncoding[i].getValue().equalsIgnoreCase("gzip")) {
				        	   gzip = true;
				        	   break;
				           }
				       }
					
					if(gzip){
						// 以下四行代码是解压缩数据, InputStream里面就是返回的解压缩字符串数据
						InputStream instream = response.getEntity().getContent();
						Log.d(TAG, "  .......... gzip  解压 .......... :");
						GZIPInputStream gzipStream = new GZIPInputStream(new BufferedInputStream(instream));
						StringBuffer sb = new StringBuffer();
						byte[] chunk = new byte[4096];
						int len = 0;
						while ((len = gzipStream.read(chunk)) != -1) {
							sb.append(new String(chunk, 0, len));
						}

						return sb.toString();
					} else {
						return EntityUtils.toString(response.getEntity());
					}
				} else {
					return null;
				}	
			} else {
				return systemErrorJson().toString();
			}

		} catch (Exception e) {
			// On any exception the error is reported and the network-error JSON (RetCode -1) is
			// returned. Two background probe requests are started without waiting for them.
			HashMap<String, String> info = new HashMap<String, String>();
            info.put("msg", e.getMessage());
            ErrorReporter.report("http_exception", info);
			Log.e(TAG, "HttpConnection.doPost() Exception " + e.getMessage());
			e.printStackTrace();
			String resp = networkErrorJson().toString();
			// 请求百度，进行网络测试
			pingUrl("http://www.baidu.com");
			pingUrl("http://probe.paygate.example:34000/test/");
			return resp;
		} finally {
			// This finally block runs after every return above and closes the expired connections
			// of this call's client.
			Log.d("HttpResp", "Paygate time ：" + (System.currentTimeMillis() - requestStartTime));
			// 关闭过期的连接
			client.getConnectionManager().closeExpiredConnections();
		}
	}

	private void pingUrl(String url) {
		// Each probe runs on a new thread, with its URL first passed through HostSource.rewrite.
		new Thread(new BackgroundPostTask(this, HostSource.rewrite(url))).start();
	}

	/**
	 * Both builders return a new object on each call, holding RetCode and ErrMsg, the keys the
	 * callbacks read from error replies.
	 */
	private static JSONObject systemErrorJson() {
		JSONObject respJson = null;
		try {
			respJson = new JSONObject();
			respJson.put("RetCode", -2);
			respJson.put("ErrMsg", "系统异常，请稍后重试。");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return respJson;

	}

	private static JSONObject networkErrorJson() {
		JSONObject respJson = null;
		try {
			respJson = new JSONObject();
            respJson.put("RetCode", -1);
            respJson.put("ErrMsg", "网络连接失败，请检查网络");
            
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return respJson;

	}

}
