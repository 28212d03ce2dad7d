/*
 * Lists the user's followers. onCreate sets the title from the activity label, attaches a
 * FindNearbyUserAdapter that shares this activity's handler, and calls load, which subclasses can
 * override to fetch another list through getUsers. Replies fill the adapter in parseUsers, and
 * follow toggles come back on the handler to parseAddDel, which flips that row's state.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.FindNearbyUserAdapter;
import net.quabeno.nice.bean.NearbyUserBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的粉丝：关注我的用户，行内按钮关注或取消关注，点一行进入其主页。
 * MyFriendsActivity 与 SearchUserActivity 用同一界面(标题为清单中的 label)，只是列表来源不同
 */
public class MyFansActivity extends BaseActivity {
	private static final String LOG_TAG = "MyFansActivity";
	private FindNearbyUserAdapter adapter;

	/**
	 * 0 关注/取消关注的结果(arg1 为行号)，3 一页用户，1/2 显示/隐藏加载框，4 网络失败；
	 * 交给 FindNearbyUserAdapter(AddDelFriendBiz) 与 SearchFriendsBiz
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				parseAddDel((String) msg.obj, msg.arg1);
				break;
			case 1:
				showProgress();
				break;
			case 2:
				hideProgress();
				break;
			case 3:
				parseUsers((String) msg.obj);
				break;
			case 4:
				Toast.makeText(MyFansActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list_layout);
		((TextView) findViewById(R.id.tv_title_user_list)).setText(getTitle());
		adapter = new FindNearbyUserAdapter(this, null, handler);
		ListView list = (ListView) findViewById(R.id.lv_user_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position maps straight to the adapter because the list has no header views.
				NearbyUserBean bean = adapter.getItem(position);
				Intent intent = new Intent(MyFansActivity.this, MyHomePageActivity.class);
				intent.putExtra("uid", bean.getUId());
				intent.putExtra("name", bean.getNiceName());
				intent.putExtra("pic", bean.getHeadPic());
				startActivity(intent);
			}
		});
		load();
	}

	public void doClick(View view) {
		if (view.getId() == R.id.tv_back_user_list) {
			finish();
		}
	}

	protected void load() {
		// Default source for this class; subclasses override load to request another path.
		getUsers("yes/getMyFunsLists");
	}

	/**
	 * The path is relative and resolved by UrlHelper.getAbsoluteUrl; only uid and sign are sent.
	 */
	protected void getUsers(String path) {
		RequestParams params = new RequestParams();
		params.put("uid", NiceUserInfo.getInstance().getUId());
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(path), params, new ProgressResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				LogUtil.i(LOG_TAG, "getUsers onSuccess:" + content);
				parseUsers(content);
			}
		});
	}

	private void parseUsers(String body) {
		try {
			JSONObject o = new JSONObject(body);
			// Success is r_e 200000 here; other codes show r_c and keep the current list.
			if (o.getInt("r_e") != 200000) {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONArray array = o.getJSONArray("r_c");
			List<NearbyUserBean> users = new ArrayList<NearbyUserBean>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				NearbyUserBean bean = new NearbyUserBean();
				bean.setUId(j.getString("uid"));
				bean.setNiceName(j.getString("nickname"));
				bean.setHeadPic(j.getString("head_pic"));
				bean.setDeclaration(j.getString("declaration"));
				bean.setRelationStatus(j.getInt("is_relation"));
				users.add(bean);
			}
			adapter.updateList(users);
			// The empty-state view shows only when the server returns zero users.
			findViewById(R.id.tv_no_user).setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * r_e 0 为成功，该行的关注状态 0/1 互换；r_c 总是提示
	 */
	private void parseAddDel(String body, int position) {
		try {
			JSONObject o = new JSONObject(body);
			if (o.getInt("r_e") == 0) {
				NearbyUserBean bean = adapter.getItem(position);
				// Flips 0 to 1 and 1 to 0; position comes from the message's arg1, so it names the
				// row as it was when the request was made.
				bean.setRelationStatus(1 - bean.getRelationStatus());
				adapter.notifyDataSetChanged();
			}
			Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}
}
