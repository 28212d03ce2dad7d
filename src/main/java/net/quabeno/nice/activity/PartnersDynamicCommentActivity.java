/*
 * Shows one mood post in a list header with its digg and comment counts, lists the comments below
 * it, and lets the user post a comment. The MoodMsgBean from the intent is the shared state.
 * onCreate fills the header from it, and getDetail's reply overwrites its digg count, comment
 * count and digg flag before the counts text and the comment list are refreshed. A sent comment
 * goes to ADD_COMMENT. On r_e 200000 the input is cleared and getDetail runs again, so counts and
 * comments come back from the server instead of being edited locally.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.PartnersDynamicCommentAdapter;
import net.quabeno.nice.bean.MoodMsgBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.PartnersDynamicCommentBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心情详情(extra "PARTNERS_DYNAMIC_FLAG" 为 MoodMsgBean)：心情及其评论，可发表评论
 */
public class PartnersDynamicCommentActivity extends BaseActivity {
	private static final String LOG_TAG = "PartnersDynamicCommentActivity";

	private MoodMsgBean bean;
	private PartnersDynamicCommentAdapter adapter;
	private TextView tvCounts;
	private EditText etComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_partners_dynamic_comment_activity);
		// Every later step reads bean, so the screen needs this extra to be present.
		bean = (MoodMsgBean) getIntent().getSerializableExtra("PARTNERS_DYNAMIC_FLAG");
		etComment = (EditText) findViewById(R.id.et_partners_dynamic_comment);

		// Inflated without a parent because addHeaderView attaches it to the list.
		View head = View.inflate(this, R.layout.zoom_partners_dynamic_comment_head, null);
		ImageLoaderUtils.getInstance().displayUserHeadPic(bean.getHeadPic(),
				(ImageView) head.findViewById(R.id.img_head_partners_dynamic_comment));
		((TextView) head.findViewById(R.id.tv_name_partners_dynamic_comment)).setText(bean.getNickname());
		((TextView) head.findViewById(R.id.tv_time_partners_dynamic_comment)).setText(bean.getMessageTime());
		((TextView) head.findViewById(R.id.tv_content_partners_dynamic_comment)).setText(bean.getMessageContent());
		// Must be assigned before showCounts, which writes into it.
		tvCounts = (TextView) head.findViewById(R.id.tv_counts_partners_dynamic_comment);
		// First shows the counts carried in from the previous screen; parseDetail replaces them
		// with server values.
		showCounts();

		ListView lv = (ListView) findViewById(R.id.lv_partners_dynamic_comment);
		// Added before setAdapter, since older Android versions reject a header added after the
		// adapter is set.
		lv.addHeaderView(head);
		// Comments are supplied later, through updateList in parseDetail.
		adapter = new PartnersDynamicCommentAdapter(this, null);
		lv.setAdapter(adapter);
		getDetail();
	}

	private void showCounts() {
		// The mood_counts format gets the digg count first and the comment count second.
		tvCounts.setText(getString(R.string.mood_counts, bean.getDiggNum(), bean.getCommentNum()));
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back_partners_dynamic_comment:
			finish();
			break;
		case R.id.btn_send_partners_dynamic_comment:
			String content = etComment.getText().toString().trim();
			// The input is trimmed first, so text made only of spaces counts as empty.
			if ("".equals(content)) {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				sendComment(content);
			}
			break;
		}
	}

	/**
	 * 获取心情详情：点赞数、评论数和评论列表
	 */
	private void getDetail() {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("message_id", bean.getMessageId());
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.GET_MOOD_DETAIL), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "getDetail onSuccess:" + content);
						parseDetail(content);
					}

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						Toast.makeText(PartnersDynamicCommentActivity.this, "网络不给力哦...",
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void parseDetail(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// The detail endpoint treats r_e 0 as success; sendComment checks its own endpoint
			// against 200000.
			if (o.getInt("r_e") != 0) {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject mood = o.getJSONObject("r_c");
			bean.setDiggNum(mood.getInt("digg_num"));
			bean.setCommentNum(mood.getInt("comment_num"));
			// Only digg_status 1 sets the digg flag to true.
			bean.setDigg(mood.getInt("digg_status") == 1);
			// Counts are shown before the comments are parsed, so a malformed comment entry still
			// leaves the new counts on screen.
			showCounts();
			JSONArray array = mood.getJSONArray("comment");
			List<PartnersDynamicCommentBean> comments = new ArrayList<PartnersDynamicCommentBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				PartnersDynamicCommentBean comment = new PartnersDynamicCommentBean();
				comment.setUser_id(j.getString("user_id"));
				comment.setNickname(j.getString("nickname"));
				comment.setHeadPicUrl(j.getString("head_pic"));
				comment.setTime(j.getString("time"));
				comment.setContent(j.getString("content"));
				comments.add(comment);
			}
			// Replaces the adapter's comments with this list, which is how the refetch after
			// sending a comment shows the new comment.
			adapter.updateList(comments);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * 发表评论(type 5 为心情)，成功后清空输入框并重新获取评论
	 */
	private void sendComment(String content) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("type", "5");
		params.put("item_id", bean.getMessageId());
		params.put("content", content);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.ADD_COMMENT), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject o = new JSONObject(content);
							// The r_c message is shown whether or not the post succeeded.
							Toast.makeText(PartnersDynamicCommentActivity.this, o.getString("r_c"),
									Toast.LENGTH_SHORT).show();
							if (o.getInt("r_e") == 200000) {
								etComment.setText("");
								// Refetches, so the new comment and the updated counts come from
								// the server.
								getDetail();
							}
						} catch (JSONException e) {
							LogUtil.exception(e);
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error, String content) {
						Toast.makeText(PartnersDynamicCommentActivity.this, "网络不给力哦...",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
