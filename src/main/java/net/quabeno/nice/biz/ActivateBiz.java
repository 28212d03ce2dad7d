/*
 * Sends a one-shot activation GET request and tracks its progress in two class-wide flags, each
 * read and written under the class lock. sendActivateRequest checks both flags first, so a call
 * made while a request is outstanding, or after one has succeeded, does nothing. Both response
 * callbacks clear the sending flag, but only success sets the succeeded flag, so a failed attempt
 * lets a later call try again.
 */
package net.quabeno.nice.biz;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.utils.AsyncHttpRequestUtil;

public class ActivateBiz {
	/**
	 * Set when a request is issued and cleared again by either the success or the failure
	 * callback.
	 */
	private static boolean isSending = false;
	private static boolean isSendSucceed = false;

	public static boolean isSending() {
		synchronized (ActivateBiz.class) {
			return isSending;
		}
	}

	public static void setIsSending(boolean isSending) {
		synchronized (ActivateBiz.class) {
			ActivateBiz.isSending = isSending;
		}
	}

	public static boolean isSendSucceed() {
		synchronized (ActivateBiz.class) {
			return isSendSucceed;
		}
	}

	public static void setIsSendSucceed(boolean isSendSucceed) {
		synchronized (ActivateBiz.class) {
			ActivateBiz.isSendSucceed = isSendSucceed;
		}
	}

	// 激活
	public static void sendActivateRequest(final Context context) {
		// Returning here drops the call instead of queueing it, so callers get no signal that
		// nothing was sent.
		if (isSending() || isSendSucceed()) {
			return;
		}

		setIsSending(true);
		final String url = "";
		RequestParams params = new RequestParams();

		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int responseCode, String responseStr) {
				// Succeeded is raised before sending is cleared, so a concurrent check never sees
				// both flags false in between and starts a second request.
				setIsSendSucceed(true);
				setIsSending(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onFailure(int responseCode, Throwable e, String err) {
				// Clearing succeeded means the next sendActivateRequest call sends again.
				setIsSendSucceed(false);
				setIsSending(false);
			}
		});
	}

}
