/*
 * Shows a feed of joke posts with avatar, nickname, time, content and a praise count, and handles
 * taps on the avatar and on the count. updateMoods replaces the list and appendMood adds to it. A
 * praise tap sends a request through HttpHelpers with the adapter's Handler. The reply comes back
 * as a Message, which handleMessage passes to parseDiggJson; that method raises the count of the
 * row given in arg1 and refreshes the list. Avatar taps open MyHomePageActivity for the poster.
 */
package net.quabeno.nice.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.bean.MsgForPDBean;
import net.quabeno.nice.bean.SickJokeBean;
import net.quabeno.nice.biz.HttpHelpers;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SickJokeAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity mContext;
	private List<SickJokeBean> jokes;
	/**
	 * The Handler is created in the constructor, so it is bound to the looper of the thread that
	 * built the adapter, and toasts and refreshes run there.
	 */
	private Handler mHandler;
	
	public SickJokeAdapter (Activity context) {
		
		mContext = context;
		
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 0 carries a JSON reply in obj and a row index in arg1. Message 4 only
				// shows a network-failure toast, and any other code is ignored.
				switch (msg.what) {
					
				case 0:
					parseDiggJson(msg);
					break;
					
				case 4:
					Toast.makeText(mContext, "网络不给力...", Toast.LENGTH_SHORT).show();
					break;
				default:
						
					break;
				}
			}
		};
	}
	
	
	/**
	 * 点赞接口返回Json处理
	 */
	private void parseDiggJson(Message msg) {
		try {
			// r_c is the text shown in the toast and r_e is a numeric result code. A missing key
			// or a malformed body throws JSONException, which is only printed, so no count
			// changes.
			JSONObject json = new JSONObject((String)msg.obj);
			String rc = json.getString("r_c");
			int rCode = json.getInt("r_e");
			
			MsgForPDBean bean = new MsgForPDBean();
			bean.setContent(rc);
			bean.setPosition(msg.arg1);
			bean.setrCode(rCode);
			
			int position = bean.getPosition();
			SickJokeBean joke = jokes.get(position);
			// Only r_e equal to 200000 raises the count, held as a String: "12" becomes "13". Any
			// other code just refreshes and shows r_c.
			if(bean.getrCode() == 200000) {
				joke.setDiggNum(String.valueOf(Integer.parseInt(joke.getDiggNum()) + 1));
				//通知适配器数据更新
				notifyDataSetChanged();
			} else {
				notifyDataSetChanged();
			}
			Toast.makeText(mContext, bean.getContent(), Toast.LENGTH_SHORT).show();
			if(rc.contains("成功")) {
				bean.setState(1);
			}else {
				bean.setState(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Requires jokes to be non-null, so updateMoods must have been called first.
	 */
	public void appendMood(List<SickJokeBean> beans) {
		jokes.addAll(beans);
		notifyDataSetChanged();
	}
	
	/**
	 * Keeps the given list by reference, so appendMood later adds into the caller's own list.
	 */
	public void updateMoods(List<SickJokeBean> beans){
		jokes = beans;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Before updateMoods is first called jokes is null, and the feed shows zero rows.
		if(jokes == null || jokes.isEmpty()) {
			return 0;
		}else {
			return jokes.size();
		}
	}

	@Override
	public SickJokeBean getItem(int position) {
		return jokes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder sickView = null;
		
		if(convertView == null)	{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.enjoy_sickjoke_item, null);
			sickView = new ViewHolder();
			
			sickView.tv_content = (TextView) convertView.findViewById(R.id.sickjock_content);
			sickView.imgHeadPic = (RoundImageView) convertView.findViewById(R.id.enjoy_sickjoke_header_img);
			sickView.tv_nickname = (TextView) convertView.findViewById(R.id.sickjoke_name);
			sickView.tv_time = (TextView) convertView.findViewById(R.id.sickjock_time);
			sickView.tv_praise = (TextView) convertView.findViewById(R.id.sickjoke_praise);
			// The praise listener is set once per inflated row. The position tag set on every bind
			// tells onClick which joke was tapped.
			sickView.tv_praise.setOnClickListener(this);
			
			convertView.setTag(sickView);
		} else {
			sickView = (ViewHolder) convertView.getTag();
		}
		SickJokeBean sick = jokes.get(position);
		// The full content is shown only when the summary is exactly empty; otherwise the summary
		// is shown.
		if("".equals(sick.getSummary())) {
			sickView.tv_content.setText(sick.getContent());
		}
		else {
			sickView.tv_content.setText(sick.getSummary());
		}
		
		sickView.tv_nickname.setText(sick.getNickname());
		sickView.tv_time.setText(sick.getTime());
		sickView.tv_praise.setText(sick.getDiggNum());
		// Both clickable views are re-tagged on every bind, so after recycling they point at the
		// joke now shown, not the one the row was inflated for.
		sickView.tv_praise.setTag(position);
		sickView.imgHeadPic.setTag(position);
		sickView.imgHeadPic.setOnClickListener(this);
		ImageLoaderUtils.getInstance().displayUserHeadPic(sick.getHeadPic(), sickView.imgHeadPic);
		return convertView;
	}

	
	class ViewHolder {
		TextView tv_content;
		RoundImageView imgHeadPic;
		TextView tv_nickname;
		TextView tv_time;
		TextView tv_praise;
	}
	
	
	/**
	 * OnClick Listener
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.enjoy_sickjoke_header_img :
			
			Intent intent = new Intent(mContext, MyHomePageActivity.class);
			intent.putExtra("uid", jokes.get((Integer)v.getTag()).getUser_id());
			intent.putExtra("name", jokes.get((Integer)v.getTag()).getNickname());
			intent.putExtra("pic", jokes.get((Integer)v.getTag()).getHeadPic());
			mContext.startActivity(intent);
			
			break;
		case R.id.sickjoke_praise:
			// Sends the joke id, the row position and the constant 7 with mHandler. parseDiggJson
			// reads the row index from the reply's arg1 to find the joke to update.
			HttpHelpers.makeDigg(jokes.get((Integer) v.getTag()).getJoke_id(), (Integer) v.getTag(), 7, mHandler);
			break;

		default:
			break;
		}
	}
	
}
