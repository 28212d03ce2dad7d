/*
 * Shows a list of weight-loss questions fetched page by page from the "yes/getQuestionLists"
 * service in a pull-to-refresh list, and opens a question's details when a row is tapped. Every
 * load goes through getQuestion, whose handler parses the JSON into the shared adapter, either
 * replacing the rows for page 1 or appending a later page, and then switches between the list, a
 * loading view and a failure view. A pull-down cancels any running next-page request, and a
 * pull-up cancels any running first-page request. A button opens the user's own questions.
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
import net.quabeno.nice.activity.MyThinQuestionDetailsActivity;
import net.quabeno.nice.activity.MyThinQuestionslistActivity;
import net.quabeno.nice.adapters.ThinBodyQuestionAnswerAdapter;
import net.quabeno.nice.bean.MyQuestionBean;
import net.quabeno.nice.bean.QuestionBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 瘦身问答
 * 
 */
public class ThinBodyQuestionAnswerFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener,View.OnClickListener {
	private static final String LOG_TAG = "ThinBodyQuestionAnswerFragment";

	private Context mContext;
	private View mRootView;

	/**
	 * Last page number requested; getQuestion sets it to the page it asks for, and a failed
	 * pull-up lowers it again.
	 */
	private int currentPage = 1;
	private int lvFirstViewPosition;

	private PullToRefreshListView lv;
	private ThinBodyQuestionAnswerAdapter adapter;
	
	/**
	 * Handles of the in-flight first-page and next-page requests, checked with isFinished before
	 * another request of the same kind starts.
	 */
	private RequestHandle getFirstHandler,getNextHandler;
	private View loadFailedView,loadingView;

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(
				R.layout.zoom_thin_body_question_answer_fragment, null);
		
		loadingView=mRootView.findViewById(R.id.include_loading);
		loadFailedView=mRootView.findViewById(R.id.include_loading_failed);
		
		mRootView.findViewById(R.id.bn_refresh).setOnClickListener(this);
		mRootView.findViewById(R.id.btn_my_questions).setOnClickListener(this);

		initViews();

		return mRootView;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Loads page 1 only when no rows are shown yet, so coming back to the fragment keeps the
		// pages already loaded.
		if (adapter==null||adapter.getCount()==0) {
			getQuestion(1, false, false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//瘦身问答中的Item点击，打开问题详情
		Intent intent=new Intent(mContext,MyThinQuestionDetailsActivity.class);
		// One is subtracted because the list counts one row ahead of the adapter's first item;
		// position 1 opens adapter item 0.
		QuestionBean bean=(QuestionBean) adapter.getItem(position-1);
		intent.putExtra(MyQuestionBean.class.getName(), bean.getQuestion_id());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down while a first-page request runs starts nothing new.
		if (getFirstHandler==null||getFirstHandler.isFinished()) {
			if(getNextHandler!=null&&!getNextHandler.isFinished()){
				getNextHandler.cancel(true);
			}
			// Note the argument order (page, isAppend, isRefresh): page 1 replaces the rows and
			// closes the refresh header when it finishes.
			getFirstHandler=getQuestion(1, false, true);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (getNextHandler!=null&&!getNextHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取，请稍候...", Toast.LENGTH_SHORT).show();
		}else{
			if (getFirstHandler!=null&&!getFirstHandler.isFinished()) {
				getFirstHandler.cancel(true);
			}
			
			// currentPage is raised before the call, and getQuestion stores that same number
			// again.
			getNextHandler=getQuestion(++currentPage, true, true);
		}
	}

	private void initViews() {
		lv = (PullToRefreshListView) mRootView
				.findViewById(R.id.lv_thin_body_q_a);
		
		// Created once and kept, so the rows survive the view being rebuilt.
		if (adapter==null) {
			adapter=new ThinBodyQuestionAnswerAdapter(mContext, null);
		}
		lv.getRefreshableView().setAdapter(adapter);
		
		// Restores the position that onPause saved from the previous view.
		lv.getRefreshableView().setSelection(lvFirstViewPosition);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(this);
		lv.getRefreshableView().setOnItemClickListener(this);
	}
	
	@Override
	public void onPause() {
		lvFirstViewPosition=lv.getRefreshableView().getFirstVisiblePosition();
		super.onPause();
	}

	/**
	 * 获取问题列表
	 * 
	 * @param limit
	 *            页码1 ， 2 ，3 ...
	 * @param isAppend
	 *            是否要附加到原有adater中的数据之后
	 * @param isRefresh
	 *            是否是刷新，用于关闭刷新视图
	 */
	private RequestHandle getQuestion(final int limit,final boolean isAppend,final boolean isRefresh) {
		currentPage = limit; // 重新加载第一页时页码也回到 1
		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		params.put("limit", String.valueOf(limit));

		String url = UrlHelper.getAbsoluteUrl("yes/getQuestionLists");
		LogUtil.i(LOG_TAG, "params:" + params);
		LogUtil.i(LOG_TAG, "url:" + url);
		return AsyncHttpRequestUtil.get(url, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// The loading view replaces the list only when nothing is shown, so a
						// refresh over existing rows keeps the list visible.
						if (adapter==null||adapter.getCount()==0) {
							lv.setVisibility(View.GONE);
							loadingView.setVisibility(View.VISIBLE);
							loadFailedView.setVisibility(View.GONE);
						}
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "content:" + content);

						// Nothing here closes the refresh header; onFinish does that.
						parseListJsonStr(content, isAppend);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						// A page that did not arrive is asked for again by the next pull up.
						// onFinish, which runs after this, picks between the list and the retry
						// view.
						if (isAppend && currentPage == limit) {
							// Lowered only if no later call has moved currentPage: with
							// currentPage at 3, a failed pull-up for page 4 sets it back to 3, so
							// the next pull-up asks for 4 again.
							currentPage--;
						}
						Toast.makeText(mContext, "网络不给力哦...", Toast.LENGTH_LONG)
								.show();
					}

					@Override
					public void onFinish() {
						if (isRefresh) {
							lv.onRefreshComplete();
						}
						
						// An empty adapter after the request shows the failure view with the retry
						// button; otherwise the list is shown.
						if (adapter==null||adapter.getCount()==0) {
							lv.setVisibility(View.GONE);
							loadingView.setVisibility(View.GONE);
							loadFailedView.setVisibility(View.VISIBLE);
						}else {
							lv.setVisibility(View.VISIBLE);
							loadingView.setVisibility(View.GONE);
							loadFailedView.setVisibility(View.GONE);
						}
						super.onFinish();
					}
				});
	}

	private void parseListJsonStr(String jsonStr, boolean isAppend) {
		try {
			JSONObject jObject = new JSONObject(jsonStr);
			int r_e = jObject.getInt("r_e");
			// 200000 is the success code, with the questions in r_c; any other code carries a
			// message in r_c, which is shown as a toast.
			if (r_e==200000) {
				JSONArray jArray = jObject.getJSONArray("r_c");
				LogUtil.i(LOG_TAG, "jArray.length:"+jArray.length());
				List<QuestionBean> beans=new ArrayList<QuestionBean>();

				JSONObject j;
				QuestionBean bean;
				// getString throws for any missing field, which aborts the whole page before the
				// adapter is touched.
				for (int i=0;i<jArray.length();i++) {
					j=jArray.getJSONObject(i);
					bean=new QuestionBean();
					bean.setAskTime(j.getString("ask_time"));
					bean.setHeadPicUrl(j.getString("head_pic"));
					bean.setQuestion(j.getString("question"));
					bean.setQuestion_id(j.getString("question_id"));
					bean.setUserId(j.getString("user_id"));
					bean.setUserName(j.getString("user_name"));
					bean.setStatus(j.getString("status"));
					
					beans.add(bean);
				}
				// An empty page leaves the adapter as it was, even for a first-page reload.
				if (beans==null||beans.isEmpty()){
					return;
				} else if (isAppend) {
					adapter.appendBeans(beans);
				}else {
					adapter.updateList(beans);
				}

			}else {
				Toast.makeText(mContext, jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A malformed response only prints the stack trace; the rows stay, and onFinish picks
			// the view from the row count.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_refresh://重试
			// Retry reloads page 1 without replacing getFirstHandler, since no pull gesture is
			// waiting to be closed.
			getQuestion(1, false, false);
			break;
		case R.id.btn_my_questions://我的问题
			// Opens the user's question list with an integer extra keyed by the simple name of
			// MyQuestionBean.
			Intent intent = new Intent(mContext, MyThinQuestionslistActivity.class);
			intent.putExtra(MyQuestionBean.class.getSimpleName(), 10);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	

}
