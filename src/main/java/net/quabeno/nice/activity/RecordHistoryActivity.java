/*
 * Fetches the user's daily history from HISTORYRECORD and shows one row per day through
 * RecordHistoryAdapter, or a tips view when there are no days. Each record holds time,
 * intake_heat, bmr, weight and deplete_heat as strings, plus result as an int.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.RecordHistoryAdapter;
import net.quabeno.nice.bean.HistoryRecordBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史记录：每天摄入、基础代谢、体重、运动消耗，以及当天热量的盈余或亏空
 */
public class RecordHistoryActivity extends BaseActivity {
	private static final String LOG_TAG = "RecordHistoryActivity";

	private ListView list;
	private View tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_history_layout);
		list = (ListView) findViewById(R.id.record_history_list);
		tips = findViewById(R.id.record_history_tips);
		getHistory();
	}

	private void getHistory() {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.HISTORYRECORD), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "getHistory onSuccess:" + content);
						parseHistoryJson(content);
					}
				});
	}

	private void parseHistoryJson(String content) {
		try {
			JSONObject o = new JSONObject(content);
			// This endpoint treats 200000 as success. Any other value shows r_c and leaves the
			// list and tips unchanged.
			if (o.getInt("r_e") != 200000) {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray jArray = o.getJSONArray("r_c");
			List<HistoryRecordBean> history = new ArrayList<HistoryRecordBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject object = jArray.getJSONObject(i);
				HistoryRecordBean bean = new HistoryRecordBean();
				bean.setTime(object.getString("time"));
				bean.setIntake_heat(object.getString("intake_heat"));
				bean.setBmr(object.getString("bmr"));
				bean.setWeight(object.getString("weight"));
				bean.setDeplete_heat(object.getString("deplete_heat"));
				// result is read as an int; how it is displayed is left to the adapter.
				bean.setResult(object.getInt("result"));
				history.add(bean);
			}
			// Tips appear only for an empty history; an empty array still gets an adapter below.
			tips.setVisibility(history.isEmpty() ? View.VISIBLE : View.GONE);
			// A new adapter is built on each successful load, so the list has no adapter until the
			// first success.
			list.setAdapter(new RecordHistoryAdapter(this, history));
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}

	public void doClick(View v) {
		if (v.getId() == R.id.record_history_title_back) {
			finish();
		}
	}
}
