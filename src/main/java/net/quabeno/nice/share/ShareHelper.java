/*
 * Builds plain text from a question, mood or joke bean and hands it to Android's share chooser
 * through the Activity given at construction. The chooser is titled with the share_to string.
 */
package net.quabeno.nice.share;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.MoodMsgBean;
import net.quabeno.nice.bean.QuestionDetailBean;
import net.quabeno.nice.bean.SickJokeBean;

/**
 * 通过系统的分享(ACTION_SEND)分享内容的文字
 */
public class ShareHelper {
	private Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 分享问答：标题和问题
	 */
	public void share(QuestionDetailBean bean) {
		send(bean.getTitle() + "\n" + bean.getQuestion());
	}

	/**
	 * 分享心情：昵称和内容
	 */
	public void share(MoodMsgBean bean) {
		send(bean.getNickname() + "：" + bean.getMessageContent());
	}

	/**
	 * 分享乐活：摘要，没有摘要时为正文的文字
	 */
	public void share(SickJokeBean bean) {
		// Only a summary equal to the empty string falls back to the content, with its HTML markup
		// removed by Html.fromHtml. Any other summary is sent unchanged.
		send("".equals(bean.getSummary()) ? Html.fromHtml(bean.getContent()).toString() : bean.getSummary());
	}

	private void send(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// createChooser shows the app picker on every share, even if the user has set a default
		// target.
		activity.startActivity(Intent.createChooser(intent,
				activity.getString(R.string.share_to)));
	}
}
