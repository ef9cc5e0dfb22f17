/*
 * Builds a new DefaultHttpClient on every call, set to HTTP/1.1 with a UTF-8 content charset and
 * the same limit for opening a connection and for waiting on socket reads.
 */
package cn.torritra.plotwikisite.utils;

import org.apache.http.HttpVersion;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HttpUtil 同步请求用的 HttpClient：UTF-8，连接与读取各 10 秒超时
 */
public class CustomHttpClient {

	private static final int TIMEOUT = 10000;

	public static DefaultHttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		// Nothing is pooled here: each caller gets its own client and its own params object.
		return new DefaultHttpClient(params);
	}
}
