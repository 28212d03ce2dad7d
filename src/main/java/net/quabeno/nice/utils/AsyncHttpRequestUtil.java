package net.quabeno.nice.utils;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 所有网络请求共用一个 AsyncHttpClient，回调在发起请求的线程（UI 线程）执行
 */
public class AsyncHttpRequestUtil {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * 1.4.4 的回调只经弱引用找到 responseHandler：没有别处引用时，它可能在结果送达前被回收，
	 * 结果就丢了。所以每个 responseHandler 留在这里，直到请求结束、发往主线程的消息都已处理。
	 */
	private static final Map<RequestHandle, AsyncHttpResponseHandler> pending = new HashMap<RequestHandle, AsyncHttpResponseHandler>();

	public static RequestHandle get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		return hold(client.get(url, params, responseHandler), responseHandler);
	}

	public static RequestHandle post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		return hold(client.post(url, params, responseHandler), responseHandler);
	}

	private static RequestHandle hold(RequestHandle handle,
			AsyncHttpResponseHandler responseHandler) {
		synchronized (pending) {
			Iterator<Map.Entry<RequestHandle, AsyncHttpResponseHandler>> it = pending
					.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<RequestHandle, AsyncHttpResponseHandler> done = it.next();
				if (done.getKey().isFinished()) {
					final AsyncHttpResponseHandler finished = done.getValue();
					it.remove();
					// 排在该请求最后一条消息之后，执行时才放开
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							finished.getClass();
						}
					});
				}
			}
			pending.put(handle, responseHandler);
		}
		return handle;
	}
}
