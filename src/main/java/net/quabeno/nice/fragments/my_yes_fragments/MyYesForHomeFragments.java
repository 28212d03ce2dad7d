/*
 * Builds the user's personal home screen: avatar, name, coin count, pending-task text, and rows
 * that each open another activity. onCreateView wires click listeners and fills the views from the
 * NiceUserInfo singleton. Each onResume resets count and requests "yes/yesGetUserInfo". A
 * successful reply goes through parseUserJson, which copies the fields into the singleton and
 * calls setViewsData to refresh the screen. A failed reply hides the task text and calls
 * getUserInfo again, and count caps how many of those attempts are sent.
 */
package net.quabeno.nice.fragments.my_yes_fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.FindNearbyUsersActivity;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.activity.MyKbExchangeActivity;
import net.quabeno.nice.activity.MyTaskActivity;
import net.quabeno.nice.activity.MyThinQuestionslistActivity;
import net.quabeno.nice.activity.SubmitInviteActivity;
import net.quabeno.nice.activity.SyStemSettingActivity;
import net.quabeno.nice.activity.service.MyYesActivity;
import net.quabeno.nice.activity.service.OrderListActivity;
import net.quabeno.nice.bean.MyQuestionBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName: MyYesForHomeFragments.java
 * <p>
 * Description: yes->我Yes 首页
 */
public class MyYesForHomeFragments extends Fragment implements
		View.OnClickListener {

	private static final String LOG_TAG = "MyYesForHomeFragments";

	/**
	 * Handle of the running user-info request; a new call cancels it if it has not finished.
	 */
	private RequestHandle getUserInfoHandle;

	/**
	 * The attached activity, used as the context for every Intent started here.
	 */
	private Context mContext;

	private View mRootView;

	private RelativeLayout rlMyYes;

	private RelativeLayout rlMyOrder;

	private RelativeLayout rlMyPartner;

	private RelativeLayout rlMyQuestionAndAnswer;

	private RelativeLayout rlMyTreasure;

	private RelativeLayout rlMySetting;

	private RelativeLayout rlMySysSetting;

	private RelativeLayout rlMyTask;

	private RoundImageView userHeadPic;

	private TextView tvUserName;

	private TextView tvTaskCount;

	/**
	 * Both tvTaskCount and this field look up tv_task_count_my_yes, so visibility and text changes
	 * land on the same view.
	 */
	private TextView tv_task_count_my_yes;

	/**
	 * The "{n}" placeholder is replaced with the task number; for example, 4 gives "4个任务未完成".
	 */
	private String taskStr = "{n}个任务未完成";

	private TextView tvCoinsCount;

	/**
	 * Counts user-info requests that have finished since the last reset; getUserInfo sends only
	 * while it is below 3.
	 */
	private int count = 0;

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.my_yes_home_fragments2, null);

		initViews();

		// Shows the singleton's cached values right away, before the network reply arrives; it
		// needs the views found by initViews.
		setViewsData();
		count = 0;
		
		return mRootView;
	}

	private void initViews() {

		findRelativeLayout(rlMyYes, R.id.rl_my_yes);
		findRelativeLayout(rlMyOrder, R.id.rl_my_order);
		findRelativeLayout(rlMyPartner, R.id.rl_my_partner);
		findRelativeLayout(rlMyQuestionAndAnswer,
				R.id.rl_my_question_and_answer);
		findRelativeLayout(rlMyTreasure, R.id.rl_my_treasure);
		findRelativeLayout(rlMySetting, R.id.rl_my_setting);
		findRelativeLayout(rlMySysSetting, R.id.rl_my_sys_setting);
		findRelativeLayout(rlMyTask, R.id.rl_my_task);
		// The invite row has no field; it only gets the click listener.
		findRelativeLayout(null, R.id.rl_my_invite);

		userHeadPic = (RoundImageView) mRootView
				.findViewById(R.id.img_header_pic_home_my_yes);
		tvUserName = (TextView) mRootView.findViewById(R.id.tv_username_my_yes);
		userHeadPic.setOnClickListener(this);

		tvCoinsCount = (TextView) mRootView
				.findViewById(R.id.tv_coins_count_my_yes);

		tvTaskCount = (TextView) mRootView
				.findViewById(R.id.tv_task_count_my_yes);
		// Tapping the pending-task text opens the task list, the same target as the rl_my_task
		// row.
		mRootView.findViewById(R.id.tv_task_count_my_yes).setOnClickListener(this);

		tv_task_count_my_yes = (TextView) mRootView
				.findViewById(R.id.tv_task_count_my_yes);

	}

	/**
	 * Finds the row by id and sends its clicks to onClick.
	 */
	private void findRelativeLayout(RelativeLayout rl, int resId) {
		RelativeLayout rl1 = (RelativeLayout) mRootView.findViewById(resId);
		rl1.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		// Resetting here gives every return to the screen a fresh set of request attempts.
		count = 0;
		getUserInfo();
		// The cached avatar and name are shown now; parseUserJson refreshes them through
		// setViewsData once the reply arrives.
		NiceUserInfo userInfo = NiceUserInfo.getInstance();
		String headPicUrl = userInfo.getHead_pic();
		ImageLoaderUtils.getInstance().displayUserHeadPic(headPicUrl,
				userHeadPic);
		LogUtil.i(LOG_TAG, "onResume->headPic:" + headPicUrl);
		tvUserName.setText(userInfo.getName());
		super.onResume();
	}

	private void setViewsData() {
		LogUtil.i(LOG_TAG, "setViewsData");
		NiceUserInfo info = NiceUserInfo.getInstance();

		ImageLoaderUtils.getInstance().displayUserHeadPic(info.getHead_pic(),
				userHeadPic);

		tvUserName.setText(info.getName());

		// A null coin shows as "  0"; otherwise the value gets the same two-space prefix, so "120"
		// becomes "  120".
		tvCoinsCount.setText(info.getCoin() == null ? "  0" : "  "
				+ info.getCoin());
		// Makes the task text visible again after an earlier failure hid it.
		tv_task_count_my_yes.setVisibility(View.VISIBLE);
		tvTaskCount
				.setText(taskStr.replace("{n}", String.valueOf(info.getTaskNum())));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_header_pic_home_my_yes:
		
			NiceUserInfo userInfo = NiceUserInfo.getInstance();
			
			
			Intent intent = new Intent(mContext,MyHomePageActivity.class);
			
			intent.putExtra("uid",userInfo.getUId());
			intent.putExtra("name",userInfo.getName());
			intent.putExtra("pic",userInfo.getHead_pic());
			
			mContext.startActivity(intent);
			
			break;
		case R.id.tv_task_count_my_yes:

			startActivity(new Intent(mContext, MyTaskActivity.class));
			
			break;
		case R.id.rl_my_yes:
			startActivity(new Intent(mContext, MyYesActivity.class));
			break;
		case R.id.rl_my_order:
			startActivity(new Intent(mContext, OrderListActivity.class));
			break;
		case R.id.rl_my_partner:

			startActivity(new Intent(mContext, FindNearbyUsersActivity.class));
			
			break;
		case R.id.rl_my_question_and_answer:
			
			Intent i = new Intent(mContext, MyThinQuestionslistActivity.class);
			// The extra key is the simple class name "MyQuestionBean", carrying the value 9.
			i.putExtra(MyQuestionBean.class.getSimpleName(), 9);
			startActivity(i);
			
			break;
		case R.id.rl_my_task:

			startActivity(new Intent(mContext, MyTaskActivity.class));
			
			break;
		case R.id.rl_my_treasure:

			startActivity(new Intent(mContext, MyKbExchangeActivity.class));
			
			break;
		case R.id.rl_my_setting:

			startActivity(new Intent(mContext, MyYesHomeFragments.class));
			
			break;
		case R.id.rl_my_sys_setting:

			startActivity(new Intent(mContext, SyStemSettingActivity.class));

			break;
		case R.id.rl_my_invite:
			startActivity(new Intent(mContext, SubmitInviteActivity.class));
			break;
		}
	}

	private void getUserInfo() {

		// Each onResume starts count at 0; every finished request raises it, so failure retries
		// stop after three requests.
		if (count < 3) {

			// Cancelling first means only one user-info request is in flight at a time.
			if ((getUserInfoHandle != null)
					&& !getUserInfoHandle.isFinished()) {
				getUserInfoHandle.cancel(true);
			}

			RequestParams params = new RequestParams();
			params.put("sign", MD5Utils.getSign());
			params.put("uid", NiceUserInfo.getInstance().getUId());
			String url = UrlHelper.getAbsoluteUrl("yes/yesGetUserInfo");
			LogUtil.i(LOG_TAG, "params:" + params);
			LogUtil.i(LOG_TAG, "url:" + url);
			getUserInfoHandle = AsyncHttpRequestUtil.get(url, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							super.onStart();
							LogUtil.i(LOG_TAG, "getUserInfo->onStart");
						}

						@Override
						public void onSuccess(int statusCode, String content) {
							LogUtil.i(LOG_TAG, "getUserInfo->onSuccess:"
									+ content);
							parseUserJson(content);
						}

						@Override
						public void onFailure(int statusCode, Throwable error,
								String content) {
							// After a failure the task text is hidden and another request is tried
							// at once. Whether that one is sent depends on count, which only rises
							// in onFinish.
							LogUtil.i(LOG_TAG, "getUserInfo->onSuccess:"
									+ error.getMessage());
							tv_task_count_my_yes.setVisibility(View.GONE);

							getUserInfo();

						}

						@Override
						public void onFinish() {
							LogUtil.i(LOG_TAG, "getUserInfo->onFinish");
							 // Raised for successful and failed requests alike, so every finished
							 // request counts toward the cap of 3.
							 count++;
							super.onFinish();
						}
					});

		}
	}

	/**
	 * The reply is used only when "r_e" is the string "0"; its "r_c" object fills the singleton. A
	 * missing key throws before setViewsData, so fields copied before it stay in the singleton
	 * while the screen keeps its old values.
	 */
	private void parseUserJson(String content) {
		LogUtil.i(LOG_TAG, "parseUserJson");
		JSONObject jObject;
		JSONObject rContent;
		try {
			jObject = new JSONObject(content);
			String rCode = jObject.getString("r_e");
			LogUtil.i(LOG_TAG, "rCode:" + rCode);
			if ("0".equals(rCode)) {
				NiceUserInfo userInfo = NiceUserInfo.getInstance();
                    rContent = jObject.getJSONObject("r_c");
                    // task_num is read as an int for the "{n}" replacement; every other field is
                    // read as a string.
                    userInfo.setTaskNum(rContent.getInt("task_num"));
                    userInfo.setCoin(rContent.getString("coin"));
                    userInfo.setHead_pic(rContent.getString("head_pic"));
                    userInfo.setDeclaration(rContent.getString("declaration"));
                    userInfo.setGender(rContent.getString("gender"));
                    userInfo.setHeight(rContent.getString("height"));
                    userInfo.setWeight(rContent.getString("weight"));
                    userInfo.setBirthday(rContent.getString("birthday"));
                    userInfo.setTelephone(rContent.getString("telephone"));
                    userInfo.setIntegral(rContent.getString("integral"));
                    setViewsData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
