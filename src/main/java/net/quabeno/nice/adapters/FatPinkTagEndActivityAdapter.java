/*
 * Lists comments where each EnjoyTagEndCommentBean row shows avatar, name, text, time and like
 * count. Tapping the like count sends a request through HttpHelpers.makeDigg with the row's
 * comment id; the Handler passes a what 0 message to parseDiggJson, which toggles the row's liked
 * state and count, and what 4 shows a network toast. Row position travels in the like view's tag,
 * and commentBeans is never null once the constructor has run.
 */
package net.quabeno.nice.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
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
import net.quabeno.nice.bean.EnjoyTagEndCommentBean;
import net.quabeno.nice.bean.MsgForPDBean;
import net.quabeno.nice.biz.HttpHelpers;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class FatPinkTagEndActivityAdapter extends BaseAdapter implements View.OnClickListener {

	private List<EnjoyTagEndCommentBean> 	commentBeans;

	private Context 						mContext;
	private Handler 						mHandler;

	@SuppressLint("HandlerLeak")
	public FatPinkTagEndActivityAdapter(Context context,
			List<EnjoyTagEndCommentBean> beans) {
		this.mContext = context;
		// updateList runs before mHandler exists, which works because updateList only sets the
		// list and redraws.
		this.updateList(beans);
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					parseDiggJson(msg);
					break;
				case 4:
					Toast.makeText(mContext, "网络不给力哦...", Toast.LENGTH_SHORT)
							.show();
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
			mJsonObject = new JSONObject((String) msg.obj);

			String content = mJsonObject.getString("r_c");
			int code = mJsonObject.getInt("r_e");

			MsgForPDBean msgForPDBean = new MsgForPDBean();
			msgForPDBean.setContent(content);
			msgForPDBean.setPosition(msg.arg1);
			msgForPDBean.setrCode(code);

			int position = msgForPDBean.getPosition();

			// msg.arg1 selects the row whose like state is changed.
			EnjoyTagEndCommentBean bean = commentBeans.get(position);
			// Only r_e 200000 changes the row; any other code leaves count and state as they were
			// but still shows r_c.
			if (msgForPDBean.getrCode() == 200000) {
				// Toggles on the local flag: a count of 5 with status false becomes 6 and true,
				// and the next accepted reply brings it back to 5 and false.
				if (!bean.getDigg_status()) {
					int preDiggNum = bean.getDigg_num();
					bean.setDigg_num(preDiggNum + 1);
					bean.setDigg_status(true);
					notifyDataSetChanged();
				}else {
					int preDiggNum = bean.getDigg_num();
					bean.setDigg_num(preDiggNum - 1);
					bean.setDigg_status(false);
					notifyDataSetChanged();
				}
			}
			Toast.makeText(mContext, msgForPDBean.getContent(),
					Toast.LENGTH_SHORT).show();
			if (content.contains("成功")) {
				msgForPDBean.setState(1);
			} else {
				msgForPDBean.setState(0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void updateList(List<EnjoyTagEndCommentBean> beans) {
		// A null argument keeps the current list, or starts an empty one on first use, so getCount
		// and getItem can index commentBeans without null checks.
		if (beans != null) {
			commentBeans = beans;
		} else if (commentBeans == null) {
			commentBeans = new ArrayList<EnjoyTagEndCommentBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return commentBeans.size();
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
			holder.userHeadPic = (RoundImageView) convertView
					.findViewById(R.id.enjoy_tag_end_listview_img);
			holder.tvUserName = (TextView) convertView
					.findViewById(R.id.enjoy_tag_end_listview_name);
			holder.tvContent = (TextView) convertView
					.findViewById(R.id.enjoy_tag_end_listview_content);
			holder.tvDiggNum = (TextView) convertView
					.findViewById(R.id.enjoy_tag_end_listview_praise);
			// The listener is attached once when the row is built; because the tag is reset on
			// every bind, the same listener serves whichever row the view now shows.
			holder.tvDiggNum.setOnClickListener(this);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.enjoy_tag_end_listview_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EnjoyTagEndCommentBean bean = commentBeans.get(position);

		// 设置头像
		ImageLoaderUtils.getInstance().displayImageWithCache(
				bean.getHeadPicUrl(), holder.userHeadPic);

		holder.tvUserName.setText(bean.getNickname());
		holder.tvContent.setText(bean.getContent());
		holder.tvTime.setText(bean.getTime());
		// digg_num is an int, so it is converted to text first; setText with an int would look it
		// up as a string resource id.
		holder.tvDiggNum.setText(String.valueOf(bean.getDigg_num()));
		holder.tvDiggNum.setTag(position);

		return convertView;
	}

	class ViewHolder {
		RoundImageView userHeadPic;
		TextView tvUserName;
		TextView tvContent;
		TextView tvTime;
		TextView tvDiggNum;
	}

	/**
	 * 胖胖圈的顶
	 */
	public void onClick(View v) {
		// The tag is the Integer position set in getView, and that row's comment id names the
		// comment being liked.
		Object obj = v.getTag();
		EnjoyTagEndCommentBean bean = commentBeans.get((Integer) obj);
		String messageId = bean.getComment_id();
		HttpHelpers.makeDigg(messageId, (Integer) obj, 6, mHandler);
	}

}
