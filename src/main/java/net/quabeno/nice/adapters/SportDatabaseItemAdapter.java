/*
 * Binds a list of sport type entries to list rows. Each row shows the entry's name, its heat with
 * a kilocalorie suffix, its time in minutes, a category label taken from the single sport bean
 * passed at construction, and an image loaded through the image loader utility. updateList swaps
 * the backing list and triggers a redraw. getView reuses recycled rows through a holder stored in
 * the row's tag, so child views are looked up only when a row is first inflated.
 */
package net.quabeno.nice.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.SportBean;
import net.quabeno.nice.bean.SportTypeBean;
import net.quabeno.nice.utils.ImageLoaderUtils;

/**
 * 
 *    说明:运动记录适配器
 */
public class SportDatabaseItemAdapter extends BaseAdapter{
	
	private List<SportTypeBean> mDataList;
	private Context context;
	private SportBean sportBean;
	public SportDatabaseItemAdapter(Activity activity,List<SportTypeBean> dataList,SportBean sportBean){
		this.context = activity;
		this.mDataList = dataList;
		this.sportBean = sportBean;
		this.updateList(dataList);
	}
	
	/**
	 * 刷新数据集
	 * @param dataList
	 */
	public void updateList(List<SportTypeBean> dataList){
		// A null argument keeps the current list and falls back to an empty list only when none
		// exists yet, so the list is non-null once the constructor has run.
		if(dataList!=null){
			this.mDataList = dataList;
		}else if(this.mDataList == null){
			this.mDataList = new ArrayList<SportTypeBean>();
		}
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		if(mDataList!=null&&!mDataList.isEmpty()){
			return mDataList.size();
		}else{
			return 0;
		}
	}

	@Override
	public SportTypeBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		SportTypeBean sport = mDataList.get(position);
		ViewHolder view;
		// Child lookups happen only for a newly inflated row; a recycled row already carries its
		// holder in the tag set below.
		if(convertview == null){
			convertview = LayoutInflater.from(context)
					.inflate(R.layout.sport_database_list_item_list_layout_item, null);
			view = new ViewHolder();
			view.content = (TextView)convertview.findViewById(R.id.sport_list_item_text_01);
			view.time = (TextView)convertview.findViewById(R.id.sport_list_item_text_02);
			view.heat = (TextView)convertview.findViewById(R.id.sport_list_item_text_03);
			view.img = (ImageView)convertview.findViewById(R.id.sport_database_item_img);
			view.type = (TextView)convertview.findViewById(R.id.sport_list_item_text_04);
			convertview.setTag(view);
		}else{
			view = (ViewHolder)convertview.getTag();
		}
		view.content.setText(sport.getSportName());
		view.heat.setText("热量:"+sport.getHeat()+"千卡");
		view.time.setText("时间:"+sport.getTime()+"分钟");
		// The category text comes from the adapter-wide sport bean rather than the row's entry, so
		// every row shows the same category.
		view.type.setText("分类:"+sportBean.getSportName());
		view.img.setTag(position);
		
		ImageLoaderUtils.getInstance().displayUserHeadPic(sport.getBigImagePath(), view.img);
		return convertview;
	}

	class ViewHolder{
		TextView content,time,heat,home,type;
		ImageView img;
	}

}
