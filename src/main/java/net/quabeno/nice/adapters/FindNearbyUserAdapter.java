/*
 * Lists nearby users with avatar, name, declaration and a follow button whose text and background
 * follow relationStatus. updateList replaces the list, append extends it, and getView recycles
 * rows through a ViewHolder. A follow-button click reads the row from the button's tag and asks
 * AddDelFriendBiz to add or remove that user as a friend, passing the caller's Handler along.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.NearbyUserBean;
import net.quabeno.nice.biz.AddDelFriendBiz;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.widget.RoundRectangleImageView;

/**
 * 附近的人适配器
 * 
 *
 */

public class FindNearbyUserAdapter extends BaseAdapter implements View.OnClickListener{
	
	private List<NearbyUserBean> 	nearbyUsers;
	private Context 				mContext;
	private Handler handler;
	
	public FindNearbyUserAdapter(Context context, List<NearbyUserBean>users, Handler handler){
		this.mContext = context;
		this.handler = handler;
		updateList(users);
	}
	
	/**
	 * Null keeps the current list, or creates an empty one if there is none yet, so nearbyUsers is
	 * never null after construction.
	 */
	public void updateList(List<NearbyUserBean>users){
		if(users!=null){
			this.nearbyUsers = users;
		}else if(nearbyUsers==null){
			nearbyUsers=new ArrayList<NearbyUserBean>();
		}
		notifyDataSetChanged();
	}
	
	/**
	 * @param users 添加新的列表
	 */
	public void append(List<NearbyUserBean>users){
		if(users!=null){
			// Adds to the list last given to updateList, so the caller's list object grows too; a
			// null argument changes nothing.
			nearbyUsers.addAll(users);
		}else if(nearbyUsers==null){
			nearbyUsers=new ArrayList<NearbyUserBean>();
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// nearbyUsers is set in the constructor, so no null check is needed here.
		return nearbyUsers.size();
	}

	@Override
	public NearbyUserBean getItem(int position) {
		return nearbyUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_fans_list_item, null);
            holder = new ViewHolder();
			holder.headPic = (RoundRectangleImageView) convertView.findViewById(R.id.head_pic);
			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDeclaration = (TextView) convertView.findViewById(R.id.tv_declaration);
			holder.btnRelationStatus = (Button) convertView.findViewById(R.id.btn_relation_status);
			
            convertView.setTag(holder);
		}else{
            holder = (ViewHolder) convertView.getTag();
        }
		
		NearbyUserBean bean = nearbyUsers.get(position);
		
		ImageLoaderUtils.getInstance().displayUserHeadPic(bean.getHeadPic(), holder.headPic);
		
		setTextView(bean.getNiceName(), holder.tvUserName);
		
		String text = bean.getDeclaration();
		// Null and empty declarations both end up as a single space through setTextView.
		if(text != null && text.length()>0){
		    setTextView(bean.getDeclaration(), holder.tvDeclaration);
		}else{
		    setTextView("", holder.tvDeclaration);
		}
		
		// Status 0 shows 加 关 注 and 1 shows 取消关注; any other value sets neither, so a recycled
		// button keeps the text and background of the row it showed before.
		if(bean.getRelationStatus()==0){
			holder.btnRelationStatus.setText("加 关 注");
			holder.btnRelationStatus.setBackgroundResource(R.drawable.my_friend_btn_add_selector2);
		}else if(bean.getRelationStatus()==1){
			holder.btnRelationStatus.setText("取消关注");
			holder.btnRelationStatus.setBackgroundResource(R.drawable.my_friend_btn_add_selector1);
		}

		holder.btnRelationStatus.setTag(position);
		holder.btnRelationStatus.setOnClickListener(this);
		return convertView;
	}

	/**
	 * Writes a single space instead of an empty string for null or empty text, and does nothing
	 * when the view is null.
	 */
	private void setTextView(String text, TextView textView){
		if(textView != null){
            if(text != null && text.length()>0){
                textView.setText(text);
            }else{
                textView.setText(" ");
            }
        }
	}
	
	private class ViewHolder{
		RoundRectangleImageView headPic;
		TextView tvUserName;
		TextView tvDeclaration;
		Button btnRelationStatus;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_relation_status:
				int position = (Integer) v.getTag();
	            NearbyUserBean bean = nearbyUsers.get(position);
	            String add_del_type = "";
	            // Only status 0 requests an add; every other value, including ones getView leaves
	            // unlabelled, requests a delete.
	            if(bean.getRelationStatus()==0){
	            	add_del_type= AddDelFriendBiz.ADD_FRIEND;
	            }else{
	            	add_del_type=AddDelFriendBiz.DEL_FRIEND;
	            }
				// relationStatus is not changed here, so the button keeps its label until the bean
				// is updated elsewhere and the list is redrawn.
				AddDelFriendBiz.addDelFriend(position, 
						bean.getUId(), 
						add_del_type, 
						"1", 
						handler);				
				break;
	
			default:
				break;
			}
	}

}
