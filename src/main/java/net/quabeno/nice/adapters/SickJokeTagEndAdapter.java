/*
 * Shows comments with avatar, nickname, content, time and a praise count, and handles taps on the
 * avatar and on the count. The constructor sets the list through updateList and creates a Handler
 * for praise replies. A praise tap on a comment not yet praised calls HttpHelpers.makeDigg with
 * the row position. The reply reaches parseDiggJson, which flips that comment's praise status,
 * adjusts its count and refreshes the list. Avatar taps start MyHomePageActivity with the
 * commenter's id, name and picture.
 */
package net.quabeno.nice.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.bean.EnjoyTagEndCommentBean;
import net.quabeno.nice.bean.MsgForPDBean;
import net.quabeno.nice.biz.HttpHelpers;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.widget.RoundRectangleImageView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SickJokeTagEndAdapter extends BaseAdapter implements  View.OnClickListener {

	private Context mContext;
	private List<EnjoyTagEndCommentBean> commentBeans;
	private Handler mHandler;
	
	public SickJokeTagEndAdapter(Context context, List<EnjoyTagEndCommentBean> beans) {
		mContext = context;
		// Even with a null argument this leaves commentBeans as an empty ArrayList, so getView and
		// onClick never meet a null list.
		updateList(beans);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message 0 carries a JSON reply in obj and a row index in arg1. Message 4 shows a
				// network-failure toast, and other codes are ignored.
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
			// A malformed body or a missing r_c or r_e key throws JSONException, which is only
			// printed, and the comment is left unchanged.
			JSONObject json = new JSONObject((String)msg.obj);
			String rc = json.getString("r_c");
			int rCode = json.getInt("r_e");
			
			MsgForPDBean bean = new MsgForPDBean();
			bean.setContent(rc);
			bean.setPosition(msg.arg1);
			bean.setrCode(rCode);
			
			int position = bean.getPosition();
			EnjoyTagEndCommentBean sickBean = commentBeans.get(position);
			// On r_e 200000 the praise state flips: an unpraised comment with digg_num 4 becomes 5
			// and praised, and a praised one goes back to 4 and unpraised. Any other code leaves
			// the bean as it is but still shows r_c.
			if(bean.getrCode() == 200000) {
				if(sickBean.getDigg_status() == false) {
					sickBean.setDigg_num(sickBean.getDigg_num()+1);
					sickBean.setDigg_status(true);
					notifyDataSetChanged();
				}else {
					sickBean.setDigg_num(sickBean.getDigg_num()-1);
					sickBean.setDigg_status(false);
					notifyDataSetChanged();
				}
				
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
	 * A non-null list replaces the current one by reference. A null list keeps the rows already
	 * held, or creates an empty list if there are none, and the view is refreshed either way.
	 */
	public void updateList(List<EnjoyTagEndCommentBean> beans) {
		if(beans != null) {
			commentBeans = beans;
		}else if (commentBeans == null) {
			commentBeans =new ArrayList<EnjoyTagEndCommentBean>();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(commentBeans == null || commentBeans.isEmpty()) {
			return 0;
		}else {
			return commentBeans.size();
		}
	}

	@Override
	public EnjoyTagEndCommentBean getItem(int position) {
		return commentBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.enjoy_tag_end_list_item, null);
			holder = new ViewHolder();
			holder.userHeadPic = (RoundRectangleImageView) convertView.findViewById(R.id.enjoy_tag_end_listview_img);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.enjoy_tag_end_listview_name);
			holder.tvContent = (TextView) convertView.findViewById(R.id.enjoy_tag_end_listview_content);
			holder.tvDiggNum = (TextView) convertView.findViewById(R.id.enjoy_tag_end_listview_praise);
			holder.tvDiggNum.setOnClickListener(this);
			holder.tvTime = (TextView) convertView.findViewById(R.id.enjoy_tag_end_listview_time);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
			
		EnjoyTagEndCommentBean bean = commentBeans.get(position);
			
		ImageLoaderUtils.getInstance().displayUserHeadPic(bean.getHeadPicUrl(), holder.userHeadPic);
		holder.userHeadPic.setTag(position);
		holder.userHeadPic.setOnClickListener(this);
		holder.tvUserName.setText(bean.getNickname());
		holder.tvContent.setText(bean.getContent());
		holder.tvTime.setText(bean.getTime());
		// digg_num is numeric and is converted to a String first, because TextView.setText with a
		// plain int is read as a string resource id.
		holder.tvDiggNum.setText(String.valueOf(bean.getDigg_num()));
		holder.tvDiggNum.setTag(position);
		return convertView;
	}

	class ViewHolder {
		RoundRectangleImageView userHeadPic;
		TextView tvUserName;
		TextView tvContent;
		TextView tvDiggNum;
		TextView tvTime;
	}
	
	/**
	 * OnClick Listener
	 */
	@Override
	public void onClick(View v) {
		// Both branches rely on getView having tagged the clicked view with its Integer row
		// position.
		Object obj = v.getTag();
		switch (v.getId()) {
		case R.id.enjoy_tag_end_listview_img:
			
			Intent intent = new Intent(mContext, MyHomePageActivity.class);
			intent.putExtra("uid", commentBeans.get((Integer)v.getTag()).getUser_id());
			intent.putExtra("name", commentBeans.get((Integer)v.getTag()).getNickname());
			intent.putExtra("pic", commentBeans.get((Integer)v.getTag()).getHeadPicUrl());
			mContext.startActivity(intent);
			
			break;
		case R.id.enjoy_tag_end_listview_praise:
			
			boolean status = commentBeans.get((Integer) obj).getDigg_status();
			// A comment already marked as praised is not sent again; only a toast appears.
			if (status == true) {
				Toast.makeText(mContext, "你已经赞过了", Toast.LENGTH_SHORT).show();
			}else {
				String messageId = commentBeans.get((Integer) obj).getComment_id();
				// Sends the comment id, the row position and the constant 6 with mHandler.
				// parseDiggJson later reads the row index from arg1 to find this comment.
				HttpHelpers.makeDigg(messageId, (Integer)obj, 6, mHandler);
			}
			
			break;

		default:
			break;
		}
		
	}
	
}
