/*
 * Sends a signed GET request that adds or removes a friend for the current user and reports the
 * request's lifecycle to the caller's Handler as bare message codes. The handler gets 1 on start,
 * 0 on success with the list position in arg1 and the raw response text in obj, 4 on failure and 2
 * on finish. The receiver must know these codes and parse the response text itself.
 */
package net.quabeno.nice.biz;

import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

public class AddDelFriendBiz {
	/**
	 * Values for the add_del_friend parameter; addDelFriend passes whatever string it is given
	 * straight through.
	 */
	public static final String ADD_FRIEND = "0";//添加好友
	public static final String DEL_FRIEND = "1";//删除好友
	
	private static final String LOG_TAG = "AddDelFriendBiz";

	/**
	 * 添加或删除朋友
	 * 
	 * @param position
	 * @param friendId
	 *            朋友id
	 * @param add_del_type
	 * 			1为删除
	 * @param handler
	 */
	public static void addDelFriend(final int position, String friendId, String add_del_type, String userType,
			final Handler handler) {
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("friend_id", friendId);
		params.put("add_del_friend", add_del_type);
		params.put("type", userType);
		// The uid comes from the NiceUserInfo singleton, not from a parameter, so it reflects
		// whichever user is held there at call time.
		params.put("uid", NiceUserInfo.getInstance().getUId());

		String url = UrlHelper.getAbsoluteUrl("yes/yesAddDelFriend");

		LogUtil.i(LOG_TAG, "params:" + params);
		LogUtil.i(LOG_TAG, "url:" + url);

		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				handler.sendEmptyMessage(1);
				super.onStart();
			}

			@Override
			public void onSuccess(int responseCode, String responseStr) {
				Message msg = new Message();
				msg.what = 0;
				// Position is never sent to the server; it only comes back in arg1 so the receiver
				// can tell which item the reply belongs to.
				msg.arg1 = position;
				msg.obj = responseStr;
				handler.sendMessage(msg);
			}

			@Override
			public void onFailure(int responseCode, Throwable e, String err) {
				// Failure carries only code 4, with no status code or error text.
				handler.sendEmptyMessage(4);
			}

			@Override
			public void onFinish() {
				handler.sendEmptyMessage(2);
				super.onFinish();
			}
		});
	}

}
