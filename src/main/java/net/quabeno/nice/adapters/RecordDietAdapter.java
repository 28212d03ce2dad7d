/*
 * Shows the food entries of one history record in a ListView, one row per FoodRecordBean with its
 * name, energy and weight. The list is taken as given in the constructor and never replaced.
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
import net.quabeno.nice.bean.FoodRecordBean;

/**
 * RecordDietAdapter
 * 历史记录详情页布局的适配器
 *
 */
public class RecordDietAdapter extends BaseAdapter {
    private Context context;
    private List<FoodRecordBean> list;
    private FoodRecordBean bean;

    public RecordDietAdapter(Context con, List<FoodRecordBean> history) {
        super();
        context = con;
        list = history;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row of it.
        return (list == null || list.isEmpty()) ? 0 : list.size();
    }

    @Override
    public FoodRecordBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.diet_record_list_item, null);
            view = new ViewHolder();
            view.text_01 = (TextView) convertView.findViewById(R.id.record_diet_list_item_text_01);
            view.text_02 = (TextView) convertView.findViewById(R.id.record_diet_list_item_text_02);
            view.text_03 = (TextView) convertView.findViewById(R.id.record_diet_list_item_text_03);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        // bean is a field used only as scratch space, overwritten on each bind before it is read.
        // The texts add labels and units, so heat 150 and weight 200 show as 热量：150千卡 and 重量：200克.
        bean = list.get(position);
        view.text_01.setText(bean.getFood_name());
        view.text_02.setText("热量：" + bean.getHeat() + "千卡");
        view.text_03.setText("重量：" + bean.getWeight() + "克");
        return convertView;
    }

    class ViewHolder {
        TextView text_01;
        TextView text_02;
        TextView text_03;
    }
}
