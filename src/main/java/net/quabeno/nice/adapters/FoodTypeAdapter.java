/*
 * Supplies rows for a food category list, each showing the category name and its image, loaded
 * through ImageLoaderUtils with caching.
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
import net.quabeno.nice.bean.FoodTypeBean;
import net.quabeno.nice.utils.ImageLoaderUtils;

/**
 * 食物分类列表适配器：图片与分类名
 */
public class FoodTypeAdapter extends BaseAdapter {

	private Context context;
	private List<FoodTypeBean> mDataList;

	public FoodTypeAdapter(Context context, List<FoodTypeBean> dataList) {
		this.context = context;
		this.mDataList = dataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return mDataList == null ? 0 : mDataList.size();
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
		if (convertView == null) {
			// A recycled row view is reused when given; only a missing one is inflated, without
			// being attached to the parent.
			convertView = LayoutInflater.from(context).inflate(R.layout.tool_dishes_type_fragment_item, null);
		}
		// Child views are looked up on every bind, since no holder is cached on the row.
		FoodTypeBean type = mDataList.get(position);
		((TextView) convertView.findViewById(R.id.tool_dishes_type_name)).setText(type.getFood_Name());
		ImageLoaderUtils.getInstance().displayImageWithCache(type.getFood_Img(),
				(ImageView) convertView.findViewById(R.id.tool_dishes_type_img));
		return convertView;
	}
}
