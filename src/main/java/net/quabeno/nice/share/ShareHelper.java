package net.quabeno.nice.share;

import android.app.Activity;
import android.content.Intent;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.QuestionDetailBean;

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

	private void send(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent,
				activity.getString(R.string.share_to)));
	}
}
