/*
 * Shows the value-added services available for one car and hands the user's picks back to the
 * screen that opened it. initVariable reads the car and a service map from the launching intent's
 * extras and calls post. post requests the service list for the car's model type code, unwraps and
 * decodes the reply, drops two named services and binds the rest to a ZZServiceAdapter. Only after
 * that adapter exists does the handler wire the title bar's select-all and cancel actions. The
 * submit button returns the adapter's selection map as the activity result.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.adapter.ZZServiceAdapter;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Car;
import com.lanveria.android.dxcar.entity.ZZService;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.LogUtil;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ZZServiceActivity extends BaseActivity {

    private final static String TAG = "ZZServiceActivity";
    private ListView listView;
    private Button sumbitBt;

    private Map<String, Object> dxmap;

    /**
     * Rebuilt on each select-all or cancel click, with one flag per entry of addedServiceLists,
     * and handed to the adapter.
     */
    private List<Boolean> booleanList;
    private ZZServiceAdapter zzServiceAdapter;
    /**
     * Services left after filtering; the adapter shows this list and the select-all handlers size
     * their flag lists from it.
     */
    private List<ZZService.Data.AddedServiceList> addedServiceLists;

    private Gson gson;
    private Car.Data.Cars cars;

    /**
     * Selection map taken from the adapter on submit and sent back under the "map" extra.
     */
    private Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_zzservice);
        setTitle("增值服务", Color.WHITE);
        init();
    }

    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.zzservice_activity_listview);
        sumbitBt = (Button) findViewById(R.id.zzservice_activity_sumbit_bt);
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
        Bundle bundle = getIntent().getExtras();

        // Both extras are needed: getExtras returns null when the intent carries none, and a
        // missing "cars" entry leaves cars null, so post cannot read the model type code.
        cars = (Car.Data.Cars) bundle.getSerializable("cars");
        dxmap = (Map<String, Object>) bundle.getSerializable("serviceMap");

        addedServiceLists = new ArrayList<>();

        // The request starts here, so the car must already be read; the list itself is filled
        // later in the response callback.
        post();
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initListeners() {
        sumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zzServiceAdapter == null) { // 服务列表没有加载：不带选择返回
                    // Finishing without setResult leaves the caller with the default canceled
                    // result and no "map" extra.
                    finish();
                    return;
                }
                map = zzServiceAdapter.getAddMap();
                Intent intent = new Intent();
                // The cast happens at runtime, so getAddMap must return a Serializable map such as
                // HashMap or a ClassCastException is thrown.
                intent.putExtra("map", (Serializable) map);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(ZZServiceActivity.this, "请求数据中···",
                0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }


    private void post() {
        // The dialog is closed on every path: in onError, and in the finally block of onResponse.
        showLoadingDialog();
        OkHttpUtils.post().addParams("car_model_type_code", cars.getCar_model_type_code())
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_ORDER_SERVICE)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelLoadingDialog();
                        mToast("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply is unwrapped twice: the outer JSON's data field holds an
                            // encoded string, Base64Decoder turns it back into JSON text, and that
                            // text is parsed as ZZService. Any exception on the way, from
                            // malformed JSON to a null field, lands in the catch and shows the
                            // generic server error.
                            response = gson.fromJson(response, Base64Data.class).getData();
                            response = Base64Decoder.Decoder(response);
                            ZZService service = gson.fromJson(response, ZZService.class);
                            LogUtil.e(TAG, "onResponse: " + response);
                            // Two status levels are checked: the outer status must be 1, then the
                            // inner statue must be 1 for a usable list; otherwise the server's own
                            // message is shown.
                            if (service.getStatus() == 1) {

                                if (service.getData().getStatue() == 1) {

                                    //过滤外观清洗 简清内饰标志位
                                    for (int i = 0; i < service.getData().getAddedServiceList().size(); i++) {
                                        // Entries whose name equals either of the two strings are
                                        // skipped. A reply of four services that includes both
                                        // gives two rows.
                                        if (!service.getData().getAddedServiceList().get(
                                                i).getName().equals("外观清洗") &&
                                                !service.getData().getAddedServiceList().get(
                                                        i).getName().equals("简清内饰")) {
                                            addedServiceLists.add(service.getData().getAddedServiceList().get(i));
                                        }

                                    }
                                    // The adapter is created only here, so a non-null adapter
                                    // tells the submit button that a list was loaded.
                                    zzServiceAdapter = new ZZServiceAdapter(ZZServiceActivity.this, addedServiceLists);
                                    listView.setAdapter(zzServiceAdapter);

                                    // 设置全选/取消按钮
                                    handler.sendEmptyMessage(1);

                                } else {
                                    // No adapter is created on this path, so submit just finishes.
                                    mToast(service.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }

                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                            mToast("服务器异常");
                        } finally {
                            cancelLoadingDialog();
                        }


                    }
                });
    }

    /**
     * Message 1 is sent only after the adapter is built, so both click handlers can rely on
     * zzServiceAdapter and addedServiceLists being ready.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setSaveText("全选");
                setSaveOnclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Select all gives one true per filtered service (three services give
                        // [true, true, true]), tells the adapter to check all and redraws, then
                        // hides the select-all text and shows the cancel text in its place.
                        booleanList = new ArrayList<>();
                        for (int i = 0; i < addedServiceLists.size(); i++) {
                            //全部选中
                            booleanList.add(true);
                        }
                        zzServiceAdapter.setBooleanList(booleanList);
                        //设置
                        zzServiceAdapter.setAllCheck(true);
                        zzServiceAdapter.notifyDataSetChanged();

                        setSave2Text("取消");
                        getCommonSaveTv().setVisibility(View.GONE);
                        getCommonSave2Tv().setVisibility(View.VISIBLE);
                    }
                });

                // Cancel undoes select-all: it shows the select-all text again, hides itself, and
                // sends one false per service through setCancelAllCheck before redrawing.
                setSave2Onclick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消全选
                        getCommonSaveTv().setVisibility(View.VISIBLE);
                        getCommonSave2Tv().setVisibility(View.GONE);
                        booleanList = new ArrayList<>();
                        for (int i = 0; i < addedServiceLists.size(); i++) {
                            //全部不选
                            booleanList.add(false);
                        }
                        zzServiceAdapter.setBooleanList(booleanList);
                        //设置
                        zzServiceAdapter.setCancelAllCheck(true);
                        zzServiceAdapter.notifyDataSetChanged();
                    }
                });
            }
            super.handleMessage(msg);
        }
    };

}
