/*
 * Shows one month of intake heat as a chart and lets the user step back and forth between months
 * with the last and next buttons. onCreateView starts at the current month and calls
 * getIntakeList(String), which sends an async GET. Its onSuccess hands the body to
 * parseIntakeList. When r_e is 0, the r_c array goes to getIntakeList(JSONArray), which fills the
 * static intake and date arrays, and initView then puts a fresh HeatChart view into layout. Any
 * other r_e hides the chart and shows a tip and a toast. onClick changes year and mouth and starts
 * the same fetch again.
 */
package net.quabeno.nice.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.ChartWeightBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.chart.HeatChart;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.DateUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartHeatFragment extends Fragment implements OnClickListener {
	
	private final static String LOG_TAG = "ChartHeatFragment";

	/**
	 * Set in onAttach, which runs before onCreateView, and used for the string lookup, the toast
	 * and the chart view, so all of these need it to be set.
	 */
	private Activity mContext;
	
	private View mRootView;
	private LinearLayout layout;
	private TextView last, next;
	
	private TextView tips;

	/**
	 * The month being shown, with mouth kept between 1 and 12; onClick carries any overflow into
	 * year. Both start from DateUtils in onCreateView.
	 */
	private int year, mouth;

	/**
	 * Rebuilt on each successful fetch and only used as a step while copying values into intake
	 * and date.
	 */
	private List<ChartWeightBean> list;

	/**
	 * Holds only the first request's date string; later requests are built from year and mouth.
	 */
	private String time;

	/**
	 * Filled by getIntakeList(JSONArray) just before initView builds the chart. intake[i] pairs
	 * with date[i]. Being static, every instance shares these arrays, so each fetch replaces the
	 * last one's values.
	 */
	public static double[] intake;

	public static String[] date;
	
	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.record_chart_weight_layout, null);
		tips = (TextView) mRootView.findViewById(R.id.chart_tips);
		layout = (LinearLayout) mRootView.findViewById(R.id.chart_weight_layout);
		last = (TextView) mRootView.findViewById(R.id.last_mouth);
		last.setOnClickListener(this);
		next = (TextView) mRootView.findViewById(R.id.next_mouth);
		next.setOnClickListener(this);
		time = DateUtils.getCurrentYearMouth();
		year = Integer.parseInt(DateUtils.getCurrentYear());
		mouth = Integer.parseInt(DateUtils.getCurrentThisMouth());
		// The first fetch; the view is returned before any answer comes back, so the layout shows
		// its initial state until parseIntakeList runs.
		getIntakeList(time);
		return mRootView;
	}

	/**
	 * Starts one request and returns at once. Nothing cancels an earlier request, so quick clicks
	 * can leave several in flight, and whichever answers last is drawn, whatever month it was for.
	 */
	private void getIntakeList(String dates) {
		RequestParams params = new RequestParams();
		params.put("date", dates);
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/yesIntakeList");
		LogUtil.i(LOG_TAG, params.toString());
        LogUtil.i(LOG_TAG, "url:"+url);
 		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler(){
        	
            @Override  
            public void onStart() {  
                super.onStart();  
            }  
            @Override  
            public void onSuccess(int statusCode, String content) {  
                LogUtil.i(LOG_TAG, "firstPageHandler -> onSuccess:"+content);
                parseIntakeList(content);
            }  
            // Only logs; the tip, the button colors and the chart keep what the previous response
            // set, while year and mouth already hold the new month.
            @Override  
            public void onFailure(int statusCode, Throwable error, String content) {  
            	LogUtil.i(LOG_TAG, "firstPageHandler -> onFailure:"+content);
 
            }  
            @Override  
            public void onFinish() {  
            }  
        });
	}

	/**
	 * Expects a JSON object with an int r_e and, when r_e is 0, an array r_c; a body that isn't
	 * JSON or lacks these keys ends in the catch and leaves the screen unchanged.
	 */
	private void parseIntakeList(String content) {
		try {
			JSONObject jsonObject = new JSONObject(content);
			int r_e = jsonObject.getInt("r_e");
			if (r_e != 0) {
				tips.setVisibility(View.VISIBLE);
				// Uses mouth as it is when the response arrives, which can differ from the month
				// that was requested.
				tips.setText("您" + String.valueOf(mouth)+ mContext.getString(R.string.chart_heat));
				last.setTextColor(Color.BLACK);
				next.setTextColor(Color.BLACK);
				layout.setVisibility(View.GONE);
				Toast.makeText(mContext, "获取" + mouth + "月份的摄入热量数据失败", Toast.LENGTH_SHORT).show();
			} else if(r_e == 0){
				tips.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				last.setTextColor(Color.WHITE);
				next.setTextColor(Color.WHITE);
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				// An empty month is drawn too, as a chart without points, so the previous month's
				// line does not stay.
				getIntakeList(jArray);
			}
		} catch (JSONException e) {
			LogUtil.i(LOG_TAG, "parseIntakeList->JSONException:"+e.getMessage());
		}
		
	}


	/**
	 * Double.parseDouble throws NumberFormatException on a non-numeric intake_heat, and substring
	 * throws if time is shorter than 10 characters; neither is a JSONException, so both escape
	 * parseIntakeList's catch.
	 */
	private void getIntakeList(JSONArray jArray) throws JSONException {
		// The arrays are sized before the loop, so an empty r_c gives zero-length arrays and
		// initView still runs.
		list = new ArrayList<ChartWeightBean>();
		intake = new double[jArray.length()];
		date = new String[jArray.length()];
		
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject object = jArray.getJSONObject(i);
			ChartWeightBean mWeightBean = new ChartWeightBean();
			mWeightBean.setHeatTime(object.getString("time"));
			mWeightBean.setHeat(Double.parseDouble(object.getString("intake_heat")));
			list.add(mWeightBean);
			intake[i] = list.get(i).getHeat();
			date[i] = list.get(i).getHeatTime();
			// Keeps characters 5 to 9, the MM-dd part of a time that starts yyyy-MM-dd.
			date[i] = date[i].substring(5, 10);
		}
		initView();
	}

	/**
	 * removeAllViews keeps at most one chart in layout, however many months are visited.
	 */
	private void initView() {
		HeatChart heatChart = new HeatChart();
		GraphicalView graphicalView = heatChart.execute(mContext);
		layout.removeAllViews();
		layout.setBackgroundColor(Color.BLACK);
		layout.addView(graphicalView, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Each button moves mouth by one and carries into year before fetching: mouth 1 with last
	 * becomes 12 of year - 1, and mouth 12 with next becomes 1 of year + 1. The date has no zero
	 * padding, so year Y with mouth 3 sends "Y-3".
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.last_mouth:
			mouth--;
			if(mouth < 1){
				year--;
				mouth = 12;
			}
			getIntakeList(String.valueOf(year) + "-" + String.valueOf(mouth));
			LogUtil.e(LOG_TAG, String.valueOf(year) + "-" + String.valueOf(mouth));
			break;

		case R.id.next_mouth:
			mouth++;
			if(mouth > 12){
				year++;
				mouth = 1;
			}
			getIntakeList(String.valueOf(year) + "-" + String.valueOf(mouth));
			LogUtil.e(LOG_TAG, String.valueOf(year) + "-" + String.valueOf(mouth));
			break;

		default:
			break;
		}
	}
}
