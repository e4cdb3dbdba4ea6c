/*
 * Shows the car models of one brand and hands the chosen one back to the screen that started it.
 * onCreate builds the views through init() and then calls post(), which sends the brand id
 * received as the "id" extra to the model endpoint. The reply is JSON whose data field is
 * Base64-decoded into a CarSelectListBean; when both status and statue are 1, the models are
 * appended to carsList, the list the adapter shows, and message 1 tells mHandler to refresh the
 * view. Tapping a row returns RESULT_OK with typeId, typeName and type extras and closes the
 * screen.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.adapter.CarSelectAdapter;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.CarSelectListBean;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CarSelectActivity extends BaseActivity {

    private static final String TAG = "CarSelectActivity";

    private ListView lvCar;

    /**
     * The adapter holds this same list, so rows appear only after items are added here and the
     * adapter is notified; list positions index straight into it.
     */
    private List<CarSelectListBean.Data.Cars>carsList;

    private Gson gson;

    /**
     * Sent as brand_id; bindData overwrites it with the "id" extra, and getStringExtra gives null
     * if the starting intent did not set that extra.
     */
    private String parentid = "";

    private CarSelectAdapter adapter;

    /**
     * Handles only message code 1, sent after onResponse has filled carsList, by redrawing the
     * list; any other code is ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

        ;
    };

    @Override
    protected void initView() {
        lvCar = (ListView) findViewById(R.id.lv_car);
    }

    @Override
    protected void bindData() {
        carsList = new ArrayList<CarSelectListBean.Data.Cars>();
        // The adapter and ListView are wired here, so this expects initView to have set lvCar
        // already.
        adapter = new CarSelectAdapter(this,carsList);
        lvCar.setAdapter(adapter);
        parentid = getIntent().getStringExtra("id");
        Log.e(TAG, "bindData: " + parentid );
    }

    @Override
    protected void initListeners() {
        lvCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built on carsList, so the clicked position maps one-to-one to an
                // entry in that list.
                String carid = carsList.get(position).getId();
                String carName = carsList.get(position).getName();

                Intent intent = new Intent();
                intent.putExtra("typeId", carid);
                intent.putExtra("typeName", carName);
                // The model type code goes out as a string through String.valueOf, so the caller
                // can read it with getStringExtra and pass it on unchanged.
                intent.putExtra("type", String.valueOf(carsList.get(position).getCar_model_type_code()));

                setResult(RESULT_OK, intent);
                CarSelectActivity.this.finish();
            }
        });
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_car_select);
        setTitle("选车型",Color.WHITE);
        init();
        // post() must come after init(), because it reads parentid and gson, which bindData and
        // initVariable set.
        post();
    }

    private void post() {
        showLoadingDialog();
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.USER_CAR_TYPE_MODEL)
                .addParams("brand_id",parentid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelLoadingDialog();
                        mToast("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Invalid JSON or a missing field throws into the catch, which shows a
                        // server error toast; the finally block dismisses the progress dialog in
                        // every outcome of this method.
                        try {
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String decoded = Base64Decoder.Decoder(base64Data.getData());
                            CarSelectListBean bean = gson.fromJson(decoded, CarSelectListBean.class);
                            Log.e(TAG, "onResponse: " + decoded);
                            if (bean.getStatus() == 1) {
                                if (bean.getData().getStatue() ==1) {
                                    // addAll appends without clearing the list; post() is called
                                    // once per onCreate, so the list holds only this reply's
                                    // models.
                                    carsList.addAll(bean.getData().getCars());
                                    mHandler.sendEmptyMessage(1);
                                } else {
                                    mToast(bean.getData().getMessage());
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

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(CarSelectActivity.this, "请求数据中···", 0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }
}
