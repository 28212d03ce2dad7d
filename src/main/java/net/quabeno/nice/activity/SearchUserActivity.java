/*
 * Reuses the fans screen to find users by nickname. Instead of loading a list on open, it only
 * reveals the search row, and the search button sends the entered text to SearchFriendsBiz, which
 * reports to the inherited handler.
 */
package net.quabeno.nice.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.quabeno.nice.R;
import net.quabeno.nice.biz.SearchFriendsBiz;

/**
 * 按昵称查找用户，结果的界面与操作同 MyFansActivity
 */
public class SearchUserActivity extends MyFansActivity {

	@Override
	protected void load() {
		findViewById(R.id.ll_search_user).setVisibility(View.VISIBLE);
	}

	@Override
	public void doClick(View view) {
		if (view.getId() == R.id.search_btn) {
			String text = getETText((TextView) findViewById(R.id.search_text));
			// Empty input stops with a prompt and sends nothing; every other button falls back to
			// the parent's handling.
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "搜索内容不能为空...", Toast.LENGTH_SHORT).show();
			} else {
				SearchFriendsBiz.searchFriend(text, 1, false, handler);
			}
		} else {
			super.doClick(view);
		}
	}
}
