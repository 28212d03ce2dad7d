/*
 * Lists jokes in a pull-to-refresh list fed page by page from yes/getJokeLists. Pulling down or
 * pressing the refresh button reloads page 1 and replaces the rows; pulling up fetches the next
 * page and appends it. firstPageHandler and nextPageHandler track the two kinds of request, so
 * starting one cancels a pending one of the other kind, and currentPage holds the last page asked
 * for. Each request ends in onFinish, which shows the list when the adapter has rows and otherwise
 * shows the failed view with its refresh button.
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
import net.quabeno.nice.activity.FatPinkTagEndActivity;
import net.quabeno.nice.adapters.FatPinkAdapter;
import net.quabeno.nice.bean.SickJokeBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FatPinkFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, View.OnClickListener {

	private static final String LOG_TAG = "FatPinkFragment";

	private View mRootView;
	private Activity mContext;
	private PullToRefreshListView lv;
	/**
	 * First visible row, saved in onPause and restored in initListView when the view is rebuilt.
	 */
	private int lvFirstViewPosition;
	private FatPinkAdapter adapter;
	/**
	 * Handles of the latest next-page and first-page requests. Each stays null until its first
	 * request and is checked with isFinished before a new request of that kind is sent.
	 */
	private RequestHandle nextPageHandler, firstPageHandler;
	private int currentPage = 1;
	private View loadingView;
	private View loadFailedView;

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.enjoy_fatpink_fragment, null);
		loadingView = mRootView.findViewById(R.id.include_loading);
		loadFailedView = mRootView.findViewById(R.id.include_loading_failed);
		mRootView.findViewById(R.id.bn_refresh).setOnClickListener(this);
		initListView();
		initView();
		return mRootView;
	}
	
	@Override
	public void onResume() {
		if (adapter == null || adapter.getCount() == 0) {
			getFirstPageFatPink(false);
		}
		super.onResume();
	}

	private void initView() {

	}

	private void initListView() {
		// The adapter outlives view rebuilds, so rows loaded earlier reappear, and onResume skips
		// the reload while the adapter still has items.
		if (adapter == null) {
			adapter = new FatPinkAdapter(mContext);
		}
		lv = ((PullToRefreshListView) mRootView
				.findViewById(R.id.enjoy_fat_pink_fragment_list));
		lv.getRefreshableView().setAdapter(adapter);

		// BOTH turns on pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		lv.setMode(PullToRefreshBase.Mode.BOTH);

		lv.getRefreshableView().setSelection(lvFirstViewPosition);
		lv.setOnRefreshListener(this);
		lv.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	public void onPause() {
		lvFirstViewPosition = lv.getRefreshableView().getFirstVisiblePosition();
		super.onPause();
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mContext,FatPinkTagEndActivity.class);
		// List position runs one ahead of the adapter index, so position 1 opens adapter item 0;
		// the item travels as the "PARTNERS_DYNAMIC_FLAG" extra.
		intent.putExtra("PARTNERS_DYNAMIC_FLAG", adapter.getItem(position - 1));
		LogUtil.i(LOG_TAG, position + "");
		mContext.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullDownToRefresh");
		getFirstPageFatPink(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullUpToRefresh");
		// Only one of the two requests runs at a time. A pending first-page load is cancelled
		// before appending, so a late page-1 reply cannot replace the list after the append.
		// currentPage rises when the request is sent; a page that brings no rows steps it back.
		if (nextPageHandler != null && !nextPageHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (firstPageHandler != null && !firstPageHandler.isFinished()) {
				firstPageHandler.cancel(true);
			}
			// 设置current为+1
			nextPageHandler = getFatPink(++currentPage, true, true);
		}
	}

	/**
	 * A page-1 load sets currentPage back to 1 before sending, so the next pull-up asks for page
	 * 2. A second call while a page-1 request is pending only shows a toast.
	 */
	private void getFirstPageFatPink(boolean isRefresh) {

		if (firstPageHandler != null && !firstPageHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (nextPageHandler != null && !nextPageHandler.isFinished()) {
				nextPageHandler.cancel(true);
			}
			currentPage = 1;

			firstPageHandler = getFatPink(1, isRefresh, false);
		}
	}

	private RequestHandle getFatPink(final int page, final boolean isRefresh,
			final boolean isAppend) {

		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(1));
		// The page number is sent under the "limit" parameter, and type is fixed at 1.
		params.put("limit", String.valueOf(page));
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/getJokeLists");
		LogUtil.i(LOG_TAG, params.toString());
		LogUtil.i(LOG_TAG, "url:" + url);
		return AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i(LOG_TAG, "firstPageHandler -> onSuccess:" + content);
				// The row count before parsing; it is compared afterwards to tell whether an
				// append added anything.
				int before = adapter.getCount();
				parseFatPinkListResponseJson(content, isAppend);
				// a page that brought no rows is asked for again by the next pull-up
				if (isAppend && adapter.getCount() == before && currentPage == page) {
					currentPage--;
				}
				if (isRefresh) {
					lv.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				LogUtil.i(LOG_TAG, "firstPageHandler -> onFailure:" + content);
				// a page that did not arrive is asked for again by the next pull-up
				if (isAppend && currentPage == page) {
					currentPage--;
				}
				if (isRefresh) {
					lv.onRefreshComplete();
				}
			}

			@Override
			public void onFinish() {
				if (isRefresh) {
					lv.onRefreshComplete();
				}
				// Example: a first load that fails leaves getCount() at 0, so the list and the
				// loading view hide and the failed view shows. Its bn_refresh button then calls
				// getFirstPageFatPink(false).
				if (adapter == null || adapter.getCount() == 0) {

					lv.setVisibility(View.GONE);
					loadingView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.VISIBLE);
				} else {
					lv.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					loadFailedView.setVisibility(View.GONE);
				}
				super.onFinish();
			}
		});
	}

	private void parseFatPinkListResponseJson(String jsonStr, boolean isAppend) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			int r_e = jsonObject.getInt("r_e");
			// Only an r_e of 200000 carries rows in r_c. Any other value shows r_c as a toast and
			// leaves the adapter unchanged.
			if (r_e != 200000) {
				Toast.makeText(mContext, jsonObject.getString("r_c"),
						Toast.LENGTH_SHORT).show();
			} else if (r_e == 200000) {
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				// An empty array leaves the rows as they were, and the caller sees this as an
				// unchanged count.
				if (jArray.length() != 0) {
					List<SickJokeBean> moods = parseJsonStrToFatPinkList(jArray);
					if (moods != null && !moods.isEmpty()) {
						// Appending keeps the rows already shown; a page-1 load replaces them.
						if (isAppend) {
							adapter.appendMood(moods);
						} else {
							adapter.updateMoods(moods);
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtil.i(LOG_TAG, "parseFatPinkListResponseJson->JSONException:"
					+ e.getMessage());
		}
	}

	private List<SickJokeBean> parseJsonStrToFatPinkList(JSONArray jArray)
			throws JSONException {
		
		List<SickJokeBean> moods = new ArrayList<SickJokeBean>();
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject item = jArray.getJSONObject(i);
			LogUtil.i(LOG_TAG,item.toString());
			SickJokeBean sBean = new SickJokeBean();
			// getString throws for a missing key, so one incomplete item drops the whole page. The
			// caller's catch logs it without touching the adapter.
			sBean.setUser_id(item.getString("user_id"));
			sBean.setJoke_id(item.getString("joke_id"));
			sBean.setView_num(item.getString("view_num"));
			sBean.setDiggNum(item.getString("digg_num"));
			sBean.setComment_num(item.getString("comment_num"));
			sBean.setContent(item.getString("content"));
			sBean.setSummary(item.getString("summary"));
			sBean.setNickname(item.getString("nickname"));
			sBean.setTime(item.getString("time"));
			sBean.setHeadPic(item.getString("head_pic"));
			moods.add(sBean);

		}
		return moods;
	}

	@Override
	public void onClick(View v) {
		// Only bn_refresh, the button inside the failed view, is registered with this listener.
		switch (v.getId()) {
		case R.id.bn_refresh:
			// 刷新全部
			getFirstPageFatPink(false);
			break;

		default:
			break;
		}
	}
}
