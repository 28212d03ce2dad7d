/*
 * Shows a grid of dish categories fetched from the server, and opens DishesTypeItemActivity for
 * the tapped one. onResume asks for the list only while the adapter is empty. parseMenuType shows
 * r_c as a toast for any nonzero r_e; otherwise it passes the r_c array to parse, which builds
 * mDataList and gives it to the adapter. Item clicks read mDataList by grid position, and they act
 * only while FoodDatabaseActivity.isClick is true.
 */
package net.quabeno.nice.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.DishesTypeItemActivity;
import net.quabeno.nice.activity.FoodDatabaseActivity;
import net.quabeno.nice.adapters.DishesTypeAdapter;
import net.quabeno.nice.bean.FoodTypeBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DishesTypeFragment extends Fragment {

	private View view;
	private GridView gridView;

	private List<FoodTypeBean> mDataList;

	private DishesTypeAdapter adapter;

	private static final String LOG_TAG = "DishesTypeFragment";

	private Activity context;

	/**
	 * Copy of FoodDatabaseActivity.isClick, taken when the view is built and read again on every
	 * click.
	 */
	private boolean isClick;

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tool_dishes_type_fragment, null);
		isClick = FoodDatabaseActivity.isClick;
		init();
		return view;
	}

	private void init() {
		gridView = (GridView) view
				.findViewById(R.id.tool_fool_database_dishes_girdview);
		// A transparent selector hides the grid's default press highlight.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new ItemListener());
		adapter = new DishesTypeAdapter(context);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		// init creates the adapter in onCreateView, before onResume, so the request goes out
		// whenever getCount() still reports zero.
		if (adapter == null || adapter.getCount() == 0) {
			getDishesTypeList();
		}
		super.onResume();
	}

	private class ItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The flag is read again at click time, so a change in FoodDatabaseActivity after the
			// view was built takes effect. While it is false, a tap does nothing.
			isClick = FoodDatabaseActivity.isClick;
			if (isClick) {
				// Grid position indexes mDataList directly, so mDataList must keep the order that
				// was handed to the adapter.
				String id_str = mDataList.get(position).getMenu_id();
				String name_str = mDataList.get(position).getMenu_name();
				Intent intent = new Intent(context,
						DishesTypeItemActivity.class);
				intent.putExtra("id", id_str);
				intent.putExtra("name", name_str);
				LogUtil.e(LOG_TAG, id_str);
				LogUtil.e(LOG_TAG, name_str);
				startActivity(intent);
			}
		}

	}

	/**
	 * 加载菜系分类
	 */
	private void getDishesTypeList() {

		RequestParams params = new RequestParams();
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/yesGetMenuCates");
		LogUtil.i(LOG_TAG, params + "");
		LogUtil.i(LOG_TAG, (url));
		// The request runs asynchronously. Only onSuccess acts on the reply; a failure is just
		// logged and leaves the grid as it was.
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				LogUtil.i("getDishesTypeList", "onStart");
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i("getDishesTypeList", "onSuccess" + content);

				parseMenuType(content);

			}

			@Override
			public void onFailure(int statusCode, Throwable error,
					String content) {
				LogUtil.i("getDishesTypeList", "onFailure");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void parseMenuType(String content) {

		try {
			JSONObject jsonObject = new JSONObject(content);
			int r_e;

			// getInt throws JSONException when r_e is missing or not a number, and the catch below
			// only prints it, so a malformed reply changes nothing on screen.
			r_e = jsonObject.getInt("r_e");
			if (r_e != 0) {
				Toast.makeText(context, jsonObject.getString("r_c"),
						Toast.LENGTH_SHORT).show();
			} else if (r_e == 0) {
				JSONArray jArray = jsonObject.getJSONArray("r_c");
				parse(jArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void parse(JSONArray jArray) {
		try {
			// Each response gets a fresh list. A JSONException on any item stops the loop before
			// addList, so the adapter gets nothing from that reply.
			mDataList = new ArrayList<FoodTypeBean>();
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				FoodTypeBean bean = new FoodTypeBean();
				bean.setMenu_id(item.getString("menu_id"));
				bean.setMenu_name(item.getString("menu_name"));
				mDataList.add(bean);
			}
			adapter.addList(mDataList);
			LogUtil.e(LOG_TAG, "进来了");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
