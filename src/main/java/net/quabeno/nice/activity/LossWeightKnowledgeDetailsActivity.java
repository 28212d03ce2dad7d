/*
 * Article detail page for one LossWeightKnowledgeBean passed in the intent. The header first shows
 * the bean's title, time, summary, like count and comment count, then HttpHelpers fetches the full
 * article, whose reply replaces the summary with HTML content and fills the comment list. All
 * HttpHelpers replies come back through one Handler: GET_NEWS for the article, SEND_COMMENT for a
 * posted comment, 0 for a like, 4 for network failure. A successful comment triggers a fresh
 * article fetch, which is how the new comment appears.
 */
package net.quabeno.nice.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.SickJokeTagEndAdapter;
import net.quabeno.nice.bean.EnjoyTagEndCommentBean;
import net.quabeno.nice.bean.LossWeightKnowledgeBean;
import net.quabeno.nice.biz.HttpHelpers;
import net.quabeno.nice.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 减肥知识详情：文章正文(yes/getNews)、点赞、评论列表和发评论
 */
public class LossWeightKnowledgeDetailsActivity extends BaseActivity {
	private static final String LOG_TAG = "LossWeightKnowledgeDetailsActivity";
	/**
	 * Message codes the Handler dispatches on, shared with HttpHelpers.
	 */
	public static final int SEND_COMMENT = 2;
	public static final int GET_NEWS = 3;
	private LossWeightKnowledgeBean bean;
	private SickJokeTagEndAdapter adapter;
	private TextView tvContent, tvPraiseCount, tvCountText;
	private EditText etReply;
	private Handler handler;
	/**
	 * Template whose {n} is replaced by a count, e.g. 5 gives "共有5条评论".
	 */
	private String countStr = "共有{n}条评论";

	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loss_weight_knowledge_details_layout);
		// The extra key is the string form of the bean's serial version value, so the sender must
		// use the same key; the bean must be present, as later lines call its getters directly.
		bean = (LossWeightKnowledgeBean) getIntent().getSerializableExtra(
				String.valueOf(LossWeightKnowledgeBean.getSerialversionuid()));

		ListView list = (ListView) findViewById(R.id.lv_loss_weight_knowledge_details);
		View head = View.inflate(this, R.layout.loss_weight_knowledge_details_head, null);
		((TextView) head.findViewById(R.id.tv_title_loss_weight_knowledge_details)).setText(bean.getTitle());
		((TextView) head.findViewById(R.id.tv_time_loss_weight_knowledge_details)).setText(bean.getTime());
		tvContent = (TextView) head.findViewById(R.id.tv_content_loss_weight_knowledge_details);
		tvContent.setText(bean.getSummary());
		tvPraiseCount = (TextView) head.findViewById(R.id.tv_praise_loss_weight_knowledge_details);
		tvPraiseCount.setText(bean.getDiggNum());
		tvCountText = (TextView) head.findViewById(R.id.tv_comment_count_loss_weight_knowledge_details);
		tvCountText.setText(countStr.replace("{n}", bean.getCommentNum()));
		etReply = (EditText) findViewById(R.id.et_reply_loss_weight_knowledge_details);
		list.addHeaderView(head);
		// Starts with no comments; parseNews fills it.
		adapter = new SickJokeTagEndAdapter(this, null);
		list.setAdapter(adapter);

		// Created on the main thread, so the parse methods it calls run there and may touch views.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Only 0-type messages whose arg2 is 1111 are treated as like replies; others
					// are dropped.
					if (msg.arg2 == 1111) {
						parseDiggJson((String) msg.obj);
					}
					break;
				case SEND_COMMENT:
					parseSendCommentRespJson((String) msg.obj);
					break;
				case GET_NEWS:
					parseNews((String) msg.obj);
					break;
				case 4:
					Toast.makeText(LossWeightKnowledgeDetailsActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		HttpHelpers.getLossWeightKnowledgeDetails(bean.getNewsId(), handler);
	}

	/**
	 * 正文、点赞数和评论列表
	 */
	private void parseNews(String jsonStr) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Success here is r_e 200000; any other code shows r_c and leaves the header as first
			// shown.
			if (obj.getInt("r_e") != 200000) {
				Toast.makeText(this, obj.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject news = obj.getJSONObject("r_c");
			tvContent.setText(Html.fromHtml(news.getString("content")));
			tvPraiseCount.setText(news.getString("digg_num"));
			// Kept on the bean so doClick can refuse a second like without asking the server.
			bean.setDiggStatus(news.getInt("digg_status"));
			JSONArray jArray = news.getJSONArray("comment");
			List<EnjoyTagEndCommentBean> commentBeans = new ArrayList<EnjoyTagEndCommentBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				EnjoyTagEndCommentBean comment = new EnjoyTagEndCommentBean();
				comment.setComment_id(jObject.getString("comment_id"));
				comment.setContent(jObject.getString("content"));
				comment.setHeadPicUrl(jObject.getString("head_pic"));
				comment.setItem_id(jObject.getString("item_id"));
				comment.setNickname(jObject.getString("nickname"));
				comment.setTime(jObject.getString("time"));
				comment.setUser_id(jObject.getString("user_id"));
				comment.setDigg_num(jObject.getInt("digg_num"));
				comment.setDigg_status(jObject.getInt("digg_status") == 1);
				commentBeans.add(comment);
			}
			adapter.updateList(commentBeans);
			// The count comes from the comments returned rather than the bean's comment number, so
			// after a new comment it matches the refetched list.
			tvCountText.setText(countStr.replace("{n}", String.valueOf(jArray.length())));
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "parseNews:" + e.getMessage());
		}
	}

	private void parseSendCommentRespJson(String jsonStr) {
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			Toast.makeText(this, jsonObject.getString("r_c"), Toast.LENGTH_SHORT).show();
			// The server text is always shown; only a 200000 result refetches the article so the
			// new comment is listed.
			if (jsonObject.getInt("r_e") == 200000) {
				HttpHelpers.getLossWeightKnowledgeDetails(bean.getNewsId(), handler);
			}
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "parseSendCommentRespJson:" + e.getMessage());
		}
	}

	/**
	 * 点赞成功时点赞数加一；此后再点只提示已赞过
	 */
	private void parseDiggJson(String jsonStr) {
		try {
			JSONObject object = new JSONObject(jsonStr);
			String rContent = object.getString("r_c");
			if (rContent.contains("成功")) {
				// The new count is built from the view's current text, e.g. "12" becomes "13".
				int count = Integer.parseInt(tvPraiseCount.getText().toString().trim());
				tvPraiseCount.setText(String.valueOf(count + 1));
			}
			bean.setDiggStatus(1);
			Toast.makeText(this, rContent, Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			LogUtil.e(LOG_TAG, "parseDiggJson:" + e.getMessage());
		}
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back_loss_weight_knowledge_details:
			finish();
			break;
		case R.id.tv_praise_loss_weight_knowledge_details:
			if (bean.getDiggStatus() == 1) {
				Toast.makeText(this, "你已经赞过了", Toast.LENGTH_SHORT).show();
			} else {
				HttpHelpers.makeDigg(bean.getNewsId(), 0, 7, handler);
			}
			break;
		case R.id.btn_send_comment_loss_weight_knowledge_details:
			String comm = etReply.getText().toString().trim();
			if ("".equals(comm)) {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				HttpHelpers.sendEnjoyComment(bean.getNewsId(), comm, handler);
				// The field is cleared as soon as the request is sent, before the server answers.
				etReply.setText("");
			}
			break;
		default:
			break;
		}
	}
}
