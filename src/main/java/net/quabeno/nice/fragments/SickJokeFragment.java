/*
 * Shows a list of jokes fetched page by page from the "yes/getJokeLists" service in a
 * pull-to-refresh list. A pull down or the retry button reloads page 1 and replaces the rows, and
 * a pull up asks for the next page and appends it. Both paths go through getSick, whose response
 * handler parses the JSON into the shared adapter and then switches between the list, a loading
 * view and a failure view. The first-page and next-page requests cancel each other, so only one of
 * them is in flight at a time, and currentPage tracks the last page asked for.
 */
package net.quabeno.nice.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import net.quabeno.nice.activity.SickJokeTagEndActivity;
import net.quabeno.nice.adapters.SickJokeAdapter;
import net.quabeno.nice.bean.SickJokeBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SickJokeFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String LOG_TAG = "SickJokeFragment";

	private Activity mContext;

	/**
	 * Last page number requested: reset to 1 by a first-page load, raised before each pull-up
	 * request and lowered again when that page brings nothing.
	 */
	private int currentPage = 1;

	private View mRootView;
	private PullToRefreshListView lv;
	private SickJokeAdapter adapter;

	/**
	 * Scroll position saved in onPause and restored when the view is rebuilt, because the fragment
	 * and its adapter can outlive the view.
	 */
	private int lvFirstViewPosition;

	private View loadingView;
	private View loadFailedView;

	/**
	 * Handles of the in-flight requests; a finished or absent handle means a new request of that
	 * kind may start.
	 */
	private RequestHandle firstPageHandler = null;
	private RequestHandle nextPageHandler = null;

	@Override
	public void onAttach(Activity activity) {
		// Kept for the adapter, toasts and intents, so it must be set before onCreateView builds
		// the list.
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.enjoy_sickjoke_fragment, null);
		loadingView = mRootView.findViewById(R.id.include_loading);
		loadFailedView = mRootView.findViewById(R.id.include_loading_failed);

		// The retry button lives inside the failure view that onFinish shows when the adapter is
		// still empty.
		mRootView.findViewById(R.id.bn_refresh).setOnClickListener(this);

		initListView();

		return mRootView;
	}

	@Override
	public void onResume() {
		// Fetches only when nothing is shown yet, so returning to the fragment keeps the loaded
		// pages; no refresh gesture is running, so isRefresh is false.
		if (adapter == null || adapter.getCount() == 0) {
			getFirstPageSick(false);
		}

		super.onResume();
	}

	@Override
	public void onPause() {
		// Needs lv from onCreateView.
		lvFirstViewPosition = lv.getRefreshableView()
				.getFirstVisiblePosition();
		super.onPause();
	}

	private void initListView() {
		// The adapter is created once and reused, so a rebuilt view shows the rows already loaded.
		if (adapter == null) {
			adapter = new SickJokeAdapter(mContext);
		}
		lv = (PullToRefreshListView) mRootView
				.findViewById(R.id.enjoy_sick_joke_fragment_list);
		lv.getRefreshableView().setAdapter(adapter);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.getRefreshableView().setSelection(lvFirstViewPosition);
		lv.setOnRefreshListener(this);
		lv.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.i(LOG_TAG, position + "");
		Intent intent = new Intent(mContext, SickJokeTagEndActivity.class);
		// The list position is one higher than the adapter index because one row sits ahead of the
		// adapter's first item, so position 3 opens adapter item 2.
		intent.putExtra("PARTNERS_DYNAMIC_FLAG",
				adapter.getItem(position - 1));
		mContext.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getFirstPageSick(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A second pull-up while a page is loading only shows the wait toast.
		if (nextPageHandler != null && !nextPageHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (firstPageHandler != null && !firstPageHandler.isFinished()) {
				firstPageHandler.cancel(true);
			}
			// currentPage is raised before the request, so the handler can compare it with pageNum
			// when the page fails or comes back empty.
			nextPageHandler = getSick(++currentPage, true, true);
		}
	}

	/**
	 * 获取第一页数据
	 * 
	 * @param isRefresh
	 *            是否是刷新
	 */
	private void getFirstPageSick(final boolean isRefresh) {
		// A first-page load already running is not restarted; otherwise any next-page request is
		// cancelled so its rows cannot land after the new first page.
		if (firstPageHandler != null && !firstPageHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (nextPageHandler != null && !nextPageHandler.isFinished()) {
				nextPageHandler.cancel(true);
			}
			currentPage = 1;
			firstPageHandler = getSick(1, isRefresh, false);
		}
	}

	/**
	 * 
	 * @param pageNum
	 *            要获取的页码
	 * 
	 * @param isRefresh
	 *            是刷新
	 * @param isAppend
	 *            添加
	 * @return
	 */
	private RequestHandle getSick(final int pageNum, final boolean isRefresh,
			final boolean isAppend) {
		RequestParams params = new RequestParams();
		params.put("type", String.valueOf(0));
		params.put("sign", MD5Utils.getSign());
		// The page number travels as the "limit" parameter.
		params.put("limit", String.valueOf(pageNum));// 页码 需要获取的是第几页

		String url = UrlHelper.getAbsoluteUrl("yes/getJokeLists");
		LogUtil.i(LOG_TAG, params.toString());
		LogUtil.i(LOG_TAG, "url:" + url);
		return AsyncHttpRequestUtil.get(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// The loading view replaces the list only when there is nothing to show,
						// so a refresh over existing rows keeps the list visible.
						if (adapter == null || adapter.getCount() == 0) {
							lv.setVisibility(View.GONE);
							loadingView.setVisibility(View.VISIBLE);
							loadFailedView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "firstPageHandler -> onSuccess:"
								+ content);
						// Counted before parsing so the check below can tell whether this page
						// added any rows.
						int before = adapter.getCount();
						parseSickListResponseJson(content, isAppend);
						// a page that brought no rows is asked for again by the next pull-up
						if (isAppend && adapter.getCount() == before && currentPage == pageNum) {
							currentPage--;
						}
						if (isRefresh) {
							lv.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						LogUtil.i(LOG_TAG, "firstPageHandler -> onFailure:"
								+ content);
						// a page that did not arrive is asked for again by the next pull-up
						if (isAppend && currentPage == pageNum) {
							// The lowering happens only if no other load has moved currentPage
							// meanwhile: with currentPage at 2, a pull-up asks for 3; if it fails,
							// currentPage returns to 2, but if a first-page reload had already
							// reset it to 1, then 1 != 3 and it stays 1.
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

						// With no rows after the request, the failure view with its retry button
						// is shown; otherwise the list.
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

	/**
	 * 解析响应值中的json
	 * 
	 * @param responseJsonStr
	 *            响应Json字符串
	 * @param isAppend
	 *            是否向adater中追加数据
	 */
	private void parseSickListResponseJson(String responseJsonStr,
			boolean isAppend) {
		try {
			JSONObject jsonObject = new JSONObject(responseJsonStr);
			int rCode = jsonObject.getInt("r_e");
			// Any code other than 200000 means r_c holds a message string, which is shown as a
			// toast; on 200000, r_c is the array of jokes.
			if (rCode != 200000) {
				Toast.makeText(mContext, jsonObject.getString("r_c"),
						Toast.LENGTH_SHORT).show();
			} else if (rCode == 200000) {
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				// An empty array leaves the adapter untouched, so even a first-page reload keeps
				// the old rows.
				if (jArray.length() != 0) {
					List<SickJokeBean> moods = parseJsonStrToSickMsgList(jArray);
					if (moods == null || moods.isEmpty()) {
						return;
					}
					// Appending adds the page after the existing rows; otherwise the first page
					// replaces them.
					if (isAppend) {
						this.adapter.appendMood(moods);
					} else {
						this.adapter.updateMoods(moods);
					}
				}
			}
		} catch (JSONException e) {
			// A malformed response is only logged; the adapter keeps its rows, and onFinish still
			// picks the view from the row count.
			LogUtil.i(LOG_TAG,
					"parseMoodListResponseJson->JSONException:"
							+ e.getMessage());
		}
	}

	/**
	 * 将响应的JsonStr解析并且封装结果
	 * 
	 * @param jArray
	 * @return
	 * @throws JSONException
	 */
	private List<SickJokeBean> parseJsonStrToSickMsgList(JSONArray jArray)
			throws JSONException {
		// getString throws for a missing field, so one bad element aborts the whole page and none
		// of its rows reach the adapter.
		List<SickJokeBean> moods = new ArrayList<SickJokeBean>();
		JSONObject object;
		for (int i = 0; i < jArray.length(); i++) {
			object = jArray.getJSONObject(i);
			LogUtil.i(LOG_TAG, object.toString());
			SickJokeBean bean = new SickJokeBean();

			bean.setUser_id(object.getString("user_id"));// user_id 该贴的发表人，
			bean.setJoke_id(object.getString("joke_id"));
			bean.setView_num(object.getString("view_num"));
			bean.setDiggNum(object.getString("digg_num"));// digg_num 顶数量，
			bean.setComment_num(object.getString("comment_num"));
			bean.setContent(object.getString("content"));
			bean.setSummary(object.getString("summary"));
			bean.setNickname(object.getString("nickname"));
			bean.setTime(object.getString("time"));
			bean.setHeadPic(object.getString("head_pic"));

			moods.add(bean);
		}

		return moods;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_refresh:// 重试
			// Retry reloads page 1 with isRefresh false, since no pull gesture is waiting to be
			// closed.
			getFirstPageSick(false);
			break;

		default:
			break;
		}
	}

}
