package net.quabeno.nice.biz;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;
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
		params.put("content", "大家好，我是" + NiceUserInfo.getInstance().getName()
				+ "，今天开始减肥，一起加油！");
		params.put("sign", MD5Utils.getSign());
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
						handler.sendMessage(handler.obtainMessage(0, position, 1111, content));
					}

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						LogUtil.i(LOG_TAG, "makeDigg onFailure:" + content);
						handler.sendEmptyMessage(4);
					}
				});
	}
}
