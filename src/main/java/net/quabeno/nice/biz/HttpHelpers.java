package net.quabeno.nice.biz;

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
}
