/*
 * Feeds the right-hand list of foods within one category, showing each FoodItemBean's name, energy
 * line and picture. Data comes in through addList, and getView recycles rows through a ViewHolder
 * kept in the view tag, loading the picture through ImageLoaderUtils.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.FoodItemBean;
import net.quabeno.nice.utils.ImageLoaderUtils;

/**
 * RightList 具体某类菜品list列表适配器
 * 
 */
public class DishesTypeItemAdapter extends BaseAdapter implements ListAdapter {
	
	
	private Context context;
	private List<FoodItemBean> mDataList;
	
	
	public DishesTypeItemAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Like DishesTypeAdapter, keeps the caller's list and refreshes the list right away.
	 */
	public void addList(List<FoodItemBean> dataList){
		this.mDataList = dataList;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		// Null and empty lists both count as zero rows.
		return mDataList != null && mDataList.size() >0  ? mDataList.size() : 0;
	}

	@Override
	public FoodItemBean getItem(int position) {
		// Returns null instead of indexing when there is no data; a non-empty list still throws on
		// an out-of-range position.
		return mDataList != null && mDataList.size() >0  ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
		FoodItemBean food = mDataList.get(position);
		// Row views are inflated and cached only when no recycled view is offered; a recycled row
		// brings its ViewHolder in the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.tool_dishes_type_item_layout_list_item, null);
            holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.text_1);
			holder.heat = (TextView) convertView.findViewById(R.id.text_2);
			holder.type = (TextView) convertView.findViewById(R.id.text_3);
			holder.img = ((ImageView) convertView
					.findViewById(R.id.dishes_type_img));
			convertView.setTag(holder);
		}else{
            holder = (ViewHolder) convertView.getTag();
        }
		
		holder.name.setText(food.getFood_name());
		// Energy is wrapped in fixed text, so a value of 120 reads 热量:120大卡(每100克).
		holder.heat.setText("热量:" + food.getFood_energy() + "大卡(每100克)");
		holder.img.setTag(position);
		// Runs on every bind, so a recycled ImageView is asked for the current row's picture each
		// time.
		ImageLoaderUtils.getInstance().displayUserHeadPic(food.getFood_pic(), holder.img);
		return convertView;
	}
	
	class ViewHolder{
		ImageView img;
		TextView name;
		TextView type;
		TextView heat;
	}
}
