/*
 * Performs synchronous POSTs with a form or string body and returns the response body as text,
 * turning failures into JSON error strings instead of exceptions where it can. post validates the
 * URL and may rewrite it; doPost then builds a fresh client, sets headers and body, executes the
 * request, and decodes a gzip or plain body. Client, request and response are kept in instance
 * fields that each call replaces, so they hold only the latest call's objects. After a network
 * exception, two probe requests run on background threads.
 */
package com.dorbetor.devkits.http;

import android.text.TextUtils;
import android.util.Log;

import com.fentenix.network.host.HostSource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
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

public class HttpRequest {
	private static final String TAG = HttpRequest.class.getSimpleName();

	private HttpClient client = null;

	private HttpPost post = null;

	private HttpResponse response = null;

	/**
	 * Returns null when the URL cannot be parsed or the body is empty. Otherwise it returns the
	 * body text, which may itself be a JSON error built by buildSystemError or buildNetworkError.
	 */
	public final String post(String strURL, Object postJson, Hashtable<String, String> headers, HostSource.HostConfig hostConfig) throws IOException {
		String result = null;
		Log.d(TAG, "URL:" + strURL);

		URI uri = null;
		try {
			uri = new URI(strURL);
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
			return null;
		}
		String host = null;
		if (hostConfig != null) {
			String tmpURL = "http://" + hostConfig.getHost() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
			if (strURL != null) {
				host = uri.getAuthority();
				strURL = tmpURL;
			} else {
				host = uri.getAuthority();
				strURL = tmpURL;
			}
		}

		String url = "" + strURL;
		Log.i(TAG, "url : " + url);

		// These checks throw IllegalArgumentException to the caller, unlike errors inside doPost,
		// which are caught below.
		if (url.indexOf("://") == -1) {
			throw new IllegalArgumentException(url + " is not an right http url,no '://'");
		}
		if (!url.startsWith("http")) {
			throw new IllegalArgumentException(url + " is not an right http url,no \"http\"");
		}
		try {
			String body = doPost("" + strURL, postJson, headers, host);
			if (!TextUtils.isEmpty(body)) {
				result = body;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private String doPost(String url, Object postJson, Hashtable<String, String> headers, String host) {
		long t1 = System.currentTimeMillis();
		post = new HttpPost(url);

		HttpParams params = new BasicHttpParams();

		params.setParameter("charset", "UTF-8");
		// 设置http连接超时为15秒
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		// 设置http连接之后接受数据超时为20秒
		HttpConnectionParams.setSoTimeout(params, 20000);

		client = new DefaultHttpClient(params);

		// Only URLs containing "/c/beg" get a handler that retries up to 3 times, even for
		// requests already sent. Other URLs keep the client's default retry handling.
		if (!TextUtils.isEmpty(url) && url.indexOf("/c/beg") != -1) {
			DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(3, true);
			((AbstractHttpClient) client).setHttpRequestRetryHandler(retryHandler);
		}
		String jResult = null;
		try {
			if (host != null && host.length() > 0)
				post.addHeader("x-online-host", host);
			// Caller headers are applied afterwards with setHeader, so they replace any of these
			// defaults that share a name, such as Content-Type.
			post.addHeader("Content-Type", "application/x-www-form-urlencoded");
			post.addHeader("charset", "UTF-8");
			post.setHeader("Accept-Encoding", "gzip, deflate");

			// A String body is sent as is, and a List is form-encoded as name-value pairs. Any
			// other type sends no body.
			if (postJson instanceof String) {
				post.setEntity(new StringEntity((String) postJson, "UTF-8"));
			} else if (postJson instanceof List<?>) {
				post.setEntity(new UrlEncodedFormEntity((List) postJson, "UTF-8"));
			}
			if (headers != null) {
				for (Enumeration<String> iter = headers.keys(); iter.hasMoreElements();) {
					String key = iter.nextElement();
					post.setHeader(key, headers.get(key));
				}
			}
			response = client.execute(post);

			int status = response.getStatusLine().getStatusCode();
			// Any status other than 200 yields the system-error JSON with RetCode -2.
			if (status == HttpStatus.SC_OK) {
				Header[] contentEncoding = response.getHeaders("Content-Encoding");
				if (contentEncoding != null) {
					boolean bGzipFlag = false;
					for (int i = 0; i < contentEncoding.length; i++) {
						// A gzip entry in any Content-Encoding header switches to manual
						// decompression. Otherwise EntityUtils reads the body as UTF-8.
						if (contentEncoding[i].getValue().equalsIgnoreCase("gzip")) {
							bGzipFlag = true;
							break;
						}
					}
					if (bGzipFlag) {
						InputStream contentStream = response.getEntity().getContent();
						InputStream is = new GZIPInputStream(new BufferedInputStream(contentStream));
						Reader reader = new InputStreamReader(is, "UTF-8");
						BufferedReader r = new BufferedReader(reader);
						StringBuffer stringbuffer = new StringBuffer();
						char[] buffer = new char[512];
						int count;
						// Reads the decompressed text in 512-character chunks until the end of the
						// stream.
						while ((count = r.read(buffer)) != -1) {
							stringbuffer.append(buffer, 0, count);
						}
						jResult = stringbuffer.toString();
					} else {
						jResult = EntityUtils.toString(response.getEntity(), "UTF-8");
					}
				}
			} else {
				Log.d(TAG, "status " + status);
				jResult = buildSystemError(1).toString();
			}
		} catch (Exception e) {
			// Any exception, such as a connect failure, a timeout or an I/O error, produces the
			// network-error JSON with RetCode -1 instead of propagating.
			HashMap<String, String> key_values = new HashMap<String, String>();
			key_values.put("msg", e.getMessage());
			e.printStackTrace();
			jResult = buildNetworkError(1).toString();
			// probe the network in the background after a failure
			sendInBackground("http://www.baidu.com");
			sendInBackground("http://netcheck.example:34000/test/");
			return jResult;
		} finally {
			// Runs after both success and failure. It closes only expired pooled connections and
			// does not shut the client down.
			client.getConnectionManager().closeExpiredConnections();
		}
		return jResult;
	}

	private void sendInBackground(String url) {
		// Each probe gets its own thread, and its URL passes through HostSource.rewrite first.
		new Thread(new AsyncPostTask(this, HostSource.rewrite(url))).start();
	}

	/**
	 * Both error builders produce RetCode and ErrMsg keys: -2 for a bad HTTP status here and -1
	 * for a network failure below.
	 */
	public static JSONObject buildSystemError(int style) {
		JSONObject jret = null;
		try {
			jret = new JSONObject();
			jret.put("RetCode", -2);
			jret.put("ErrMsg", "系统异常，请稍后重试。");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jret;
	}

	public static JSONObject buildNetworkError(int style) {
		JSONObject jret = null;
		try {
			jret = new JSONObject();
			jret.put("RetCode", -1);
			jret.put("ErrMsg", "网络连接失败，请检查网络");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jret;
	}
}
