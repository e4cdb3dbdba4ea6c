/*
 * Lists the member's orders in progress. The list reloads each time the fragment resumes and
 * whenever an EventBus MQTTMessage arrives that is neither "1" nor "close". init creates the
 * adapter over orderLists and opens a progress dialog, and onResume calls post(). post() decodes
 * the Base64-wrapped JSON into Ordering, refills orderLists and lets handler choose between the
 * list and the hint image. A tapped row shows a toast for four implementation codes and opens
 * OrderingContentActivity for any other.
 */
package com.lanveria.android.dxcar.fragment;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.activity.OrderingContentActivity;
import com.lanveria.android.dxcar.adapter.MenuOrderingAdapter;
import com.lanveria.android.dxcar.common.MQTTService;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.MQTTMessage;
import com.lanveria.android.dxcar.entity.Ordering;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.LogUtil;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 正在进行中订单
 */

public class MenuOrderingFragment extends Fragment {
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private static final String TAG = "MenuOrderingFragment";

    private ListView listView;
    private ImageView hintIv;
    private Gson gson;

    private MenuOrderingAdapter menuOrderingAdapter;

    private List<Ordering.Data.OrderList> orderLists;

    private View view;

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

        view = inflater.inflate(R.layout.fragment_menu_ordering, container, false);

        init();
        initListener();

        // Registration comes after init, so getMqttMessage only runs once the views and the list
        // exist; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        return view;
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Ordering.Data. OrderList orderList = (Ordering.Data.OrderList) menuOrderingAdapter.getItem(position);
                String implementationCode = orderList.getImplementationCode();
                // For B1, B2, C1 and A1 only a toast is shown; any other code starts
                // OrderingContentActivity with the row's order id.
                if (implementationCode.equals("B1") || implementationCode.equals("B2") || implementationCode.equals("C1") || implementationCode.equals("A1")){
                    Toast.makeText(getContext(),"等待分配洗手",Toast.LENGTH_SHORT).show();
                }else {

                    String orderId = orderList.getOrderId();
                    Intent intent = new Intent(getActivity(), OrderingContentActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        });
    }

    private void init() {
        listView = (ListView) view.findViewById(R.id.menu_ordering_fragment_listview);
        hintIv = (ImageView) view.findViewById(R.id.menu_ordering_fragment_hintIv);

        gson = new Gson();

        orderLists = new ArrayList<>();
        menuOrderingAdapter = new MenuOrderingAdapter(getActivity(),orderLists);
        listView.setAdapter(menuOrderingAdapter);

        // The dialog is opened once here, but the first post() comes from onResume, and whichever
        // callback of that request runs dismisses it.
        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading here fills the list when it is first shown and refreshes it each time the user
        // comes back from another screen, such as OrderingContentActivity.
        post();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN,isHidden());
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the reload it triggers starts from
     * the same thread that owns the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void  getMqttMessage(MQTTMessage message){
        Log.i(TAG, "get message:"+message.getMessage());

        // "1" and "close" are control messages; anything else means the orders changed
        if (!message.getMessage().equals("1") && !message.getMessage().equals("close")){
            post();
            // After the reload starts, "1" is published, and a "1" that reaches this method is
            // filtered out by the check above instead of starting another reload.
            MQTTService.publish("1");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreateView; without it the default bus would keep
        // delivering messages to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1){
            getActivity();
        }
    }

    private void post(){
        // If no "id" is stored, the empty default is sent as order_member_id.
        String id = SPHelper.get(getActivity(), "id", "");
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_ORDER_ING)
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
                            // The envelope's data field is Base64 text, which is decoded into the
                            // JSON that is parsed as Ordering.
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String data = Base64Decoder.Decoder(base64Data.getData());
                            Ordering orderData = gson.fromJson(data, Ordering.class);
                            LogUtil.e(TAG, "onResponse: "+data );
                            if (orderData.getStatus() == 1) {
                                // Both status levels must be 1, and a failure at either level
                                // shows that level's message as a toast.
                                if (orderData.getData().getStatue() == 1) {
                                    // The list is refilled in place, so the adapter created in
                                    // init shows the new rows after notifyDataSetChanged.
                                    orderLists.clear();
                                    orderLists.addAll(orderData.getData().getOrderList());
                                    menuOrderingAdapter.notifyDataSetChanged();
                                    handler.sendEmptyMessage(1);
                                } else {
                                    Toast.makeText(getActivity(), orderData.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), orderData.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Decoding and parsing failures are only logged, with no toast.
                            Log.e(TAG, "onResponse: "+e.toString() );
                        } finally {
                            // Closes the progress dialog whatever the outcome of the response
                            // handling.
                            SuccinctProgress.dismiss();
                        }
                    }
                });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                // The ListView itself is toggled here: it is shown when there are entries and
                // hidden in favour of hintIv when the list is empty.
                if ( orderLists.size() != 0) {
                    listView.setVisibility(View.VISIBLE);
                    hintIv.setVisibility(View.GONE);
                }else {
                    listView.setVisibility(View.GONE);
                    hintIv.setVisibility(View.VISIBLE);
                }
            }
            super.handleMessage(msg);
        }
    };

}
