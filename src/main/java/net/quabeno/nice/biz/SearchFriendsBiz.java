/*
 * Runs a paged nickname search for the current user and returns the RequestHandle, so the caller
 * can cancel the search while it runs. Progress reaches the Handler as codes: 1 on start and 2 on
 * finish. Success sends 3 with the response text in obj and the requested page in arg2. Failure
 * sends 4, with arg1 telling a refresh (0) from a further page (1).
 */
package net.quabeno.nice.biz;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

public class SearchFriendsBiz {

	private static final String LOG_TAG = "SearchFriendsBiz";

	public static RequestHandle searchFriend(String searchInfo, final int page,
			final boolean isRefresh, final Handler handler) {

		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("search_content", searchInfo);
		// The page goes out as a decimal string, e.g. page 2 becomes "2".
		params.put("page", String.valueOf(page));
		params.put("sign", MD5Utils.getSign());

		String url = UrlHelper.getAbsoluteUrl("yes/yesSearchNickname");

		LogUtil.i(LOG_TAG, "params:" + params);
		LogUtil.i(LOG_TAG, "url:" + url);
		
		// Returning the library's handle lets the caller cancel this search, for example when a
		// newer query replaces it.
		return AsyncHttpRequestUtil.get(url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						handler.sendEmptyMessage(1);
						super.onStart();
					}

					@Override
					public void onFinish() {
						handler.sendEmptyMessage(2);
						super.onFinish();
					}

					@Override
					public void onSuccess(int responseCode, String responseStr) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj = responseStr;
						// Echoing the page in arg2 tells the receiver which page this reply
						// answers; arg1 is left at 0.
						msg.arg2 = page;
						handler.sendMessage(msg);

						LogUtil.i(LOG_TAG, "onSuccess->content:"
								+ responseStr);
					}

					@Override
					public void onFailure(int responseCode, Throwable e,
							String err) {
						Message msg = new Message();
						// isRefresh is mapped onto arg1: true gives 0 and false gives 1, so the
						// receiver can react differently to a failed refresh and a failed next
						// page.
						if (isRefresh) {
							msg.arg1 = 0;
						} else {
							msg.arg1 = 1;
						}
						msg.what = 4;
						handler.sendMessage(msg);
					}
				});
	}

}
