/*
 * Shows a pull-to-refresh list of mood messages for the logged-in user, fetched page by page from
 * the server. Pull-down, the refresh button, refreshList and a resume with no rows all go through
 * getFirstPageDynamic, which resets currentPage to 1 and replaces the rows. Pull-up advances
 * currentPage and appends. One request of each kind is tracked in firstPageHandler and
 * nextPageHandler: starting one kind cancels a running one of the other kind, and a second request
 * of the same kind is refused with a toast. Both kinds share getDynamic, whose callbacks parse the
 * JSON into MoodMsgBean rows, step currentPage back when a page brings nothing, and switch between
 * the list, loading and failed views.
 */
package net.quabeno.nice.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.PartnersDynamicCommentActivity;
import net.quabeno.nice.adapters.PartnersDynamicAdapter;
import net.quabeno.nice.bean.MoodMsgBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnersDynamicFragment extends Fragment implements
	PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,View.OnClickListener{
	private final static String LOG_TAG = "PartnersDynamicFragment";
	private Activity mContext;
	private View mRootView;
	private PullToRefreshListView lv;
	private PartnersDynamicAdapter adapter;
	private View loadingView;
	private View loadFailedView;
	
	/**
	 * Last page number asked for. It is 1 after a first-page load, is raised before each pull-up
	 * request, and is lowered again when that page brings no rows or fails. For example, with
	 * pages 1 and 2 shown it is 2; a pull-up asks for page 3, and an empty reply sets it back to
	 * 2, so the next pull-up asks for page 3 again.
	 */
	private int currentPage = 1;
	/**
	 * Null until the first request; the handle lets a running request be detected with isFinished
	 * or cancelled.
	 */
	private RequestHandle firstPageHandler; //获取动态
	private RequestHandle nextPageHandler; // 获取更多动态
	
	/**
	 * First visible row saved in onPause and restored by initListView when the view is rebuilt; it
	 * starts at 0.
	 */
	private int lvFirstViewPosition;
	
	@Override
	public void onAttach(Activity activity){
		this.mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.zoom_partners_dynamic_fragment, null);
		loadingView=mRootView.findViewById(R.id.include_loading);
		loadFailedView=mRootView.findViewById(R.id.include_loading_failed);
		mRootView.findViewById(R.id.bn_refresh).setOnClickListener(this);
		initListView();
		return mRootView;
	}
	
	@Override
	public void onResume(){
		// A fetch starts only when the list has no rows, so coming back to a filled list keeps its
		// rows and scroll position.
		if(adapter==null || adapter.getCount()==0){
			this.getFirstPageDynamic(false);	
		}
		super.onResume();
	}
	
	/**刷新界面内容
	 * 
	 */
	public void refreshList(){
		// Passes false because no pull header is open, so onFinish does not call
		// onRefreshComplete.
		this.getFirstPageDynamic(false);
	}
	
	private void initListView() {
		//恢复保存的ListView位置，默认位置为第一个 即为0
		if(adapter == null){
			// The adapter is a field of the fragment, so rows loaded earlier reappear when the
			// view is rebuilt.
			adapter = new PartnersDynamicAdapter(mContext);
		}
		lv=(PullToRefreshListView) mRootView.findViewById(R.id.lv_zoom_partners_dynamic);
		lv.getRefreshableView().setAdapter(adapter);
		lv.getRefreshableView().setSelection(lvFirstViewPosition);
		// BOTH enables the pull-down gesture, which leads to onPullDownToRefresh, and the pull-up
		// gesture, which leads to onPullUpToRefresh.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(this);
		
		lv.getRefreshableView().setOnItemClickListener(this);
		
		adapter.notifyDataSetChanged();
		LogUtil.i(LOG_TAG, "################################");
		LogUtil.i(LOG_TAG, "adapter.count:"+adapter.getCount());
		LogUtil.i(LOG_TAG, "################################");
	}

	@Override
	public void onPause(){
		// Read here so that initListView can scroll back to this row if the view is created again.
		lvFirstViewPosition=lv.getRefreshableView().getFirstVisiblePosition();
		super.onPause();
	}
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext, PartnersDynamicCommentActivity.class);
		// The adapter index is position minus one, so list position 1 opens adapter item 0.
		intent.putExtra("PARTNERS_DYNAMIC_FLAG", adapter.getItem(position-1));
		LogUtil.i(LOG_TAG, position+"");
		mContext.startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullDownToRefresh");
		// True, so the callbacks close the pull header when the request ends.
		this.getFirstPageDynamic(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullUpToRefresh");
		
		if(nextPageHandler != null && !nextPageHandler.isFinished()){
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The first-page request is cancelled, so only the page request is left to change the
		// rows.
		if(firstPageHandler != null && !firstPageHandler.isFinished()){
			firstPageHandler.cancel(true);
		}
		
		// The counter is raised before the request starts. With page 2 shown, it becomes 3, and
		// page 3 is requested; the callbacks compare it with pageNum.
		this.nextPageHandler = this.getDynamic(++currentPage,true,true);
	}
	
	/**获取第一页动态
	 * @param isRefresh
	 */
	private void getFirstPageDynamic(boolean isRefresh){
		if(firstPageHandler != null && !firstPageHandler.isFinished()){
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(nextPageHandler != null && !nextPageHandler.isFinished()){
			nextPageHandler.cancel(true);
		}
		// The reset happens before the response arrives, so the next pull-up asks for page 2 even
		// if this request fails.
		currentPage = 1;
		this.firstPageHandler = this.getDynamic(1,isRefresh,false);
	}
	
	/**
	 * Sends a GET to yes/yesMoodList with the user id, page and sign, and returns the handle to
	 * the caller for tracking. pageNum is captured so the callbacks know which page answered,
	 * isRefresh decides whether the pull header is closed, and isAppend chooses between appending
	 * and replacing.
	 */
	private RequestHandle getDynamic(final int pageNum,final boolean isRefresh,final boolean isAppend){
		//登录的用户ID
		NiceUserInfo info = NiceUserInfo.getInstance();
		RequestParams params = new RequestParams();
		params.put("uid",info.getUId());
		params.put("page", String.valueOf(pageNum));
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/yesMoodList");
		LogUtil.i(LOG_TAG, params.toString());
		LogUtil.i(LOG_TAG, "url:" + url);
		
		return AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler(){
			@Override
			public void onStart() {
				// The full-screen loading view appears only while there are no rows; otherwise the
				// list stays visible.
				if(adapter == null || adapter.getCount()==0){
					lv.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
					loadFailedView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i(LOG_TAG, "firstPageHandler -> onSuccess:" + content);
				// The row count before parsing is kept. If it is unchanged after an append, for
				// example when the server sent a nonzero r_e or an empty array, the page counts as
				// empty. The currentPage == pageNum check stops a late reply from lowering a
				// counter that a first-page load has since set to 1.
				int before = adapter.getCount();
				parseMoodListResponseJson(content,isAppend);
				// a page that brought no rows is asked for again by the next pull-up
				if(isAppend && adapter.getCount() == before && currentPage == pageNum)
					currentPage--;
			}
			@Override
            public void onFailure(int statusCode, Throwable error,
                    String content) {
                LogUtil.i(LOG_TAG, "firstPageHandler -> onFailure:" + content);
                // a page that did not arrive is asked for again by the next pull-up
                if(isAppend && currentPage == pageNum)
                    currentPage--;
			}
			
			@Override
			public void onFinish() {
				// Only requests started by a gesture have an open pull header to close.
				if(isRefresh)
					lv.onRefreshComplete();
				
				// Runs after success and failure alike: rows present show the list, and no rows
				// show the failed view with its refresh button, even when the server answered with
				// an empty list.
				if(adapter != null && adapter.getCount() != 0){
					lv.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.GONE);
				}else{
					lv.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.VISIBLE);
				}
				super.onFinish();
			}
		});
	}
	
	/**
	 * A nonzero r_e means r_c is a message shown as a toast; r_e 0 means r_c is the array of
	 * moods. An empty array leaves the adapter untouched, so a refresh that returns nothing keeps
	 * the old rows. A JSONException is logged and drops the whole reply.
	 */
	private void parseMoodListResponseJson(String jsonStr,boolean isAppend){
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int rCode = jsonObject.getInt("r_e");
			if(rCode != 0){
				String rContent = jsonObject.getString("r_c");
				Toast.makeText(mContext, rContent, Toast.LENGTH_SHORT).show();
			}else if(rCode == 0){
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				if(jArray.length() == 0)
					return;
				
				List<MoodMsgBean> moods = parseJsonStrToMoodMsgList(jArray);
				
				if(moods == null || moods.isEmpty())
					return;
					
				if(isAppend)
					adapter.appendMood(moods);
				else{
					adapter.updateMoods(moods);
					// After a replacement, the list scrolls back to the first row.
					lv.getRefreshableView().setSelection(0);
				}
			}
		} catch (JSONException e) {
			LogUtil.i(LOG_TAG, "parseMoodListResponseJson->JSONException:" + e.getMessage());
		}
	}

	/**
	 * Maps each array element field by field. Any missing key throws JSONException out of the
	 * loop, so no row of that page is added.
	 */
	private List<MoodMsgBean> parseJsonStrToMoodMsgList(JSONArray jArray)
			throws JSONException {
		List<MoodMsgBean> moods = new ArrayList<MoodMsgBean>();
		for (int i = 0; i<jArray.length(); i++) {
			JSONObject object = jArray.getJSONObject(i);
			LogUtil.i(LOG_TAG, object.toString());
			MoodMsgBean bean = new MoodMsgBean();
			bean.setUid(object.getString("uid"));
			bean.setMessageId(object.getString("message_id"));
			bean.setHeadPic(object.getString("head_pic"));
			bean.setNickname(object.getString("nickname"));
			bean.setMessageTime(object.getString("message_time"));
			bean.setMessageContent(object.getString("message_content"));
			bean.setType(object.getString("type"));
			// The counts arrive as strings and are parsed, so "12" becomes 12.
			bean.setDiggNum(Integer.parseInt(object.getString("digg_num")));
			bean.setCommentNum(Integer.parseInt(object.getString("comment_num")));
			bean.setBigPic(object.getString("big_pic"));
			bean.setSmallPic(object.getString("small_pic"));
			// True only for the integer 1; any other value gives false.
			bean.setDigg(object.getInt("digg_status")==1);
			moods.add(bean);
		}
		return moods;
	}

	@Override
	public void onClick(View v) {
		// Only bn_refresh is registered with this listener.
		switch (v.getId()) {
		case R.id.bn_refresh:
			getFirstPageDynamic(false);
			break;
		}
	}
}
