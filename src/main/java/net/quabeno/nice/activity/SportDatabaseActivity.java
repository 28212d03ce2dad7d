/*
 * Shows a paged, pull-to-refresh list of sport groups from the server and opens the tapped group
 * in SportDatabaseItemActivitiy. onResume and a pull-down go through getFirstPageSport, and a
 * pull-up asks for the next page. Both call getSportList, whose response handler passes the body
 * to parseSportListResponseJson and then parseJsonStrToSportList, which fills the shared
 * sportBeans list and hands it to the adapter. The two RequestHandle fields stop loads from
 * overlapping: a load is refused while one of the same kind is running, and it cancels a running
 * load of the other kind. doClick switches the title bar between the back button and a search bar,
 * and isClick blocks row taps while the search bar is open.
 */
package net.quabeno.nice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import net.quabeno.nice.adapters.SportDatabaseAdapter;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.SportBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportDatabaseActivity extends BaseActivity  implements PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener
{
	private static final String LOG_TAG = "SportDatabaseActivity";

	private PullToRefreshListView lv;
	private SportDatabaseAdapter adapter;
	private Activity mContext;
	
	private EditText search_sport_edit;
	
	private RelativeLayout search_sport_title;
	
	//查询下一页运动列表请求句柄
	private RequestHandle nextPageHandler;
	//查询首页运动列表请求句柄
	private RequestHandle firstPageHandler;
	//当前显示页数
	private int currentPage = 1;
	private List<SportBean> sportBeans;
	
	/**
	 * 是否为点击状态
	 */
	private boolean isClick = true;
	
	private TextView sport_cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.record_sportdatabase_layout);
		
		initListView();
	}
	
	@Override
	public void onResume()
	{
		// The first page is loaded only while no rows are shown, so coming back from a group's
		// screen keeps every page already loaded.
		if (adapter == null || adapter.getCount() == 0)
		{
			getFirstPageSport(false);
		}
		super.onResume();
	}

	private void initListView()
	{
		lv = (PullToRefreshListView) findViewById(R.id.record_sportdatabase_list);
		// sportBeans is still null here. Rows reach the adapter later through updateList.
		adapter = new SportDatabaseAdapter(this,sportBeans);
		lv.getRefreshableView().setAdapter(adapter);
		// BOTH turns on pull-down and pull-up, and the OnRefreshListener2 callbacks below receive
		// them.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(this);
		
		lv.getRefreshableView().setOnItemClickListener(this);
		
		sport_cancel = (TextView) findViewById(R.id.record_sportdatabase_title_back);
		
		search_sport_title = (RelativeLayout) findViewById(R.id.search_sport_title);
		search_sport_edit = (EditText) findViewById(R.id.search_sport_text);
		
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(isClick){
			Intent intent = new Intent(this,SportDatabaseItemActivitiy.class);
			// The pull-to-refresh ListView puts its header row at position 0, so the data index is
			// position minus one: tapping the first group gives position 1 and item 0. The whole
			// row bean is sent under "group_id", and SportDatabaseItemActivitiy reads it back as a
			// SportBean.
			intent.putExtra("group_id", adapter.getItem(position-1));
			startActivity(intent);
		}
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullDownToRefresh");
		getFirstPageSport(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullUpToRefresh");
		// A pull-up is refused while a next page is still loading. A running first-page load is
		// cancelled so that its reply cannot replace the list after this page has been added.
		if (nextPageHandler != null && !nextPageHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (firstPageHandler != null && !firstPageHandler.isFinished()) {
				firstPageHandler.cancel(true);
			}
			// With pages 1 and 2 shown, currentPage is 2, so page 3 is requested with isRefresh
			// and isAppend both true.
			nextPageHandler = getSportList(++currentPage, true, true);
			
		}
	}

	/**
	 * isRefresh is false from onResume, where no pull gesture has to be closed, and true from a
	 * pull-down. currentPage is reset so that the next pull-up asks for page 2.
	 */
	private void getFirstPageSport(boolean isRefresh) {
		if (firstPageHandler != null && !firstPageHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (nextPageHandler != null && !nextPageHandler.isFinished()) {
				nextPageHandler.cancel(true);
			}
			currentPage = 1;
			firstPageHandler = getSportList(1, isRefresh, false);
		}
	}
	
	
	/**
	 * Sends a GET with uid, page and sign, and returns the handle so that callers can test
	 * isFinished or cancel it. isRefresh decides whether onFinish closes the pull indicator, and
	 * isAppend tells the parser whether to extend the list or start a new one.
	 */
	private RequestHandle getSportList(int pageNum, final boolean isRefresh, final boolean isAppend) 
	{
		NiceUserInfo info = NiceUserInfo.getInstance();
		RequestParams params = new RequestParams();
		params.put("uid", info.getUId());
		params.put("page", String.valueOf(pageNum));
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/getSportGroupLists");
		LogUtil.i(LOG_TAG,params.toString());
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
				parseSportListResponseJson(content,isAppend);
			}

		
			@Override
			public void onFailure(int statusCode, Throwable error, String content)
			{
				LogUtil.i(LOG_TAG, "firstPageHandler -> onFailure:" + content);
				hideProgress();
				Toast.makeText(mContext, "网络不给力哦...", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onFinish() 
			{	
				// onFinish runs after either onSuccess or onFailure, so the pull indicator is
				// closed whether the request worked or not.
				if (isRefresh) 
				{
					lv.onRefreshComplete();
				}
				super.onFinish();
			}
			
		});
	}
	
	/**
	 * r_e is the result code and r_c the payload. With 200000, r_c is an array of groups; with any
	 * other code, r_c is shown as the toast text. An empty array leaves the adapter as it is, and
	 * a body that is not valid JSON is only logged.
	 */
	private void parseSportListResponseJson(String jsonStr,boolean isAppend) 
	{
		try 
		{
			JSONObject jsonObject = new JSONObject(jsonStr);
			int rCode = jsonObject.getInt("r_e");
			if (rCode != 200000) 
			{
				Toast.makeText(mContext,
						jsonObject.getString("r_c"), 
						Toast.LENGTH_SHORT).show();
			} 
			else if (rCode == 200000) 
			{
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				if (jArray.length() != 0) 
				{
					parseJsonStrToSportList(jArray, isAppend);
				}
			}
		} catch (JSONException e) 
		{
			LogUtil.i(LOG_TAG, "parseJsonStrToSportList->JSONException:" + e.getMessage());
		}
	}
	
	
	private void parseJsonStrToSportList(JSONArray jArray, boolean isAppend)
	{
		try 
		{
			// A first page builds a new list; a next page adds to the shown one. If a key is
			// missing, getString throws before updateList, so the adapter keeps its old rows.
			sportBeans = isAppend && sportBeans != null ? sportBeans : new ArrayList<SportBean>();
			// Every element must have group_id, small_img, big_img and group_name as strings.
			for (int i = 0; i < jArray.length(); i++) 
			{
				JSONObject object = jArray.getJSONObject(i);
				SportBean bean = new SportBean();
				bean.setId(object.getString("group_id"));
				bean.setSmallImagePath(object.getString("small_img"));
				bean.setBigImagePath(object.getString("big_img"));
				bean.setSportName(object.getString("group_name"));
				sportBeans.add(bean);
			}
			// The same list object is given to the adapter each time, so a later page is added
			// onto the rows already shown.
			adapter.updateList(sportBeans);
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Handles clicks by view id. A search with blank text only shows a toast. Otherwise it opens
	 * SearchSportActivity with the trimmed name, then puts the back button in place, closes the
	 * search bar, clears the text and allows row taps again.
	 */
	public void doClick(View v)
	{
		switch (v.getId())
		{
			case R.id.record_sportdatabase_title_back:
				finish();
				break;
				
			case R.id.search_sport_btn:
				if("".equals(search_sport_edit.getText().toString().trim()))
				{
					Toast.makeText(this, "请输入搜索运动名称", Toast.LENGTH_SHORT).show();
				}else
				{
					Intent intent = new Intent(this,SearchSportActivity.class);
					intent.putExtra("name", search_sport_edit.getText().toString().trim());
					startActivity(intent);
					sport_cancel.setVisibility(View.VISIBLE);
					search_sport_title.setVisibility(View.GONE);
					search_sport_edit.setText("");
					isClick = true;
				}
				
				break;
				
			case R.id.record_sportdatabase_title_search:
				sport_cancel.setVisibility(View.GONE);
				search_sport_title.setVisibility(View.VISIBLE);
				isClick = false;
				break;
				
			case R.id.cancel_search:
				sport_cancel.setVisibility(View.VISIBLE);
				search_sport_title.setVisibility(View.GONE);
				isClick = true;
				break;
				
			case R.id.clean_search_text:
				// After clearing the text, control falls through to the empty default.
				search_sport_edit.setText("");
			 default:
		}
	}
}
