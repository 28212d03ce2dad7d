/*
 * Feeds the left-hand category list, where each FoodTypeBean row shows its menu name in an
 * inflated item view. addList replaces the data and triggers a redraw, and getView reuses row
 * views through a ViewHolder stored as the view tag.
 */
package net.quabeno.nice.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.FoodTypeBean;

/**
 * 菜谱左侧CategoryList适配器
 *
 */
public class DishesTypeAdapter extends BaseAdapter {

	private Activity context;
    private List<FoodTypeBean> mDataList;


	public DishesTypeAdapter(Activity activity) {
		this.context = activity;   
    }
	
	public void addList(List<FoodTypeBean> dataList){
		// Keeps the caller's list reference itself, so later changes to that list show up on the
		// next notifyDataSetChanged.
		this.mDataList = dataList;
        notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		// A null list before the first addList counts as zero rows; getItem and getView index the
		// list directly and rely on that count.
		return mDataList==null || mDataList.isEmpty() ? 0 : mDataList.size();
	}

	@Override
	public FoodTypeBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		FoodTypeBean type = mDataList.get(position);
		// A null convertView means there is no row to recycle, so the layout is inflated and its
		// views are cached in a ViewHolder; otherwise the cached holder is read back from the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.tool_dishes_type_fragment_item, null);
            holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tool_dishes_type_name);
			holder.img = (ImageView) convertView.findViewById(R.id.tool_dishes_type_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
		
		holder.name.setText(type.getMenu_name());
		holder.img.setTag(position);
		return convertView;
	}

	class ViewHolder{
		TextView name;
        ImageView img;
	}
}
