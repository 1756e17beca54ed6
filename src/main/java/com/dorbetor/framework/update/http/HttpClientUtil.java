/*
 * Synchronous GET that appends args after "?" to url and returns the whole body. Each line gets a
 * leading "\n", so the lines "a" and "b" come back as "\na\nb". On any failure it returns whatever
 * was read so far, often "". On Android it must run off the main thread.
 */
package com.dorbetor.framework.update.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * 连接
 */
public final class HttpClientUtil{
	public static  String httpGet(String url, String args)  {
    	
    	String result = "", line = "";
    	BufferedReader in = null;
		try {
			// args is appended as given, with no encoding, so callers pass an already encoded
			// query string.
			String urlNameString = url + "?" + args;

		
			Log.d("UpdateHttpRequest", urlNameString);

			// 根据地址创建URL对象
			URL realUrl = new URL(urlNameString);
			// 根据URL对象打开链接
			URLConnection connection = realUrl.openConnection();
			// 设置通用的请求属性
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
			// 建立实际的连接
			connection.connect();
			// 获取所有响应头字段
			Map<String, List<String>> map = connection.getHeaderFields();
			// 遍历所有的响应头字段
			for (String key : map.keySet()) {
				System.out.println(key + "--->" + map.get(key));
			}
			// 定义 BufferedReader输入流来读取URL的响应
			in = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
		
			// Lines are joined with "\n" placed before each one, which keeps the body readable as
			// JSON but changes its exact bytes.
			while ((line = in.readLine()) != null) {
				result += "\n" + line;
			}
		} catch (Exception e) {
			System.out.println("发送GET请求出现异常！" + e);
			e.printStackTrace();
		}
		// 使用finally块来关闭输入流
		finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return result;
    }
}
