/*
 * Shows one question and its expert answer. onCreate reads the question id from the Intent extras,
 * keyed by MyQuestionBean's class name, binds the views, then requests the details.
 * getQuestionDetail sends the id with a sign and the user id. A success reply goes through
 * parseJson, which fills the shared detailBean and only then calls setViewData; a failed request
 * hides both panels and shows the load-failed view. doClick reads detailBean for the profile link,
 * liking and sharing, so these see empty values until a load has succeeded. Liking goes through
 * makeDigg and parseDiggJson, which mark the bean as liked and raise the shown count.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.MyQuestionBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.QuestionDetailBean;
import net.quabeno.nice.share.ShareHelper;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的瘦身问题详情页
 */
public class MyThinQuestionDetailsActivity extends BaseActivity {

	private static final String LOG_TAG = "MyThinQuestionDetailsActivity";

	private RoundImageView imgUserHeaderPic;
	private RoundImageView imgAnswerHeaderPic;
	private TextView tvUserName;
	private TextView tvQuestionTitle;
	private TextView tvTime;
	private TextView tvReadCount;
	private TextView tvQuestionContent;
	private TextView tvTimeProfessor;
	private TextView tvContentProfessor;
	private TextView tvPraise;
	private TextView tvShare;

	private RequestHandle rHandle;
	private RelativeLayout rl_answer_my_thin_question_details;
	private RelativeLayout rl_question_my_thin_question_details;
	private View include_loading_failed;

	/**
	 * Question id taken from the Intent in onCreate; it is sent as question_id when loading and as
	 * item_id when liking.
	 */
	String beanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zoom_my_thin_question_details);
		// getExtras() returns null when the Intent has no extras, so this screen must be started
		// with the question id extra set, as the list screen does.
		beanId = getIntent().getExtras().getString(MyQuestionBean.class.getName());
		initViews();

		getQuestionDetail();
	}

	private void initViews() {
		imgUserHeaderPic = (RoundImageView) findViewById(R.id.img_header_pic_thin_question_details);
		imgAnswerHeaderPic = (RoundImageView) findViewById(R.id.img_answer_header_pic_thin_question_details);
		tvUserName = (TextView) findViewById(R.id.tv_user_name_thin_question_details);
		tvQuestionTitle = (TextView) findViewById(R.id.tv_question_title_thin_question_details);
		tvTime = (TextView) findViewById(R.id.tv_time_thin_question_details);
		tvReadCount = (TextView) findViewById(R.id.tv_read_count_thin_question_details);
		tvQuestionContent = (TextView) findViewById(R.id.tv_question_content_thin_question_details);
		tvTimeProfessor = (TextView) findViewById(R.id.tv_time_professor_answer_thin_question_details);
		tvContentProfessor = (TextView) findViewById(R.id.tv_content_professor_answer_thin_question_details);
		// Lets a long answer scroll inside its TextView.
		tvContentProfessor.setMovementMethod(ScrollingMovementMethod.getInstance());
		tvPraise = (TextView) findViewById(R.id.tv_praise_thin_question_details);
		tvShare = (TextView) findViewById(R.id.tv_share_thin_question_details);
		rl_answer_my_thin_question_details = (RelativeLayout) findViewById(R.id.rl_answer_my_thin_question_details);
		rl_question_my_thin_question_details = (RelativeLayout) findViewById(R.id.rl_question_my_thin_question_details);
		include_loading_failed = findViewById(R.id.include_loading_failed);
	}

	/**
	 * Must run only after parseJson has filled detailBean. It shows both panels and hides the
	 * failure view, which undoes what onFailure set after an earlier failed load.
	 */
	private void setViewData() {
		rl_answer_my_thin_question_details.setVisibility(View.VISIBLE);
		rl_question_my_thin_question_details.setVisibility(View.VISIBLE);
		include_loading_failed.setVisibility(View.GONE);

		LogUtil.i(LOG_TAG, "setViewData()");
		ImageLoaderUtils.getInstance().displayImageWithCache(detailBean.getHeadPicUrl(), imgUserHeaderPic);
		tvUserName.setText(detailBean.getNiceName());
		tvQuestionTitle.setText(detailBean.getTitle());
		tvTime.setText(detailBean.getAskTime());
		tvReadCount.setText(detailBean.getViewNum());
		tvQuestionContent.setText(detailBean.getQuestion());
		tvTimeProfessor.setText(detailBean.getAnswerTime());
		String answer = detailBean.getAnswer();
		// A null answer comes from a JSON null in parseJson. Null or empty shows a waiting notice
		// and hides the answer time.
		if (answer == null || answer.length() == 0) {
			tvContentProfessor.setText("暂时未解答，请耐心等待。\n" + "如有需要可致电客服热线：4000-000-000");
			tvTimeProfessor.setVisibility(View.GONE);
		} else {
			tvContentProfessor.setText(detailBean.getAnswer());
			tvTimeProfessor.setVisibility(View.VISIBLE);
		}
		// The bean already holds two leading spaces from parseJson, so "5" from the server is
		// shown as "   5".
		tvPraise.setText(" " + detailBean.getDiggNum());
	}

	/**
	 * 获取我的问题的详情
	 */
	private void getQuestionDetail() {
		// Only one detail request runs at a time. While rHandle is still running, a refresh tap
		// only shows a toast.
		if (rHandle == null || rHandle.isFinished()) {
			RequestParams params = new RequestParams();
			params.put("question_id", beanId);
			params.put("sign", MD5Utils.getSign());
			params.put("uid", NiceUserInfo.getInstance().getUId());
			String url = UrlHelper.getAbsoluteUrl("yes/getQuestionDetail");
			LogUtil.i(LOG_TAG, "params:" + params);
			LogUtil.i(LOG_TAG, "url:" + url);
			rHandle = AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					LogUtil.i(LOG_TAG, "getQuestionDetail onStart");
					showProgress();
					super.onStart();
				}

				@Override
				public void onFinish() {
					hideProgress();
					super.onFinish();
				}

				@Override
				public void onSuccess(int statusCode, String content) {
					LogUtil.i(LOG_TAG, "getQuestionDetail onSuccess");
					parseJson(content);
				}

				@Override
				public void onFailure(int statusCode, Throwable error, String content) {
					// On a network or HTTP failure both content panels are hidden and the
					// load-failed view is shown; its bn_refresh id calls getQuestionDetail again
					// through doClick.
					rl_answer_my_thin_question_details.setVisibility(View.GONE);
					rl_question_my_thin_question_details.setVisibility(View.GONE);
					include_loading_failed.setVisibility(View.VISIBLE);
				}
			});
		} else {
			Toast.makeText(this, "正在获取，请稍后...", Toast.LENGTH_SHORT).show();
		}
	}

	private void parseJson(String jsonStr) {
		LogUtil.i(LOG_TAG, "parseJson jsonStr:" + jsonStr);
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// 200000 in r_e marks a good reply. Any other code, or a JSONException, leaves the
			// bean and the views as they were.
			if (jObject.getInt("r_e") == 200000) {
				JSONObject j = jObject.getJSONObject("r_c");
				detailBean.setUid(j.getString("user_id"));
				// A JSON null answer (not yet answered) stays null, not the text "null".
				detailBean.setAnswer(j.isNull("answer") ? null : j.getString("answer"));
				detailBean.setAnswerTime(j.getString("answer_time"));
				detailBean.setAskTime(j.getString("ask_time"));
				// Stored with two leading spaces. parseDiggJson trims before parsing, so "  12"
				// becomes 12.
				detailBean.setDiggNum("  " + j.getString("digg_num"));
				detailBean.setHeadPicUrl(j.getString("head_pic"));
				detailBean.setQuestion(j.getString("question"));
				detailBean.setQuestionId(j.getString("question_id"));
				detailBean.setTitle(j.getString("title"));
				detailBean.setViewNum("  " + j.getString("view_num"));
				detailBean.setNiceName(j.getString("nickname"));
				// Any nonzero digg_status counts as already liked; doClick then answers a like tap
				// with a toast instead of a request.
				detailBean.setDigg(j.getInt("digg_status") != 0);

				setViewData();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared by parseJson, setViewData, doClick and parseDiggJson; it starts empty and is filled
	 * in place, never replaced.
	 */
	QuestionDetailBean detailBean = new QuestionDetailBean();

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back_make_thin_questions:
			finish();
			break;
		// Opens the asker's home page with the uid, name and picture from the loaded bean.
		case R.id.img_header_pic_thin_question_details: {
			Intent intent = new Intent(this, MyHomePageActivity.class);
			intent.putExtra("uid", detailBean.getUid());
			intent.putExtra("name", detailBean.getNiceName());
			intent.putExtra("pic", detailBean.getHeadPicUrl());
			startActivity(intent);
			break;
		}
		case R.id.tv_praise_thin_question_details:
			if (detailBean.isDigg()) {
				Toast.makeText(this, "你已经赞过...", Toast.LENGTH_SHORT).show();
			} else {
				makeDigg(beanId);
			}
			break;
		case R.id.tv_share_thin_question_details:
			new ShareHelper(this).share(detailBean);
			break;
		// Retries the detail load, subject to the in-flight check in getQuestionDetail.
		case R.id.bn_refresh:
			getQuestionDetail();
			break;
		}
	}


	/**
	 * <p>
	 * 方法名称makeDigg|描述：点赞
	 */
	public void makeDigg(String megId) {

		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		// type "8" goes with item_id to the like endpoint. The reply is handled only by
		// parseDiggJson.
		params.put("type", "8");
		params.put("item_id", megId);
		params.put("sign", MD5Utils.getSign());

		String url = UrlHelper.getAbsoluteUrl("yes/digg");
		LogUtil.i(LOG_TAG, "params:" + params);
		LogUtil.i(LOG_TAG, "Url:" + url);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				Toast.makeText(MyThinQuestionDetailsActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
				LogUtil.i(LOG_TAG, "makeDiggForParatnaersDynamic onFailure:" + content + "->" + error.getMessage());
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i(LOG_TAG, "makeDiggForParatnaersDynamic onSuccess:" + content);
				parseDiggJson(content);
			}

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.i(LOG_TAG, "makeDiggForParatnaersDynamic onStart");
			}
		});
	}

	private void parseDiggJson(String jsonStr) {
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			// Any 200000 reply marks the bean as liked, even when the message does not report
			// success, so a second tap is refused locally.
			if (jObject.getInt("r_e") == 200000) {
				detailBean.setDigg(true);
				String str = jObject.getString("r_c");
				// The count rises only when the r_c message contains "成功". Example: digg_num "7"
				// was stored as "  7", trimmed to 7, and shown as "  8".
				if (str.contains("成功")) {
					int num = Integer.parseInt(detailBean.getDiggNum().trim());
					tvPraise.setText("  " + (num + 1));
				}
				Toast.makeText(MyThinQuestionDetailsActivity.this, str, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
