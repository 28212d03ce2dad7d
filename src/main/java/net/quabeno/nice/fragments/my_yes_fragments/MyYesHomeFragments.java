/*
 * Shows the signed-in user's profile, with avatar, name, coins, pending task count and body
 * details, and opens a separate screen to edit each detail. The screen reads every value from the
 * NiceUserInfo singleton. On create it fetches fresh data from the server, writes it into that
 * singleton and redraws. An avatar tap opens a popup, and camera or gallery results are forwarded
 * to it. getPhoto uploads the chosen file; on success the new URL is stored, image caches are
 * cleared, and a Handler redraws the avatar half a second later. Pressing back after such a redraw
 * starts a service to download the new avatar.
 */
package net.quabeno.nice.fragments.my_yes_fragments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.BaseActivity;
import net.quabeno.nice.activity.ChangePasswordActivity;
import net.quabeno.nice.activity.UserBirthdayActivity;
import net.quabeno.nice.activity.UserDeclareActivity;
import net.quabeno.nice.activity.UserGenderActivity;
import net.quabeno.nice.activity.UserHeightActivity;
import net.quabeno.nice.activity.UserWeightActivity;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.service.DownloadImgService;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;
import net.quabeno.nice.widget.RoundImageView;
import net.quabeno.nice.widget.popupwindow.MyPopupWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class MyYesHomeFragments extends BaseActivity implements
		View.OnClickListener {
	private View mRootView;
	private static final String LOG_TAG = "MyYesHomeFragments-";
	private RoundImageView userHeadPic;// 用户头像
	private TextView tvUserName;
	/**
	 * Template for the task counter; "{n}" is replaced with the task number, so 3 gives "3个任务未完成".
	 */
	private String taskStr = "{n}个任务未完成";
	private TextView tvTaskCount;
	private TextView tvCoinsCount;
	private TextView tvHeightInfo; // 身高信息
	private TextView tvBrithdayInfo; // 生日信息
	private TextView tvWeightInfo; // 体重信息
	private TextView tvDeclaration;// 瘦身宣言
	private TextView tv_gender_info;
	private RelativeLayout rl_declaration;
	private RelativeLayout rl_new_weight;
	private RelativeLayout rl_new_height;
	private RelativeLayout rl_brithday;
	private RelativeLayout rl_gender;
	private RelativeLayout rl_change_password;
	private MyPopupWindow pw;
	/**
	 * Number of failed profile requests so far; getUserInfo stops retrying once it reaches 3.
	 */
	private int count = 0;
	private Handler handler;// 上传成功后延迟刷新头像

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(
				R.layout.my_yes_home_fragments, null);
		setContentView(mRootView);
		initViews();
		getUserInfo();
		count = 0;
		// Created on the UI thread, so handleMessage runs there and may touch views. Only
		// parseJson posts to it, after a successful upload.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Marks that a freshly uploaded avatar has been shown, so onBackPressed will start
				// the download service.
				showSavePic = true;
				ImageLoaderUtils.getInstance().displayUserHeadPicWithOutCache(
						(String) msg.obj, userHeadPic);
			}

		};
	}

	private TextView enjoy_tv_title_edit;


	private void initViews() {
		rl_declaration = (RelativeLayout) mRootView
				.findViewById(R.id.rl_declaration_of_thin_body);
		rl_new_height = (RelativeLayout) mRootView
				.findViewById(R.id.rl_new_height);
		rl_new_weight = (RelativeLayout) mRootView
				.findViewById(R.id.rl_new_weight);
		rl_brithday = (RelativeLayout) mRootView.findViewById(R.id.rl_brithday);
		rl_change_password = (RelativeLayout) mRootView
				.findViewById(R.id.rl_change_password);
		rl_gender = (RelativeLayout) mRootView.findViewById(R.id.rl_gender);

		tvDeclaration = (TextView) mRootView
				.findViewById(R.id.tv_declaration_of_thin_body_info);
		tvHeightInfo = (TextView) mRootView.findViewById(R.id.tv_new_height_info);
		tvWeightInfo = (TextView) mRootView.findViewById(R.id.tv_new_weight_info);
		tvBrithdayInfo = (TextView) mRootView.findViewById(R.id.tv_brithday_info);
		userHeadPic = (RoundImageView) mRootView
				.findViewById(R.id.img_header_pic_home_my_yes);
		tvUserName = (TextView) mRootView.findViewById(R.id.tv_username_my_yes);
		tvCoinsCount = (TextView) mRootView
				.findViewById(R.id.tv_coins_count_my_yes);
		tvTaskCount = (TextView) mRootView.findViewById(R.id.tv_task_count_my_yes);

		tv_gender_info = (TextView) mRootView.findViewById(R.id.tv_gender_info);
		enjoy_tv_title_edit = (TextView) mRootView.findViewById(R.id.enjoy_tv_title_edit);
		enjoy_tv_title_edit.setOnClickListener(this);

		rl_declaration.setOnClickListener(this);
		rl_new_height.setOnClickListener(this);
		rl_new_weight.setOnClickListener(this);
		rl_brithday.setOnClickListener(this);
		rl_change_password.setOnClickListener(this);
		userHeadPic.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
	}

	/**
	 * Redraws every field from the singleton, so it can run both on resume and after a server
	 * response. Null, the text "null" and empty strings all show the "请填写" placeholder through
	 * setTextView.
	 */
	private void setViewsData() {
		LogUtil.i(LOG_TAG, "setViewsData");
		NiceUserInfo info = NiceUserInfo.getInstance();
		ImageLoaderUtils.getInstance().displayUserHeadPicWithOutCache(
				info.getHead_pic(), userHeadPic);
		tvUserName.setText(info.getName());
		// A null coin value is shown as "  0", with the same two leading spaces as real values.
		tvCoinsCount.setText(info.getCoin() == null ? "  0" : "  "
				+ info.getCoin());
		tvTaskCount.setText(taskStr.replace("{n}", String.valueOf(info
				.getTaskNum())));
		setTextView(info.getDeclaration(), tvDeclaration);
		String height = info.getHeight();
		// The unit is added only to real values. "170" becomes "170cm", while "null" is left
		// unchanged so setTextView turns it into the placeholder instead of "nullcm".
		if (height != null && !"null".equals(height) && !"".equals(height)) {
			height = height + "cm";
		}
		setTextView(height, tvHeightInfo);
		String weight = info.getWeight();
		if (weight != null && !"null".equals(weight) && !"".equals(weight)) {
			weight = weight + "kg";
		}
		setTextView(weight, tvWeightInfo);
		setTextView(info.getBirthday(), tvBrithdayInfo);
		setTextView(info.getGender(), tv_gender_info);
	}

	@Override
	public void onResume() {
		// Runs on every return to the front, so the fields show whatever the singleton holds at
		// that moment.
		setViewsData();
		super.onResume();
	}

	@Override
	public void onPause() {
		// pw stays null until the avatar is tapped or a photo result comes in.
		if (pw != null) {
			pw.dismiss();
		}
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// The flag is set only by the delayed avatar redraw, so a back press without an upload
		// starts no service.
		if(showSavePic){
			startDownloadService(NiceUserInfo.getInstance().getHead_pic());
		}
		super.onBackPressed();
	}

	/**
	 * Treats the literal string "null" as empty, because server fields read with getString can
	 * carry it.
	 */
	private void setTextView(String info, TextView tv) {
		if (info != null && !"null".equals(info) && !"".equals(info)) {
			tv.setText(info);
		} else {
			tv.setText("请填写");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.enjoy_tv_title_edit:
			{
				this.finish();
			}
			break;
		case R.id.img_header_pic_home_my_yes: {
			// 头象
			pw = new MyPopupWindow(this, this, this, true);
			pw.setOutsideTouchable(true);
			// PopupWindow needs a background drawable for outside touches to dismiss it on older
			// Android releases.
			pw.setBackgroundDrawable(new BitmapDrawable());
			pw.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
			break;
		case R.id.rl_declaration_of_thin_body: {
			// 瘦身宣言
			startActivity(new Intent(this, UserDeclareActivity.class));
		}
			break;
		case R.id.rl_new_height: {
			// 身高
			startActivity(new Intent(this, UserHeightActivity.class));
		}
			break;
		case R.id.rl_new_weight: {
			// 体重
			startActivity(new Intent(this, UserWeightActivity.class));
		}
			break;
		case R.id.rl_brithday: {
			// 生日
			startActivity(new Intent(this, UserBirthdayActivity.class));
		}
			break;
		case R.id.rl_gender: {
			// 性别
			startActivity(new Intent(this, UserGenderActivity.class));
		}
			break;
		case R.id.rl_change_password: {
			// 修改密码
			startActivity(new Intent(this, ChangePasswordActivity.class));
		}
			break;
		}
	}

	private boolean showSavePic = false;

	/**
	 * 获取用户信息
	 */
	private void getUserInfo() {
		// Retry cap: each failure raises count and calls this method again, so a server that keeps
		// failing gets requests at count 0, 1 and 2, three in all.
		if (count < 3) {
			RequestParams params = new RequestParams();
			// Each request carries a signature from MD5Utils and the user's uid.
			params.put("sign", MD5Utils.getSign());
			params.put("uid", NiceUserInfo.getInstance().getUId());
			String url = UrlHelper.getAbsoluteUrl("yes/yesGetUserInfo");
			LogUtil.i(LOG_TAG, "params:" + params);
			LogUtil.i(LOG_TAG, "url:" + url);
			AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
					LogUtil.i(LOG_TAG, "getUserInfo->onStart");
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					LogUtil.i(LOG_TAG, "getUserInfo->onSuccess:" + content);
					parseUserJson(content);
				}

				@Override
				public void onFailure(int statusCode, Throwable error,
						String content) {
					LogUtil.i(LOG_TAG, "getUserInfo->onSuccess:"
							+ error.getMessage());
					count++;
					getUserInfo();
				}

				@Override
				public void onFinish() {
					LogUtil.i(LOG_TAG, "getUserInfo->onFinish");
					super.onFinish();
				}

			});
		}
	}

	private void parseUserJson(String content) {
		LogUtil.i(LOG_TAG, "parseUserJson");
		try {
			JSONObject jObject = new JSONObject(content);
			String rCode = jObject.getString("r_e");
			LogUtil.i(LOG_TAG, "rCode:" + rCode);
			// r_e is read as a string here and must equal "0". Any other code leaves the singleton
			// and the screen unchanged.
			if ("0".equals(rCode)) {
				// rCode成功
				NiceUserInfo userInfo = NiceUserInfo.getInstance();
				JSONObject rContent = jObject.getJSONObject("r_c");
				// Each field is read with a get call that throws when its key is missing. The
				// fields set before that key stay updated, but setViewsData is then skipped.
				userInfo.setTaskNum(rContent.getInt("task_num"));
				userInfo.setCoin(rContent.getString("coin"));
				userInfo.setHead_pic(rContent.getString("head_pic"));
				userInfo.setDeclaration(rContent.getString("declaration"));
				userInfo.setGender(rContent.getString("gender"));
				userInfo.setHeight(rContent.getString("height"));
				userInfo.setWeight(rContent.getString("weight"));
				userInfo.setBirthday(rContent.getString("birthday"));
				userInfo.setTelephone(rContent.getString("telephone"));
				setViewsData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getPhoto(boolean upload, File photo) {
		// Nothing is sent unless upload is true.
		if (upload) {
			RequestParams params = new RequestParams();
			try {
				// Adding a File to RequestParams throws FileNotFoundException when the file cannot
				// be opened, and that case skips the upload entirely.
				params.put("pic_file", photo);
				params.put("sign", MD5Utils.getSign());
				params.put("uid", NiceUserInfo.getInstance().getUId());
				String apiUrl = UrlHelper.getAbsoluteUrl("yes/yesUploadUserImg");
				LogUtil.i(LOG_TAG, "getPhoto->params:" + params);
				LogUtil.i(LOG_TAG, "getPhoto->apiUrl:" + apiUrl);
				AsyncHttpRequestUtil.post(apiUrl, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onStart() {
								super.onStart();
							}

							@Override
							public void onSuccess(int statusCode, String content) {
								LogUtil.i(LOG_TAG, "getPhoto->onSuccess:"
										+ content);
								parseJson(content);
							}

							// A failed upload is ignored, so the avatar stays unchanged.
							@Override
							public void onFailure(int statusCode,
									Throwable error, String content) {
							}

							@Override
							public void onFinish() {
								super.onFinish();
							}
						});
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析JSON字符串
	 */
	private void parseJson(String jsonStr) {
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// getInt also accepts a numeric string, so "0" and 0 are both taken as success.
			int rCode = jObject.getInt("r_e");
			if (rCode == 0) {
				// 服务端响应rCode成功
				String url = jObject.getString("r_c");
				LogUtil.i(LOG_TAG, "上传头像成功后url:" + url);
                // The new URL is written to the singleton first, so later redraws and
                // onBackPressed use it.
                NiceUserInfo.getInstance().setHead_pic(url);
                // Both caches are cleared so the image at the new URL is loaded fresh instead of a
                // stored copy.
                ImageLoaderUtils.getInstance().clearDiscCache();
                ImageLoaderUtils.getInstance().clearMemoryCache();
				Message msg = new Message();
				msg.obj = url;
				// The message carries the URL, and the handler shows it 500 ms later and sets
				// showSavePic.
				handler.sendMessageDelayed(msg, 500);
                Toast.makeText(MyYesHomeFragments.this,"头像上传成功",Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startDownloadService(String url) {
		// A null URL starts nothing. Otherwise the URL goes to DownloadImgService under the
		// "download_url_flag" extra.
		if (url != null) {
			Intent startService = new Intent(this, DownloadImgService.class);
			startService.putExtra("download_url_flag", url);
			startService(startService);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are passed to the popup opened from the avatar tap; when the screen was made
		// anew while the camera or gallery was open, a new popup takes the result.
		if (pw == null) {
			pw = new MyPopupWindow(this, this, this, true);
		}
		pw.onActivityResult(requestCode, resultCode, data);
	}
}
