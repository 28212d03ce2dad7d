/*
 * Shows food categories in a pull-to-refresh list loaded page by page from yes/yesGetFoodCates,
 * and opens DishesTypeItemActivity for a tapped category. Page 1 is requested from onResume while
 * no adapter holds rows, and from a pull-down; its response starts foodTypes afresh. A pull-up
 * asks for the next page, and its rows are added to foodTypes. firstPageHandler and
 * nextPageHandler allow one request of each kind at a time, and starting one cancels a pending one
 * of the other kind. Each response that parses with rows builds a new FoodTypeAdapter over
 * foodTypes and sets it on the list.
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
import net.quabeno.nice.activity.DishesTypeItemActivity;
import net.quabeno.nice.activity.FoodDatabaseActivity;
import net.quabeno.nice.adapters.FoodTypeAdapter;
import net.quabeno.nice.bean.FoodTypeBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodTypeFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	private static final String LOG_TAG = "FoodTypeFragment";

	private View mRootView;
	private Activity mContext;
	private PullToRefreshListView lv;
	/**
	 * Stays null until the first response with rows, so until then onResume keeps asking for page
	 * 1.
	 */
	private FoodTypeAdapter adapter;
	private RequestHandle nextPageHandler, firstPageHandler;
	/**
	 * The last page asked for. A pull-up raises it before sending, and only a page-1 load sets it
	 * back to 1.
	 */
	private int currentPage = 1;

	private List<FoodTypeBean> foodTypes;

	/**
	 * Copy of FoodDatabaseActivity.isClick, refreshed on each click; taps do nothing while it is
	 * false.
	 */
	private boolean isClick;

	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.zoom_partners_dynamic_fragment,
				null);
		initListView();
		initView();
		return mRootView;
	}

	@Override
	public void onResume() {

		if (adapter == null || adapter.getCount() == 0) {
			getFirstPageFoodTypes(false);
		}
		super.onResume();
	}

	private void initView() {

	}

	private void initListView() {
		// No adapter is set here; the list gets one only once rows arrive.
		lv = ((PullToRefreshListView) mRootView
				.findViewById(R.id.lv_zoom_partners_dynamic));

		lv.setMode(PullToRefreshBase.Mode.BOTH);

		lv.setOnRefreshListener(this);
		lv.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		isClick = FoodDatabaseActivity.isClick;
		if (isClick) {
			// Position runs one ahead of the foodTypes index, so position 1 is foodTypes item 0.
			String id_str = foodTypes.get(position - 1).getFoodType_ID();
			String name_str = foodTypes.get(position - 1).getFood_Name();
			LogUtil.e(LOG_TAG, id_str);
			LogUtil.e(LOG_TAG, name_str);
			Intent intent = new Intent(mContext, DishesTypeItemActivity.class);
			intent.putExtra("id", id_str);
			intent.putExtra("name", name_str);
			startActivity(intent);
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullDownToRefresh");
		getFirstPageFoodTypes(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		LogUtil.i(LOG_TAG, "onPullUpToRefresh");
		// A pending next-page request blocks another pull-up with a toast. Otherwise, a pending
		// page-1 request is cancelled before the next page is asked for.
		if (nextPageHandler != null && !nextPageHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (firstPageHandler != null && !firstPageHandler.isFinished()) {
				firstPageHandler.cancel(true);
			}
			// 设置current为+1
			nextPageHandler = getFoodTypes(++currentPage, true);
		}
	}

	/**
	 * 获取第一页数据
	 */
	private void getFirstPageFoodTypes(boolean isRefresh) {

		if (firstPageHandler != null && !firstPageHandler.isFinished()) {
			Toast.makeText(mContext, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
		} else {
			if (nextPageHandler != null && !nextPageHandler.isFinished()) {
				nextPageHandler.cancel(true);
			}
			// Resetting to 1 here makes the page-1 response start a new foodTypes list rather than
			// add to the old one.
			currentPage = 1;

			firstPageHandler = getFoodTypes(1, isRefresh);
		}
	}

	/**
	 * 请求指定页的食物分类数据
	 */
	private RequestHandle getFoodTypes(final int page, final boolean isRefresh) {

		RequestParams params = new RequestParams();
		// Each request carries the page number and the value from MD5Utils.getSign().
		params.put("page", String.valueOf(page));
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/yesGetFoodCates");
		LogUtil.i(LOG_TAG, params.toString());
		LogUtil.i(LOG_TAG, "url:" + url);
		return AsyncHttpRequestUtil.get(url, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "firstPageHandler -> onSuccess:"
								+ content);

						// Parsing runs only on success. A failure is just logged, leaving
						// foodTypes and the adapter as they were.
						parseFoodTypeJson(content);
					}

					@Override
					public void onFailure(int statusCode, Throwable error,
							String content) {
						LogUtil.i(LOG_TAG, "firstPageHandler -> onFailure:"
								+ content);
					}

					@Override
					public void onFinish() {
						// Pull-down and pull-up both pass true, so their indicator closes whether
						// the request succeeded or failed; the load from onResume passes false.
						if (isRefresh) {
							lv.onRefreshComplete();
						}
						super.onFinish();
					}
				});
	}

	/**
	 * 解析response json
	 */
	private void parseFoodTypeJson(String jsonStr) {

		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonStr);
			int r_e = jsonObject.getInt("r_e");
			// Only an r_e of 0 carries rows in r_c. Any other value shows r_c as a toast and
			// changes nothing.
			if (r_e != 0) {
				Toast.makeText(mContext, jsonObject.getString("r_c"),
						Toast.LENGTH_SHORT).show();
			} else if (r_e == 0) {
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				// An empty page changes neither foodTypes nor the adapter.
				if (jArray.length() != 0) {
					parseJsonStrToFoodTypeList(jArray);
				}
			}
		} catch (JSONException e) {
			LogUtil.i(LOG_TAG, "parseMoodListResponseJson->JSONException:"
					+ e.getMessage());
		}
	}

	/**
	 * 解析Json数组到FoodTypeBean列表并设置适配器
	 */
	private void parseJsonStrToFoodTypeList(JSONArray jArray){
		try {
		// Page 1 starts a new list; a later page is appended to it. Each response gives a new adapter
		// of that list. foodTypes must stay the list the adapter was given, since clicks index into it.
		if (currentPage == 1 || foodTypes == null) {
			foodTypes = new ArrayList<FoodTypeBean>();
		}
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				FoodTypeBean food = new FoodTypeBean();
				// getString throws for a missing key; the loop then stops, and the catch skips
				// building the adapter for this response.
				food.setGroup_ID(item.getString("group_id"));
				food.setFood_Img(item.getString("food_pic"));
				food.setFoodType_ID(item.getString("foodtype_id"));
				food.setFood_Name(item.getString("food_name"));
				food.setGroup_Name(item.getString("group_name"));
				food.setStatus(item.getString("status"));
				foodTypes.add(food);

			}
			// Example: page 1 with 10 rows, then page 2 with 10, gives a new adapter over all 20,
			// and taps at positions 1 to 20 reach foodTypes items 0 to 19.
			adapter = new FoodTypeAdapter(mContext, foodTypes);
			lv.getRefreshableView().setAdapter(adapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
