/*
 * Sends one POST with no body to a fixed URL, using 60-second connect and read timeouts, ignores
 * the response and prints any failure. HttpRequest starts each task on its own thread after a
 * failed request.
 */
package com.dorbetor.devkits.http;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

final class AsyncPostTask implements Runnable {
	private String url;

	AsyncPostTask(HttpRequest owner, String url) {
		this.url = url;
	}

	@Override
	public final void run() {
		long t1 = System.currentTimeMillis();
		HttpParams params = new BasicHttpParams();

		params.setParameter("charset", "UTF-8");
		// 设置http连接超时为60秒
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		// 设置http连接之后接受数据超时为60秒
		HttpConnectionParams.setSoTimeout(params, 60000);

		HttpClient client = new DefaultHttpClient(params);
		HttpPost post = new HttpPost(url);
		try {
			// The result is discarded, so the task cannot report success or failure back to the
			// code that started it.
			client.execute(post);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
