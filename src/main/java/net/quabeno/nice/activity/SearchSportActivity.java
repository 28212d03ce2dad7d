/*
 * Looks up sports by the name passed in the launching intent, shows that name as the title and
 * searches once on open. searchSport() sends the name and a sign. parseSearchJson() builds
 * SportTypeBean rows from the r_c array into a SearchSportAdapter, and a tapped row opens
 * RecordSportActivity with that bean. There is no text box here, so the query cannot change while
 * the screen is open.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.SearchSportAdapter;
import net.quabeno.nice.bean.SportTypeBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索运动：按 extra "name" 查找运动，点一行去记录这项运动
 */
public class SearchSportActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String LOG_TAG = "SearchSportActivity";

	private ListView list;
	private SearchSportAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_sport_layout);
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.search_sport_title_name)).setText(name);
		list = (ListView) findViewById(R.id.search_sport_list);
		list.setOnItemClickListener(this);
		searchSport(name);
	}

	private void searchSport(String name) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.SPORTSEARCH), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "searchSport onSuccess:" + content);
						parseSearchJson(content);
					}
				});
	}

	private void parseSearchJson(String content) {
		try {
			JSONObject o = new JSONObject(content);
			// Success here is r_e equal to 200000. Any other code makes r_c a message that is
			// shown, and nothing else changes.
			if (o.getInt("r_e") != 200000) {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray jArray = o.getJSONArray("r_c");
			// An empty array shows a notice but still falls through, so an empty adapter is set
			// and the list goes blank.
			if (jArray.length() == 0) {
				Toast.makeText(this, "没有找到相关运动", Toast.LENGTH_SHORT).show();
			}
			List<SportTypeBean> sports = new ArrayList<SportTypeBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject object = jArray.getJSONObject(i);
				SportTypeBean bean = new SportTypeBean();
				// Every field is required. sport_id and group_id are kept as strings, while time
				// and heat must read as integers: "time": 30 parses, but "time": "30m" throws.
				bean.setSport_Id(object.getString("sport_id"));
				bean.setGroup_Id(object.getString("group_id"));
				bean.setSmallImagePath(object.getString("small_img"));
				bean.setBigImagePath(object.getString("big_img"));
				bean.setSportName(object.getString("sport_name"));
				bean.setTime(object.getInt("time"));
				bean.setHeat(object.getInt("heat"));
				sports.add(bean);
			}
			adapter = new SearchSportAdapter(this, sports);
			list.setAdapter(adapter);
		} catch (JSONException e) {
			// Any parse error is only logged and leaves the previous list untouched.
			LogUtil.exception(e);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, RecordSportActivity.class);
		// The whole bean goes under the key group_id, not just its group id string.
		intent.putExtra("group_id", adapter.getItem(position));
		startActivity(intent);
	}

	public void doClick(View v) {
		if (v.getId() == R.id.search_sport_title_back) {
			finish();
		}
	}
}
