/*
 * Lists the signed-in user's diet records for one date and one meal type, and lets the user delete
 * a record or start a food search. The date button's text and the static type are the shared
 * state: every list request reads both, so the radio buttons, the date picker and a finished
 * delete each reload through getFoodList. Each response goes through parseFoodRecordList, which
 * switches between the tips text and the list and rebuilds the adapter from foodList. A long press
 * reads its record from the current adapter, so it depends on the last successful load.
 */
package net.quabeno.nice.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.RecordDietAdapter;
import net.quabeno.nice.bean.FoodRecordBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.DateUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 用户的饮食记录列表界面</p>
 */
public class DietRecordActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

	private final static String TAG = "DietRecordActivity";
	private ListView list;
	private EditText foodName;
	private Button date;
	private RadioButton btn_1;
	private RadioButton btn_2;
	private RadioButton btn_3;
	private RadioButton btn_4;
	private RecordDietAdapter adapter;
	/**
	 * Static, so the chosen meal type outlives this activity and picks the checked radio button
	 * the next time the screen is created; values 0 to 3 map to btn_1 to btn_4.
	 */
	public static int type = 0;
	private static final int DATE_DIALOG = 0;
	/**
	 * Set only when the date dialog is built, to the current day that the picker starts on.
	 */
	private Calendar calendar = null;
	private TextView tips;
	private List<FoodRecordBean> foodList;
	/**
	 * Stays false until the first onResume has run.
	 */
	private boolean resumed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diet_record_layout);
		init();
		initRadioBtn();
	}

	/**
	 * Checks the button for the stored type and loads that type for the date on the button, which
	 * init has set to today. A type outside 0 to 3 leaves btn_1 checked and sends no request.
	 */
	private void initRadioBtn() {
		switch (type) {
		case 0:
			btn_1.setChecked(true);
			getFoodList(date.getText().toString(), type);
			break;
		case 1:
			btn_2.setChecked(true);
			getFoodList(date.getText().toString(), type);
			break;
		case 2:
			btn_3.setChecked(true);
			getFoodList(date.getText().toString(), type);
			break;
		case 3:
			btn_4.setChecked(true);
			getFoodList(date.getText().toString(), type);
			break;
		default:
			break;
		}
	}

	private void init() {
		list = (ListView) findViewById(R.id.record_diet_list);
		date = (Button) findViewById(R.id.record_diet_date);
		foodName = (EditText) findViewById(R.id.food_edit_search);
		tips = (TextView) findViewById(R.id.diet_tips);
		// Sets the date text before initRadioBtn reads it for the first request.
		date.setText(DateUtils.getCurrentDate());
		btn_1 = (RadioButton) findViewById(R.id.record_diet_radio_btn_1);
		// Default check, which initRadioBtn replaces when the stored type is not 0.
		btn_1.setChecked(true);
		btn_2 = (RadioButton) findViewById(R.id.record_diet_radio_btn_2);
		btn_3 = (RadioButton) findViewById(R.id.record_diet_radio_btn_3);
		btn_4 = (RadioButton) findViewById(R.id.record_diet_radio_btn_4);
		list.setOnItemLongClickListener(this);
	}

	/**
	 * On a return to this screen, reloads the date on the button whenever no rows are shown. The
	 * first resume sends nothing, since initRadioBtn has already asked for the list.
	 */
	@Override
	protected void onResume() {
		if (resumed && (adapter == null || adapter.getCount() == 0)) {
			getFoodList(date.getText().toString(),type);
		}
		resumed = true;
		super.onResume();
	}

	/**
	 * Sends uid, sign, date and type as query parameters. A failed request only hides the progress
	 * indicator, so the list keeps whatever it last showed.
	 */
	private void getFoodList(String data,int type) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		params.put("date", data);
		params.put("type",String.valueOf(type));
		String url = UrlHelper.getAbsoluteUrl("yes/getFoodRecordLists");
		Log.i(TAG, "params:" + params);
		Log.i(TAG, "url:" + url);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				Log.e(TAG, "getFoodList->onStart()");
				showProgress();
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "getFoodList->onSuccess():" + content);
				hideProgress();
				// The body is handed on unchanged, with no check of statusCode.
				parseFoodRecordList(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				Log.i(TAG, "getFoodList->onFailure():" + error.getMessage());
				hideProgress();
			}

		});
	}

	/**
	 * An r_e other than 200000 shows the tips text in place of the list. On success with an empty
	 * r_c the list stays visible and its previous rows are cleared.
	 */
	private void parseFoodRecordList(String JSONstr) {
		try {
			JSONObject jsonObject = new JSONObject(JSONstr);
			int rCode = jsonObject.getInt("r_e");
			if (rCode != 200000) {
				tips.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
			} else if (rCode == 200000) {
				list.setVisibility(View.VISIBLE);
				tips.setVisibility(View.GONE);
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				if (jArray.length() != 0) {
					parseJSONList(jArray);
					// A new adapter is built each time over the freshly built foodList, replacing
					// the previous one.
					adapter = new RecordDietAdapter(this, foodList);
					list.setAdapter(adapter);
				} else {
					adapter = null;
					list.setAdapter(null);
				}
			}
		} catch (JSONException e) {
			Log.i(TAG, "parseHistortRecordList->JSONException:" + e.getMessage());
		}
	}

	/**
	 * Replaces foodList with a new list. Every field is read as a string, and a missing key throws
	 * JSONException out to the caller, so one bad row drops the whole response.
	 */
	private void parseJSONList(JSONArray jArray) throws JSONException {
		foodList = new ArrayList<FoodRecordBean>();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject object = jArray.getJSONObject(i);
			Log.i(TAG, object.toString());
			FoodRecordBean bean = new FoodRecordBean();
			bean.setRecord_id(object.getString("record_id"));
			bean.setHeat(object.getString("heat"));
			bean.setUser_id(object.getString("user_id"));
			bean.setFood_name(object.getString("food_name"));
			bean.setWeight(object.getString("weight"));
			foodList.add(bean);
		}
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.record_diet_title_back:// 返回键
			finish();
			break;
		case R.id.record_diet_radio_btn_1:
			// Each meal-type button stores its type in the static field and then reloads the
			// current date with it.
			type = 0;
			getFoodList(date.getText().toString(), 0);
			break;
		case R.id.record_diet_radio_btn_2:
			type = 1;
			getFoodList(date.getText().toString(), type);
			break;
		case R.id.record_diet_radio_btn_3:
			type = 2;
			getFoodList(date.getText().toString(), type);
			break;
		case R.id.record_diet_radio_btn_4:
			type = 3;
			getFoodList(date.getText().toString(), type);
			break;
		case R.id.record_diet_date:
			showDialog(DATE_DIALOG);
			break;
		case R.id.search_food_btn: // 搜索按钮
			// Only non-blank, trimmed text opens SearchActivity. This screen then finishes, so
			// going back from the search does not return here.
			if (!"".equals(foodName.getText().toString().trim())) {
				Intent intent = new Intent(this, SearchActivity.class);
				intent.putExtra("name", foodName.getText().toString().trim());
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// The picker starts on today, not on the date the button shows. Android caches a dialog
		// made through showDialog, so this runs once per activity and later openings keep the
		// first starting date.
		case DATE_DIALOG:
			calendar = Calendar.getInstance();
			dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// DatePicker months are zero-based, hence month + 1. Nothing is zero-padded:
					// month index 0 and day 7 end in "-1-7".
					date.setText(new StringBuilder().append(year).append("-")
							.append(month + 1).append("-").append(dayOfMonth));
					getFoodList(date.getText().toString(), type);
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;

		default:
			break;
		}

		return dialog;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage("是否删除该条饮食记录?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The record is looked up in the adapter when the user confirms, using the
						// position captured at the long press.
						FoodRecordBean foodBean = adapter.getItem(position);
						delFoodRecord(foodBean.getRecord_id(),foodBean.getHeat());
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();						
					}
				}).show();	
		// Returning true consumes the long press.
		return true;
	}

	/**
	 * Sends the record id, its heat value and the sign. Any successful HTTP response triggers a
	 * reload of the current date and type without reading the body, and a failure only hides the
	 * progress indicator.
	 */
	private void delFoodRecord(String record_id, String heat) {
		RequestParams params = new RequestParams();
		params.put("record_id", record_id);
		params.put("heat", heat);
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/delFoodRecord");
		LogUtil.e(TAG,params+"");
		LogUtil.e(TAG,url);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				Log.e(TAG, "delFoodRecord->onStart()");
				showProgress();
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "delFoodRecord->onSuccess():" + content);
				hideProgress();
				getFoodList(date.getText().toString(), DietRecordActivity.type);
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				Log.i(TAG, "delFoodRecord->onFailure():" + error.getMessage());
				hideProgress();
			}
		});
	}
}
