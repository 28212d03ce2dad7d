/*
 * Feeds a ListView with mood posts from the list given through updateMoods or appendMood, and
 * binds each row's text, head picture and optional photo in getView. Each clickable view in a row
 * carries its row position as its tag, and the adapter itself is the click listener, so onClick
 * uses that tag to pick the post and open the profile, comment, share or photo screen. A like
 * copies the post into diggBeans and sends a request that reports back through mHandler.
 * parseDiggJson then reads the reply, updates that post's count and redraws.
 */
package net.quabeno.nice.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.MyHomePageActivity;
import net.quabeno.nice.activity.PartnersDynamicCommentActivity;
import net.quabeno.nice.activity.PhotoViewActivity;
import net.quabeno.nice.bean.MoodMsgBean;
import net.quabeno.nice.bean.MsgForPDBean;
import net.quabeno.nice.biz.HttpHelpers;
import net.quabeno.nice.share.ShareHelper;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PartnersDynamicAdapter
 * 伙伴动态页布局的适配器
 *
 */
@SuppressLint("HandlerLeak")
public class PartnersDynamicAdapter extends BaseAdapter implements View.OnClickListener {

    private static final String LOG_TAG = "PartnersDynamicAdapter";
    private List<MoodMsgBean> moodMsgs;
    private Activity mContext;
    private Handler mHandler;
    /** The rows liked so far; a like request carries its index here, not the row position. */
    private List<MoodMsgBean> diggBeans = new ArrayList<MoodMsgBean>();

    public PartnersDynamicAdapter(Activity context) {
        super();
        mContext = context;

        // The handler is bound to the thread that builds the adapter, so replies touch the list
        // and views there. A what of 0 carries the digg reply as a JSON string in obj and the
        // liked row's index in diggBeans in arg1. A what of 4 only shows a network toast.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    parseDiggJson(msg);
                    break;
                case 4:
                    Toast.makeText(mContext, "网络不给力...", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
        };
    }

    /**
     * Reads the server message r_c, which is shown as a toast whatever the outcome, and the code
     * r_e. A malformed reply, or one missing either key, raises JSONException, which is only
     * printed, so no toast appears and the post is left unchanged.
     */
    private void parseDiggJson(Message msg) {

        JSONObject json;
        try {
            json = new JSONObject((String) msg.obj);
            String rc = json.getString("r_c");
            int rCode = json.getInt("r_e");
            MsgForPDBean bean = new MsgForPDBean();
            bean.setContent(rc);
            bean.setPosition(msg.arg1);
            bean.setrCode(rCode);

            int position = bean.getPosition();
            // arg1 indexes diggBeans, so a reload of the list since the request went out cannot
            // shift the like onto another row.
            MoodMsgBean moodMsgBean = diggBeans.get(position);
            // Only a code of 200000 marks the post liked and adds one to its count, so a later tap
            // on that row is stopped by the isDigg check in onClick.
            if (bean.getrCode() == 200000) {
                moodMsgBean.setDiggNum(moodMsgBean.getDiggNum() + 1);
                moodMsgBean.setDigg(true);
                notifyDataSetChanged();
            }
            Toast.makeText(mContext, bean.getContent(), Toast.LENGTH_SHORT).show();

            if (rc.contains("成功")) {
                bean.setState(1);
            } else {
                bean.setState(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds into the list last given to updateMoods, so that caller's list is itself changed;
     * updateMoods must have run first, since moodMsgs starts out null.
     */
    public void appendMood(List<MoodMsgBean> moods) {
        moodMsgs.addAll(moods);
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself, not a copy, so changes the caller makes later show up on the
     * next redraw.
     */
    public void updateMoods(List<MoodMsgBean> moods) {
        moodMsgs = moods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first updateMoods, counts as empty, so the ListView can be
        // attached before any data arrives.
        return (moodMsgs == null || moodMsgs.isEmpty()) ? 0 : moodMsgs.size();
    }

    @Override
    public MoodMsgBean getItem(int position) {
        return moodMsgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.zoom_partners_dynamic_fragment_lv_item, null);
            viewHolder = initViewHolder(convertView);
            convertView.setTag(viewHolder); // 使用Holder提升效率
        } else {
            viewHolder = (ViewHolder) convertView.getTag(); // 获取已经绑定的holder
        }

        // 数据显示
        MoodMsgBean bean = moodMsgs.get(position);

        // The like count view gets its row-position tag and this adapter as listener inside
        // setTextViewContent, and onClick reads that tag in the like case.
        setTextViewContent(viewHolder.tvDiggNum, String.valueOf(bean.getDiggNum()), position);

        setTextViewContent(viewHolder.tvCommentNum, String.valueOf(bean.getCommentNum()), position);

        // Share, head picture, photo and comment views are tagged with the row position on every
        // bind, because a recycled view still holds the position of the post it showed before.
        viewHolder.tvShare.setOnClickListener(this);
        viewHolder.tvShare.setTag(position);

        viewHolder.tvMessageTime.setText(bean.getMessageTime());
        viewHolder.tvContent.setText(bean.getMessageContent());
        viewHolder.tvNickName.setText(bean.getNickname());
        viewHolder.imgHeadPic.setTag(position);
        viewHolder.imgHeadPic.setOnClickListener(this);

        // 图片显示
        ImageLoaderUtils.getInstance().displayUserHeadPic(bean.getHeadPic(), viewHolder.imgHeadPic);

        LogUtil.i(LOG_TAG, bean.getHeadPic());

        String small_pic = bean.getSmallPic();

        // A post with no small picture hides the photo view, and this reset matters because a
        // recycled row may still show an earlier post's picture.
        if (small_pic != null && !"".equals(small_pic)) {
            viewHolder.img_pic.setVisibility(View.VISIBLE);
            viewHolder.img_pic.setOnClickListener(this);
            viewHolder.img_pic.setTag(position);
            ImageLoaderUtils.getInstance().displayImageWithCache(small_pic, viewHolder.img_pic);
        } else {
            viewHolder.img_pic.setVisibility(View.GONE);
        }

        String type = bean.getType();
        // Type 1 shows the recommendation label and type 0 hides it; any other value leaves the
        // label as the recycled row last had it.
        if ("1".equals(type)) {
            viewHolder.tvType.setVisibility(View.VISIBLE);
            viewHolder.tvType.setText("由 @YES瘦 推荐");
        } else if ("0".equals(type)) {
            viewHolder.tvType.setVisibility(View.GONE);
        }

        // 添加监听器
        viewHolder.tvCommentNum.setOnClickListener(this);

        return convertView;
    }

    // 初始化Hodler
    private ViewHolder initViewHolder(View convertView) {
        // Looks up each child view once per inflated row, so that getView can reuse them through
        // the view tag instead of searching again.
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tvDiggNum = (TextView) convertView.findViewById(R.id.tv_praise_paratnaers_dynamic);
        viewHolder.tvCommentNum = (TextView) convertView.findViewById(R.id.tv_comment_paratnaers_dynamic);
        viewHolder.tvShare = (TextView) convertView.findViewById(R.id.tv_share_paratnaers_dynamic);
        viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content_paratnaers_dynamic);
        viewHolder.tvMessageTime = (TextView) convertView.findViewById(R.id.tv_time_paratnaers_dynamic);
        viewHolder.tvNickName = (TextView) convertView.findViewById(R.id.tv_name_partnaers_dynamic);
        viewHolder.tvType = (TextView) convertView.findViewById(R.id.tv_type);
        viewHolder.imgHeadPic = (RoundImageView) convertView.findViewById(R.id.img_partners_dynamic_header_pic_home);
        viewHolder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic_partners_dynamic_item);
        return viewHolder;
    }

    class ViewHolder {
        RoundImageView imgHeadPic;
        TextView tvDiggNum;
        TextView tvCommentNum;
        TextView tvShare;
        TextView tvContent;
        TextView tvMessageTime;
        TextView tvNickName;
        ImageView img_pic;
        TextView tvType;
    }

    @Override
    public void onClick(View v) {
        // Each tag read here is the Integer row position set in getView; an id not handled below
        // falls through with nothing done.
        Object obj = v.getTag();
        switch (v.getId()) {
        case R.id.img_partners_dynamic_header_pic_home: // 用户头像
            Intent homePageIntent = new Intent(mContext, MyHomePageActivity.class);
            homePageIntent.putExtra("uid", moodMsgs.get((Integer) v.getTag()).getUid());
            homePageIntent.putExtra("name", moodMsgs.get((Integer) v.getTag()).getNickname());
            homePageIntent.putExtra("pic", moodMsgs.get((Integer) v.getTag()).getHeadPic());
            mContext.startActivity(homePageIntent);
            break;

        case R.id.tv_praise_paratnaers_dynamic: // 赞
            // A post already liked, whether from the loaded data or after a 200000 reply, only
            // gets a toast and no request.
            boolean isDigg = moodMsgs.get((Integer) obj).isDigg();
            LogUtil.i(LOG_TAG, "赞->position:" + v.getTag());
            if (isDigg) {
                Toast.makeText(mContext, "你已经赞过这条心情了...", Toast.LENGTH_SHORT).show();
            } else {
                String messageId = moodMsgs.get((Integer) obj).getMessageId();
                // The post is appended before the request goes out, so diggBeans.size() - 1 is its
                // index: with two earlier likes it sits at 2, and 2 travels back as arg1.
                diggBeans.add(moodMsgs.get((Integer) obj));
                HttpHelpers.makeDigg(messageId, diggBeans.size() - 1, 5, mHandler);
            }
            break;

        case R.id.tv_comment_paratnaers_dynamic:
            Intent commentIntent = new Intent(mContext, PartnersDynamicCommentActivity.class);
            // The whole post object goes into the extra, so MoodMsgBean must be of a type putExtra
            // accepts, serializable or parcelable.
            commentIntent.putExtra("PARTNERS_DYNAMIC_FLAG", moodMsgs.get((Integer) v.getTag()));
            mContext.startActivity(commentIntent);
            break;

        case R.id.tv_share_paratnaers_dynamic:
            ShareHelper sHelper = new ShareHelper(mContext);
            sHelper.share(moodMsgs.get((Integer) v.getTag()));
            break;

        case R.id.img_pic_partners_dynamic_item:
            Intent photoIntent = new Intent(mContext, PhotoViewActivity.class);
            photoIntent.putExtra("big_pic", moodMsgs.get((Integer) v.getTag()).getBigPic());
            mContext.startActivity(photoIntent);
            break;
        }
    }

    /**
     * Empty text becomes a single space and gets no tag or listener here; otherwise two spaces pad
     * the number, so 12 shows as "  12". Both callers pass String.valueOf of a number, which is
     * never empty, so they always take the second branch.
     */
    private void setTextViewContent(TextView tv, String content, int position) {
        if (content == null || "".equals(content)) {
            tv.setText(" ");
        } else {
            tv.setText("  " + content);
            tv.setTag(position);
            tv.setOnClickListener(this);
        }
    }
}
