/*
 * Shows a grid of store goods fetched from the "yes/getGoodsList" endpoint and opens a detail
 * screen for the tapped item. onCreateView inflates the layout and wires the grid and radio group
 * through init. onStart requests the goods only while the adapter is empty. A successful response
 * goes through parseGoods, which rebuilds the list field and appends it to the adapter.
 * onItemClick reads that same list by grid position, and the radio group only toggles the grid's
 * visibility.
 */
package net.quabeno.nice.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import net.quabeno.nice.R;
import net.quabeno.nice.activity.ToolStoreTagEndActivity;
import net.quabeno.nice.adapters.ToolStoreAdapter;
import net.quabeno.nice.bean.NiceUserInfo;
import net.quabeno.nice.bean.ToolStoreBean;
import net.quabeno.nice.utils.AsyncHttpRequestUtil;
import net.quabeno.nice.utils.LogUtil;
import net.quabeno.nice.utils.MD5Utils;
import net.quabeno.nice.utils.UrlHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 工具商店
 */

public class ToolStoreFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
        GridView.OnItemClickListener {

    private static final String TAG = "ToolStoreFragment";

    private View tView;

    /**
     * Handle of the latest goods request, kept so a new fetch can cancel one that is still
     * running.
     */
    private RequestHandle getGoodsHandle;

    /**
     * Static, so every instance shares whichever activity attached last; used as the adapter's
     * context and to start the detail screen.
     */
    private static Activity tContext;

    private static GridView grid_01;

    private ToolStoreAdapter adapter;

    private RadioGroup group;

    /**
     * Rebuilt by each parseGoods call and indexed by grid position in onItemClick, so it stays
     * null until the first response has been parsed.
     */
    private List<ToolStoreBean> list;

    @Override
    public void onAttach(Activity activity) {
        tContext = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout params are not applied
        // against the container.
        tView = inflater.inflate(R.layout.pk_tool_store_layout, null);
        // init looks views up in tView, so it must run after the inflate.
        init();
        return tView;
    }

    @Override
    public void onStart() {
        // Fetching only when nothing is loaded avoids a reload on every return to the fragment.
        // After a failed or empty response the count stays 0, so the next onStart tries again.
        if (adapter == null || adapter.getCount() == 0) {
            getGoodsInfo();
        }
        super.onStart();
    }

    private void getGoodsInfo() {
        // Cancelling an unfinished request stops two responses from both appending to the adapter.
        if (getGoodsHandle != null && !getGoodsHandle.isFinished()) {
            getGoodsHandle.cancel(true);
        }
        RequestParams params = new RequestParams();
        params.put("uid", NiceUserInfo.getInstance().getUId());
        params.put("sign", MD5Utils.getSign());
        String url = UrlHelper.getAbsoluteUrl("yes/getGoodsList");
        LogUtil.w(TAG, params.toString());
        LogUtil.w(TAG, url);
        getGoodsHandle = AsyncHttpRequestUtil.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                LogUtil.w(TAG, "getGoodsInfo->onStart");
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogUtil.w(TAG, "getGoodsInfo->onSuccess:" + content);

                // Only success feeds the grid; onFailure just logs, so the grid stays empty until
                // the next onStart.
                parseGoods(content);
            }

            @Override
            public void onFailure(int statusCode, Throwable error, String content) {
                LogUtil.w(TAG, "getGoodsInfo->onFailure" + content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Each bean's goods_id arrives as a string and is parsed to int. A code other than 999 passes
     * an empty list to the adapter. A JSONException on any entry skips adapter.addList, so nothing
     * from that response reaches the grid.
     */
    private void parseGoods(String json) {
        list = new ArrayList<ToolStoreBean>();
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("code") == 999) {
                JSONArray data = object.getJSONArray("data");
                JSONObject obj;
                ToolStoreBean bean;
                for (int i = 0; i < data.length(); i++) {
                    obj = data.getJSONObject(i);
                    bean = new ToolStoreBean();
                    bean.setGoods_id(Integer.parseInt(obj.getString("goods_id")));
                    bean.setGoods_name(obj.getString("goods_name"));
                    bean.setShop_price(obj.getString("shop_price"));
                    bean.setThumb(obj.getString("thumb"));
                    list.add(bean);
                }
            }
            adapter.addList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void init() {

        // The adapter outlives view recreation, so loaded items survive, and onStart's count check
        // sees them.
        if (adapter == null) {
            adapter = new ToolStoreAdapter(tContext);
        }
        grid_01 = (GridView) tView.findViewById(R.id.pk_tool_store_girdview);
        // A transparent selector removes the default highlight on pressed grid cells.
        grid_01.setSelector(new ColorDrawable(Color.TRANSPARENT));
        grid_01.setAdapter(adapter);
        grid_01.setOnItemClickListener(this);

        group = (RadioGroup) tView.findViewById(R.id.radiogroup);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only radio_01 shows the grid; radio_02 and radio_03 both hide it, and other ids change
        // nothing.
        switch (checkedId) {
        case R.id.radio_01:
            grid_01.setVisibility(View.VISIBLE);
            break;
        case R.id.radio_02:
            grid_01.setVisibility(View.GONE);
            break;
        case R.id.radio_03:
            grid_01.setVisibility(View.GONE);
            break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtil.e(TAG, "进来了");
        Intent intent = new Intent(tContext, ToolStoreTagEndActivity.class);
        // The position is assumed to match the list from the last parse, and the goods_id goes out
        // as an int extra under the key "goods_id".
        intent.putExtra("goods_id", list.get(position).getGoods_id());
        tContext.startActivity(intent);
    }
}
