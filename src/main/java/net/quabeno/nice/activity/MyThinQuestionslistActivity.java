/*
 * Lists the user's questions, or the user's YES entries, page by page in a pull-to-refresh list.
 * The type extra (10 or 9) sets the title, the type request parameter and where the submit buttons
 * lead. getQuestionList sends page 1 through getFirstPage and later pages through getNextPage, and
 * cancels a running request of the other kind so that at most one of the two runs at a time. Both
 * replies go through parseResponseJson, which replaces or appends rows in QuestionAdapter.
 * currentPage is the shared page counter: a pull-up raises it before the request, and a failure or
 * an error reply lowers it again.
 */
package net.quabeno.nice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.bean.MyQuestionBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的瘦身问题的列表
 */
public class MyThinQuestionslistActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "MyThinQuestionsActivity";

    private PullToRefreshListView lvAllQuestion;
    private QuestionAdapter adapter;
    /**
     * Last page asked for. It is reset to 1 on a first-page load and raised by onPullUpToRefresh
     * before the request is sent.
     */
    private int currentPage = 1;
    /**
     * Handles of the running first-page and next-page requests. getQuestionList checks them to
     * refuse a duplicate load and to cancel the other kind.
     */
    private RequestHandle getFirstHandle;
    private RequestHandle getNextHandle;
    private RelativeLayout rl_my_all_thin_no_thin;

    /**
     * 10 for questions, 9 for YES. getParams sends anything other than 9 as "10".
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zoom_my_all_thin_questions_activity_layout);
        initViews();

        /**
         * type=10,表示是问答系列,type=9,表示是YES
         */
        type = getIntent().getExtras().getInt(MyQuestionBean.class.getSimpleName());
        // getInt returns 0 when the key is missing, which matches neither branch, so the title
        // keeps its layout text.
        if (type == 10) {
            ((TextView) findViewById(R.id.tv_back_my_all_question)).setText("瘦身问答");
        } else if (type == 9) {
            ((TextView) findViewById(R.id.tv_back_my_all_question)).setText("我的YES");
        }

        // The first load passes isNeedRefresh false, but getFirstPage's onFinish closes the
        // refresh indicator in every case.
        getQuestionList(currentPage, false, true);
    }

    private void initViews() {
        lvAllQuestion = (PullToRefreshListView) findViewById(R.id.lv_my_all_thin_question);
        rl_my_all_thin_no_thin = (RelativeLayout) findViewById(R.id.rl_my_all_thin_no_thin);
        // A null list makes the adapter start with an empty list, so getCount is 0 until the first
        // reply.
        adapter = new QuestionAdapter(this, null);

        lvAllQuestion.setOnItemClickListener(this);
        lvAllQuestion.getRefreshableView().setAdapter(adapter);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        lvAllQuestion.setMode(PullToRefreshBase.Mode.BOTH);

        lvAllQuestion.setOnRefreshListener(this);
    }

    /**
     * 根据页数获取列表
     *
     * @param page
     */
    private void getQuestionList(int page, boolean isNeedRefresh, boolean isFirstPage) {
        RequestParams params = getParams(page);
        String url = UrlHelper.getAbsoluteUrl("yes/getMyQuestionLists");
        LogUtil.i(LOG_TAG, "params:" + params);
        LogUtil.i(LOG_TAG, "url:" + url);
        // Page 1 replaces the list and later pages append to it. Each branch refuses a repeat of
        // its own kind while one is running and cancels a running request of the other kind first.
        if (page == 1) {
            if (getFirstHandle == null || getFirstHandle.isFinished()) {
                if (getNextHandle != null && !getNextHandle.isFinished()) {
                    getNextHandle.cancel(true);
                }
                // paging restarts from the first page
                currentPage = 1;
                getFirstHandle = getFirstPage(params, url, isNeedRefresh);
                LogUtil.i(LOG_TAG, "getFirst:url->" + url);
                LogUtil.i(LOG_TAG, "getFirst:params->" + params);
            } else {
                Toast.makeText(this, "正在获取，请稍候...", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (getNextHandle == null || getNextHandle.isFinished()) {
                if (getFirstHandle != null && !getFirstHandle.isFinished()) {
                    getFirstHandle.cancel(true);
                }
                getNextHandle = getNextPage(params, url, isNeedRefresh, isFirstPage);
                LogUtil.i(LOG_TAG, "getNextPage:url->" + url);
                LogUtil.i(LOG_TAG, "getNextPage:params->" + params);
            } else {
                Toast.makeText(this, "正在获取，请稍候...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getQuestionList(1, true, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pre-increment: with currentPage 2 this asks for page 3. A failure or an error reply
        // lowers it back to 2, so the next pull-up asks for 3 again.
        getQuestionList(++currentPage, true, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (type != 9) {
            Intent intent = new Intent(this, MyThinQuestionDetailsActivity.class);
            // The pull-to-refresh list puts its loading header at position 0, so adapter item n
            // sits at list position n + 1. Both types open the details screen with the question
            // id.
            MyQuestionBean bean = (MyQuestionBean) adapter.getItem(position - 1);
            intent.putExtra(MyQuestionBean.class.getName(), bean.getQuestionId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MyThinQuestionDetailsActivity.class);
            MyQuestionBean bean = (MyQuestionBean) adapter.getItem(position - 1);
            intent.putExtra(MyQuestionBean.class.getName(), bean.getQuestionId());
            startActivity(intent);
        }
    }

    /**
     * 获取第一次的数据
     *
     * @param params
     */
    private RequestHandle getFirstPage(RequestParams params, String url, boolean isNeedRefresh) {
        return AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                LogUtil.i(LOG_TAG, "onStart:");
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Closed after every first-page load: a pull made while a load without the
                // indicator runs is refused and waits for this one.
                lvAllQuestion.onRefreshComplete();
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.i(LOG_TAG, "getFirstPage content:" + content);
                // Always replaces the rows and treats the reply as the first page, whatever flags
                // the caller passed.
                parseResponseJson(content, false, true);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
            }
        });
    }

    /**
     * 获取第2页以后的数据
     *
     * @param params
     */
    private RequestHandle getNextPage(RequestParams params, String url, boolean isNeedRefresh,
                                      boolean isFirstPage) {
        return AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                LogUtil.i(LOG_TAG, "onStart:");
                super.onStart();
            }

            @Override
            public void onFinish() {
                // Only pull-up loads show the refresh indicator, so only they close it here.
                if (isNeedRefresh) {
                    lvAllQuestion.onRefreshComplete();
                }
                super.onFinish();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.i(LOG_TAG, "getNextPage content:" + content);
                // Appends rows. isFirstPage decides whether an empty or error reply switches to
                // the empty view.
                parseResponseJson(content, true, isFirstPage);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                // Steps back as an error reply does, so the next pull-up asks for this page again.
                if (currentPage != 0) {
                    currentPage--;
                }
                Toast.makeText(MyThinQuestionslistActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * 解析返回的JSON数据
     *
     * @param jsonStr 返回的JSON数据 ,
     * @param isAppend // 追加数据
     */
    private void parseResponseJson(String jsonStr, boolean isAppend, boolean isFirstPage) {
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            // Rows are built only from a 200000 reply. Each item needs question_id, status, time
            // and title, or the JSONException drops the whole page.
            if (jObject.getInt("r_e") == 200000) {
                JSONArray jArray = jObject.getJSONArray("r_c");
                LogUtil.i(LOG_TAG, "jArray.length:" + jArray.length());
                List<MyQuestionBean> beans = new ArrayList<MyQuestionBean>();

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jsonBean = jArray.getJSONObject(i);
                    MyQuestionBean bean = new MyQuestionBean();

                    bean.setQuestionId(jsonBean.getString("question_id"));
                    bean.setStatus(jsonBean.getString("status"));
                    bean.setTime(jsonBean.getString("time"));
                    bean.setTitle(jsonBean.getString("title"));

                    beans.add(bean);
                }

                // An empty later page leaves the current rows as they are. Only an empty first
                // page switches to the no-questions view.
                if (beans == null || beans.isEmpty()) {
                    if (isFirstPage) {
                        rl_my_all_thin_no_thin.setVisibility(View.VISIBLE);
                        lvAllQuestion.getRefreshableView().setVisibility(View.GONE);
                    }
                } else {
                    rl_my_all_thin_no_thin.setVisibility(View.GONE);
                    lvAllQuestion.setVisibility(View.VISIBLE);
                    lvAllQuestion.getRefreshableView().setVisibility(View.VISIBLE);
                    // Next pages append to the adapter's list; the first page replaces it with the
                    // new list.
                    if (isAppend) {
                        adapter.appendBeans(beans);
                    } else {
                        adapter.updateList(beans);
                    }
                }
            } else {
                if (isFirstPage) {
                    rl_my_all_thin_no_thin.setVisibility(View.VISIBLE);
                    lvAllQuestion.getRefreshableView().setVisibility(View.GONE);
                }
                // For any other code r_c is read as a message and shown as a toast.
                String str = jObject.getString("r_c");
                Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
                // The check stops the counter from going below zero: from 1 it drops to 0, and
                // from 0 it stays 0.
                if (currentPage != 0) {
                    currentPage--;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取参数
     *
     * @param page
     * @return
     */
    private RequestParams getParams(int page) {
        RequestParams params = new RequestParams();
        // The page number is sent under the key "limit"; page 3 is sent as "3".
        params.put("limit", String.valueOf(page));
        params.put("uid", NiceUserInfo.getInstance().getUId());
        params.put("type", type == 9 ? "9" : "10");
        params.put("sign", MD5Utils.getSign());
        return params;
    }

    class QuestionAdapter extends BaseAdapter {
        private Context mContext;
        private List<MyQuestionBean> beans;

        /**
         * Routes through updateList so a null list still leaves a usable empty list.
         */
        public QuestionAdapter(Context context, List<MyQuestionBean> beans) {
            mContext = context;
            updateList(beans);
        }

        /**
         * 更新数据
         *
         * @param beans
         */
        public void updateList(List<MyQuestionBean> beans) {
            // A new list is kept by reference and replaces the old one. Null keeps the current
            // list, or creates an empty one if there is none, so beans is never null after
            // construction.
            if (beans != null) {
                this.beans = beans;
            } else {
                if (this.beans == null) {
                    this.beans = new ArrayList<MyQuestionBean>();
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 追加数据
         *
         * @param beans
         */
        public void appendBeans(List<MyQuestionBean> beans) {
            // Adds to the list last given to updateList. Null is ignored and does not trigger a
            // redraw.
            if (beans != null) {
                this.beans.addAll(beans);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses recycled rows: the ViewHolder kept in the tag saves the findViewById lookups
            // on each bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.zoom_my_all_thin_question_item, null);
                viewHolder = new ViewHolder();

                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title_my_all_thin_question_item);
                viewHolder.tvState = (TextView) convertView.findViewById(R.id.tv_state_my_all_thin_question_item);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_my_all_thin_question);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MyQuestionBean bean = beans.get(position);
            viewHolder.tvTitle.setText(bean.getTitle());
            viewHolder.tvState.setText(bean.getStatus());
            viewHolder.tvTime.setText(bean.getTime());

            // Only the status "已回答" (answered) gets the first background color; every other
            // status, including null, gets the second.
            if ("已回答".equals(bean.getStatus())) {
                viewHolder.tvState.setBackgroundResource(R.color.my_question_state_bg_no_ok);
            } else {
                viewHolder.tvState.setBackgroundResource(R.color.my_question_state_bg_ok);
            }

            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvState;
            TextView tvTime;
        }
    }

    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back_my_all_question:
                finish();
                break;
            // Type 10 opens the question form and type 9 opens feedback; any other type does
            // nothing.
            case R.id.tv_submit_thin_body_question:
                if (type == 10) {
                    Intent intent = new Intent(this, MakeQuestionsActivity.class);
                    startActivity(intent);
                } else if (type == 9) {
                    Intent intent = new Intent(this,FeedbackActivity.class);
                    startActivity(intent);
                }
                break;
            // Same first-page reload as pull-down, but with isNeedRefresh false.
            case R.id.tv_refresh_thin_body_question:
                getQuestionList(1, false, true);
                break;
            case R.id.tv_make_questions_my_all_thin_questions:
                if (type == 10) {
                    Intent intent = new Intent(this, MakeQuestionsActivity.class);
                    startActivity(intent);
                } else if (type == 9) {
                    Intent intent = new Intent(this, FeedbackActivity.class);
                    startActivity(intent);
                }
                // Unlike the submit button above, this one also closes the list, even when the
                // type matched neither screen.
                finish();
                break;
        }
    }
}
