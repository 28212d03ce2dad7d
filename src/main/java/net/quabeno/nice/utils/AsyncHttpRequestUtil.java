/*
 * Sends every GET and POST through one shared AsyncHttpClient. Each request's response handler is
 * recorded in a map, so the handler stays strongly referenced while its callbacks are pending. An
 * entry is released on the main thread after its request reports finished and a later request is
 * issued.
 */
package net.quabeno.nice.utils;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 所有网络请求共用一个 AsyncHttpClient，回调在发起请求的线程（UI 线程）执行
 */
public class AsyncHttpRequestUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();
	/**
	 * 1.4.4 的回调 Handler 只弱引用 responseHandler，回收后回调就丢了：请求的回调执行完以前，在此引用它
	 */
	private static final Map<RequestHandle, AsyncHttpResponseHandler> running = new ConcurrentHashMap<RequestHandle, AsyncHttpResponseHandler>();

	public static RequestHandle get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		return keep(client.get(url, params, responseHandler), responseHandler);
	}

	public static RequestHandle post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		return keep(client.post(url, params, responseHandler), responseHandler);
	}

	private static RequestHandle keep(RequestHandle handle, AsyncHttpResponseHandler responseHandler) {
		// Cleanup is lazy: finished entries are only released when another request is started, so
		// the most recent handlers stay in the map until then.
		for (final RequestHandle done : running.keySet()) {
			if (done.isFinished()) {
				// 它的回调都已在 UI 线程排队，排在它们后面再放开
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// A handle seen by several calls before its removal runs gets several
						// posts. Removing a key that is already gone does nothing, so the extra
						// posts have no effect.
						running.remove(done);
					}
				});
			}
		}
		// The new request is registered after the sweep, so if it finishes early it is released by
		// the sweep of the next call.
		running.put(handle, responseHandler);
		return handle;
	}
}
