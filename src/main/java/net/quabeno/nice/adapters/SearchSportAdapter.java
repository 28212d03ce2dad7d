/*
 * Lists sport types as rows with an image, the sport name, the heat in kilocalories and the
 * duration in minutes. The constructor keeps the caller's list by reference. getView recycles rows
 * through a ViewHolder kept in the row's tag and loads each image through the shared
 * ImageLoaderUtils instance from the bean's large image path.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.SportTypeBean;
import net.quabeno.nice.utils.ImageLoaderUtils;

public class SearchSportAdapter extends BaseAdapter {

	private Context context;
	private List<SportTypeBean> beans;
	
	public SearchSportAdapter(Context context, List<SportTypeBean> beans){
		this.context = context;
		this.beans = beans;
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView never runs against a null list.
		if(beans == null || beans.isEmpty()){
			return 0;
		}else{
			return beans.size();
		}
		
	}

	@Override
	public SportTypeBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder view = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.sport_database_list_item_list_layout_item, null);
			
			view = new ViewHolder();
			// The child views are found only when a row is first inflated, then cached in the
			// holder so recycled rows skip the lookups.
			view.content = (TextView) convertView.findViewById(R.id.sport_list_item_text_01);
			view.time = (TextView) convertView.findViewById(R.id.sport_list_item_text_02);
			view.heat = (TextView) convertView.findViewById(R.id.sport_list_item_text_03);
			view.img = (ImageView)convertView.findViewById(R.id.sport_database_item_img);
			view.type = (TextView) convertView.findViewById(R.id.sport_list_item_text_04);
			convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag();
		}
		
		SportTypeBean sport = beans.get(position);
		
		// Each bound field is rewritten on every call so a recycled row never keeps another
		// sport's text.
		view.content.setText(sport.getSportName());
		view.heat.setText("热量:"+sport.getHeat()+"大卡");  
		view.time.setText("时间:"+sport.getTime()+"分钟");
		// The image view is tagged with the row position before its image is requested, so it
		// records which row it currently shows.
		view.img.setTag(position);
		ImageLoaderUtils.getInstance().displayUserHeadPic(sport.getBigImagePath(), view.img);
		
		return convertView;
	}

	class ViewHolder{
		TextView type , content , time , heat , home;
		ImageView img;
	}
}
