/*
 * Lists recommended users, each with a checkbox, and records which ones are ticked by writing the
 * checkbox state straight into each Friend's friend flag. getView sets the checkbox from that
 * flag, and onCheckedChanged writes it back using the row position kept in the checkbox tag.
 * getAddFriendUids later reads those flags to build the uids to add.
 */
package net.quabeno.nice.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sina.weibo.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.Friend;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.widget.RoundRectangleImageView;

/**
 * RecommendFriendAdapter
 * 添加好友首页的ListView的适配器
 * 
 */
public class RecommendFriendAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private static final String LOG_TAG = "RecommendFriendAdapter";
    private LayoutInflater inflater;
    private List<Friend> adapterList;

    public RecommendFriendAdapter(Context context, List<Friend> list) {
        setList(list);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    /**
     * 更新列表
     * 
     * @param list
     */
    public void setList(List<Friend> list) {
        // A null list keeps the current one or, on the first call from the constructor, creates an
        // empty list, so adapterList is never null. Running before the inflater is set does no
        // harm, since no observer is registered yet at that point.
        if (list != null) {
            adapterList = list;
        } else if (adapterList == null) {
            adapterList = new ArrayList<Friend>();
        }
        notifyDataSetChanged();
    }

    /**
     * Joins the uids of ticked users with commas, then cuts the trailing comma: with uids 7 and 12
     * ticked the result is "7,12". With nothing ticked, or an empty list, it returns the empty
     * string.
     */
    public String getAddFriendUids() {
        if (adapterList != null && adapterList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < adapterList.size(); i++) {
                Friend f = adapterList.get(i);
                if (f.isFriend()) {
                    sb.append(f.getUid()).append(",");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.lastIndexOf(","));
                return sb.toString();
            }
        }
        return "";
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recommend_friend_list_item, null);
            vHolder = new ViewHolder();
            vHolder.avatar_image = (RoundRectangleImageView) convertView.findViewById(R.id.head_pic);
            vHolder.user_name = (TextView) convertView.findViewById(R.id.tv_name);
            vHolder.description = (TextView) convertView.findViewById(R.id.tv_declaration);
            vHolder.chk_add = (CheckBox) convertView.findViewById(R.id.chk_is_add);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        LogUtil.i(LOG_TAG, "position:" + position);

        Friend friend = adapterList.get(position);

        String picUrl = friend.getHead_pic();
        ImageLoaderUtils.getInstance().displayUserHeadPic(picUrl, vHolder.avatar_image);

        vHolder.user_name.setText(friend.getNickname());

        vHolder.description.setText(friend.getDeclaration());

        LogUtil.i("LOG_TAG", "position:" + position);
        LogUtil.i("LOG_TAG", "friend.isFriend():" + friend.isFriend());

        // Order matters here: the tag takes the new position before setChecked runs, so a change
        // fired on a recycled view is written to this row's Friend and not to the one the view
        // showed before. Since the value set is the Friend's own flag, writing it back changes
        // nothing.
        vHolder.chk_add.setTag(position);
        vHolder.chk_add.setOnCheckedChangeListener(this);
        vHolder.chk_add.setChecked(friend.isFriend());
        return convertView;
    }

    private class ViewHolder {
        private RoundRectangleImageView avatar_image;
        private TextView user_name;
        private TextView description;
        private CheckBox chk_add;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (Integer) buttonView.getTag();
        LogUtil.i("LOG_TAG", "onCheckedChanged->position:" + position);
        LogUtil.i("LOG_TAG", "onCheckedChanged->isChecked:" + isChecked);
        Friend friend = adapterList.get(position);
        friend.setFriend(isChecked);
    }
}
