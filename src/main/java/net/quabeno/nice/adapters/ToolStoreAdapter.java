/*
 * Shows store goods in a grid; each tile has a thumbnail, a name, a price label and a button.
 * addList replaces the data and refreshes the grid, and until it is called getCount returns 0. The
 * adapter is the click listener for both the picture and the button. The picture opens a photo
 * viewer with the thumbnail URL, and the button opens a detail screen with the goods id; each
 * finds its bean from the position stored in the clicked view's tag.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.PhotoViewActivity;
import net.quabeno.nice.activity.ToolStoreTagEndActivity;
import net.quabeno.nice.bean.ToolStoreBean;
import net.quabeno.nice.utils.ImageLoaderUtils;

public class ToolStoreAdapter extends BaseAdapter implements View.OnClickListener{
	private List<ToolStoreBean> list;
	private Context context;
	public ToolStoreAdapter(Context con){
		context = con;
	}
	public void addList(List<ToolStoreBean> listBean){
		list = listBean;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if(list==null||list.isEmpty()){
			return 0;
		}else{
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than the bean at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder view;
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.pk_tool_store_gridview_item, null);
			view = new ViewHolder();
			view.pic = (ImageView)convertView.findViewById(R.id.tool_pic);
			// Listeners are attached once per inflated tile; only the position tags set during
			// each bind change.
			view.pic.setOnClickListener(this);
			view.name = (TextView)convertView.findViewById(R.id.tool_name);
			view.price = (TextView)convertView.findViewById(R.id.tool_price);
			view.btn = (Button)convertView.findViewById(R.id.tool_btn);
			view.btn.setOnClickListener(this);
			convertView.setTag(view);
		}else{
			view = (ViewHolder) convertView.getTag();
		}
		ToolStoreBean bean = list.get(position);
		view.btn.setTag(position);
		view.name.setText(bean.getGoods_name());
		view.price.setText("K币："+bean.getShop_price());
	
		ImageLoaderUtils.getInstance().displayImage(bean.getThumb(), view.pic);
		view.pic.setTag(position);
		return convertView;
	}
	class ViewHolder{
		ImageView pic;
		TextView name;
		TextView price;
		Button btn;
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tool_pic:
			 Intent intent2 = new Intent(context,PhotoViewActivity.class);
			// The viewer receives the same thumbnail URL that the tile displays, under the big
			// picture key.
			intent2.putExtra("big_pic", list.get((Integer)v.getTag()).getThumb());
			context.startActivity(intent2);
			break;
		case R.id.tool_btn:
			intent = new Intent(context,ToolStoreTagEndActivity.class);
			intent.putExtra("goods_id", list.get((Integer)v.getTag()).getGoods_id());
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
