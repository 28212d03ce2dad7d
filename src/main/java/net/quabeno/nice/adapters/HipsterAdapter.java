/*
 * Feeds the PK opponent list. addList() swaps in a new list and refreshes the view. getView()
 * binds each HipsterInfoBean to a row with a round head picture, the nickname and a line formatted
 * from memlevel and count. It also copies the picture URL and PK status into hidden text views, so
 * a click handler can read them from the row itself.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.HipsterInfoBean;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.widget.RoundImageView;

/**
 * 减肥PK的对手候选列表；每行隐藏的 pic_url、pk_status 供点击时读取
 */
public class HipsterAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount() works before the first addList().
	 */
	private List<HipsterInfoBean> list = new ArrayList<HipsterInfoBean>();
	private LayoutInflater inflater;

	public HipsterAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 用新的列表替换原有内容(每次 onResume 都会重新获取)
	 */
	public void addList(List<HipsterInfoBean> hipsters) {
		// The given list is held by reference, not copied.
		list = hipsters;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public HipsterInfoBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pk_hipster_item, null);
		}
		HipsterInfoBean bean = list.get(position);
		ImageLoaderUtils.getInstance().displayUserHeadPic(bean.getHead_pic(),
				(RoundImageView) convertView.findViewById(R.id.hipster_pic_item));
		((TextView) convertView.findViewById(R.id.pic_url)).setText(bean.getHead_pic());
		((TextView) convertView.findViewById(R.id.hipster_name_item)).setText(bean.getNickname());
		((TextView) convertView.findViewById(R.id.hipster_count_item)).setText(convertView.getContext()
				.getString(R.string.pk_hipster_info, bean.getMemlevel(), bean.getCount()));
		((TextView) convertView.findViewById(R.id.pk_status)).setText(String.valueOf(bean.getPK_status()));
		return convertView;
	}
}
