/*
 * Lists articles by title, summary and time. updatelist() replaces the whole list, and append()
 * adds the next page after it. Rows are recycled with a ViewHolder kept in each row's tag, so the
 * three text views are looked up only when a row is first inflated.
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
import net.quabeno.nice.bean.LossWeightKnowledgeBean;

/**
 * 减肥知识列表：标题、摘要、时间
 */
public class LossWeightKnowledgeAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list so the adapter still works when it is constructed with null.
	 */
	private List<LossWeightKnowledgeBean> beans = new ArrayList<LossWeightKnowledgeBean>();

	public LossWeightKnowledgeAdapter(Context context, List<LossWeightKnowledgeBean> list) {
		mContext = context;
		if (list != null) {
			beans = list;
		}
	}

	/**
	 * 替换全部文章
	 */
	public void updatelist(List<LossWeightKnowledgeBean> list) {
		beans = list;
		notifyDataSetChanged();
	}

	/**
	 * 追加下一页的文章
	 */
	public void append(List<LossWeightKnowledgeBean> list) {
		// Adds into whichever list is currently held. That list is the one passed to the
		// constructor or to updatelist(), so the caller's list grows too.
		beans.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return beans.size();
	}

	@Override
	public LossWeightKnowledgeBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.zoom_loss_weight_knowledge_item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_title_loss_weight_knowledge_item);
			holder.summary = (TextView) convertView.findViewById(R.id.tv_summary_loss_weight_knowledge_item);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time_loss_weight_knowledge_item);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder that was put in its tag when it was
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		LossWeightKnowledgeBean bean = beans.get(position);
		holder.title.setText(bean.getTitle());
		holder.summary.setText(bean.getSummary());
		holder.time.setText(bean.getTime());
		return convertView;
	}

	/**
	 * Caches one row's three text views to avoid repeated lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView summary;
		TextView time;
	}
}
