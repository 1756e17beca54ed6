/*
 * Sends one HTTP POST with no body to the given URL on whatever thread runs it. It discards the
 * response and logs the elapsed time whatever the outcome.
 */
package com.fentenix.task;

import android.util.Log;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class BackgroundPostTask implements Runnable {
	private String url;

	BackgroundPostTask(HttpConnector hc,String
	 url) {
		this.url = url;
	}

	@Override
	public final void run() {
		long startTime = System.currentTimeMillis();
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter("charset", "UTF-8");
		// 设置连接和读的超时时间
		HttpConnectionParams.setConnectionTimeout(httpParams, 60 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 60 * 1000);

		final HttpClient httpClient = new DefaultHttpClient(httpParams);

		final HttpPost httpPost = new HttpPost(url);
		try {
			httpClient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("HttpResp", "NetWork exception");
		} finally {
			Log.i("HttpResp", url + " time : " + (System.currentTimeMillis() - startTime));
		}
	}
}
