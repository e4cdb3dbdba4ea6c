/*
 * Shows the member's finished orders in a pull-to-refresh list with an empty-state image. init
 * binds the views and creates the list and its adapter once. It then opens a progress dialog and
 * issues the first post(), and pull-to-refresh also calls post(). post() decodes the
 * Base64-wrapped JSON response into OrderEnd, refills orderlistList in place and notifies the
 * adapter. It then has handler toggle between the list container and the hint image.
 */
package com.lanveria.android.dxcar.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.adapter.MenuOrderEndAdapter;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.OrderEnd;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 历史订单
 */

public class MenuOrderendFragment extends Fragment {

    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private static final String TAG = "MenuOrderendFragment";

    private ListView listView;
    private RefreshLayout mRefreshLayout;
    private Gson gson;

    private MenuOrderEndAdapter menuOrderEndAdapter;

    private View view;

    private List<OrderEnd.Data.Orderlist> orderlistList;

    private ImageView hintIv;
    private RelativeLayout rl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment is recreated, the hidden flag saved by onSaveInstanceState is replayed
        // as a hide or show transaction.
        if (savedInstanceState != null) {
            boolean isHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if (isHidden) {
                fragmentTransaction.hide(this);
            } else {
                fragmentTransaction.show(this);
            }
            fragmentTransaction.commit();
        }

        view = inflater.inflate(R.layout.fragment_menu_orderend,container,false);

        // init must come before initListener because the refresh listener uses mRefreshLayout,
        // orderlistList and menuOrderEndAdapter, all of which init sets up.
        init();

        initListener();

        return view;
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The request is asynchronous, so the list is emptied and redrawn at once and
                // refilled later by onResponse; the adapter needs no null check because init
                // already created it.
                post();
                orderlistList.clear();
                menuOrderEndAdapter.notifyDataSetChanged();
                refreshlayout.finishRefresh();
            }
        });
    }

    private void init() {
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.menu_orderend_fragment_refreshLayout);
        listView = (ListView) view.findViewById(R.id.menu_orderend_fragment_listview);
        hintIv  = (ImageView) view.findViewById(R.id.menu_orderend_fragment_hintIv);
        rl = (RelativeLayout) view.findViewById(R.id.menu_orderend_fragment_rl);

        gson = new Gson();

        orderlistList = new ArrayList<>();
        // This adapter is created once over orderlistList, so later loads only change the list's
        // contents and call notifyDataSetChanged.
        menuOrderEndAdapter = new MenuOrderEndAdapter(getActivity(),orderlistList);
        listView.setAdapter(menuOrderEndAdapter);

        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);

        post();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN,isHidden());
    }

    private void post(){
        // The member id is read from the value saved under "id"; if nothing is stored, the empty
        // default is sent as order_member_id.
        String id = SPHelper.get(getActivity(), "id", "");
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_ORDER_END)
                .addParams("order_member_id",id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        SuccinctProgress.dismiss();
                        Toast.makeText(getActivity(), "网络异常,请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            // The envelope's data field holds Base64 text, which is decoded into
                            // the JSON that is parsed as OrderEnd.
                            String data = Base64Decoder.Decoder(base64Data.getData());
                            OrderEnd orderData = gson.fromJson(data, OrderEnd.class);
                            Log.e(TAG, "onResponse: "+data );
                            if (orderData.getStatus() == 1) {
                                // If the envelope status is 1 but the inner statue is not, nothing
                                // is shown and the list keeps its current contents.
                                if (orderData.getData().getStatue() == 1) {
                                    orderlistList.clear();
                                    orderlistList.addAll(orderData.getData().getOrderlist());
                                    menuOrderEndAdapter.notifyDataSetChanged();
                                    handler.sendEmptyMessage(1);
                                }
                            } else {
                                Toast.makeText(getActivity(), orderData.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Decoding and parsing failures are only logged here, and no toast is
                            // shown.
                            Log.e(TAG, "onResponse: "+e.toString() );
                        } finally {
                            // Closes the progress dialog on every response path, including
                            // exceptions.
                            SuccinctProgress.dismiss();
                        }
                    }
                });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                // An empty list shows the hint image and hides rl, and any entries reverse that.
                if ( orderlistList.size() != 0) {
                    hintIv.setVisibility(View.GONE);
                    rl.setVisibility(View.VISIBLE);
                } else {
                    hintIv.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.GONE);
                }
            }
            super.handleMessage(msg);
        }
    };
}
