/*
 * Shows one post in detail: a list header with the author, like and comment counts and
 * web-rendered content, followed by the list of comments. The SickJokeBean from the intent
 * supplies the post id and the first header values. HttpHelpers requests report back to the
 * Handler built in onCreate, which passes each reply by message code to the parser for the comment
 * list, the send-comment reply or the like reply. Once the WebView finishes loading, script is
 * injected so that tapping an image calls JavascriptInterface, which opens PhotoViewActivity. A
 * successful comment triggers a fresh fetch of the comment list, and the bean's digg status stops
 * repeat likes on the client.
 */
package net.quabeno.nice.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.widget.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 减脂(腹诽)二级标签(内容详情)
 *
 */
public class FatPinkTagEndActivity extends BaseActivity {
    private static final String LOG_TAG = "FatPinkTagEndActivity";

    /**
     * Created with no Looper argument, so it is bound to the main thread and every parser below
     * updates views on the UI thread. It must exist before initListView, which passes it to the
     * first request.
     */
    private Handler handler;

    public static final int SEND_COMMENT = 0x00000002;// 发送评论

    public static final int GET_COMMENT = 0x00000003;// 获取内容的评论以及相关信息

    private ListView list;

    private TextView comment;// 评论

    private RelativeLayout write;// 回复内容

    private EditText etReply;// 回复输入框

    private TextView cancel;// 取消评论

    private TextView tvCountNum;// 总共有多少条评论

    /**
     * The {n} placeholder is replaced with the number of returned comments in parseCommentList.
     */
    private String countStr = "共有{n}条评论";

    private SickJokeTagEndAdapter adapter;

    private RoundImageView imgHeaderPic;// 头像
    private TextView tvUserName;// 用户名
    private TextView tvTime;// 时间

    private WebView webView;

    private TextView tvPraiseCount;// 表扬数量
    private TextView tvCommentCount;// 评论数量

    /**
     * SickJokeBean实体类
     */
    private SickJokeBean sickJokeBean;

    @Override
    @SuppressLint("HandlerLeak")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fat_pink_end_layout);

        // The intent must carry a SickJokeBean under this key. Its joke id drives every request
        // and the content URL.
        sickJokeBean = (SickJokeBean) getIntent().getExtras().get(
                "PARTNERS_DYNAMIC_FLAG");
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // SEND_COMMENT goes to parseSendCommentRespJson and GET_COMMENT goes to
                // parseCommentList. Code 4 shows a network toast. Code 0 is handled only when arg2
                // is 1111, and any other code is ignored.
                switch (msg.what) {
                    case SEND_COMMENT:// 发送评论
                        parseSendCommentRespJson((String) msg.obj);
                        break;
                    case 4:
                        Toast.makeText(FatPinkTagEndActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
                        break;
                    case GET_COMMENT:
                        //解析评论的信息
                        LogUtil.i(LOG_TAG, "GET_COMMENT:" + msg.obj);
                        parseCommentList((String) msg.obj);
                        break;
                    case 0:
                        if (msg.arg2 == 1111) {//digg点赞信息
                            parseDiggJson((String) msg.obj);
                        }
                        break;
                }
            }
        };
        initListView();
    }

    /**
     * 解析评论的列表
     *
     * @param jsonStr
     */
    private void parseCommentList(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // r_c holds digg_num, digg_status and the comment array. digg_num overwrites the
            // space-padded count set by setViewData. The parsed digg_status is stored on the bean,
            // which the praise click checks.
            JSONObject digg = jsonObject.getJSONObject("r_c");
            tvPraiseCount.setText(digg.getString("digg_num"));
            sickJokeBean.setDiggStatus(Integer.parseInt(digg.getString("digg_status")));

            JSONArray jArray = jsonObject.getJSONObject("r_c").getJSONArray(
                    "comment");
            // An empty array returns early, so the adapter and both comment counts keep whatever
            // they showed before.
            if (jArray == null || jArray.length() == 0) {
                return;
            }

            List<EnjoyTagEndCommentBean> commentBeans = new ArrayList<EnjoyTagEndCommentBean>();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jObject = jArray.getJSONObject(i);
                EnjoyTagEndCommentBean bean = new EnjoyTagEndCommentBean();
                bean.setComment_id(jObject.getString("comment_id"));
                bean.setContent(jObject.getString("content"));
                bean.setHeadPicUrl(jObject.getString("head_pic"));
                bean.setItem_id(jObject.getString("item_id"));
                bean.setNickname(jObject.getString("nickname"));
                bean.setTime(jObject.getString("time"));
                bean.setUser_id(jObject.getString("user_id"));
                // digg_num arrives as a string and is parsed to an int. digg_status becomes true
                // only when it equals 1.
                bean.setDigg_num(Integer.parseInt(jObject.getString("digg_num")));
                bean.setDigg_status(jObject.getInt("digg_status") == 1);
                commentBeans.add(bean);
            }
            adapter.updateList(commentBeans);

            // Both counts come from the number of returned comments: five comments show "5" and
            // "共有5条评论".
            tvCommentCount.setText(String.valueOf(jArray.length()));
            tvCountNum.setText(countStr.replace("{n}", String.valueOf(jArray
                    .length())));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 解析发送评论返回的信息
     *
     * @param jsonStr
     */
    private void parseSendCommentRespJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // The server message is shown whatever the result. Only r_e 200000 leads to a refetch,
            // whose reply comes back as GET_COMMENT.
            String rContent = jsonObject.getString("r_c");
            Toast.makeText(FatPinkTagEndActivity.this, rContent, Toast.LENGTH_SHORT).show();
            if (jsonObject.getInt("r_e") == 200000) {
                HttpHelpers.getSickJokeContentList(sickJokeBean.getJoke_id(),
                        handler);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 点赞
     */
    private void parseDiggJson(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            String rContent = object.getString("r_c");
            // The shown count goes up by one locally when the message contains "成功". Trimming
            // matters because setViewData pads the count, so "  12" becomes 12 and then "13". If
            // the text is not a number, control jumps to the catch, skipping the status update and
            // the toast.
            if (rContent.contains("成功")) {
                String countStr = tvPraiseCount.getText().toString().trim();
                int count = Integer.parseInt(countStr);
                tvPraiseCount.setText(String.valueOf(count + 1));
            }
            if (object.getInt("r_e") == 200000) {
                sickJokeBean.setDiggStatus(1);
            }
            Toast.makeText(FatPinkTagEndActivity.this, rContent,
                    Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListView() {
        list = (ListView) findViewById(R.id.enjoy_tag_end_listview);

        // The header is inflated on its own and added to the ListView so it scrolls with the
        // comments. Its child views are found through head_view, while the reply bar, input and
        // title buttons belong to the activity layout.
        View head_view = View.inflate(this,
                R.layout.fat_pink_end_head_layout, null);
        write = (RelativeLayout) findViewById(R.id.rl_bottom_fat_pink_comment);
        etReply = (EditText) findViewById(R.id.et_reply_fat_pink_comment);
        comment = (TextView) findViewById(R.id.enjoy_tag_end_title_comment);
        cancel = (TextView) findViewById(R.id.cancel);
        imgHeaderPic = (RoundImageView) head_view
                .findViewById(R.id.enjoy_tag_end_header_img);
        tvUserName = (TextView) head_view
                .findViewById(R.id.enjoy_tag_end_header_name);
        tvTime = (TextView) head_view.findViewById(R.id.enjoy_tag_end_time);
        tvCommentCount = (TextView) head_view
                .findViewById(R.id.enjoy_tag_end_comment);
        tvPraiseCount = (TextView) head_view
                .findViewById(R.id.enjoy_tag_end_praise);

        tvCountNum = (TextView) head_view
                .findViewById(R.id.enjoy_tag_end_new_comment);
        webView = (WebView) head_view.findViewById(R.id.enjoy_tag_end_content);

        list.addHeaderView(head_view);

        // The adapter starts with a null list and is filled by updateList when comments arrive.
        adapter = new SickJokeTagEndAdapter(FatPinkTagEndActivity.this, null);
        list.setAdapter(adapter);
        // The WebView is set up first, then the header is filled from the bean, and only then are
        // comments requested, once the handler and adapter are ready.
        initWebView();

        setViewData();

        HttpHelpers.getSickJokeContentList(sickJokeBean.getJoke_id(), handler);
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // JavaScript must be on for the injected image script. The "imagelistner" object that
        // script calls is registered only on API 17 and above; on lower levels nothing is
        // registered under that name.
        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(new JavascriptInterface(FatPinkTagEndActivity.this), "imagelistner");
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Below 100 percent the progress indicator is shown. At 100 the image-click script
                // is injected and the indicator is hidden, so the script runs only against the
                // finished page.
                if (newProgress < 100) {
                    showProgress();
                } else if (newProgress == 100) {
                    addImageClickListner();
                    hideProgress();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i(LOG_TAG, "shouldOverrideUrlLoading url:" + url);
                // Only logs the URL and keeps the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        String url = "http://api.example/yes/joke?joke_id={id}&sign={sign}";
        // The joke id and a fresh sign value fill the two placeholders.
        url = url.replace("{id}", sickJokeBean.getJoke_id()).replace("{sign}", MD5Utils.getSign());
        LogUtil.i(LOG_TAG, "url:" + url);
        webView.loadUrl(url);
    }

    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\"); "
                + "for(var i=0;i<objs.length;i++)  " + "{    "
                + "    objs[i].onclick=function()     " + "    {          "
                + "        window.imagelistner.openImage(this.src);    " + "    }  "
                + "}" + "})()");
    }

    /**
     * The two counts are padded with two spaces here and are later overwritten by parseCommentList
     * and parseDiggJson.
     */
    private void setViewData() {
        ImageLoaderUtils.getInstance().displayImageWithCache(sickJokeBean.getHeadPic(), imgHeaderPic);

        tvUserName.setText(sickJokeBean.getNickname());
        tvPraiseCount.setText("  " + sickJokeBean.getDiggNum());

        tvCommentCount.setText("  " + sickJokeBean.getComment_num());

        tvTime.setText(sickJokeBean.getTime());
    }

    public void doClick(View view) {
        // The title comment button and the header comment count both open the reply bar and hide
        // the comment button. cancel reverses this.
        switch (view.getId()) {
            case R.id.enjoy_tag_end_title_cancel:
                finish();
                break;
            case R.id.enjoy_tag_end_title_comment:
                write.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                comment.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                write.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                comment.setVisibility(View.VISIBLE);
                break;

            case R.id.enjoy_tag_end_header_img:
                Intent intent = new Intent(FatPinkTagEndActivity.this,
                        MyHomePageActivity.class);
                intent.putExtra("uid", sickJokeBean.getUser_id());
                intent.putExtra("name", sickJokeBean.getNickname());
                intent.putExtra("pic", sickJokeBean.getHeadPic());
                startActivity(intent);
                break;

            case R.id.enjoy_tag_end_praise:// 点赞功能
                // digg status 1, from the server or from a successful like, blocks another request
                // on the client. Otherwise the like request is sent and its reply is handled by
                // the handler.
                if (sickJokeBean.getDiggStatus() == 1) {
                    Toast.makeText(FatPinkTagEndActivity.this, "你已经赞过了", Toast.LENGTH_SHORT).show();
                    break;
                }
                HttpHelpers.makeDigg(sickJokeBean.getJoke_id(), 0, 7, handler);
                break;
            case R.id.enjoy_tag_end_comment:
                write.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                comment.setVisibility(View.GONE);
                break;
            case R.id.enjoy_tag_end_share:
                new ShareHelper(FatPinkTagEndActivity.this)
                        .share(sickJokeBean);
                break;
            case R.id.btn_send_comment_fat_pink_comment:
                LogUtil.i(LOG_TAG, "send_comment");
                String comm = etReply.getText().toString().trim();
                // Input that is empty after trimming is rejected. Otherwise the field is cleared
                // as soon as the request is sent, before any reply arrives.
                if ("".equals(comm)) {
                    Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    HttpHelpers.sendEnjoyComment(sickJokeBean.getJoke_id(), comm, handler);
                    etReply.setText("");
                }
                break;
        }
    }

    /**
     * 接口
     *
     */
    public class JavascriptInterface {

        /**
         * Holds the activity passed in initWebView. openImage builds its intent from the outer
         * activity and starts it through this context, passing the tapped image's src as
         * "big_pic".
         */
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        // 点击图片回调方法
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            Intent intent = new Intent(FatPinkTagEndActivity.this, PhotoViewActivity.class);
            intent.putExtra("big_pic", img);
            context.startActivity(intent);
        }
    }

}
