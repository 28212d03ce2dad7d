/*
 * Shows the outcome of a weight-loss PK. onCreate passes the pk_id extra to getResult, which sends
 * uid, pk_id and sign; parseResult then reads two entries from r_c, builds a PkResultInfoBean for
 * each with parseBean and writes it into the matching row of VIEWS via show. The two scores then
 * decide the verdict text.
 */
package net.quabeno.nice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.PkResultInfoBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 减肥PK的结果：extra "pk_id" 为对手，服务器比较双方的记录，左边是我，右边是对手，得分高者胜
 */
public class LossWeightPKResultActivity extends BaseActivity {
	private static final String LOG_TAG = "LossWeightPKResultActivity";
	/** 双方的头像、名字、各项数据 */
	private static final int[][] VIEWS = {
			{ R.id.pk_result_pic_1, R.id.pk_result_name_1, R.id.pk_result_figures_1 },
			{ R.id.pk_result_pic_2, R.id.pk_result_name_2, R.id.pk_result_figures_2 } };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pk_result_layout);
		// A missing extra is sent as pk_id 0.
		getResult(getIntent().getIntExtra("pk_id", 0));
	}

	public void doClick(View view) {
		if (view.getId() == R.id.tv_back_pk_result) {
			finish();
		}
	}

	private void getResult(int pkId) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("pk_id", String.valueOf(pkId));
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.PKRESULT), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "getResult onSuccess:" + content);
						parseResult(content);
					}
				});
	}

	private void parseResult(String content) {
		try {
			JSONObject o = new JSONObject(content);
			// Success is r_e 200000; otherwise the server message is shown and the views keep
			// their layout defaults.
			if (o.getInt("r_e") != 200000) {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray both = o.getJSONArray("r_c");
			int[] scores = new int[2];
			// Entry 0 fills row 0 of VIEWS and entry 1 row 1; with fewer than two entries
			// getJSONObject throws, the catch logs it and the verdict stays unset.
			for (int i = 0; i < 2; i++) {
				PkResultInfoBean bean = parseBean(both.getJSONObject(i));
				show(VIEWS[i], bean);
				// Scores arrive as strings and are parsed as integers for the comparison: 80
				// against 75 gives pk_win, 75 against 80 pk_lose, equal scores pk_draw.
				scores[i] = Integer.parseInt(bean.getScore());
			}
			((TextView) findViewById(R.id.pk_result_verdict)).setText(scores[0] > scores[1] ? R.string.pk_win
					: scores[0] < scores[1] ? R.string.pk_lose : R.string.pk_draw);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * Every key is required: a missing one throws JSONException, which parseResult catches,
	 * skipping the rest. lose_weight_eff is read as a double, the others as strings.
	 */
	private PkResultInfoBean parseBean(JSONObject j) throws JSONException {
		PkResultInfoBean bean = new PkResultInfoBean();
		bean.setNickname(j.getString("nickname"));
		bean.setHead_pic(j.getString("head_pic"));
		bean.setScore(j.getString("score"));
		bean.setOrrgin_weight(j.getString("origin_weight"));
		bean.setCurrent_weight(j.getString("current_weight"));
		bean.setLose_weight_days(j.getString("lose_weight_days"));
		bean.setLose_weight_eff(j.getDouble("lose_weight_eff"));
		bean.setDeplete_heat(j.getString("deplete_heat"));
		bean.setIntake_heat(j.getString("intake_heat"));
		bean.setFood_weight(j.getString("food_weight"));
		bean.setRecord_weight_days(j.getString("record_weight_days"));
		bean.setRecord_food_days(j.getString("record_food_days"));
		bean.setRecord_sport_days(j.getString("record_sport_days"));
		return bean;
	}

	private void show(int[] ids, PkResultInfoBean bean) {
		// ids holds the head picture, name and figures view ids in that order; the figures text
		// fills the pk_result_figures format with eleven values in the order passed.
		ImageLoaderUtils.getInstance().displayUserHeadPic(bean.getHead_pic(),
				(RoundImageView) findViewById(ids[0]));
		((TextView) findViewById(ids[1])).setText(bean.getNickname());
		((TextView) findViewById(ids[2])).setText(getString(R.string.pk_result_figures, bean.getScore(),
				bean.getOrrgin_weight(), bean.getCurrent_weight(), bean.getLose_weight_days(),
				bean.getLose_weight_eff(), bean.getDeplete_heat(), bean.getIntake_heat(),
				bean.getFood_weight(), bean.getRecord_weight_days(), bean.getRecord_food_days(),
				bean.getRecord_sport_days()));
	}
}
