/*
 * Supplies a fixed tool menu of seven entries, each an icon and a label, for a list or grid view.
 * The constructor fills two parallel arrays, and getView reads both at the same position,
 * recycling rows through a ViewHolder kept in the row's tag.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.quabeno.nice.R;

public class RecordToolAdapter extends BaseAdapter {
	
	private String[]names ;
	private int[]icons;
	LayoutInflater inflater;
	
	public RecordToolAdapter(Context context){
		inflater = LayoutInflater.from(context);
		initViews();
	}
	
	private void initViews() {
		// names and icons are parallel arrays: position 3 shows the fourth label with
		// R.drawable.record_07. Adding or reordering an entry must change both arrays in step, or
		// labels and icons mismatch or an index goes out of bounds.
		names = new String[] { "记录体重", "记录运动","记录饮食", "图表分析", "运动库","食物库","历史记录"};
		icons = new int[] {R.drawable.record_01,R.drawable.record_02,R.drawable.record_03 ,R.drawable.record_07, R.drawable.record_05, R.drawable.record_06, R.drawable.record_04};
	}


	@Override
	public int getCount() {
		// The row count comes from names alone, so icons must be at least as long as names.
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return names[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder rViewHolder = null;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.tool_recordtool_item, null);
			rViewHolder = new ViewHolder();
			
			rViewHolder.img = (ImageView) convertView.findViewById(R.id.tool_recordtool_menu_img);
			rViewHolder.name = (TextView) convertView.findViewById(R.id.tool_recordtool_menu_item);
			
			convertView.setTag(rViewHolder);
		}else{
			rViewHolder = (ViewHolder) convertView.getTag();
		}
		
		rViewHolder.img.setBackgroundResource(icons[position]);
		rViewHolder.name.setText(names[position]);
		
		return convertView;

	}
	
	class ViewHolder{
		ImageView img;
		TextView name;
		
	}
}
