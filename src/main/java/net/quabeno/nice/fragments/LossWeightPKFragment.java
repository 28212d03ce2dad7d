/*
 * Shows the current user's weight-loss figures and a list of PK opponents, and starts a PK against
 * the chosen opponent. getPKBasicInfo sends an HTTP GET with the user id and a sign, shows a
 * loading, content or failure view depending on whether the adapter has rows, and passes the body
 * to parseBasicInfo. parseBasicInfo fills the figure TextViews and hands the opponent array to
 * parseHipsterArray, which loads the adapter. Tapping a row stores the opponent in bean and its
 * status text in status, and shows its picture and name in the header. The PK button reads these
 * fields together with the last result code r_e to decide whether to open the result activity.
 */
package net.quabeno.nice.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.LossWeightPKResultActivity;
import net.quabeno.nice.adapters.HipsterAdapter;
import net.quabeno.nice.bean.HipsterInfoBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LossWeightPKFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static final String TAG = "LossWeightPKActivity";
	private Context tContext;
	private View tView;
	private LinearLayout layout;
	private LinearLayout pk_value;
	private RoundImageView user_pic;
	private RoundImageView hipster_pic;
	private TextView user_name;
	private TextView hipster_name;
	private TextView origin_weight;
	private TextView current_weight;
	private TextView lose_weight_days;
	private TextView record_sport_days;
	private TextView deplete_heat;
	private TextView intake_heat;
	private TextView food_weight;
	private ListView hipster_list;
	private Button pk_btn;
	private RequestHandle getUserInfoHandle;
	/**
	 * Holds the last r_c object from a 200000 response, and onResume uses it to refill the figures
	 * before a new reply arrives.
	 */
	private JSONObject r_c;
	/**
	 * Result code of the last basic-info reply. The PK button uses 700000 to refuse further PKs
	 * for the day.
	 */
	private int r_e;
	private List<HipsterInfoBean> hipsterList;
	private HipsterAdapter adapter;
	/**
	 * Opponent picked in onItemClick. It stays set after a PK starts, but the cleared name forces
	 * a new pick.
	 */
	private HipsterInfoBean bean;
	// 所选对手的PK状态
	private String status;
	//第一次请求获取的画面显示参数
	private View loadingView;
	private View loadFailedView;
	
	@Override
	public void onAttach(Activity activity) {
		tContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		tView = inflater.inflate(R.layout.home_activity_pk_layout, null);
		init();
		return tView;
	}

	/**
	 * 初始化
	 */
	private void init() {
		layout = (LinearLayout) tView.findViewById(R.id.information);
		loadingView = tView.findViewById(R.id.include_loading);
		loadFailedView = tView.findViewById(R.id.include_loading_failed);
		tView.findViewById(R.id.bn_refresh).setOnClickListener(this);
		user_name = (TextView) tView.findViewById(R.id.uid_name);
		user_pic = (RoundImageView) tView.findViewById(R.id.uid_header_pic);
		hipster_name = (TextView) tView.findViewById(R.id.hipster_name);
		hipster_pic = (RoundImageView) tView.findViewById(R.id.hipster_header_pic);
		pk_btn = (Button) tView.findViewById(R.id.pk_btn);
		pk_btn.setOnClickListener(this);
		pk_value = (LinearLayout) tView.findViewById(R.id.pk_about_value);
		origin_weight = (TextView) pk_value.findViewById(R.id.origin_weight);
		current_weight = (TextView) pk_value.findViewById(R.id.current_weight);
		lose_weight_days = (TextView) pk_value.findViewById(R.id.lose_weight_days);
		record_sport_days = (TextView) pk_value.findViewById(R.id.record_sport_days);
		deplete_heat = (TextView) pk_value.findViewById(R.id.deplete_heat);
		intake_heat = (TextView) pk_value.findViewById(R.id.intake_heat);
		food_weight = (TextView) pk_value.findViewById(R.id.food_weight);
		hipster_list = (ListView) tView.findViewById(R.id.hipster_candidacy);
		NiceUserInfo userInfo = NiceUserInfo.getInstance();
		user_name.setText(userInfo.getName());
		ImageLoaderUtils.getInstance().displayUserHeadPic(userInfo.getHead_pic(), user_pic);
		if (adapter == null) {
			adapter = new HipsterAdapter(tContext);
		}
		hipster_list.setAdapter(adapter);
		hipster_list.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pk_btn:
			// An empty header name means no opponent has been picked, or the previous pick was
			// cleared after a PK was started.
			if ("".equals(hipster_name.getText().toString())) {
				Toast.makeText(tContext, "请选择PK对手", Toast.LENGTH_SHORT).show();
			} else if (r_e == 700000) {
				Toast.makeText(tContext, "亲,一天只能PK十次哦！", Toast.LENGTH_SHORT).show();
			} else {
				// The pick counts as already challenged if either the row's status text reads
				// "true" or the bean's PK status flag is set.
				if ("true".equals(status) || bean.getPK_status()) {
					Toast.makeText(tContext, "您今天已和该用户pk过，改天再来挑战吧!",Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(tContext,LossWeightPKResultActivity.class);
					intent.putExtra("pk_id", bean.getPK_id());
					startActivity(intent);
					// Clears the header back to the placeholder picture and an empty name, so the
					// next press asks for a new opponent.
					hipster_pic.setImageDrawable(getResources().getDrawable(R.drawable.testtool_title_header));
					hipster_name.setText("");
				}
			}
			break;
		case R.id.bn_refresh:
			getPKBasicInfo();
			break;
		}
	}

	@Override
	public void onResume() {
		// Starts a fresh request on every resume. The figures are then filled right away from the
		// cached r_c, because the reply arrives later and overwrites them.
		getPKBasicInfo();
		if (r_c != null) {
			try {
				origin_weight.setText(r_c.getString("origin_weight") + "公斤");
				current_weight.setText(r_c.getString("current_weight") + "公斤");
				lose_weight_days.setText(r_c.getString("lose_weight_days") + "天");
				record_sport_days.setText(r_c.getString("record_sport_days") + "天");
				deplete_heat.setText(r_c.getString("deplete_heat") + "千卡/天");
				intake_heat.setText(r_c.getString("intake_heat") + "千卡/天");
				food_weight.setText(r_c.getString("food_weight") + "克");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		super.onResume();
	}

	private void getPKBasicInfo() {
		// Cancels an unfinished earlier request so only one basic-info reply is parsed at a time.
		if (getUserInfoHandle != null && !getUserInfoHandle.isFinished()) {
			getUserInfoHandle.cancel(true);
		}

		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/getBasicInfo");
		LogUtil.i(TAG, params.toString());
		LogUtil.i(TAG, url);
		getUserInfoHandle = AsyncHttpRequestUtil.get(
				url,
				params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// The loading view replaces the content only while the opponent list is
						// empty, so a refresh over existing rows keeps them visible.
						if (adapter==null||adapter.getCount()==0) {
							layout.setVisibility(View.GONE);
							loadingView.setVisibility(View.VISIBLE);
							loadFailedView.setVisibility(View.GONE);
						}
						LogUtil.i(TAG, "getPKBasicInfo->OnStart");
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(TAG, "getPKBasicInfo->onSuccess:" + content);
						parseBasicInfo(content);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// Failure only logs here; onFinish, which follows, switches to the failure
						// view if there are no rows.
						LogUtil.i(TAG, "getPKBasicInfo->onFailure" + content);
					}

					@Override
					public void onFinish() {
						// Visibility depends on the adapter's row count, not on this reply. A
						// successful reply with an empty opponent array still ends on the failure
						// view if the list was empty before.
						if (adapter==null||adapter.getCount()==0) {
							layout.setVisibility(View.GONE);
							loadingView.setVisibility(View.GONE);
							loadFailedView.setVisibility(View.VISIBLE);
						}else {
							layout.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.GONE);
							loadFailedView.setVisibility(View.GONE);
						}
						LogUtil.i(TAG, "getPKBasicInfo->onFinish");
						super.onFinish();
					}

				});
	}

	private void parseBasicInfo(String json) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
			r_e = jsonObject.getInt("r_e");
			// Both 200000 and 700000 carry data. Any other code is an error whose r_c is a message
			// shown as a toast.
			boolean flag = r_e != 200000 & r_e != 700000;
			if (flag) {
				Toast.makeText(tContext, jsonObject.getString("r_c"),Toast.LENGTH_SHORT).show();
			} else {
				// Only a 200000 reply updates the cached r_c field that onResume uses.
				if (r_e == 200000) {
					r_c = jsonObject.getJSONObject("r_c");
					origin_weight.setText(r_c.getString("origin_weight") + "公斤");
					current_weight.setText(r_c.getString("current_weight") + "公斤");
					lose_weight_days.setText(r_c.getString("lose_weight_days") + "天");
					record_sport_days.setText(r_c.getString("record_sport_days") + "天");
					deplete_heat.setText(r_c.getString("deplete_heat") + "千卡/天");
					intake_heat.setText(r_c.getString("intake_heat") + "千卡/天");
					food_weight.setText(r_c.getString("food_weight") + "克");
					JSONArray hipster = r_c.getJSONArray("hipstersInfo");
					parseHipsterArray(hipster);
				}
				if (r_e == 700000) {
					// This local r_c hides the field, so a 700000 reply fills the figures and list
					// but leaves the cache holding the last 200000 payload.
					JSONObject r_c = jsonObject.getJSONObject("r_c");
					origin_weight.setText(r_c.getString("origin_weight") + "公斤");
					current_weight.setText(r_c.getString("current_weight") + "公斤");
					lose_weight_days.setText(r_c.getString("lose_weight_days") + "天");
					record_sport_days.setText(r_c.getString("record_sport_days") + "天");
					deplete_heat.setText(r_c.getString("deplete_heat") + "千卡/天");
					intake_heat.setText(r_c.getString("intake_heat") + "千卡/天");
					food_weight.setText(r_c.getString("food_weight") + "克");
					JSONArray hipster = r_c.getJSONArray("hipstersInfo");
					parseHipsterArray(hipster);
				}
			}
		} catch (JSONException e) {
			LogUtil.e(TAG, "parseBasicInfo->JSONException:" + e.getMessage());
		}
	}

	private void parseHipsterArray(JSONArray jsArray) {
		try {
			hipsterList = new ArrayList<HipsterInfoBean>();
			JSONObject object;
			for (int i = 0; i < jsArray.length(); i++) {
				object = jsArray.getJSONObject(i);
				HipsterInfoBean bean = new HipsterInfoBean();
				// pk_id and count arrive as strings and are parsed to int.
				bean.setPK_id(Integer.parseInt(object.getString("pk_id")));
				bean.setCount(Integer.parseInt(object.getString("count")));
				bean.setMemlevel(object.getString("memlevel"));
				bean.setNickname(object.getString("nickname"));
				String head_pic = object.getString("head_pic");
				// Fills the gap in the picture path with the opponent id. With pk_id 42,
				// ".../head//ori.jpg" becomes ".../head/42/ori.jpg". A path without "//ori.jpg" is
				// kept unchanged.
				head_pic = head_pic.replace("//ori.jpg", "/"+ object.getString("pk_id") + "/ori.jpg");
				bean.setHead_pic(head_pic);
				LogUtil.i(TAG, "head_pic:" + head_pic);
				// Status 1 means already challenged today, and any other value means not yet
				// challenged.
				bean.setPK_status(object.getInt("pk_status") == 1);
				hipsterList.add(bean);
			}
			// The rows replace what the adapter holds; an empty array leaves it unchanged.
			if (hipsterList != null && !hipsterList.isEmpty()) {
				adapter.addList(hipsterList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A plain ListView has no header row here, so the position indexes the adapter directly.
		bean = adapter.getItem(position);
		TextView hipster_url = (TextView) view.findViewById(R.id.pic_url);
		// Picture URL, name and status are read from the tapped row's TextViews, not from the
		// bean.
		ImageLoaderUtils.getInstance().displayImage(
				hipster_url.getText().toString(), hipster_pic);
		TextView name = (TextView) view.findViewById(R.id.hipster_name_item);
		hipster_name.setText(name.getText());
		TextView pk_status = (TextView) view.findViewById(R.id.pk_status);
		// Trimmed so the PK button's comparison with "true" is not upset by surrounding spaces.
		status = pk_status.getText().toString().trim();
		LogUtil.e(TAG, "pk状态:" + status);
	}
}
