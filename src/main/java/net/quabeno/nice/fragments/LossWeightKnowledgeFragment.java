/*
 * Shows a paged list of weight-loss knowledge articles with pull-to-refresh in both directions,
 * and opens a detail activity for the tapped item. Page requests go through HttpHelpers with this
 * fragment's Handler, and results come back as messages that the Handler turns into adapter
 * updates, page-counter rollback or view switching. Pulling down or pressing the refresh button
 * reloads page 1 and replaces the list. Pulling up requests the next page and appends it. Each
 * kind of request cancels an unfinished request of the other kind, so first-page and next-page
 * requests never run at once.
 */
package net.quabeno.nice.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.LossWeightKnowledgeDetailsActivity;
import net.quabeno.nice.adapters.LossWeightKnowledgeAdapter;
import net.quabeno.nice.bean.LossWeightKnowledgeBean;
import net.quabeno.nice.biz.HttpHelpers;
import net.quabeno.nice.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LossWeightKnowledgeFragment extends Fragment 
									implements PullToRefreshBase.OnRefreshListener2<ListView> ,
									AdapterView.OnItemClickListener,View.OnClickListener{
	private static final String LOG_TAG = "LossWeightKnowledgeFragment";
	// 请求结束,关闭刷新
	public static final int CLOSE_REFRESH = 0;
	// 获取首页数据
	public static final int GET_FIRST = 2;
	// 获取后几页数据
	public static final int GET_NEXT = 3;
	//请求失败
	public static final int ON_FAILURE = 11;
	private PullToRefreshListView lv;
	private LossWeightKnowledgeAdapter adapter;
	private Context mContext;
	private View mRootView;
	/**
	 * Created once in onStart and passed to every page request, so it must exist before
	 * getFirstPage or getNextPage runs.
	 */
	private Handler handler = null;
	//第一次请求获取的画面显示参数
	private View loadingView;
	private View loadFailedView;
	RequestHandle getFirstHandle;
	RequestHandle getNextHandle;
	// 当前加载到第几页
	private int currentPage=1;
	// 当前加载到第几条
	private int lvFirstViewPosition;

	@Override
	public void onAttach(Activity activity) {
		// Kept for toasts, the adapter and starting the detail activity; the fragment uses it
		// instead of calling getActivity().
		mContext=activity;
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.zoom_loss_weight_knowledge_fragment, null);
		loadingView = mRootView.findViewById(R.id.include_loading);
		loadFailedView = mRootView.findViewById(R.id.include_loading_failed);
		mRootView.findViewById(R.id.bn_refresh).setOnClickListener(this);
		initViews();
		return mRootView;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onStart() {
		// The Handler survives across onStart calls, so requests still in flight keep posting to
		// the same instance.
		if (handler == null) {
			handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case GET_FIRST:
						parseJson((String) msg.obj, false);
						break;
					case GET_NEXT:
						parseJson((String) msg.obj, true);
						break;
					case ON_FAILURE:
						Toast.makeText(mContext, "网络不给力哦...", Toast.LENGTH_SHORT).show();
						// Undoes the pre-increment in getNextPage. If page 3 was requested and
						// failed, currentPage drops from 3 back to 2, so the next pull-up asks for
						// page 3 again. At page 1 there is nothing to undo.
						if (currentPage != 1) {
							currentPage--;
						}
						break;
					case CLOSE_REFRESH:
						// Stops the pull indicator. It then shows the list if the adapter has rows
						// and the failure view otherwise, so an empty result also ends on the
						// failure view.
						lv.onRefreshComplete();
						if (adapter != null && adapter.getCount() != 0) {
							lv.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.GONE);
							loadFailedView.setVisibility(View.GONE);
						}else {
							lv.setVisibility(View.GONE);
							loadingView.setVisibility(View.GONE);
							loadFailedView.setVisibility(View.VISIBLE);
						} 
						break;
					case 1:
						// 请求开始,列表为空时显示加载画面
						if (adapter == null || adapter.getCount() == 0) {
							lv.setVisibility(View.GONE);
							loadingView.setVisibility(View.VISIBLE);
							loadFailedView.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
				}
			};
		}
		// 第一次加载
		if (adapter == null || adapter.getCount() == 0) {
			// Loads only while the adapter is empty, so returning to the fragment keeps the rows
			// already fetched.
			getFirstPage();
		}
		super.onStart();
	}

	/**
	 * 解析json数据
	 * @param jsonStr
	 * @param isAppend
	 */
	private void parseJson(String jsonStr, boolean isAppend) {
		try {
			JSONObject obj = new JSONObject(jsonStr);
			// Only code 200000 carries an article array. For any other code, r_c holds a message
			// that is shown as a toast.
			if (obj.getInt("r_e") == 200000) {
				JSONArray jArray = obj.getJSONArray("r_c");
				List<LossWeightKnowledgeBean> beans = new ArrayList<LossWeightKnowledgeBean>();
				JSONObject o;
				LossWeightKnowledgeBean bean;
				LogUtil.i(LOG_TAG, "length:"+jArray.length());
				// Rows are collected in a local list first, so a missing key in any element throws
				// before the adapter is touched and the whole page is dropped.
				for (int i = 0; i < jArray.length(); i++) {
					o = jArray.getJSONObject(i);
					bean = new LossWeightKnowledgeBean();
					bean.setCommentNum(o.getString("comment_num"));
					bean.setDiggNum(o.getString("digg_num"));
					bean.setNewsId(o.getString("news_id"));
					bean.setSummary(o.getString("summary"));
					bean.setTitle(o.getString("title"));
					bean.setViewNum(o.getString("view_num"));
					bean.setTime(o.getString("time"));
					bean.setDiggStatus(o.getInt("digg_status"));
					beans.add(bean);
					LogUtil.i(LOG_TAG, "#########################################");
					LogUtil.i(LOG_TAG, "info:"+o.toString());
				}
				// Next-page results are added after the existing rows, while first-page results
				// replace them.
				if (isAppend) {
					adapter.append(beans);
				} else {
					adapter.updatelist(beans);
				}
			} else {
				Toast.makeText(mContext, obj.getString("r_c"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initViews(){
		lv = (PullToRefreshListView) mRootView.findViewById(R.id.lv_zoom_loss_weight_knowledge);
		// The adapter outlives the view, so when the view is recreated its rows are reattached
		// instead of being refetched.
		if (adapter==null) {
			adapter = new LossWeightKnowledgeAdapter(mContext, null);
		}
		lv.getRefreshableView().setAdapter(adapter);
		// Restores the first visible row saved in onPause when the view is rebuilt.
		lv.getRefreshableView().setSelection(lvFirstViewPosition);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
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
		// The pull-to-refresh list places its own header row before the adapter's items, so row n
		// maps to adapter item n-1.
		LossWeightKnowledgeBean bean = adapter.getItem(position-1);
		Intent intent = new Intent(mContext, LossWeightKnowledgeDetailsActivity.class);
		// The detail activity must read the bean under this same key, the serial version UID
		// turned into a string.
		intent.putExtra(String.valueOf(LossWeightKnowledgeBean.getSerialversionuid()), bean);
		mContext.startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getFirstPage();
	}

	/**
	 * 取首页的减肥知识
	 */
	private void getFirstPage() {
		// Drops an unfinished next-page request so its results cannot append to a list that is
		// about to be replaced.
		if (getNextHandle != null && !getNextHandle.isFinished()) {
			getNextHandle.cancel(true);
		}
		// A first-page request still running is left alone; the user only gets a toast.
		if (getFirstHandle != null && !getFirstHandle.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			// 初始化
			currentPage = 1;
			getFirstHandle = HttpHelpers.getLossWeightKnowledge(1, handler, true);
		}
	}

	/**
	 * 取下一页的减肥知识
	 */
	private void getNextPage() {
		// Drops an unfinished first-page request so a refresh cannot overwrite rows from the page
		// being loaded.
		if (getFirstHandle != null && !getFirstHandle.isFinished()) {
			getFirstHandle.cancel(true);
		}
		if (getNextHandle != null && !getNextHandle.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			// Pre-increments the counter. From page 1 this requests page 2 and leaves currentPage
			// at 2, and ON_FAILURE rolls it back.
			getNextHandle = HttpHelpers.getLossWeightKnowledge(++currentPage, handler, true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getNextPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_refresh:
			getFirstPage();
			break;

		default:
			break;
		}
	}

}
