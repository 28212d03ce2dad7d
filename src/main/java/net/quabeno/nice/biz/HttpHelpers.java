/*
 * Sends the app's shared requests as GETs through AsyncHttpRequestUtil, with URLs built by
 * UrlHelper. Each request carries the current user's uid from NiceUserInfo and a sign from
 * MD5Utils.getSign. Replies go back to the caller as Android Handler messages: the what code tells
 * the caller which kind of reply arrived, and obj holds the raw response text for the caller to
 * parse. Several methods report failure with what=4, so a single Handler can tell failure from
 * success by that code.
 */
package net.quabeno.nice.biz;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

/**
 * 公共请求
 */
public class HttpHelpers {
	private static final String LOG_TAG = "HttpHelpers";

	/**
	 * 注册成功后发表第一条说说，结果只记日志
	 */
	public static void sendFirstMessage() {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		// The name is read from NiceUserInfo when this runs. If it has not been set yet, Java
		// string concatenation puts the word null into the greeting.
		params.put("content", "大家好，我是" + NiceUserInfo.getInstance().getName()
				+ "，今天开始减肥，一起加油！");
		// The sign depends on the current day, so a request built just before midnight carries
		// that day's value.
		params.put("sign", MD5Utils.getSign());
		// Only success is overridden, and it only logs, so the caller can observe neither the
		// outcome nor a failure.
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.UPLOADPHOTO),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "sendFirstMessage:" + content);
					}
				});
	}

	/**
	 * 点赞，type：5 心情，6 评论，7 乐活；成功时 what=0，obj 为返回内容，arg1 为行号，arg2 为 1111，失败时 what=4
	 */
	public static void makeDigg(String id, final int position, int type,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("type", String.valueOf(type));
		params.put("item_id", id);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.DIGG),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// The row position travels in arg1 and the constant in arg2, with the body
						// in obj. For example, position 3 yields what 0, arg1 3, arg2 1111.
						// obtainMessage takes the Message from the system pool.
						handler.sendMessage(handler.obtainMessage(0, position, 1111, content));
					}

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						LogUtil.i(LOG_TAG, "makeDigg onFailure:" + content);
						// The failure message carries no position, so the handler cannot tell
						// which row's digg failed.
						handler.sendEmptyMessage(4);
					}
				});
	}

	/**
	 * 减肥知识列表的第 page 页：开始时(notifyStart 为 true)发 1，第一页发 2，以后的页发 3(obj 为返回内容)，失败发 11，结束发 0
	 */
	public static RequestHandle getLossWeightKnowledge(final int page,
			final Handler handler, final boolean notifyStart) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("limit", String.valueOf(page));
		params.put("sign", MD5Utils.getSign());
		// The RequestHandle is returned so the caller can cancel the page load or check whether it
		// has finished.
		return AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.GET_LOSS_WEIGHT_KNOWLEDGE),
				params, new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// With notifyStart false, the handler gets no what=1 at all, only the
						// result and the final 0.
						if (notifyStart) {
							handler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						// Page 1 is reported as what=2. Any other page number, including 0 or 5,
						// is reported as what=3.
						handler.sendMessage(handler.obtainMessage(page == 1 ? 2 : 3, content));
					}

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						LogUtil.i(LOG_TAG, "getLossWeightKnowledge onFailure:" + content);
						handler.sendEmptyMessage(11);
					}

					@Override
					public void onFinish() {
						// The loopj client calls onFinish after onSuccess or onFailure, so 0
						// arrives after the 2, 3 or 11 for the same request.
						handler.sendEmptyMessage(0);
					}
				});
	}

	/**
	 * 减肥知识的文章、点赞数和评论：what=3，obj 为返回内容；失败时 what=4
	 */
	public static void getLossWeightKnowledgeDetails(String newsId, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("news_id", newsId);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.GET_LOSS_WEIGHT_KNOWLEDGE_DETAILS),
				params, replyAs(3, handler));
	}

	/**
	 * 乐活详情的点赞数和评论：what=3，obj 为返回内容；失败时 what=4
	 */
	public static void getSickJokeContentList(String jokeId, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("joke_id", jokeId);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.JOKEEND),
				params, replyAs(3, handler));
	}

	/**
	 * 评论乐活或文章(type 7)：what=2，obj 为返回内容；失败时 what=4
	 */
	public static void sendEnjoyComment(String itemId, String content, final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		// The type is fixed at 7 whether itemId names a joke or an article.
		params.put("type", "7");
		params.put("item_id", itemId);
		params.put("content", content);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.ADD_ENJOY_COMMENT),
				params, replyAs(2, handler));
	}

	/**
	 * 返回内容以 what 发给 handler，失败时发 4
	 */
	private static AsyncHttpResponseHandler replyAs(final int what, final Handler handler) {
		// A new handler is built for each call because it captures that call's what and Handler.
		// It has no onStart or onFinish, so the caller gets one message per request: what on
		// success, 4 on failure.
		return new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				handler.sendMessage(handler.obtainMessage(what, content));
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				LogUtil.i(LOG_TAG, "onFailure:" + content);
				handler.sendEmptyMessage(4);
			}
		};
	}
}
