/*
 * Lists sports as rows with a logo and a name, loading each logo through the shared
 * ImageLoaderUtils instance from the bean's large image path. The list is set in the constructor
 * and replaced later through updateList, and getView recycles rows through a ViewHolder kept in
 * each row's tag.
 */
package net.quabeno.nice.adapters;

import android.app.Activity;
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
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;

public class SportDatabaseAdapter extends BaseAdapter {

	private static final String LOG_TAG = "SportDatabaseAdapter";
	private Activity mContext;
	private List<SportBean> mDataList;

	public SportDatabaseAdapter(Activity context, List<SportBean> beans) {
		mContext = context;
		// Writes the activity's string form to the log at error level each time an adapter is
		// built.
		LogUtil.e(LOG_TAG, mContext+"");
		updateList(beans);
	}

	public void updateList(List<SportBean> beans) {

		// A non-null list replaces the current one by reference. With null, the current list is
		// kept, or an empty one is created if there is none. For example, updateList(null) on a
		// filled adapter keeps the same rows and only refreshes.
		if (beans != null) {
			mDataList = beans;
		} else if (mDataList == null) {
			mDataList = new ArrayList<SportBean>();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The null check still guards, though after construction mDataList is never null.
		if (mDataList == null || mDataList.isEmpty()) {
			return 0;
		} else {
			return mDataList.size();
		}
	}

	@Override
	public SportBean getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sports_database_list_layout, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.sport_database_item_img);
			holder.name = (TextView) convertView.findViewById(R.id.sport_type_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SportBean bean = mDataList.get(position);
		holder.name.setText(bean.getSportName());
		// The logo view is tagged with its row position before its image is requested, so after
		// recycling it records which sport it shows.
		holder.logo.setTag(position);
		ImageLoaderUtils.getInstance().displayUserHeadPic(bean.getBigImagePath(), holder.logo);

		return convertView;
	}

	class ViewHolder {
		ImageView logo;
		TextView name;
	}
}
