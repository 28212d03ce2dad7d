/*
 * Shows the comments on one post in a ListView, with the commenter's head picture, name, time and
 * text in each row. The head picture is tagged with its row position and uses the adapter as click
 * listener. onClick uses that position to open the commenter's home page, passing uid, name and
 * picture as extras.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.bean.PartnersDynamicCommentBean;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.widget.RoundRectangleImageView;

/**
 * PartnersDynamicCommentAdapter
 * 动态详情页的适配器
 */
public class PartnersDynamicCommentAdapter extends BaseAdapter implements View.OnClickListener {

    private List<PartnersDynamicCommentBean> commentBeans;
    private Context mContext;

    public PartnersDynamicCommentAdapter(Context context, List<PartnersDynamicCommentBean> data) {
        super();
        mContext = context;
        updateList(data);
    }

    /**
     * A null list keeps the current one, and on the first call, from the constructor, it creates
     * an empty list, so commentBeans is never null and getCount needs no null check. A non-null
     * list is kept as given, not copied.
     */
    public void updateList(List<PartnersDynamicCommentBean> data) {
        if (data != null) {
            commentBeans = data;
        } else if (commentBeans == null) {
            commentBeans = new ArrayList<PartnersDynamicCommentBean>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentBeans.size();
    }

    @Override
    public PartnersDynamicCommentBean getItem(int position) {
        return commentBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new row is inflated only when the ListView has no view to recycle; its children
            // are looked up once and stored in the holder held in the view tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.zoom_partners_dynamic_comment_lv_item, null);
            viewHolder = new ViewHolder();
            viewHolder.userHeadPic = (RoundRectangleImageView) convertView.findViewById(R.id.img_comment_partners_dynamic_item);
            viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_name_comment_partners_dynamic_item);
            viewHolder.tvCommentTime = (TextView) convertView.findViewById(R.id.tv_time_comment_partners_dynamic_item);
            viewHolder.tvCommentContent = (TextView) convertView.findViewById(R.id.tv_content_comment_partners_dynamic_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PartnersDynamicCommentBean bean = commentBeans.get(position);

        ImageLoaderUtils.getInstance().displayImageWithCache(bean.getHeadPicUrl(), viewHolder.userHeadPic);
        // 添加监听
        viewHolder.userHeadPic.setTag(position);
        // The tag set just above is rewritten on every bind, because a recycled row still carries
        // the position of the comment it showed before.
        viewHolder.userHeadPic.setOnClickListener(this);

        viewHolder.tvUserName.setText(bean.getNickname());
        viewHolder.tvCommentTime.setText(bean.getTime());
        viewHolder.tvCommentContent.setText(bean.getContent());
        return convertView;
    }

    class ViewHolder {
        RoundRectangleImageView userHeadPic;
        TextView tvUserName;
        TextView tvCommentTime;
        TextView tvCommentContent;
    }

    @Override
    public void onClick(View v) {
        // Only the head picture is handled; its tag is the Integer position from getView, used to
        // read the uid, name and picture of the same comment.
        switch (v.getId()) {
        case R.id.img_comment_partners_dynamic_item:
            Intent intent = new Intent(mContext, MyHomePageActivity.class);
            intent.putExtra("uid", commentBeans.get((Integer) v.getTag()).getUser_id());
            intent.putExtra("name", commentBeans.get((Integer) v.getTag()).getNickname());
            intent.putExtra("pic", commentBeans.get((Integer) v.getTag()).getHeadPicUrl());
            mContext.startActivity(intent);
            break;

        default:
            break;
        }
    }
}
