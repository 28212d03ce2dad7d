/*
 * After registration, lists users from GET_NEARBY_USERS_LISTS for the user to pick from, sends the
 * picked uids to ADD_FRIENDS, and then moves to HomeActivity. Skipping, or submitting with nothing
 * picked, goes home at once. A sent request goes home only when r_e is 200000; otherwise the user
 * stays on this screen and can try again. fastjson maps the r_c array into Friend objects for the
 * adapter.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.RecommendFriendAdapter;
import net.quabeno.nice.bean.Friend;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册后推荐好友：勾选的用户加为好友，然后进入首页
 */
public class RecommendFriendActivity extends BaseActivity {
	private final static String LOG_TAG = "RecommendFriendActivity";

	private RecommendFriendAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_friend_layout);
		adapter = new RecommendFriendAdapter(this, null);
		((ListView) findViewById(R.id.lv_recommend_friend)).setAdapter(adapter);
		loadFriends();
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_recommend_skip:
			goHome();
			break;
		case R.id.btn_add_friends:
			String uids = adapter.getAddFriendUids();
			// Null or empty means no user was picked, so no request is sent.
			if (TextUtils.isEmpty(uids)) {
				goHome();
			} else {
				addFriends(uids);
			}
			break;
		}
	}

	private void loadFriends() {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(
				UrlHelper.getAbsoluteUrl(UrlHelper.GET_NEARBY_USERS_LISTS), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "loadFriends onSuccess:" + content);
						try {
							JSONObject o = new JSONObject(content);
							if (o.getInt("r_e") == 200000) {
								// r_c is read back as text and handed to fastjson, which builds
								// one Friend per array element.
								adapter.setList(JSON.parseArray(o.getString("r_c"),
										Friend.class));
							} else {
								Toast.makeText(RecommendFriendActivity.this,
										o.getString("r_c"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							LogUtil.exception(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						LogUtil.e(LOG_TAG, "loadFriends onFailure:" + error);
						// Logs the error, then leaves the rest to ProgressResponseHandler's own
						// failure handling.
						super.onFailure(statusCode, error, content);
					}
				});
	}

	private void addFriends(String uids) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("friend_uids", uids);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.ADD_FRIENDS),
				params, new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "addFriends onSuccess:" + content);
						try {
							JSONObject o = new JSONObject(content);
							// The server's r_c text is shown whatever the outcome.
							Toast.makeText(RecommendFriendActivity.this,
									o.getString("r_c"), Toast.LENGTH_SHORT).show();
							if (o.getInt("r_e") == 200000) {
								goHome();
							}
						} catch (JSONException e) {
							LogUtil.exception(e);
						}
					}
				});
	}

	/**
	 * 首页成为任务中唯一的页面，注册流程的页面都关闭
	 */
	private void goHome() {
		Intent intent = new Intent(this, HomeActivity.class);
		// CLEAR_TASK takes effect only together with NEW_TASK, which is why both flags are set.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
