/*
 * Binds a list of sport record beans to list rows, one row per record, showing the sport name, the
 * duration in minutes and the heat in kilocalories. The constructor keeps the caller's list by
 * reference, and getView reuses recycled rows through the ViewHolder stored in each row's tag.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.SportRecordBean;

public class RecordSportListAdapter extends BaseAdapter{

	private Context context;
	private List<SportRecordBean> list;
	private SportRecordBean bean;

	public RecordSportListAdapter(Context context, List<SportRecordBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so the list view never calls getView and never
		// reads a null list.
		if (list == null || list.isEmpty()) {
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public SportRecordBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder view = null;
		// A new row is inflated and its three text views are looked up only once, then cached in
		// the tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.reocrd_sport_tag_end, null);
			view = new ViewHolder();
			view.text_01 = (TextView) convertView.findViewById(R.id.record_sport_list_item_text_01);
			view.text_02 = (TextView) convertView.findViewById(R.id.record_sport_list_item_text_02);
			view.text_03 = (TextView) convertView.findViewById(R.id.record_sport_list_item_text_03);
			convertView.setTag(view);
		} else {
			view = (ViewHolder) convertView.getTag();
		}

		bean = list.get(position);

		// All three texts are rewritten on every call because a recycled row still shows the
		// previous record's values.
		view.text_01.setText( bean.getSport_name());
		view.text_02.setText("时间：" + bean.getSport_time()+"分钟");
		view.text_03.setText("热量："+bean.getHeat()+"千卡");
		return convertView;
	}

	class ViewHolder {
		TextView text_01, text_02, text_03;
	}

}
