/*
 * Lists the logged-in user's tasks for today, each labelled done or not done. onCreate binds a
 * SimpleAdapter to the tasks list and then fetches yes/getTodayTask. parseTaskJson refills that
 * same list in place and notifies the adapter. A network failure shows a toast, and a non-zero r_e
 * shows the server's message.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日任务：yes/getTodayTask 列出今天的任务及是否完成
 */
public class MyTaskActivity extends BaseActivity {
	private static final String LOG_TAG = "MyTaskActivity";
	/**
	 * Final and shared with the SimpleAdapter, which reads this exact list. It must therefore be
	 * cleared and refilled, never replaced by a new list.
	 */
	private final List<Map<String, String>> tasks = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_task_layout);
		// In each row, the name key fills text1 and the state key fills text2.
		adapter = new SimpleAdapter(this, tasks,
				android.R.layout.simple_list_item_2, new String[] { "name",
						"state" }, new int[] { android.R.id.text1,
						android.R.id.text2 });
		((ListView) findViewById(R.id.lv_my_task)).setAdapter(adapter);
		getTodayTask();
	}

	public void doClick(View view) {
		if (view.getId() == R.id.tv_back_my_task) {
			finish();
		}
	}

	private void getTodayTask() {
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("uid", NiceUserInfo.getInstance().getUId());
		String url = UrlHelper.getAbsoluteUrl("yes/getTodayTask");
		LogUtil.i(LOG_TAG, "url:" + url + " params:" + params);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i(LOG_TAG, "getTodayTask->onSuccess:" + content);
				parseTaskJson(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				Toast.makeText(MyTaskActivity.this, "网络不给力哦...",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void parseTaskJson(String content) {
		try {
			JSONObject jObject = new JSONObject(content);
			if (jObject.getInt("r_e") != 0) {
				Toast.makeText(this, jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray list = jObject.getJSONArray("r_c");
			// The list is cleared only after the r_e check passes and r_c reads as an array, so an
			// error reply keeps the previous rows.
			tasks.clear();
			// If a JSONException is thrown partway through this loop, tasks is left partly filled
			// and the notify below is skipped.
			for (int i = 0; i < list.length(); i++) {
				JSONObject task = list.getJSONObject(i);
				Map<String, String> row = new HashMap<String, String>();
				row.put("name", task.getString("task_name"));
				// Only status 1 gives 已完成; any other value, such as 0 or 2, shows 未完成.
				row.put("state", task.getInt("status") == 1 ? "已完成" : "未完成");
				tasks.add(row);
			}
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}
}
