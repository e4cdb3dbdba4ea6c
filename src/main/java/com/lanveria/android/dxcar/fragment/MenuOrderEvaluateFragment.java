/*
 * Shows the signed-in member's past order evaluations in a pull-to-refresh list, and opens an
 * evaluation screen for a tapped entry. init binds the views and fires the first post(), then
 * initListener wires item taps and refresh. post() sends the stored member id and unwraps the
 * response, which is JSON whose data field holds Base64 text containing more JSON. On success it
 * rebuilds the adapter over evaluationList and has handler swap between the list container and the
 * empty-state image.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.activity.OrderEvaluateActivity;
import com.lanveria.android.dxcar.adapter.MenuOrderEvaluateAdapter;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.OrderEvaluate;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.LogUtil;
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
 * 历史评价
 */
public class MenuOrderEvaluateFragment extends Fragment {
    /**
     * Bundle key under which onSaveInstanceState stores isHidden(), so a recreated fragment can
     * reapply the same hidden or shown state.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private static final String TAG = "MenuOrderEvaluateFragme";

    private ListView listView;
    private View view;
    private RefreshLayout mRefreshLayout;

    private Gson gson;
    private MenuOrderEvaluateAdapter menuOrderEvaluateAdapter;
    private List<OrderEvaluate.Data.Evaluation> evaluationList;

    private ImageView hintIv;
    private RelativeLayout rl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A non-null bundle means the fragment is being recreated, so the saved flag is replayed
        // as a hide or show transaction and a fragment that was hidden stays hidden.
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

        view = inflater.inflate(R.layout.fragment_menu_order_evaluate,container,false);

        // init must run before initListener because the listeners use the views and the list that
        // init looks up and creates.
        init();
        initListener();

        return view;
    }

    private void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is created only in post()'s success path, so rows, and therefore
                // clicks, exist only after a successful load.
                OrderEvaluate.Data.Evaluation evaluation = (OrderEvaluate.Data.Evaluation) menuOrderEvaluateAdapter.getItem(position);
                Intent intent = new Intent(getActivity(), OrderEvaluateActivity.class);
                intent.putExtra("orderId", evaluation.getOrderId());
                // Request code 1 is the one onActivityResult checks to reload the list when the
                // evaluation screen returns RESULT_OK.
                startActivityForResult(intent,1);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // post() is asynchronous, so the list is emptied and redrawn at once and refilled
                // when the response arrives; finishRefresh ends the pull animation without waiting
                // for that response.
                post();
                evaluationList.clear();
                // The adapter stays null until the first successful response, hence the guard.
                if (menuOrderEvaluateAdapter != null) menuOrderEvaluateAdapter.notifyDataSetChanged();
                refreshlayout.finishRefresh();
            }
        });
    }

    private void init() {
        mRefreshLayout = (RefreshLayout) view.findViewById(R.id.menu_order_evaluate_fragment_refreshLayout);
        listView = (ListView) view.findViewById(R.id.menu_order_evaluate_fragment_listview);
        rl = (RelativeLayout) view.findViewById(R.id.menu_order_evaluate_fragment_rl);
        hintIv = (ImageView) view.findViewById(R.id.menu_order_evaluate_fragment_hintIv);
        gson = new Gson();
        evaluationList =new ArrayList<>();

        // The dialog opened here is closed in onError and in the finally block of onResponse, so
        // each finished request dismisses it.
        SuccinctProgress.showSuccinctProgress(getActivity(), "请求数据中···", 0, false, true);

        post();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(STATE_SAVE_IS_HIDDEN,isHidden());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1){
            if (resultCode == getActivity().RESULT_OK){
                post();
                evaluationList.clear();
                if (menuOrderEvaluateAdapter != null) menuOrderEvaluateAdapter.notifyDataSetChanged();
            }
        }
    }

    private void post(){
        String id = SPHelper.get(getActivity(), "id", "");
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_ORDER_EVALUATE)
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
                            // This is a two-stage decode: the outer JSON's data field is Base64
                            // text, which is decoded into a second JSON string and parsed as
                            // OrderEvaluate.
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String data = Base64Decoder.Decoder(base64Data.getData());
                            OrderEvaluate orderEvaluate = gson.fromJson(data, OrderEvaluate.class);
                            LogUtil.e(TAG, "onResponse: "+data );
                            // Both levels must report 1, getStatus on the envelope and getStatue
                            // on the data block; otherwise the message from the level that failed
                            // is shown as a toast.
                            if (orderEvaluate.getStatus() == 1) {
                                if (orderEvaluate.getData().getStatue() == 1) {
                                    evaluationList.clear();
                                    evaluationList.addAll(orderEvaluate.getData().getEvaluation());
                                    // A new adapter is built and set on each successful load
                                    // instead of notifying an existing one, and this is what makes
                                    // menuOrderEvaluateAdapter non-null for the refresh and click
                                    // paths.
                                    menuOrderEvaluateAdapter = new MenuOrderEvaluateAdapter(getActivity(),evaluationList);
                                    listView.setAdapter(menuOrderEvaluateAdapter);
                                    handler.sendEmptyMessage(1);
                                } else {
                                    Toast.makeText(getActivity(), orderEvaluate.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), orderEvaluate.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any decoding or parsing failure, such as malformed JSON or a null
                            // data field, ends up here and is reported with a server error toast.
                            Log.e(TAG, "onResponse: "+e.toString() );
                            Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
                        } finally {
                            // This runs on success, on a server-side failure and on an exception
                            // alike, so the progress dialog is closed once a response arrives.
                            SuccinctProgress.dismiss();
                        }
                    }
                });
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1){
                // With an empty list the hint image shows and rl is hidden; with one or more
                // entries it is the reverse.
                if (evaluationList.size() != 0){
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
