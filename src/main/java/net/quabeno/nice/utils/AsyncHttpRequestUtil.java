package net.quabeno.nice.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * 所有网络请求共用一个 AsyncHttpClient，回调在发起请求的线程（UI 线程）执行
 */
public class AsyncHttpRequestUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static RequestHandle get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		return client.get(url, params, responseHandler);
	}

	public static RequestHandle post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		return client.post(url, params, responseHandler);
	}
}
