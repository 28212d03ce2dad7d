/*
 * Lists question entries, each with the asker's round head picture, name, ask time, question text
 * and status, and opens the asker's home page when the picture is tapped. updateList replaces the
 * data and appendBeans extends it, and both refresh the view. Each row's picture stores its
 * position in its tag; the adapter itself is the click listener and uses that tag to find the bean
 * whose user id, name and picture URL it passes on.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.bean.QuestionBean;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.widget.RoundImageView;

public class ThinBodyQuestionAnswerAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private List<QuestionBean> beans;
	public ThinBodyQuestionAnswerAdapter(Context context,List<QuestionBean> beans){
		mContext = context;
		
		updateList(beans);
	}
	/**
	 * A null argument keeps the current data and creates an empty list only when none exists, so
	 * getCount can call size without a null check once the constructor has run.
	 */
	public void updateList(List<QuestionBean> beans){
		if(beans!=null){
			this.beans = beans;
		}else if(this.beans==null){
			this.beans = new ArrayList<QuestionBean>();
		}
		this.notifyDataSetChanged();
	}
	/**
	 * Adds to the held list in place, so a list earlier given to updateList is itself mutated. A
	 * null argument is ignored and causes no refresh.
	 */
	public void appendBeans(List<QuestionBean> beans){
		if(beans!=null){
			if(this.beans == null){
				this.beans = new ArrayList<QuestionBean>();
			}
			this.beans.addAll(beans);
			this.notifyDataSetChanged();
		}
	}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zoom_thin_body_question_answer_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img_header_pic = (RoundImageView) convertView.findViewById(R.id.img_header_pic_thin_body_item);
			viewHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name_thin_body_item);
			viewHolder.tv_question_time = (TextView) convertView.findViewById(R.id.tv_question_time_thin_body);
			viewHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content_thin_body_item);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state_thin_body_item);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		QuestionBean bean = beans.get(position);
		// The position tag is rewritten on every bind, so a recycled picture always points onClick
		// at the bean it currently shows.
		viewHolder.img_header_pic.setTag(position);
		viewHolder.img_header_pic.setOnClickListener(this);
		ImageLoaderUtils.getInstance().displayImageWithCache(bean.getHeadPicUrl(), viewHolder.img_header_pic);
		viewHolder.tv_user_name.setText(bean.getUserName());
		viewHolder.tv_question_time.setText(bean.getAskTime());
		viewHolder.tv_content.setText(bean.getQuestion());
		
		// A status equal to this literal is shown with a different display text; any other status
		// is shown as received. Both get two leading spaces.
		if("已回答".equals(bean.getStatus())){
			viewHolder.tv_state.setText("  "+"已解答");
		}else{
			viewHolder.tv_state.setText("  "+bean.getStatus());
		}
		return convertView;
	}
	class ViewHolder{
		RoundImageView img_header_pic;
		TextView tv_user_name;
		TextView tv_question_time;
		TextView tv_content;
		TextView tv_state;
	}
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		case R.id.img_header_pic_thin_body_item:
			  intent = new Intent(mContext,MyHomePageActivity.class);
			  intent.putExtra("uid",beans.get((Integer)v.getTag()).getUserId());
	    	  intent.putExtra("name",beans.get((Integer)v.getTag()).getUserName());
	    	  intent.putExtra("pic",beans.get((Integer)v.getTag()).getHeadPicUrl());
	    	  mContext.startActivity(intent);
			break;
		}
	}
}
