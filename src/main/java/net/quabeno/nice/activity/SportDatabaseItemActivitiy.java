/*
 * Lists the sports in one group, which arrives as the SportBean extra "group_id", in a paged
 * pull-to-refresh list, and opens RecordSportActivity for the tapped sport. onResume and a
 * pull-down call getFirstPageSport, a pull-up asks for page currentPage+1, and both send
 * getSportTypeList with the group's id. Its handler parses the reply into mDataList and the
 * adapter. The first-page and next-page handles keep loads of the same kind from running twice and
 * cancel the other kind. onCreate must read the bean before initListView and initViews, since both
 * use it.
 */
package net.quabeno.nice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.SportDatabaseItemAdapter;
import net.quabeno.nice.bean.SportBean;
import net.quabeno.nice.bean.SportTypeBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportDatabaseItemActivitiy extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private static final String LOG_TAG = "SportDatabaseItemActivitiy";
	private SportBean bean;
	
	private PullToRefreshListView list;
	
	private SportDatabaseItemAdapter adapter; 
	
	private RequestHandle nextPageHandler;
	
	private RequestHandle firstPageHandler;
	
	private Context context;
	
	private int currentPage = 1;
	
	private TextView title_name;

	private List<SportTypeBean> mDataList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.record_sportdatabase_layout_item);
		// The extra must be present: getExtras() is dereferenced directly, and the value is cast
		// to SportBean.
		bean = (SportBean) getIntent().getExtras().get("group_id");
		initListView();
		initViews();
	}
	
	@Override
	public void onResume()
	{
		if (adapter == null || adapter.getCount() == 0)
		{
			getFirstPageSport(false);
		}
		super.onResume();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullDownToRefresh");
		getFirstPageSport(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullUpToRefresh");
		if (nextPageHandler != null && !nextPageHandler.isFinished()) {
			Toast.makeText(context, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (firstPageHandler != null && !firstPageHandler.isFinished()) {
				firstPageHandler.cancel(true);
			}
			// Here isRefresh is true for the next page as well. Whether rows are added or replaced
			// is decided later in the parser from currentPage.
			nextPageHandler = getSportTypeList(++currentPage, bean.getId(), true);
		}
	}
	
	private void getFirstPageSport(boolean isRefresh) {
		if (firstPageHandler != null && !firstPageHandler.isFinished()) {
			Toast.makeText(context, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (nextPageHandler != null && !nextPageHandler.isFinished()) {
				nextPageHandler.cancel(true);
			}
			// currentPage is 1 when the reply arrives, so the parser replaces the rows instead of
			// adding to them.
			currentPage = 1;
			firstPageHandler = getSportTypeList(1, bean.getId(), isRefresh);
		}
	}
	
	private void initListView(){
		list = (PullToRefreshListView) findViewById(R.id.sport_database_item_list);
		// mDataList is still null here. Rows reach the adapter only through updateList after a
		// reply.
		adapter = new SportDatabaseItemAdapter(this,mDataList,bean);
		list.getRefreshableView().setAdapter(adapter);
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(this);
		list.getRefreshableView().setOnItemClickListener(this);
	}
	
	private void initViews(){
		title_name = (TextView) findViewById(R.id.record_sport_database_item_title_home);
		title_name.setText(bean.getSportName());
	}
	
	/**
	 * 查询运动列表,获取指定页的运动列表 
	 * 
	 * @param pageNum
	 * @param group_id
	 * @param isRefresh
	 * @return
	 */
	public RequestHandle getSportTypeList(int pageNum, String group_id, final boolean isRefresh) 
	{
		// 封装请求参数
		RequestParams params = new RequestParams();

		// The group id selects the group and page selects the page, counted from 1. This request
		// sends no uid.
		params.put("group_id", group_id);
		params.put("page", String.valueOf(pageNum));
		params.put("sign", MD5Utils.getSign());

		String url = UrlHelper.getAbsoluteUrl("yes/getSportLists");
		LogUtil.i(LOG_TAG, params.toString());
		LogUtil.i(LOG_TAG, "url:" + url);
		return AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() 
		{
			@Override
			public void onStart() 
			{
				showProgress();
				super.onStart();
			}
			
			@Override
			public void onSuccess(int statusCode, String content)
			{
				LogUtil.i(LOG_TAG, "firstPageHandler -> onSuccess:" + content);
				hideProgress();
				parseSportListResponseJson(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content)
			{
				LogUtil.i(LOG_TAG, "firstPageHandler -> onFailure:" + content);
				hideProgress();
				Toast.makeText(context, "网络不给力哦...", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() 
			{
				// onFinish follows both success and failure, so a pull gesture is always closed.
				if (isRefresh) 
				{
					list.onRefreshComplete();
				}
				super.onFinish();
			}
			
		});
	}
	
	/**
	 * An r_e of 200000 means r_c holds an array of sports; any other code shows r_c as a toast. An
	 * empty array changes nothing, and a malformed body is only logged.
	 */
	private void parseSportListResponseJson(String jsonStr) 
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			int rCode = jsonObject.getInt("r_e");
			if (rCode != 200000) 
			{
				Toast.makeText(context,
						jsonObject.getString("r_c"), 
						Toast.LENGTH_SHORT).show();
			} 
			else if (rCode == 200000) 
			{
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				if (jArray.length() != 0) 
				{
					parseJsonStrToSportList(jArray);
				}
			}
		} 
		catch (JSONException e) 
		{
			LogUtil.i(LOG_TAG, "parseJsonStrToSportList->JSONException:" + e.getMessage());
		}
	}
	
	/**
	 * 将返回的json格式解析成List<SportTypeBean>
	 * @param jArray
	 */
	private void parseJsonStrToSportList(JSONArray jArray)
	{
		try 
		{
			// Page 1 replaces the adapter contents, a later page is added to them. A JSONException
			// part-way skips updateList, which runs only after the loop.
			List<SportTypeBean> sport = currentPage > 1 && mDataList != null ? mDataList : new ArrayList<SportTypeBean>();
			for (int i = 0; i < jArray.length(); i++) 
			{
				JSONObject object = jArray.getJSONObject(i);
				SportTypeBean bean = new SportTypeBean();
				bean.setSport_Id(object.getString("sport_id"));
				bean.setGroup_Id(object.getString("group_id"));
				bean.setSmallImagePath(object.getString("small_img"));
				bean.setBigImagePath(object.getString("big_img"));
				bean.setSportName(object.getString("sport_name"));
				// time and heat come as strings and are turned into ints, so "30" becomes 30. A
				// value that is not a whole number throws NumberFormatException, which the
				// JSONException catch does not take.
				bean.setTime(Integer.parseInt(object.getString("time")));
				bean.setHeat(Integer.parseInt(object.getString("heat")));
				sport.add(bean);
			}
			// Storing the list in mDataList as it is handed over keeps the adapter's list and the
			// field the same object, so the next page is added onto it.
			adapter.updateList(mDataList = sport);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent intent = new Intent(this,RecordSportActivity.class);
		// Subtracting one skips the list's header row. The SportTypeBean is sent under the key
		// "group_id".
		intent.putExtra("group_id", adapter.getItem(position-1));
		startActivity(intent);
	}

	/**
	 * Only the back button is handled, and it closes this screen.
	 */
	public void doClick(View v)
	{
		switch (v.getId())
		{
			case R.id.record_sport_database_item_title_back:
				finish();
		}
	}
}
