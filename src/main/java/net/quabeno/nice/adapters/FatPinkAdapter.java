/*
 * Backs a feed list where each SickJokeBean row shows avatar, nickname, time, text and a like
 * count. The adapter is itself the click listener for the avatar and the like count, and finds the
 * row from the position stored in the clicked view's tag. A like click sends a request through
 * HttpHelpers.makeDigg with the adapter's Handler; a what 0 message is parsed by parseDiggJson,
 * which raises the count and redraws, while what 4 shows a network toast. updateMoods must run
 * before appendMood, since the list starts null.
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
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 胖胖圈适配器处理
 * 
 *
 */
public class FatPinkAdapter extends BaseAdapter implements View.OnClickListener{
	
	private static final String LOG_TAG = "FatPinkAdapter";
	
	private Activity mContext;
	private List<SickJokeBean> mDataList ;
	private Handler mHandler;
	
	@SuppressLint("HandlerLeak")
	public FatPinkAdapter(Activity context) {
		mContext = context;
		
		// A Handler created with no Looper argument binds to the constructing thread's Looper, so
		// parseDiggJson and the toasts run on that thread.
		mHandler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 84:
					
					break;
				case 0:
					parseDiggJson(msg);
					break;
				case 4:
					Toast.makeText(mContext, "网络不给力...", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					break;
				case 6:
					break;
				case 7:
					break;
				default:
					break;
				}
			}
		};
	}
	
	
	private void parseDiggJson(Message msg) {
		JSONObject mJsonObject = null;
		try {
			// msg.obj carries the JSON reply text; r_c becomes the toast message and r_e is the
			// result code.
			mJsonObject = new JSONObject((String) msg.obj);
			
			String content = mJsonObject.getString("r_c");
			int code = mJsonObject.getInt("r_e");
			
			MsgForPDBean msgForPDBean = new MsgForPDBean();
			msgForPDBean.setContent(content);
			msgForPDBean.setPosition(msg.arg1);
			msgForPDBean.setrCode(code);
			
			int position = msgForPDBean.getPosition();
			
			// msg.arg1 is used as the row index, so it has to name the same row that was clicked.
			SickJokeBean bean = mDataList.get(position);
			if(msgForPDBean.getrCode() == 200000 ){
				// The like count is kept as a string, so "12" becomes "13"; a non-numeric count
				// throws NumberFormatException, which the JSONException catch does not cover.
				bean.setDiggNum(String.valueOf(Integer.parseInt(bean.getDiggNum()) + 1));
				LogUtil.i(LOG_TAG, bean.getDiggNum()+"");
				notifyDataSetChanged();
			}else {
				notifyDataSetChanged();
			}
			// The server text is shown whatever the result code.
			Toast.makeText(mContext, msgForPDBean.getContent(), Toast.LENGTH_SHORT).show();
			if(content.contains("成功")){
				msgForPDBean.setState(1);
		}else {
			msgForPDBean.setState(0);
		}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	public void appendMood(List<SickJokeBean> moodMsg){
		// Adds to whatever list updateMoods last set, which must not be null.
		mDataList.addAll(moodMsg);
		notifyDataSetChanged();
	}
	
	public void updateMoods(List<SickJokeBean> moodMsg){
		// Replaces the list with the caller's own reference.
		mDataList = moodMsg;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDataList==null || mDataList.isEmpty() ? 0 : mDataList.size();
	}

	@Override
	public SickJokeBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.enjoy_fatpink_item, null);
            holder = new ViewHolder();
        	holder.fatpinkHeader = (RoundImageView) convertView.findViewById(R.id.enjoy_fatpink_header_img);
        	holder.content = (TextView) convertView.findViewById(R.id.enjoy_fatpink_content);
        	holder.name = (TextView) convertView.findViewById(R.id.fatpink_name);
        	holder.time = (TextView) convertView.findViewById(R.id.fatpink_time);
        	holder.praise = (TextView) convertView.findViewById(R.id.fatpink_praise);
        	holder.praise.setOnClickListener(this);
            convertView.setTag(holder);   
		}else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		SickJokeBean fatPinkBean = mDataList.get(position);
		/*
		 * 处理胖胖圈主界面显示
		 */
		if(("").equals(fatPinkBean.getSummary())){
			holder.content.setText(fatPinkBean.getContent());
		}else {
			holder.content.setText(fatPinkBean.getSummary());
		}
		holder.name.setText(fatPinkBean.getNickname());
		holder.time.setText(fatPinkBean.getTime());
		holder.praise.setText(fatPinkBean.getDiggNum());
		// Both tags are rewritten on every bind, so a recycled row's click handling sees the
		// current position, not the one the view was first built for.
		holder.praise.setTag(position);
		holder.fatpinkHeader.setTag(position);
		
		holder.fatpinkHeader.setOnClickListener(this);
		ImageLoaderUtils.getInstance().displayUserHeadPic(fatPinkBean.getHeadPic(), holder.fatpinkHeader);
		return convertView;
	}

	class ViewHolder{
		/** 内容*/
		TextView content;
        RoundImageView fatpinkHeader;
        /** 用户名*/
        TextView name;
        /** 时间*/
        TextView time;
        TextView praise;
	}
	

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.enjoy_fatpink_header_img:
		    intent = new Intent(mContext, MyHomePageActivity.class);
		    // The tag set in getView gives the row index; user id, nickname and head picture go to
		    // the profile screen as the uid, name and pic extras.
		    intent.putExtra("uid", mDataList.get((Integer)v.getTag()).getUser_id());
		    intent.putExtra("name", mDataList.get((Integer)v.getTag()).getNickname());
		    intent.putExtra("pic", mDataList.get((Integer)v.getTag()).getHeadPic());
		    mContext.startActivity(intent);
			break;
		case R.id.fatpink_praise:
			// Sends the row's joke id and position along with this adapter's handler.
			HttpHelpers.makeDigg(mDataList.get((Integer) v.getTag()).getJoke_id(), (Integer) v.getTag(), 7, mHandler);
			break;
		default:
			break;
		}
	}
	

}
