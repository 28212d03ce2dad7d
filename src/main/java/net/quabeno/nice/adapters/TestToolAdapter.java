/*
 * Feeds a grid with six fixed tool tiles, each combining an image resource, a title and a one-line
 * description read at the same index from three parallel arrays.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import net.quabeno.nice.R;

public class TestToolAdapter extends BaseAdapter{
	
	/**
	 * The three arrays must keep the same length and order: getCount uses this array's length, so
	 * a shorter title or description array would overflow in getView.
	 */
	private int[] imgs = {R.drawable.testtool_01,R.drawable.testtool_02,R.drawable.testtool_03,R.drawable.testtool_04,R.drawable.testtool_05,R.drawable.testtool_06};
	private String[] themes ={"了解自己","标准体重","健康体重","燃脂运动","基础代谢","身体指数"};
	private String[] bewrites = {"一分钟了解自己的标准体重BMI和基础代谢率","使用标准的体重计算其轻松算出您的标准体重","健康的体重有助于你保持健康态度","燃脂运动就是燃烧脂肪的运动","基础代谢路对减肥有非常大的影响","BMI指数也叫身体质量指数"};
	LayoutInflater inflater;
	public TestToolAdapter(GridView gv,Context context) {
		super();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the tile's title string, not its image or description.
		return themes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Holder lookups run once per inflated tile; recycled tiles reuse the holder from their
		// tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tool_testtool_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.test_gridview_img);
			viewHolder.theme = (TextView) convertView
					.findViewById(R.id.test_gridview_theme);
			viewHolder.bewrite = (TextView) convertView
					.findViewById(R.id.test_gridview_bewrite);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The image is applied as the view's background, not its source drawable.
		viewHolder.img.setBackgroundResource(imgs[position]);
		viewHolder.theme.setText(themes[position]);
		viewHolder.bewrite.setText(bewrites[position]);
		return convertView;
	}
	class ViewHolder{
		ImageView img;
		TextView theme;
		TextView bewrite;
	}
}
