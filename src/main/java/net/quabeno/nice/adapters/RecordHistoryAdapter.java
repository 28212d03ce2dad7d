/*
 * Shows daily history records in a ListView: the date, intake, basal rate, weight, energy used,
 * and the net result labelled as surplus or deficit. A field holding an exact zero string is shown
 * as --- instead of a number.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.HistoryRecordBean;

/**
 * RecordHistoryAdapter
 * 历史记录布局的适配器
 * 
 */
public class RecordHistoryAdapter extends BaseAdapter {
    private List<HistoryRecordBean> history;
    private Context context;
    private HistoryRecordBean bean;
    private String time;

    public RecordHistoryAdapter(Context con, List<HistoryRecordBean> history) {
        context = con;
        this.history = history;
    }

    @Override
    public int getCount() {
        return (history == null || history.isEmpty()) ? 0 : history.size();
    }

    @Override
    public HistoryRecordBean getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder view;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_history_list_item, null);
            view = new ViewHolder();
            view.text_01 = (TextView) convertView.findViewById(R.id.record_history_list_item_text_01);
            view.text_02 = (TextView) convertView.findViewById(R.id.record_history_list_item_text_02);
            view.text_03 = (TextView) convertView.findViewById(R.id.record_history_list_item_text_03);
            view.text_04 = (TextView) convertView.findViewById(R.id.record_history_list_item_text_04);
            view.text_05 = (TextView) convertView.findViewById(R.id.record_history_list_item_text_05);
            view.text_06 = (TextView) convertView.findViewById(R.id.record_history_list_item_text_06);
            view.result = (TextView) convertView.findViewById(R.id.history_result);
            convertView.setTag(view);
        } else {
            view = (ViewHolder) convertView.getTag();
        }
        bean = history.get(position);

        // Zero markers are matched as exact text: "0" for time, intake and energy used, and "0.0"
        // for basal rate and weight. Another spelling of zero, such as "0.00", is shown as a
        // number.
        if ("0".equals(bean.getTime())) {
            view.text_01.setText("---");
        } else {
            // formatTime writes its answer into the field time, which the next line reads, so the
            // two calls must stay in this order.
            formatTime(bean.getTime());
            view.text_01.setText(time);
        }

        if ("0".equals(bean.getIntake_heat())) {
            view.text_02.setText("---");
        } else {
            view.text_02.setText(bean.getIntake_heat() + "千卡");
        }

        if ("0.0".equals(bean.getBmr())) {
            view.text_03.setText("---");
        } else {
            view.text_03.setText(bean.getBmr() + "千卡");
        }

        if ("0.0".equals(bean.getWeight())) {
            view.text_04.setText("---");
        } else {
            view.text_04.setText(bean.getWeight() + "kg");
        }

        if ("0".equals(bean.getDeplete_heat())) {
            view.text_05.setText("---");
        } else {
            view.text_05.setText(bean.getDeplete_heat() + "千卡");
        }

        // A result of exactly zero counts as deficit, and the amount is shown without its sign, so
        // -300 gives 亏空 with 300千卡.
        if (bean.getResult() > 0) {
            view.result.setText("盈余");
        } else {
            view.result.setText("亏空");
        }

        view.text_06.setText(Math.abs(bean.getResult()) + "千卡");
        return convertView;
    }

    class ViewHolder {
        TextView text_01, text_02, text_03, text_04, text_05, text_06, result;
    }

    /**
     * 将秒级时间戳格式化为 yyyy-MM-dd
     */
    private void formatTime(String timestamp) {
        // The timestamp is in seconds since the epoch and is multiplied by 1000 for Date; 86400
        // gives 1970-01-02 in a UTC zone, while the formatter uses the device's default zone. A
        // non-numeric string makes Long.valueOf throw NumberFormatException.
        time = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long seconds = Long.valueOf(timestamp);
        time = sdf.format(new Date(seconds * 1000));
    }
}
