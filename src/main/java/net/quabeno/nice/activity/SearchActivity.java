/*
 * Searches foods by name. The screen opens with the keyword from the launching intent and searches
 * at once, and the search button repeats the search with whatever is in the text box. search()
 * sends an async GET with the name and a sign. parseList() turns the reply's r_c array into
 * FoodItemBean rows for a new SearchAdapter, and onItemClick() hands the tapped bean to the detail
 * screen. The adapter field is set only by parseList(), so rows can be tapped only after a
 * successful reply.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.SearchAdapter;
import net.quabeno.nice.bean.FoodItemBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食物搜索：按关键字(extra "name")查找食物，点击条目查看食物详情
 */
public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private static final String TAG = "SearchActivity";

	private EditText search_food_edit;
	private ListView list;
	private TextView tips;
	private SearchAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_search_layout);
		search_food_edit = (EditText) findViewById(R.id.search_food_text);
		list = (ListView) findViewById(R.id.search_food_list);
		tips = (TextView) findViewById(R.id.search_food_tips);
		list.setOnItemClickListener(this);
		// Fills the box with the keyword passed in, then searches straight away so results show
		// without a tap.
		search_food_edit.setText(getIntent().getStringExtra("name"));
		search();
	}

	private void search() {
		String name = getETText(search_food_edit);
		// An empty box only shows a prompt: no request is sent and the current list stays as it
		// is.
		if ("".equals(name)) {
			Toast.makeText(this, "请输入搜索食物名称", Toast.LENGTH_SHORT).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("food_name", name);
		params.put("sign", MD5Utils.getSign());
		String url = UrlHelper.getAbsoluteUrl("yes/yesSearchFood");
		LogUtil.i(TAG, params + "");
		// Progress is shown on start and hidden on both success and failure. A failure is only
		// logged, so the user sees no message.
		AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				showProgress();
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				hideProgress();
				parseList(content);
			}

			@Override
			public void onFailure(int statusCode, Throwable error, String content) {
				hideProgress();
				LogUtil.i(TAG, "search->onFailure:" + content);
			}
		});
	}

	private void parseList(String content) {
		try {
			JSONObject object = new JSONObject(content);
			// A nonzero r_e means the search failed, and r_c then holds a message string instead
			// of an array.
			if (object.getInt("r_e") != 0) {
				Toast.makeText(this, object.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray jArray = object.getJSONArray("r_c");
			List<FoodItemBean> foods = new ArrayList<FoodItemBean>();
			// Each element must carry food_id, food_name, food_pic and food_energy; one missing
			// key throws and drops the whole reply.
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject item = jArray.getJSONObject(i);
				FoodItemBean food = new FoodItemBean();
				food.setFood_id(item.getInt("food_id"));
				food.setFood_name(item.getString("food_name"));
				food.setFood_pic(item.getString("food_pic"));
				food.setFood_energy(item.getString("food_energy"));
				foods.add(food);
			}
			// A fresh adapter replaces the previous results rather than adding to them.
			adapter = new SearchAdapter(this, foods);
			list.setAdapter(adapter);
			// The tips view shows only when the reply had zero foods; for example, an empty r_c
			// array leaves an empty list with the tips visible.
			tips.setVisibility(foods.isEmpty() ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			LogUtil.i(TAG, "parseList->JSONException:" + e.getMessage());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, DishesTypeItemTagEndActivity.class);
		// The bean comes from the adapter built by the last successful parseList(), so the
		// position indexes that reply's foods.
		intent.putExtra("PARTNERS_DYNAMIC_FLAG", adapter.getItem(position));
		startActivity(intent);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.search_food_btn:
			search();
			break;
		case R.id.clean_search_text:
			// Clearing only empties the box; the previous results stay listed until the next
			// search.
			search_food_edit.setText("");
			break;
		case R.id.cancel_search:
			finish();
			break;
		default:
			break;
		}
	}
}
