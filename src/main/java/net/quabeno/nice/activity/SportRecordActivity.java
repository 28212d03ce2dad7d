/*
 * Shows the user's sport records for one date and lets a long press delete one. The date button
 * starts with the current date from DateUtils, and its text is the date that every list and delete
 * request uses. getSportList sends uid, sign and date. parseSportRecordList then chooses between
 * the tips view and the list, and builds a new adapter from the beans that parseJSONList returns.
 * Picking a date in the dialog and a confirmed delete both reload the list for the date on the
 * button. A non-blank search opens SearchSportActivity and closes this screen.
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
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.RecordSportListAdapter;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.SportRecordBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.DateUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动记录界面
 */
public class SportRecordActivity extends BaseActivity implements AdapterView.OnItemLongClickListener
{
	private static final String LOG_TAG = "SportRecordActivity";

	/**
	 * Id passed to showDialog and matched in onCreateDialog to build the date picker.
	 */
	private static final int DATE_DIALOG = 0;
	
	private EditText edit;
	private TextView tips;
	private Button record_sport_date;
	private ListView record_sport_list;
	private RecordSportListAdapter adapter;
	
	/**
	 * Set only when the picker is first built, to start it on the current day.
	 */
	private Calendar calendar = null; // 用来装日期的
	
	private List<SportRecordBean> sportList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sport_record_layout);
		
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init()
	{
		record_sport_date = (Button) findViewById(R.id.record_sport_date);
		// This text is also the query date: getSportList, the picker and delSportRecord all read
		// it back from the button.
		record_sport_date.setText(DateUtils.getCurrentDate());
		edit = (EditText) findViewById(R.id.edit_search);
		tips = (TextView) findViewById(R.id.sport_tips);
		
		record_sport_list = (ListView) findViewById(R.id.record_sport_list);
		record_sport_list.setOnItemLongClickListener(this);

	}
	

	@Override
	protected void onResume() 
	{
		// The list is loaded, for the date on the button, only while no rows are shown, so
		// returning to this screen keeps the records already on display.
		if (adapter == null || adapter.getCount() == 0)
		{
			// The date is read from the button so that the list matches what the button shows.
			getSportList(record_sport_date.getText().toString());
		}
		
		super.onResume();
	}

	/**
	 * 根据指定日期获取运动记录历史
	 * @param data
	 */
	private void getSportList(String data)
	{
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		params.put("date", data);
		String url = UrlHelper.getAbsoluteUrl("yes/getMySportRecordLists");
		
		Log.i(LOG_TAG, "params:" + params);
		Log.i(LOG_TAG, "url:" + url);
		
		// No handle is kept, so requests for different dates can overlap, and whichever reply
		// arrives last sets the list.
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart()
			{
				Log.e(LOG_TAG, "getSportList->onStart()");
				showProgress();
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				Log.e(LOG_TAG, "getSportList->onSuccess():" + content);
				hideProgress();
				parseSportRecordList(content);
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error,String content) 
			{
				Log.i(LOG_TAG, "getSportList->onFailure():" + error.getMessage());
				hideProgress();
				Toast.makeText(SportRecordActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * 解析运动记录历史json
	 * @param JSONstr
	 */
	private void parseSportRecordList(String JSONstr)
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(JSONstr);
			int rCode = jsonObject.getInt("r_e");
			// Any code other than 200000 hides the list and shows the tips view, without reading
			// r_c.
			if (rCode != 200000) 
			{
				tips.setVisibility(View.VISIBLE);
				record_sport_list.setVisibility(View.GONE);
			}
			else if (rCode == 200000) 
			{
				tips.setVisibility(View.GONE);
				record_sport_list.setVisibility(View.VISIBLE);
				
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				// A new adapter is built on every non-empty response. An empty array clears the
				// previous adapter and its rows while the list is made visible.
				if (jArray.length() != 0) {
					parseJSONList(jArray);
					adapter = new RecordSportListAdapter(this, sportList);
					record_sport_list.setAdapter(adapter);
				} else {
					adapter = null;
					record_sport_list.setAdapter(null);
				}
			}
		} catch (JSONException e) 
		{
			Log.i(LOG_TAG, "parseHistortRecordList->JSONException:" + e.getMessage());
		}
	}
	
	/**
	 * 解析出List<SportRecordBean>
	 * @param jArray
	 * @throws JSONException
	 */
	private void parseJSONList(JSONArray jArray)throws JSONException
	{
		// A new list is built on each call. A JSONException part-way leaves sportList half filled,
		// and the caller then builds no adapter.
		sportList = new ArrayList<SportRecordBean>();
		for (int i = 0; i < jArray.length(); i++) 
		{
			JSONObject object = jArray.getJSONObject(i);
			Log.i(LOG_TAG, object.toString());
			SportRecordBean bean = new SportRecordBean();
			bean.setRecord_id(object.getString("record_id"));
			bean.setHeat(object.getString("heat"));
			bean.setSport_id(object.getString("sport_id"));
			bean.setSport_name(object.getString("sport_name"));
			bean.setSport_time(object.getString("sport_time"));
			sportList.add(bean);
		}
	}
	
	public void doClick(View v)
	{
		switch (v.getId()) 
		{
			case R.id.record_sports_title_back:
				finish();
				break;
			// Blank text only shows a toast. Otherwise the trimmed text goes to
			// SearchSportActivity and this screen is closed.
			case R.id.search_sport_btn:
				if("".equals(edit.getText().toString().trim()))
				{
					Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
				}else
				{
					Intent intent = new Intent(this,SearchSportActivity.class);
					intent.putExtra("name", edit.getText().toString().trim());
					startActivity(intent);
					finish();
				}
				break;
				
			case R.id.record_sport_date:
				showDialog(DATE_DIALOG);
				break;
		}
	}
	
	/**
	 * The Activity calls this only the first time an id is shown and reuses the dialog after that,
	 * so the picker starts on the day it was first opened.
	 */
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog = null;
		switch (id) 
		{
			case DATE_DIALOG:
				calendar = Calendar.getInstance();
				dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					/**
					 * 参数int year为当前选择的年
					 * 参数month为当前选择的月
					 * 参数dayOfMonth为当前选择的日
					 */
					@Override
					public void onDateSet(DatePicker dp, int year, int month,int dayOfMonth) 
					{
						// DatePicker months start at 0, hence the plus one, and nothing is
						// zero-padded: month 2 and day 5 become "-3-5" after the year.
						record_sport_date.setText(new StringBuilder().append(year).append("-").append((month + 1)).append("-").append(dayOfMonth).toString());
						getSportList(record_sport_date.getText().toString());
					}

				}, calendar.get(Calendar.YEAR) , calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
				break;
		}
		return dialog;
	}
	

	/**
	 * Returning true consumes the long press, so no normal click follows. A plain ListView is used
	 * here, so position indexes the adapter directly.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) 
	{
		new AlertDialog.Builder(this)
		.setTitle("提示")
		.setMessage("是否删除该条运动记录?")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// The row is looked up when the user confirms, from the adapter in use at that
				// moment.
				SportRecordBean sportBean = adapter.getItem(position);
				delSportRecord(sportBean.getRecord_id(),sportBean.getHeat(),record_sport_date.getText().toString());
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.dismiss();
			}
		}).show();
		return true;
	}

	/**
	 * 删除运动记录
	 * @param record_id
	 * @param heat
	 * @param date
	 */
	private void delSportRecord(String record_id,String heat,String date)
	{
		RequestParams params = new RequestParams();
		params.put("record_id", record_id);
		params.put("heat", heat);
		params.put("date", date);
		
		String url = UrlHelper.getAbsoluteUrl("yes/delSportRecord");
		LogUtil.e(LOG_TAG, "" + params);
		LogUtil.e(LOG_TAG, url);
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onStart() {
				showProgress();
				super.onStart();
			}

			@Override
			public void onSuccess(int statusCode, String content)
			{
				Log.i(LOG_TAG, "delSportList->onSuccess():" + content);
				hideProgress();
				getSportList(record_sport_date.getText().toString());
			}
			
			@Override
			public void onFailure(int statusCode, Throwable error,String content) {
				Log.i(LOG_TAG, "delSportList->onFailure():" + error.getMessage());
				hideProgress();
				Toast.makeText(SportRecordActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
