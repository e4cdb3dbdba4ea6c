/*
 * Lists the signed-in user's coupons and lets them redeem a code for a new one. initVariable reads
 * the "type" extra and calls post(), which sends the stored user id to the coupon endpoint,
 * Base64-decodes the wrapped reply into the shared coupon field and sends message 1 to handler;
 * the handler then builds the adapter from that coupon's list. The redeem button calls
 * postDuiHuan(), which on success clears the list and calls post() again to reload it. Tapping an
 * item hands it back to the caller with RESULT_OK only when type is 1 and the coupon's start time
 * has passed.
 */
package com.lanveria.android.dxcar.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.adapter.MenuCouponAdapter;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Coupon;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 优惠券
 */
public class MenuCouponActivity extends BaseActivity {

    private static final String TAG = "MenuCouponActivity";
    private ListView listView;
    private ImageView hintIv;
    private EditText duiHuanMaEt;
    private Button trueBt;
    private Gson gson;
    /**
     * Last parsed reply from either request; both callbacks overwrite it, and handler reads it
     * when message 1 arrives.
     */
    private Coupon coupon;
    private MenuCouponAdapter menuCouponAdapter;
    /**
     * Replaced by the handler on each load and cleared before the reload after a successful
     * redemption.
     */
    private List<Coupon.Data.OrderCoupon> couponList;
    /**
     * A value of 1 turns a valid item tap into a result for the caller; any other value only
     * browses.
     */
    private int type=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_menu_coupon);
        setTitle("优惠卷",Color.WHITE);
        init();
    }

    @Override
    protected void initView() {
        listView=(ListView)findViewById(R.id.menu_coupon_activity_listview);
        hintIv=(ImageView)findViewById(R.id.menu_coupon_activity_hintIv);
        duiHuanMaEt=(EditText)findViewById(R.id.menu_coupon_activity_duihuanma_et);
        trueBt=(Button)findViewById(R.id.menu_coupon_activity_true_bt);
    }

    @Override
    protected void initVariable() {
        gson=new Gson();
        couponList=new ArrayList<>();
        // getInt returns 0 when the key is absent, which leaves the return-to-caller path off.
        type=getIntent().getExtras().getInt("type");
        post();
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initListeners() {

        trueBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // An empty or blank-free empty field stops here; the loading dialog is shown by
                // this click because postDuiHuan does not open one itself.
                if (TextUtils.isEmpty(duiHuanMaEt.getText().toString())){
                    mToast("请输入兑换码");
                }else{
                    showLoadingDialog();
                    postDuiHuan();
                }
            }
        });

        //item点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items can only be tapped after the handler has set an adapter, so
                // menuCouponAdapter is assigned by then.
                Coupon.Data.OrderCoupon orderCoupon=(Coupon.Data.OrderCoupon)menuCouponAdapter.getItem(position);
                // The start value is compared with epoch milliseconds, so it must be in
                // milliseconds; for example a start 5,000 ms after now shows the not-yet-valid
                // toast.
                if (System.currentTimeMillis()<orderCoupon.getDuration_of_use_start()){
                    mToast("未到使用期限");
                }else{
                    // When type is not 1 a valid tap does nothing.
                    if (type==1){
                        Intent intent=new Intent();
                        // The caller reads the chosen coupon back under the key "coupon".
                        intent.putExtra("coupon",orderCoupon);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                }
            }
        });
    }

    Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // post() sends message 1 only after both status checks pass, so coupon.getData() is
            // set when it is read here.
            if (msg.what == 1) {
                couponList = coupon.getData().getOrderCoupon();
                // On a null list the hint image stays visible and the list is left unchanged.
                if (couponList!=null) {
                    hintIv.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on every load, so the reload after a redemption
                    // replaces whatever the list showed before.
                    menuCouponAdapter = new MenuCouponAdapter(MenuCouponActivity.this, couponList);
                    listView.setAdapter(menuCouponAdapter);
                }

            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···", 0, false, true);
    }
    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }


    private void post(){
        showLoadingDialog();
        String id=SPHelper.get(this,"id","");
        Log.e(TAG, "postDuiHuan: "+id );
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_COUPON)
                .addParams("order_owner_id",id)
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
                            // The reply is a JSON envelope whose data field is Base64 text;
                            // decoding it gives the JSON that maps to Coupon.
                            Base64Data base64Data=gson.fromJson(response,Base64Data.class);
                            String result= Base64Decoder.Decoder(base64Data.getData());
                            Log.e(TAG, "onResponse: "+result );
                            coupon=gson.fromJson(result,Coupon.class);
                            // Two levels of success: status is the server-wide flag and the nested
                            // statue is the result of this request, whose message is shown when it
                            // fails.
                            if (coupon.getStatus()==1){
                                if (coupon.getData().getStatue()==1){
                                    handler.sendEmptyMessage(1);
                                }else{
                                    mToast(coupon.getData().getMessage());
                                }
                            }else{
                                mToast("服务器异常");
                            }
                        }catch (Exception e){
                            // Parse errors are only logged; the user sees the dialog close and
                            // nothing else.
                            Log.e(TAG, "onResponse: "+e.toString() );
                        }finally {
                            // finally closes the dialog on every path through onResponse,
                            // including parse failures.
                            cancelLoadingDialog();
                        }
                    }
                });
    }


    /**
     * Sends the receiver id, the typed code, a channel label and the fixed type code "02" to the
     * redeem endpoint.
     */
    private void postDuiHuan(){
        String id=SPHelper.get(this,"id","");
        OkHttpUtils
                .post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_COUPON_DUI)
                .addParams("t_u_coupon_receive.receiver_id",id)
                .addParams("t_u_coupon.receive_code",duiHuanMaEt.getText().toString())
                .addParams("t_u_coupon_receive.receive_channel","App领取优惠券")
                .addParams("t_u_coupon_receive.type_code_receive","02")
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
                    Base64Data base64Data=gson.fromJson(response,Base64Data.class);
                    String result= Base64Decoder.Decoder(base64Data.getData());
                    coupon=gson.fromJson(result,Coupon.class);
                    Log.e(TAG, "onResponse: "+result );
                    // The dialog is closed before branching; on success post() opens a new one for
                    // the reload.
                    cancelLoadingDialog();
                    if (coupon.getStatus()==1){
                        if (coupon.getData().getStatue()==1){
                            // Clearing first keeps the old entries out of view while post()
                            // fetches the updated set.
                            if (couponList!=null) couponList.clear();
                            post();
                            mToast(coupon.getData().getMessage());
                        }else{
                            mToast(coupon.getData().getMessage());
                        }
                    }else{
                        mToast("服务器异常");
                    }
                }catch (Exception e){
                    Log.e(TAG, "onResponse: "+e.toString() );
                    cancelLoadingDialog();
                    mToast("服务器异常");
                }
            }
        });
    }

}
