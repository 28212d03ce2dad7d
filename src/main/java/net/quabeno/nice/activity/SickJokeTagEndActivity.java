/*
 * Shows one joke with its author header and a comment list, and lets the user comment on it, like
 * it, share it or open the author's page. onCreate reads the joke from the launching intent,
 * builds the header and adapter, fills the header from the joke, then asks HttpHelpers for the
 * comment list, passing a Handler that receives the server replies. The Handler routes each reply
 * by msg.what to a parser. The comment-list parser refreshes counts, like status and adapter, the
 * send parser refetches the list on success, and the like parser bumps the shown count. The joke
 * bean is shared state: its id keys every request and its like status gates further like requests.
 */
package net.quabeno.nice.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.SickJokeTagEndAdapter;
import net.quabeno.nice.bean.EnjoyTagEndCommentBean;
import net.quabeno.nice.bean.SickJokeBean;
import net.quabeno.nice.biz.HttpHelpers;
import net.quabeno.nice.share.ShareHelper;
import net.quabeno.nice.utils.ImageLoaderUtils;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SickJokeTagEndActivity extends BaseActivity {
    private ListView list;
    /**
     * listView顶部view信息
     */
    private RoundImageView imgHeaderPic;
    /**
     * tvPraiseCount's text is parsed back into an int by parseDiggJson, so it must hold a number,
     * optionally padded with spaces.
     */
    private TextView tvUserName, tvTime , tvContent, tvCommentCount, tvPraiseCount, tvCountText;
    private SickJokeTagEndAdapter adapter;
    private Handler handler;
    /**
     * These and the literal cases 0 and 4 are the msg.what values the handler dispatches on.
     */
    public static final int SEND_COMMENT = 2;
    public static final int GET_COMMENT = 3;
    /**
     * 顶部bar信息
     */
    private TextView tv_comment_cancel,tv_write;
    private RelativeLayout edit;
    private EditText etReply;
    private SickJokeBean bean;
    private static final String LOG_TAG = "SickJokeTagEndActivity";
    /**
     * The {n} placeholder is replaced by the comment count in parseCommentList, e.g. 3 comments
     * give "共有3条评论".
     */
    private String countStr = "共有{n}条评论";

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sick_joke_end_layout);
        // Precondition: the launching intent must carry a SickJokeBean under this key, or the
        // later bean calls fail.
        bean = (SickJokeBean) getIntent().getExtras().get(
                "PARTNERS_DYNAMIC_FLAG");

        // initListView must run before setViewData, which writes into the header views it looks
        // up.
        initListView();
        initViews();
        setViewData();

        // Built before the request below so the reply has a handler to reach. Cases without a
        // matching label fall to default and are ignored.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // 点赞结果
                        if (msg.arg2 == 1111) {
                        parseDiggJson((String) msg.obj);
                        }
                        break;
                    case SEND_COMMENT:
                        parseSendCommentRespJson((String) msg.obj);
                        break;
                    case GET_COMMENT:
                        LogUtil.i(LOG_TAG, "GET_COMMENT:" + msg.obj);
                        parseCommentList((String) msg.obj);
                        break;
                    case 4:
                        // 请求失败
                        Toast.makeText(SickJokeTagEndActivity.this,
                                "网络不给力哦...", Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;

                }

            }

        };
        // The reply to this first fetch arrives as GET_COMMENT and fills the list.
        HttpHelpers.getSickJokeContentList(bean.getJoke_id(), handler);

    }

    /**
     * Reads "r_c" to update the praise count and like status, then rebuilds the adapter list from
     * its "comment" array. JSON errors are only printed, leaving the views as they were.
     */
    private void parseCommentList(String jsonStr) {

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject digg=jsonObject.getJSONObject("r_c");
            tvPraiseCount.setText(digg.getString("digg_num"));
            // Stored on the bean so doClick refuses further like taps when it is 1.
            bean.setDiggStatus(Integer.parseInt(digg.getString("digg_status")));

            JSONArray jArray = jsonObject.getJSONObject("r_c").getJSONArray(
                    "comment");
            // With no comments it returns here, after the praise count and like status are already
            // updated, so the adapter and comment counts keep their previous values.
            if (jArray == null || jArray.length() == 0) {
                return;
            } else {
                LogUtil.i(LOG_TAG, "length:" + jArray.length());
            }
            List<EnjoyTagEndCommentBean> commentBeans = new ArrayList<>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                // This local bean shadows the joke field; setters here touch only the comment.
                EnjoyTagEndCommentBean bean = new EnjoyTagEndCommentBean();
                bean.setComment_id(jObject.getString("comment_id"));
                bean.setContent(jObject.getString("content"));
                bean.setHeadPicUrl(jObject.getString("head_pic"));
                bean.setItem_id(jObject.getString("item_id"));
                bean.setNickname(jObject.getString("nickname"));
                bean.setTime(jObject.getString("time"));
                bean.setUser_id(jObject.getString("user_id"));
                bean.setDigg_num(Integer.parseInt(jObject.getString("digg_num")));
                // Any digg_status other than 1 maps to false.
                bean.setDigg_status(jObject.getInt("digg_status") == 1);
                commentBeans.add(bean);

            }
            adapter.updateList(commentBeans);
            // Both counts come from the array length in this reply, e.g. 4 entries show "4" and
            // "共有4条评论".
            tvCommentCount.setText(String.valueOf(jArray.length()));
            tvCountText.setText(countStr.replace("{n}", String.valueOf(jArray.length())));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initViews() {

    }

    private void initListView() {
        list = (ListView) findViewById(R.id.enjoy_joke_tag_end_listview);
        View head_view = View.inflate(this, R.layout.sick_joke_end_head_layout
                , null);

        edit = (RelativeLayout) findViewById(R.id.rl_bottom_sick_joke_comment);
        etReply = (EditText) findViewById(R.id.et_reply_sick_joke_comment);
        tv_comment_cancel = (TextView) findViewById(R.id.enjoy_joke_tag_end_title_comment_cancel);
        tv_write = (TextView) findViewById(R.id.enjoy_joke_tag_end_title_comment);


        // 给顶部View初始化
        imgHeaderPic = (RoundImageView) head_view
                .findViewById(R.id.enjoy_joke_tag_end_header_img);
        tvUserName = (TextView) head_view
                .findViewById(R.id.enjoy_joke_tag_end_header_name);
        tvTime = (TextView) head_view.findViewById(R.id.enjoy_joke_tag_end_time);
        tvContent = (TextView) head_view
                .findViewById(R.id.enjoy_joke_tag_end_content);
        tvCommentCount = (TextView) head_view
                .findViewById(R.id.enjoy_joke_tag_end_comment);
        tvPraiseCount = (TextView) head_view
                .findViewById(R.id.enjoy_joke_tag_end_praise);
        tvCountText = (TextView) head_view.findViewById(R.id.enjoy_joke_tag_end_new_comment);

        // The header is added before setAdapter, which ListView on older platform releases
        // requires.
        list.addHeaderView(head_view);

        // Created without a list; parseCommentList later supplies data through updateList.
        adapter = new SickJokeTagEndAdapter(this, null);
        list.setAdapter(adapter);


    }

    private void setViewData(){
        ImageLoaderUtils.getInstance().displayImageWithCache(bean.getHeadPic(), imgHeaderPic);

        tvUserName.setText(bean.getNickname());

        // Content is rendered as HTML, and LinkMovementMethod makes its links clickable.
        tvContent.setText(Html.fromHtml(bean.getContent()));
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The two leading spaces are stripped by the trim in parseDiggJson, e.g. "  5" parses to 5
        // and shows "6".
        tvPraiseCount.setText("  "+bean.getDiggNum());
        tvCommentCount.setText("  " + bean.getComment_num());
        tvTime.setText(bean.getTime());

    }

    /**
     * Handles clicks for the listed view ids; any other id falls through and is ignored.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.enjoy_joke_tag_end_title_cancel:
                finish();
                break;
            // Enters compose mode by showing the cancel label and input bar and hiding the write
            // label; the cancel case below reverses exactly these three.
            case R.id.enjoy_joke_tag_end_title_comment:
                // 跳到评论界面
                tv_comment_cancel.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                tv_write.setVisibility(View.GONE);
                break;
            case R.id.enjoy_joke_tag_end_title_comment_cancel:
                tv_comment_cancel.setVisibility(View.GONE);
                edit.setVisibility(View.GONE);
                tv_write.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_send_comment_sick_joke_comment:
                // 发评论

                LogUtil.i(LOG_TAG, "send_comment");
                // The text is trimmed, so input of only spaces counts as empty and is refused.
                String comm = etReply.getText().toString().trim();
                if ("".equals(comm)) {
                    Toast.makeText(SickJokeTagEndActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    HttpHelpers.sendEnjoyComment(bean.getJoke_id(), comm, handler);
                    // The field is cleared as soon as the request is issued, without waiting for
                    // the reply.
                    etReply.setText("");
                }

                break;
            case R.id.enjoy_joke_tag_end_share:
                // 分享
                ShareHelper helper = new ShareHelper(SickJokeTagEndActivity.this);
                helper.share(bean);
                break;
            // Taps are refused locally when the bean's like status is 1, set either by the
            // comment-list reply or by parseDiggJson.
            case R.id.enjoy_joke_tag_end_praise:
                // 点赞
                if(bean.getDiggStatus()==1) {
                    //说明已经赞过
                    Toast.makeText(SickJokeTagEndActivity.this, "你已经赞过了", Toast.LENGTH_SHORT).show();
                }else{
                    HttpHelpers.makeDigg(bean.getJoke_id(), 0, 7, handler);
                }
                break;
            case R.id.enjoy_joke_tag_end_comment:
                //跳到评论界面
                tv_comment_cancel.setVisibility(View.VISIBLE);
                edit.setVisibility(View.VISIBLE);
                tv_write.setVisibility(View.GONE);

                break;
            case R.id.enjoy_joke_tag_end_header_img:
                //跳到个人信息界面
                Intent intent = new Intent(SickJokeTagEndActivity.this,MyHomePageActivity.class);
                intent.putExtra("uid",bean.getUser_id());
                intent.putExtra("name",bean.getNickname());
                intent.putExtra("pic",bean.getHeadPic());
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the server message "r_c" as a toast, then checks "r_e" to decide whether to reload the
     * comments.
     */
    private void parseSendCommentRespJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String rContent = jsonObject.getString("r_c");
            Toast.makeText(SickJokeTagEndActivity.this, rContent, Toast.LENGTH_SHORT)
                    .show();
            // The toast is already shown before this read, so a reply without "r_e" still shows it
            // but triggers no reload.
            int rError = jsonObject.getInt("r_e");
            // Only 200000 triggers the refetch, whose reply comes back as GET_COMMENT and redraws
            // the list and counts.
            if (rError == 200000) {
                // 重新获取评论列表
                HttpHelpers.getSickJokeContentList(bean.getJoke_id(), handler);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments the displayed praise count when "r_c" contains "成功", then marks the joke as liked
     * and shows "r_c".
     */
    private void parseDiggJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String rContent = jsonObject.getString("r_c");
            if (rContent.contains("成功")) {
                // This local countStr shadows the field; the trim removes the padding added by
                // setViewData.
                String countStr = tvPraiseCount.getText().toString().trim();
                int count = Integer.parseInt(countStr);
                tvPraiseCount.setText(String.valueOf(count + 1));
            }
            // Set whether or not "r_c" contains "成功", but skipped together with the toast if
            // parsing the count throws, since control jumps to a catch.
            bean.setDiggStatus(1);
            Toast.makeText(SickJokeTagEndActivity.this, rContent, Toast.LENGTH_SHORT)
                    .show();

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
