/*
 * Records how many minutes were spent on one sport, taken from the SportTypeBean in the group_id
 * extra. The minutes are converted to kilocalories using the sport's heat-per-time ratio, and both
 * values are posted to RECORDSPORT. The screen closes only on r_e 200000.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.SportTypeBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录运动：为运动库里点中的运动(extra "group_id" = SportTypeBean)填写分钟数，
 * 消耗的热量按该运动每 time 分钟消耗 heat 千卡折算
 */
public class RecordSportActivity extends BaseActivity {
	private static final String LOG_TAG = "RecordSportActivity";

	private SportTypeBean sport;
	private EditText minutesEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_sport_layout);
		sport = (SportTypeBean) getIntent().getSerializableExtra("group_id");
		((TextView) findViewById(R.id.record_sport_title)).setText(sport.getSportName());
		((TextView) findViewById(R.id.record_sport_info)).setText(
				getString(R.string.record_sport_info, sport.getTime(), sport.getHeat()));
		minutesEdit = (EditText) findViewById(R.id.record_sport_minutes);
	}

	/** 运动 minutes 分钟消耗的千卡，四舍五入 */
	private long heat(int minutes) {
		// Multiplies before dividing, in double, to keep fractions. With time 30 and heat 200, 45
		// minutes gives 45 × 200 / 30 = 300, and 20 minutes gives 133.33, which rounds to 133.
		return Math.round((double) minutes * sport.getHeat() / sport.getTime());
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.record_sport_title_back:
			finish();
			break;
		case R.id.record_sport_submit:
			String minutes = getETText(minutesEdit);
			// Rejects empty input, and also 0 or 00, since both parse to zero.
			if (minutes.length() == 0 || Integer.parseInt(minutes) == 0) {
				Toast.makeText(this, "请输入运动时间", Toast.LENGTH_SHORT).show();
			} else {
				hideKeyBoard();
				recordSport(minutes, heat(Integer.parseInt(minutes)));
			}
			break;
		}
	}

	private void recordSport(String minutes, long heat) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sport_id", sport.getSport_Id());
		params.put("sport_name", sport.getSportName());
		params.put("sport_time", minutes);
		// Heat is sent as the rounded whole number from heat().
		params.put("heat", String.valueOf(heat));
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.RECORDSPORT), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "recordSport onSuccess:" + content);
						try {
							JSONObject o = new JSONObject(content);
							Toast.makeText(RecordSportActivity.this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
							if (o.getInt("r_e") == 200000) {
								finish();
							}
						} catch (JSONException e) {
							LogUtil.exception(e);
						}
					}
				});
	}
}
