/*
 * Shows one user's profile header and that user's posts. onCreate fills the header straight from
 * the intent extras name and pic, attaches the adapter, and then requests posts for the uid extra.
 * On success the reply is parsed into MyHomePageBean objects, which replace the adapter's list as
 * a whole. Each row shows the post text and time, plus a thumbnail only when small_pic is
 * non-empty; tapping the thumbnail opens PhotoViewActivity with big_pic.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.MyHomePageBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户主页：头部显示名字和头像(来自 extras "uid"、"name"、"pic")，列表显示该用户发表的动态
 */
public class MyHomePageActivity extends BaseActivity {
	private static final String LOG_TAG = "MyHomePageActivity";

	/**
	 * Created when the field is initialised, so it already exists when onCreate attaches it.
	 * parseJson swaps its private beans list directly, which works because the adapter is an inner
	 * class.
	 */
	private MessageAdapter adapter = new MessageAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_home_view);
		((TextView) findViewById(R.id.tv_name_my_home)).setText(getIntent().getStringExtra("name"));
		ImageLoaderUtils.getInstance().displayUserHeadPic(getIntent().getStringExtra("pic"),
				(RoundImageView) findViewById(R.id.img_head_my_home));
		((ListView) findViewById(R.id.lv_my_home)).setAdapter(adapter);
		// The request is sent only after setAdapter, so notifyDataSetChanged in parseJson always
		// refreshes a list that is on screen.
		getMessages(getIntent().getStringExtra("uid"));
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.tv_back_my_home:
			finish();
			break;
		}
	}

	/**
	 * 获取该用户发表的动态
	 */
	private void getMessages(String uid) {
		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("sign", MD5Utils.getSign());
		AsyncHttpRequestUtil.get(UrlHelper.getAbsoluteUrl(UrlHelper.USERMESSAGE), params,
				new ProgressResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						LogUtil.i(LOG_TAG, "getMessages onSuccess:" + content);
						parseJson(content);
					}
				});
	}

	private void parseJson(String json) {
		try {
			JSONObject o = new JSONObject(json);
			// This endpoint reports success as r_e 0. On any other value, r_c holds a message that
			// is shown as a toast, and the current list is left as it was.
			if (o.getInt("r_e") != 0) {
				Toast.makeText(this, o.getString("r_c"), Toast.LENGTH_SHORT).show();
				return;
			}
			// On success, r_c is an array of posts rather than a message.
			JSONArray array = o.getJSONArray("r_c");
			List<MyHomePageBean> beans = new ArrayList<MyHomePageBean>();
			// If any element lacks a field or has the wrong type, JSONException drops the whole
			// batch, not just that row, because the list is assigned only after the loop.
			for (int i = 0; i < array.length(); i++) {
				JSONObject j = array.getJSONObject(i);
				MyHomePageBean bean = new MyHomePageBean();
				bean.setMessage_id(j.getInt("message_id"));
				bean.setUid(j.getInt("uid"));
				bean.setNickname(j.getString("nickname"));
				bean.setHeadPic(j.getString("head_pic"));
				bean.setMessageTime(j.getString("message_time"));
				bean.setMessageContent(j.getString("message_content"));
				bean.setBigPic(j.getString("big_pic"));
				bean.setSmallPic(j.getString("small_pic"));
				beans.add(bean);
			}
			// The list is replaced, not appended to, so an empty array clears the screen.
			adapter.beans = beans;
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			LogUtil.exception(e);
		}
	}

	/**
	 * 动态的一行：内容、时间和配图，点配图看大图
	 */
	class MessageAdapter extends BaseAdapter {
		private List<MyHomePageBean> beans = new ArrayList<MyHomePageBean>();

		@Override
		public int getCount() {
			return beans.size();
		}

		@Override
		public Object getItem(int position) {
			return beans.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The server's message_id serves as the row id.
			return beans.get(position).getMessage_id();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are. Every view is set again below, so no text or
			// image from an earlier post stays.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyHomePageActivity.this).inflate(
						R.layout.my_home_item, parent, false);
			}
			// Final so that the click listener captures this row's bean, not whatever bean the row
			// shows later.
			final MyHomePageBean bean = beans.get(position);
			((TextView) convertView.findViewById(R.id.tv_content_my_home_item)).setText(bean.getMessageContent());
			((TextView) convertView.findViewById(R.id.tv_time_my_home_item)).setText(bean.getMessageTime());
			ImageView img = (ImageView) convertView.findViewById(R.id.img_pic_my_home_item);
			// Visibility is set in both branches because a recycled row may still be in the other
			// state.
			if (TextUtils.isEmpty(bean.getSmallPic())) {
				img.setVisibility(View.GONE);
			} else {
				img.setVisibility(View.VISIBLE);
				ImageLoaderUtils.getInstance().displayImageWithCache(bean.getSmallPic(), img);
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MyHomePageActivity.this, PhotoViewActivity.class);
						intent.putExtra("big_pic", bean.getBigPic());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}
}
