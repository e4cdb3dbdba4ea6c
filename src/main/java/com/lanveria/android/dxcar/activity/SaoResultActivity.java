/*
 * Builds an order after a code scan. The scan text "<id>,<type>" and a gpsJW string arrive as
 * extras. Picking a car (request 1) triggers postZZService, which loads that model's services,
 * enables the interior-cleaning checkbox and fills addedServiceLists, while requests 4 and 5
 * return the chosen added services and coupon. Submit bundles every selection into an intent for
 * OrderWaitActivity (request 2), and a RESULT_OK from it clears all selections back to the
 * unselected state.
 */
package com.lanveria.android.dxcar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Car;
import com.lanveria.android.dxcar.entity.Coupon;
import com.lanveria.android.dxcar.entity.ZZService;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.LogUtil;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class SaoResultActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SaoResultActivity";

    private LinearLayout carLl;
    private LinearLayout jcServiceLl;
    private TextView carTv;
    private LinearLayout serviceLl;
    private TextView serviceTv;
    private LinearLayout couponLl;
    private TextView couponTv;
    private CheckBox neiShiCb;
    private Button SumbitBt;
    private ImageView goBackIv;
    private TextView hengxianTv;

    private Bundle bundle;
    /**
     * Holds at most one entry, key "neishi", set from the service list while the checkbox is
     * checked; it is attached to the order only when that entry exists.
     */
    private Map<String,ZZService.Data.AddedServiceList> neiShiMap;
    private Map<String,Object> serviceMap;
    private Car.Data.Cars cars;
    private Coupon.Data.OrderCoupon coupon;
    /**
     * True while no car has been picked; it blocks the service picker and submit, and goes back to
     * true after an order completes.
     */
    private Boolean carType = true;
    private Gson gson;
    /**
     * Last parsed service response, null until postZZService first succeeds in parsing; the
     * checkbox listener reads its list.
     */
    private ZZService zzService;
    /**
     * Services with type code "01" for scan type "1"; cleared when a new car is chosen and after
     * an order completes.
     */
    private List<ZZService.Data.AddedServiceList> addedServiceLists;
    private String json;
    private String gpsJW;
    private String scanResult;
    String type = "";
    String xiShouId = "";
    /**
     * Set to 10 when the checkbox finds the interior service and to 0 when it is unchecked; sent
     * to the order screen.
     */
    private int neiShiPrice = 0;

    @Override
    protected void initView() {
        carLl = (LinearLayout) findViewById(R.id.sao_result_activity_car_ll);
        jcServiceLl  = (LinearLayout) findViewById(R.id.sao_result_activity_jcservice_ll);
        neiShiCb = (CheckBox) findViewById(R.id.sao_result_activity_neishi_cb);
        carTv = (TextView) findViewById(R.id.sao_result_activity_car_tv);
        serviceLl = (LinearLayout) findViewById(R.id.sao_result_activity_service_ll);
        serviceTv = (TextView) findViewById(R.id.sao_result_activity_service_tv);
        couponLl = (LinearLayout) findViewById(R.id.sao_result_activity_coupon_ll);
        couponTv = (TextView) findViewById(R.id.sao_result_activity_coupon_tv);
        SumbitBt = (Button) findViewById(R.id.sao_result_activity_sumbit_bt);
        goBackIv = (ImageView) findViewById(R.id.sao_result_activity_goback_iv);
        hengxianTv = (TextView) findViewById(R.id.sao_result_activity_hengxian_tv);



    }

    @Override
    protected void initListeners() {
    carLl.setOnClickListener(this);
    serviceLl.setOnClickListener(this);
    couponLl.setOnClickListener(this);
    SumbitBt.setOnClickListener(this);
    neiShiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setChecked in postZZService also reaches this listener when it changes the state, so
            // this branch runs after a service list loads, not only on user taps.
            if (isChecked){
                // The whole list is scanned, so with several matching names the last one is kept.
                for (int i = 0; i<zzService.getData().getAddedServiceList().size(); i++){
                    if (zzService.getData().getAddedServiceList().get(i).getName().equals("简清内饰")){
                        neiShiMap.put("neishi",zzService.getData().getAddedServiceList().get(i));
                        neiShiPrice =10;
                    }
                }
            }else{
                neiShiMap.remove("neishi");
                neiShiPrice = 0;
            }
        }
    });
        goBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initVariable() {
        // One Bundle is reused for every picker launch, so keys put earlier, such as "type" and
        // "cars", are still present in later launches.
        bundle = new Bundle();
        gson = new Gson();
        addedServiceLists = new ArrayList<>();
        neiShiMap = new HashMap<>();
        serviceMap = new HashMap<>();
        // Uses neiShiCb, so initView must already have run; the box stays disabled until a service
        // list loads.
        neiShiCb.setEnabled(false);


        Bundle mBundle = getIntent().getExtras();
        scanResult = (String) mBundle.get("result");
        gpsJW = (String) mBundle.get("gpsJW");

        Log.e(TAG, "initVariable: " + scanResult );
        Log.e(TAG, "initVariable: " + gpsJW );
        // The scan text is split on commas: "A17,2" gives xiShouId "A17" and type "2"; a text with
        // no comma makes s[1] throw ArrayIndexOutOfBoundsException.
        String[] s = scanResult.split(",");
        type = s[1];
        xiShouId = s[0];

        // Type "2" hides the basic-service row and its divider, and postZZService then adds
        // nothing to addedServiceLists.
        if (type.equals("2")){
            jcServiceLl.setVisibility(View.GONE);
            hengxianTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sao_result);
        setStatusBarColor(SaoResultActivity.this,getResources().getColor(R.color.titleColor2));
        init();
    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(SaoResultActivity.this, "提交中···", 0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Request codes: 1 car picker, 4 added services, 5 coupon, 2 order screen;
            // onActivityResult switches on the same numbers.
            case R.id.sao_result_activity_car_ll:
                bundle.putInt("type",1);
                Go(MenuCarActivity.class,bundle,1);
                break;
            case R.id.sao_result_activity_service_ll:
                if (carType){
                    mToast("请选择车型");
                }else{
                    bundle.putSerializable("cars", cars);
                    Go(ZZServiceActivity.class,bundle,4);
                }
                break;
            case R.id.sao_result_activity_coupon_ll:
                bundle.putInt("type",1);
                Go(MenuCouponActivity.class,bundle,5);
                break;
            case R.id.sao_result_activity_sumbit_bt:
                if (carType){
                    mToast("请选择车型");
                }else{
                    Intent intent = new Intent(SaoResultActivity.this,OrderWaitActivity.class);

                    // The interior map travels only when "neishi" is set; neiShiPrice is sent
                    // either way.
                    if(neiShiMap.get("neishi") != null){
                        intent.putExtra("neiShiMap",(Serializable) neiShiMap);
                    }
                    Log.e(TAG, "onClick: " + gpsJW );
                    intent.putExtra("addedServiceLists",(Serializable)addedServiceLists);
                    intent.putExtra("neiShiPrice",neiShiPrice);
                    intent.putExtra("cars", cars);
                    intent.putExtra("serviceMap",(Serializable) serviceMap);
                    intent.putExtra("gpsJW",gpsJW);
                    intent.putExtra("coupon", coupon);
                    intent.putExtra("type", type);
                    intent.putExtra("flag",1);
                    intent.putExtra("xiShouId", xiShouId);

                    // Request code 2; a RESULT_OK reply resets every selection in
                    // onActivityResult.
                    startActivityForResult(intent,2);

                }
                break;
        }
    }



    /**
     * Loads the services for the chosen car's model code; the reply's data field is Base64-decoded
     * and parsed as ZZService, and both status and statue must be 1 before the checkbox is enabled
     * and checked.
     */
    private void postZZService() {
        showLoadingDialog();
        OkHttpUtils.post()
                .addParams("car_model_type_code", cars.getCar_model_type_code())
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_ORDER_SERVICE)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelLoadingDialog();
                mToast("网络异常,请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    String s = Base64Decoder.Decoder(gson.fromJson(response, Base64Data.class).getData());
                    zzService = gson.fromJson(s, ZZService.class);
                    LogUtil.e(TAG, "onResponse: " + s);
                    if (zzService.getStatus()==1){
                        if (zzService.getData().getStatue()==1){
                            neiShiCb.setEnabled(true);
                            neiShiCb.setChecked(true);

                            for (int i= 0; i<zzService.getData().getAddedServiceList().size();i++){
                                // Only for scan type "1" are services with type code "01"
                                // collected; because the list was cleared when the car changed, it
                                // holds just this response's entries.
                                if (type.equals("1") && zzService.getData().getAddedServiceList().get(i).getService_type_code().equals("01")){
                                    addedServiceLists.add(zzService.getData().getAddedServiceList().get(i));
                                }
                            }


                        }else {
                            mToast(zzService.getData().getMessage());
                        }
                    }else {
                        mToast("服务器异常");
                    }
            }catch (Exception e){
                    Log.e(TAG, "onResponse: " + e.toString() );
                }finally {
                    cancelLoadingDialog();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1:
                if (resultCode == RESULT_OK){
                    // Emptied before the new car's request so entries from a previous model do not
                    // remain.
                    addedServiceLists.clear();
                    cars = (Car.Data.Cars) data.getSerializableExtra("cars");
                    carTv.setText(cars.getModel_name());
                    carType = false;
                    postZZService();
                }
                break;

            case 4:
                if (resultCode == RESULT_OK){
                    // The returned map replaces serviceMap entirely rather than merging with it.
                    serviceMap = (Map<String, Object>) data.getSerializableExtra("map");
                    serviceTv.setText("已选");
                }
                break;
            case 5:
                if (resultCode == RESULT_OK){
                    coupon = (Coupon.Data.OrderCoupon) data.getSerializableExtra("coupon");
                    // Coupon text shows the amount followed by 元, e.g. an amount of 5 reads "5元".
                    couponTv.setText(coupon.getAmount_of_coupon() + "元");
                }
                break;
            case 2:
                if (resultCode == RESULT_OK){
                    // After a completed order every selection is cleared and the labels return to
                    // their prompts.
                    neiShiMap.clear();
                    addedServiceLists.clear();
                    serviceMap.clear();
                    coupon = null;

                    carType = true;

                    // setChecked(false) on a checked box runs the listener, which removes "neishi"
                    // and sets neiShiPrice to 0.
                    neiShiCb.setEnabled(false);
                    neiShiCb.setChecked(false);

                    carTv.setText("选择您的爱车");
                    serviceTv.setText("选择增值服务");
                    couponTv.setText("选择优惠券");
                }
        }
    }
}
