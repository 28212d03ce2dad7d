/*
 * Shows food items as list rows with a picture, a name and the energy per 100 grams. The
 * constructor keeps the caller's list by reference, getView recycles rows through a ViewHolder
 * kept in the row's tag, and each picture is loaded through the shared ImageLoaderUtils instance.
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
import net.quabeno.nice.bean.FoodItemBean;
import net.quabeno.nice.utils.ImageLoaderUtils;

public class SearchAdapter extends BaseAdapter {

	private Context context;
	private List<FoodItemBean> beans;
	
	public SearchAdapter(Context context, List<FoodItemBean> beans){
		this.context = context;
		this.beans = beans;
	}
	
	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked to read from a null
		// list.
		if(beans == null || beans.isEmpty()){
			return 0;
		}else{
			return beans.size();
		}
		
	}

	@Override
	public FoodItemBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder view = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.tool_dishes_type_item_layout_list_item, null);
			
			view = new ViewHolder();
			view.pic = (ImageView) convertView.findViewById(R.id.dishes_type_img);
			
			view.name = (TextView) convertView.findViewById(R.id.text_1);
			view.hot = (TextView) convertView.findViewById(R.id.text_2);
			convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag();
		}
		
		FoodItemBean food = beans.get(position);
		// The picture view is tagged with its current row position before the load starts, so the
		// view records which row it is bound to after recycling.
		view.pic.setTag(position);
		ImageLoaderUtils.getInstance().displayUserHeadPic(food.getFood_pic(), view.pic);
		view.name.setText(food.getFood_name());
		// The energy value sits between a label prefix and a per-100-gram kilocalorie suffix.
		view.hot.setText("热量:"+food.getFood_energy()+"大卡(每100克)");
		
		return convertView;
	}

	class ViewHolder{
		ImageView pic;
		TextView name,hot ;
	}
}
