/*
 * Shows a pull-to-refresh list of nearby users that can be swapped for friend search results, and
 * pages through both with pull gestures. Nearby pages come from an HTTP GET whose callbacks parse
 * the JSON reply into the adapter. Search pages and add/delete replies arrive on a Handler shared
 * with the adapter and SearchFriendsBiz, and go through the same parsing methods. currentStatus
 * decides whether a pull works on the nearby list or the search, and the search button's label
 * tracks whether a search is showing. Each nearby request cancels an unfinished request of the
 * other kind and refuses to start while one of its own kind is unfinished.
 */
package net.quabeno.nice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.adapters.FindNearbyUserAdapter;
import net.quabeno.nice.bean.Friend;
import net.quabeno.nice.bean.NearbyUserBean;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.biz.SearchFriendsBiz;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindNearbyUsersActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String LOG_TAG = "FindNearbyUsersActivity";
    private PullToRefreshListView lvNearbyUser;
    private FindNearbyUserAdapter adapter;
    /**
     * Page of the nearby list last requested, sent to the server as the limit parameter;
     * getFirstPage resets it to 1, getNextPage pre-increments it and a failed later page steps it
     * back.
     */
    private int currentPage = 1;
    private Handler handler;
    private Button searchBtn;
    private EditText etSearch;

    private RequestHandle searchHandle;
    private List<Friend> searchList = new ArrayList<>();
    /**
     * Page of the search last requested; searchFirstPage resets it to 1 and each pull-up in search
     * mode pre-increments it before requesting.
     */
    private int searchFriendPage = 1;//当前页
    /**
     * Both pull callbacks compare this against FRIEND_STATUS and SEARCH_STATUS to choose between
     * the nearby list and the search.
     */
    private int currentStatus = 1;// 1 为界面 2为搜索结果界面
    private int FRIEND_STATUS = 1;
    private int SEARCH_STATUS = 2;

    //	搜索类型，1为按钮触发搜索，2为下拉刷新触发搜索
    private int BUTTON_SEARCH = 1;
    /**
     * Passed as the type argument of searchFriends; only BUTTON_SEARCH toggles the button label,
     * while any other value just runs the search with the current text.
     */
    private int PULL_SEARCH = 2;

    /**
     * Placeholder shown in place of the list when no rows are loaded and a load fails or returns
     * an empty page; a non-empty page hides it again.
     */
    private RelativeLayout rl_friend_no_friend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_nearby_users_activity);
        // Message codes handled here: 0 carries an add/delete response body in obj and the adapter
        // position in arg1; 3 a search page in obj, its page number in arg2; 1 and 2 show and hide
        // progress; 4 reports a network failure. This handler is handed to the adapter and to
        // SearchFriendsBiz.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        parseAddDelJson((String) msg.obj, msg.arg1);
                        break;
                    case 3:// 搜索结果, arg2 为页码
                        parseUserList((String) msg.obj, msg.arg2 > 1);
                        lvNearbyUser.onRefreshComplete();
                        break;
                    case 1:
                        showProgress();
                        break;
                    case 2:
                        hideProgress();
                        break;
                    case 4:
                        // Swaps to the empty placeholder only when no rows are loaded, so a
                        // failure keeps rows that are already shown. A pulled search ends its header.
                        lvNearbyUser.onRefreshComplete();
                        if (adapter.getCount() <= 0) {
                            rl_friend_no_friend.setVisibility(View.VISIBLE);
                            lvNearbyUser.setVisibility(View.GONE);
                        }
                        Toast.makeText(FindNearbyUsersActivity.this, "网络不给力哦...", Toast.LENGTH_SHORT)
                                .show();
                        break;
                    default:
                        break;
                }
            }

        };
        // initViews must follow the handler's creation because the adapter is built with it, and
        // the first load must follow initViews because its callbacks touch the list view and the
        // adapter.
        initViews();
        getFirstPage(false);
    }

    /**
     * Reads r_e from an add/delete reply, treating 0 as success, and flips the relation status of
     * the row at position: 0 becomes 1 and 1 becomes 0, and the row is redrawn. Other status
     * values are left alone, and the server's r_c text is toasted in every parsed case; malformed
     * JSON is only logged.
     */
    private void parseAddDelJson(String body, int position) {
        try {
            JSONObject jObject = new JSONObject(body);
            int rCode = jObject.getInt("r_e");
            NearbyUserBean bean = adapter.getItem(position);
            if (rCode == 0) {// 代表操作成功
                if (bean.getRelationStatus() == 0) {// 代表 添加好友成功
                    bean.setRelationStatus(1);
                    adapter.notifyDataSetChanged();
                } else if (bean.getRelationStatus() == 1) {//代表删除好友成功
                    bean.setRelationStatus(0);
                    adapter.notifyDataSetChanged();
                }
                Toast.makeText(this, jObject.getString("r_c"), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, jObject.getString("r_c"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        lvNearbyUser = (PullToRefreshListView) findViewById(R.id.lv_nearby_user);
        // BOTH enables pulling down, which reloads from the first page, and pulling up, which
        // requests the next page, through the OnRefreshListener2 callbacks below.
        lvNearbyUser.setMode(PullToRefreshBase.Mode.BOTH);
        // The header starts in its refreshing state, and the first load's onFinish ends it.
        lvNearbyUser.setRefreshing(true);
        lvNearbyUser.setOnRefreshListener(this);
        adapter = new FindNearbyUserAdapter(this, null, handler);
        lvNearbyUser.getRefreshableView().setAdapter(adapter);
        searchBtn = (Button) findViewById(R.id.search_btn);
        searchBtn.setText("搜索");
        etSearch = (EditText) findViewById(R.id.search_text);
        rl_friend_no_friend = (RelativeLayout) findViewById(R.id.rl_friend_no_friend);
        lvNearbyUser.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position counts the list's header row, so the adapter index is one
                // less: a tap at position 1 opens adapter item 0.
                NearbyUserBean nearbyUserBean = adapter.getItem(position - 1);
                Intent intent = new Intent(FindNearbyUsersActivity.this, MyHomePageActivity.class);
                intent.putExtra("uid", nearbyUserBean.getUId());
                intent.putExtra("name", nearbyUserBean.getNiceName());
                intent.putExtra("pic", nearbyUserBean.getHeadPic());
                startActivity(intent);
            }
        });
    }

    /**
     * Dispatches clicks by view id; the search button sets search mode before searchFriends reads
     * the label and either searches or cancels back to friend mode.
     */
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back_find_nearby_users:
                finish();
                break;
            case R.id.rl_search_box:
                Intent searchUserIntent = new Intent(this, SearchUserActivity.class);
                startActivity(searchUserIntent);
                break;
            case R.id.search_btn:
                currentStatus = SEARCH_STATUS;
                searchFirstPage(BUTTON_SEARCH, false);
                break;
            case R.id.tv_my_fans://我的粉丝
                startActivity(new Intent(this, MyFansActivity.class));
                break;
            case R.id.tv_my_friend:
                startActivity(new Intent(this, MyFriendsActivity.class));
                break;
            case R.id.tv_refresh:
                getFirstPage(false);
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the search at page 1, so its reply replaces the rows instead of being appended,
     * because the handler appends only for page numbers above 1.
     */
    private void searchFirstPage(int type, boolean isRefresh) {
        currentStatus = SEARCH_STATUS;
        searchFriendPage = 1;
        searchFriends(type, 1, isRefresh);
    }

    /**
     * @param type 1:按钮  2:下拉
     * @param page
     */
    private void searchFriends(int type, int page, boolean isRefresh) {
        // The button label is the search state. "搜索" starts a search and changes the label to
        // "取消"; "取消" goes back to the nearby list. These comparisons must match the texts set in
        // initViews and below.
        if (type == BUTTON_SEARCH) {
            if ("搜索".equals(searchBtn.getText())) {
                String searchContent = etSearch.getText().toString().trim();
                // A blank query sends no request and leaves the label as "搜索"; the field is
                // cleared and a toast is shown.
                if (TextUtils.isEmpty(searchContent)) {
                    Toast.makeText(this, "搜索内容不能为空...", Toast.LENGTH_SHORT).show();
                    etSearch.setText("");
                } else {
                    // Unfinished nearby requests are cancelled so that their replies do not reach
                    // the shared adapter after the search results.
                    if (getFirstHandle != null && !getFirstHandle.isFinished()) {
                        getFirstHandle.cancel(true);
                    }
                    if (getNextHandle != null && !getNextHandle.isFinished()) {
                        getNextHandle.cancel(true);
                    }
                    SearchFriendsBiz.searchFriend(searchContent, page, isRefresh, handler);
                    searchBtn.setText("取消");
                    currentStatus = SEARCH_STATUS;
                }
            } else if ("取消".equals(searchBtn.getText())) {
                searchBtn.setText("搜索");
                currentStatus = FRIEND_STATUS;
                getFirstPage(false);
            }
        } else {
            String searchContent = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(searchContent)) {
                Toast.makeText(this, "搜索内容不能为空...", Toast.LENGTH_SHORT).show();
                etSearch.setText("");
                // No request is sent here, so the pull header has to be ended directly or it keeps
                // spinning.
                lvNearbyUser.onRefreshComplete();
            } else {
                if (getFirstHandle != null && !getFirstHandle.isFinished()) {
                    getFirstHandle.cancel(true);
                }
                if (getNextHandle != null && !getNextHandle.isFinished()) {
                    getNextHandle.cancel(true);
                }
                SearchFriendsBiz.searchFriend(searchContent, page, isRefresh, handler);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down reloads the nearby list from page 1 in friend mode, or reruns the search
        // from page 1 in search mode; for the nearby list, isRefresh skips the progress display.
        if (currentStatus == FRIEND_STATUS) {
            getFirstPage(true);
        } else {
            searchFirstPage(PULL_SEARCH, true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (currentStatus == FRIEND_STATUS) {
            getNextPage();
        } else {
            // Pre-increment: once page 1 is shown, the first pull-up asks for page 2, and that
            // reply, numbered above 1, is appended.
            searchFriends(PULL_SEARCH, ++searchFriendPage, true);
        }

    }

    private RequestHandle getFirstHandle;

    /**
     * Loads nearby page 1, replacing the rows. An unfinished next-page request is cancelled, but
     * an unfinished first-page request takes priority: the new call only shows a wait toast, and
     * that request's onFinish still ends any pull header.
     */
    private void getFirstPage(boolean isRefresh) {
        if (getNextHandle != null && !getNextHandle.isFinished()) {
            getNextHandle.cancel(true);
        }
        if (getFirstHandle != null && !getFirstHandle.isFinished()) {
            Toast.makeText(this, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            currentPage = 1;
            getFirstHandle = getNearbyUserList(1, false, isRefresh);
        }

    }

    private RequestHandle getNextHandle;

    /**
     * Requests the page after currentPage and appends it, cancelling an unfinished first-page
     * load; while an earlier next-page load is unfinished it only shows a wait toast and leaves
     * currentPage unchanged.
     */
    private void getNextPage() {
        if (getFirstHandle != null && !getFirstHandle.isFinished()) {
            getFirstHandle.cancel(true);
        }
        if (getNextHandle != null && !getNextHandle.isFinished()) {
            Toast.makeText(this, "正在获取,请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            getNextHandle = getNearbyUserList(++currentPage, true, true);
        }
    }

    /**
     * Builds the GET for one nearby page and returns its handle so callers can cancel it. limit
     * carries the page number, isAppend makes parseUserList append instead of replace, and
     * isRefresh marks loads started by a pull, which show the pull header instead of the progress
     * display.
     */
    private RequestHandle getNearbyUserList(final int limit, final boolean isAppend, final boolean isRefresh) {
        RequestParams params = new RequestParams();
        params.put("uid", NiceUserInfo.getInstance().getUId());
        params.put("sign", MD5Utils.getSign());
        params.put("limit", String.valueOf(limit));
        String url = UrlHelper.getAbsoluteUrl("yes/getNearbyUsersLists");
        LogUtil.i(LOG_TAG, "params" + params);
        LogUtil.i(LOG_TAG, "url:" + url);
        return AsyncHttpRequestUtil.get(url, params,
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        if (!isRefresh) {
                            showProgress();
                        }
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogUtil.i(LOG_TAG, "content:" + content);
                        parseUserList(content, isAppend);
                    }

                    @Override
                    public void onFailure(int statusCode,
                                          Throwable error, String content) {
                        // A failed later page undoes the pre-increment in getNextPage, so the next
                        // pull-up asks for the same page again: if page 3 fails, currentPage goes
                        // back to 2 and the retry requests 3. A failed first page is never rolled
                        // back, and the count is kept from going below 0.
                        if (limit != 1) {
                            currentPage--;
                            if (currentPage < 0) {
                                currentPage = 0;
                            }
                        }

                        // The placeholder replaces the list only when nothing is loaded, so rows
                        // from earlier pages stay visible after a failure.
                        if (adapter.getCount() <= 0) {
                            rl_friend_no_friend.setVisibility(View.VISIBLE);
                            lvNearbyUser.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void onFinish() {
                        // Refresh loads must end the pull header, or it keeps spinning; so must
                        // the other loads, as initViews starts the list refreshing.
                        if (!isRefresh) {
                            hideProgress();
                            lvNearbyUser.onRefreshComplete();
                        } else {
                            lvNearbyUser.onRefreshComplete();
                        }
                        super.onFinish();
                    }
                });
    }

    /**
     * Shared by nearby loads and search replies. The reply is accepted only when r_e is 200000,
     * and then r_c holds an array of user objects; otherwise r_c is shown as a toast. A non-empty
     * array is mapped field by field into NearbyUserBean rows, which replace the adapter's list
     * or, with isAppend, are added after it. A missing field or a malformed body throws
     * JSONException before the adapter is touched, so the rows stay as they were.
     */
    private void parseUserList(String body, boolean isAppend) {
        LogUtil.i(LOG_TAG, "parseUserList->jsonStr:" + body);
        try {
            JSONObject jObject = new JSONObject(body);
            int rCode = jObject.getInt("r_e");
            if (rCode != 200000) {
                Toast.makeText(this, jObject.getString("r_c"), Toast.LENGTH_SHORT).show();
            } else {

                JSONArray jArray = jObject.getJSONArray("r_c");
                if (jArray != null && jArray.length() > 0) {
                    LogUtil.i(LOG_TAG, "jArray.length:" + jArray.length());
                    List<NearbyUserBean> beans = new ArrayList<NearbyUserBean>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject j = jArray.getJSONObject(i);
                        NearbyUserBean bean = new NearbyUserBean();
                        bean.setCoor_x(j.getString("coor_x"));
                        bean.setCoor_y(j.getString("coor_y"));
                        bean.setHeadPic(j.getString("head_pic"));
                        bean.setRelationStatus(j.getInt("is_relation"));
                        bean.setUId(j.getString("uid"));
                        bean.setUserId(j.getString("user_id"));
                        bean.setNiceName(j.getString("nickname"));
                        bean.setDeclaration(j.getString("declaration"));
                        beans.add(bean);
                    }
                    rl_friend_no_friend.setVisibility(View.GONE);
                    lvNearbyUser.setVisibility(View.VISIBLE);
                    if (isAppend) {
                        adapter.append(beans);
                    } else {
                        adapter.updateList(beans);
                    }
                } else {
                    // An empty page keeps whatever rows are already shown, even when isAppend is
                    // false; only an empty adapter switches to the placeholder.
                    if (adapter.getCount() <= 0) {
                        rl_friend_no_friend.setVisibility(View.VISIBLE);
                        lvNearbyUser.setVisibility(View.GONE);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
