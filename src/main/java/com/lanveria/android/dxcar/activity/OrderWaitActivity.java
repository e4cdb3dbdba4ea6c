/*
 * Shows a car-wash order built from Intent extras, totals its price and time, sends the order to
 * the server and, when payment is still due, lets the user pay through WeChat or Alipay. bindData
 * reads the car, coupon, service list and maps from the Intent, fills fixed arrays of fifteen
 * service rows, and serialises the list that is later posted as service_item_list. The submit
 * button calls postSao or post; the parsed reply is kept in statues, and the payment popup reads
 * the order id from it. Alipay results come back through mHandler, WeChat results through the
 * WxPayReceiver broadcast, and each success sets RESULT_OK and opens MenuOrderActivity.
 */
package com.lanveria.android.dxcar.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Car;
import com.lanveria.android.dxcar.entity.Coupon;
import com.lanveria.android.dxcar.entity.PayResult;
import com.lanveria.android.dxcar.entity.Statues;
import com.lanveria.android.dxcar.entity.ZZService;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.lanveria.android.dxcar.util.Utils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * onCreate sets the layout and title and then calls init() from BaseActivity, while this class
 * supplies the initView, initVariable, initListeners and bindData overrides. initVariable copies
 * the view references that initView looked up into arrays, so it relies on initView having run
 * first.
 */
public class OrderWaitActivity extends BaseActivity {

    /**
     * Car summary views, filled in bindData from the "cars" extra.
     */
    private ImageView carIv;
    private TextView carNumTv;
    private TextView carTypeTv;
    private TextView carColorTv;
    private TextView carPhoneTv;
    private TextView jiChuServiceTv;
    /**
     * Fifteen fixed service rows. bindData makes row i visible only for a chargeable item at list
     * position i, so the list must hold at most fifteen items or the index runs past these arrays.
     */
    private RelativeLayout service1Rl;
    private RelativeLayout service2Rl;
    private RelativeLayout service3Rl;
    private RelativeLayout service4Rl;
    private RelativeLayout service5Rl;
    private RelativeLayout service6Rl;
    private RelativeLayout service7Rl;
    private RelativeLayout service8Rl;
    private RelativeLayout service9Rl;
    private RelativeLayout service10Rl;
    private RelativeLayout service11Rl;
    private RelativeLayout service12Rl;
    private RelativeLayout service13Rl;
    private RelativeLayout service14Rl;
    private RelativeLayout service15Rl;
    /**
     * Name labels, paired by the same index with the rows above.
     */
    private TextView service1NameTv;
    private TextView service2NameTv;
    private TextView service3NameTv;
    private TextView service4NameTv;
    private TextView service5NameTv;
    private TextView service6NameTv;
    private TextView service7NameTv;
    private TextView service8NameTv;
    private TextView service9NameTv;
    private TextView service10NameTv;
    private TextView service11NameTv;
    private TextView service12NameTv;
    private TextView service13NameTv;
    private TextView service14NameTv;
    private TextView service15NameTv;
    /**
     * Price labels, paired by index with the rows and filled with the item price followed by "元".
     */
    private TextView service1PriceTv;
    private TextView service2PriceTv;
    private TextView service3PriceTv;
    private TextView service4PriceTv;
    private TextView service5PriceTv;
    private TextView service6PriceTv;
    private TextView service7PriceTv;
    private TextView service8PriceTv;
    private TextView service9PriceTv;
    private TextView service10PriceTv;
    private TextView service11PriceTv;
    private TextView service12PriceTv;
    private TextView service13PriceTv;
    private TextView service14PriceTv;
    private TextView service15PriceTv;

    /**
     * Coupon row, hidden in bindData when no "coupon" extra is present.
     */
    private LinearLayout coupinLl;
    private TextView coupinTv;
    private TextView sumTimeTv;
    private TextView cancelTv;
    private TextView priceTv;
    private TextView paySumbitTv;

    /**
     * Running total in yuan. bindData adds item prices and then applies the coupon rule. The
     * result is only displayed and is never posted with the order.
     */
    private Double sumPrice = 0.0;
    /**
     * Minutes summed over the chargeable items. wgTime and nsTime hold the durations of the "外观清洗"
     * and "简清内饰" items, which stay out of sumTime and are added only in the default path's final
     * display.
     */
    private int sumTime = 0;
    private int wgTime = 0;
    private int nsTime = 0;

    private Intent intent;
    /**
     * Taken from the "flag" extra, default 0. A non-zero value together with a type other than "1"
     * selects the extras-only binding path.
     */
    private int flag;

    private Gson gson;
    /**
     * Gson text of addedServiceLists, built at the end of bindData and posted as
     * service_item_list. It stays null when bindData binds nothing.
     */
    private String json;
    /**
     * Comes from the "gpsJW" extra and is sent as gps_position_of_car by both submit methods.
     */
    private String gpsJW;

    /**
     * Latest order-submission reply. The popup's submit button reads getData().getOrderId() from
     * it, so the popup must only open after post or postSao has stored a reply.
     */
    private Statues statues;

    private Coupon.Data.OrderCoupon orderCoupon;
    private Car.Data.Cars cars;
    /**
     * Service list from the Intent. bindData appends the neiShiMap and serviceMap values to it
     * before rendering and serialising.
     */
    private List<ZZService.Data.AddedServiceList> addedServiceLists;
    private Map<String, ZZService.Data.AddedServiceList> neiShiMap;
    private Map<String, ZZService.Data.AddedServiceList> serviceMap;

    /**
     * Interior price from the "neiShiPrice" extra. The default 0 makes the base label show the
     * exterior price alone.
     */
    private int neiShiPrice;

    /**
     * Let bindData address row i, its name label and its price label with one index.
     */
    private RelativeLayout[] relativeLayouts;
    private TextView[] textViewNames;
    private TextView[] textViewPrices;

    //弹窗
    private PopupWindow window;
    /**
     * Each payment option has a checked and an unchecked image, and a click swaps which one is
     * visible.
     */
    private ImageView popZfbFlaseIv;
    private ImageView popZfbTrueIv;
    private ImageView popWxFlaseIv;
    private ImageView popWxTrueIv;
    private ImageView popGoBackIv;
    private LinearLayout popWxLl;
    private LinearLayout popZfbLl;
    private Button popSumbitBt;
    /**
     * 0 selects WeChat and 1 selects Alipay. It starts at 0, so confirming without choosing an
     * option goes to WeChat.
     */
    private int payFlag = 0;

    private IntentFilter intentFilter;
    /**
     * Registered in initVariable through registerBroadcast and unregistered in onDestroy.
     */
    private WxPayReceiver wxPayReceiver;
    /**
     * Stays empty when no coupon is given, so the empty string is posted as the coupon id.
     */
    private String couponId = "";
    /**
     * Comes from the "xiShouId" extra and is sent as worker_id, by postSao only.
     */
    private String xiShouId = "";
    /**
     * bindData replaces this initial empty value with the "type" extra, which is null when the
     * extra is absent. The submit listener branches on null.
     */
    private String type = "";

    /**
     * Looks up every view in activity_order_wait by id. Each cast must match the view type
     * declared in the layout.
     */
    @Override
    protected void initView() {
        carIv = (ImageView) findViewById(R.id.order_wait_activity_car_iv);
        carNumTv = (TextView) findViewById(R.id.order_wait_activity_car_num_tv);
        carTypeTv = (TextView) findViewById(R.id.order_wait_activity_car_type_tv);
        carColorTv = (TextView) findViewById(R.id.order_wait_activity_car_color_tv);
        carPhoneTv = (TextView) findViewById(R.id.order_wait_activity_phone_tv);
        jiChuServiceTv = (TextView) findViewById(R.id.order_wait_activity_jichu_service_tv);

        service1Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service1_rl);
        service2Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service2_rl);
        service3Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service3_rl);
        service4Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service4_rl);
        service5Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service5_rl);
        service6Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service6_rl);
        service7Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service7_rl);
        service8Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service8_rl);
        service9Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service9_rl);
        service10Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service10_rl);
        service11Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service11_rl);
        service12Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service12_rl);
        service13Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service13_rl);
        service14Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service14_rl);
        service15Rl = (RelativeLayout) findViewById(R.id.order_wait_activity_service15_rl);
        service1NameTv = (TextView) findViewById(R.id.order_wait_activity_service1_name_tv);
        service2NameTv = (TextView) findViewById(R.id.order_wait_activity_service2_name_tv);
        service3NameTv = (TextView) findViewById(R.id.order_wait_activity_service3_name_tv);
        service4NameTv = (TextView) findViewById(R.id.order_wait_activity_service4_name_tv);
        service5NameTv = (TextView) findViewById(R.id.order_wait_activity_service5_name_tv);
        service6NameTv = (TextView) findViewById(R.id.order_wait_activity_service6_name_tv);
        service7NameTv = (TextView) findViewById(R.id.order_wait_activity_service7_name_tv);
        service8NameTv = (TextView) findViewById(R.id.order_wait_activity_service8_name_tv);
        service9NameTv = (TextView) findViewById(R.id.order_wait_activity_service9_name_tv);
        service10NameTv = (TextView) findViewById(R.id.order_wait_activity_service10_name_tv);
        service11NameTv = (TextView) findViewById(R.id.order_wait_activity_service11_name_tv);
        service12NameTv = (TextView) findViewById(R.id.order_wait_activity_service12_name_tv);
        service13NameTv = (TextView) findViewById(R.id.order_wait_activity_service13_name_tv);
        service14NameTv = (TextView) findViewById(R.id.order_wait_activity_service14_name_tv);
        service15NameTv = (TextView) findViewById(R.id.order_wait_activity_service15_name_tv);
        service1PriceTv = (TextView) findViewById(R.id.order_wait_activity_service1_price_min_tv);
        service2PriceTv = (TextView) findViewById(R.id.order_wait_activity_service2_price_min_tv);
        service3PriceTv = (TextView) findViewById(R.id.order_wait_activity_service3_price_min_tv);
        service4PriceTv = (TextView) findViewById(R.id.order_wait_activity_service4_price_min_tv);
        service5PriceTv = (TextView) findViewById(R.id.order_wait_activity_service5_price_min_tv);
        service6PriceTv = (TextView) findViewById(R.id.order_wait_activity_service6_price_min_tv);
        service7PriceTv = (TextView) findViewById(R.id.order_wait_activity_service7_price_min_tv);
        service8PriceTv = (TextView) findViewById(R.id.order_wait_activity_service8_price_min_tv);
        service9PriceTv = (TextView) findViewById(R.id.order_wait_activity_service9_price_min_tv);
        service10PriceTv = (TextView) findViewById(R.id.order_wait_activity_service10_price_min_tv);
        service11PriceTv = (TextView) findViewById(R.id.order_wait_activity_service11_price_min_tv);
        service12PriceTv = (TextView) findViewById(R.id.order_wait_activity_service12_price_min_tv);
        service13PriceTv = (TextView) findViewById(R.id.order_wait_activity_service13_price_min_tv);
        service14PriceTv = (TextView) findViewById(R.id.order_wait_activity_service14_price_min_tv);
        service15PriceTv = (TextView) findViewById(R.id.order_wait_activity_service15_price_min_tv);

        coupinLl = (LinearLayout) findViewById(R.id.order_wait_activity_coupon_ll);
        coupinTv = (TextView) findViewById(R.id.order_wait_activity_coupon_tv);
        sumTimeTv = (TextView) findViewById(R.id.order_wait_activity_sum_time_tv);
        cancelTv = (TextView) findViewById(R.id.order_wait_activity_cancel_tv);
        priceTv = (TextView) findViewById(R.id.order_wait_activity_price_tv);
        paySumbitTv = (TextView) findViewById(R.id.order_wait_activity_sumbit_tv);

    }


    @Override
    protected void initVariable() {
        gson = new Gson();

        // The arrays store the references initView found, so a row whose view was not found
        // becomes a null element here.
        relativeLayouts = new RelativeLayout[]{
                service1Rl, service2Rl, service3Rl, service4Rl, service5Rl, service6Rl, service7Rl, service8Rl,
                service9Rl, service10Rl, service11Rl, service12Rl, service13Rl, service14Rl, service15Rl
        };

        textViewNames = new TextView[]{
                service1NameTv, service2NameTv, service3NameTv,
                service4NameTv, service5NameTv, service6NameTv,
                service7NameTv, service8NameTv, service9NameTv,
                service10NameTv, service11NameTv, service12NameTv,
                service13NameTv, service14NameTv, service15NameTv
        };

        textViewPrices = new TextView[]{
                service1PriceTv, service2PriceTv, service3PriceTv,
                service4PriceTv, service5PriceTv, service6PriceTv,
                service7PriceTv, service8PriceTv, service9PriceTv,
                service10PriceTv, service11PriceTv, service12PriceTv,
                service13PriceTv, service14PriceTv, service15PriceTv
        };
        // Builds the popup up front, so window is non-null by the time a submit reply can show it.
        initPop();

        // Listens for the WeChat payment broadcast for the whole life of the activity.
        registerBroadcast();
    }

    @Override
    protected void initListeners() {
        paySumbitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any "type" extra, including "1", routes to postSao with the worker id. Only a
                // missing extra routes to post.
                if (type != null) {
                    postSao();
                } else {
                    post();
                }
            }
        });
        // Cancel also returns RESULT_OK, the same result the back key produces.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void bindData() {
        // Reads every extra first, then takes one of two binding paths.
        intent = getIntent();
        cars = (Car.Data.Cars) intent.getSerializableExtra("cars");
        orderCoupon = (Coupon.Data.OrderCoupon) intent.getSerializableExtra("coupon");
        neiShiPrice = intent.getIntExtra("neiShiPrice", 0);
        flag = intent.getIntExtra("flag", 0);
        gpsJW = intent.getStringExtra("gpsJW");
        xiShouId = intent.getStringExtra("xiShouId");
        type = intent.getStringExtra("type");
        Log.e(TAG, "bindData: type" + type);
        Log.e(TAG, "bindData: flag" + flag);
        // These casts check only the raw List and Map types. The elements are assumed to be
        // AddedServiceList and fail only when first used.
        addedServiceLists = (List<ZZService.Data.AddedServiceList>) intent.getSerializableExtra("addedServiceLists");
        neiShiMap = (Map<String, ZZService.Data.AddedServiceList>) intent.getSerializableExtra("neiShiMap");
        serviceMap = (Map<String, ZZService.Data.AddedServiceList>) intent.getSerializableExtra("serviceMap");

        // A non-zero flag with a type other than "1" needs a non-null type, or equals throws.
        // Inside that branch only flag 1 with type "2" binds anything, so other combinations leave
        // the screen and json unfilled. Every other case, including flag 0, takes the default
        // path, which also prices the base wash and the interior.
        if (flag != 0 && !type.equals("1")) {
            if (flag == 1 && type.equals("2")) {
                // Values are appended in the map's key iteration order, and that order decides
                // which row each item fills.
                if (serviceMap != null) {
                    for (String key : serviceMap.keySet()) {

                        addedServiceLists.add(serviceMap.get(key));

                    }
                }

                for (int i = 0; i < addedServiceLists.size(); i++) {
                    // Items with these two names are skipped entirely: no price, no time, no row
                    // update, so their row index keeps the layout's default visibility.
                    if (!addedServiceLists.get(i).getName().equals("外观清洗") && !addedServiceLists.get(i).getName().equals("简清内饰")) {
                        sumPrice += addedServiceLists.get(i).getPrice();
                        sumTime += addedServiceLists.get(i).getTimespan_of_service();
                        relativeLayouts[i].setVisibility(View.VISIBLE);
                        // A checked item shows its sub-services joined by commas. For example "A"
                        // and "B" build "A,B," and substring drops the trailing comma, giving
                        // "A,B". An empty sub-service list would make substring(0, -1) throw.
                        if (addedServiceLists.get(i).isCheck()) {
                            String names = "";
                            for (int j = 0; j < addedServiceLists.get(i).getServiceList().size(); j++) {
                                names += addedServiceLists.get(i).getServiceList().get(j).getName() + ",";
                            }
                            textViewNames[i].setText(names.substring(0, names.length() - 1));
                        } else {
                            textViewNames[i].setText(addedServiceLists.get(i).getName());
                        }
                        textViewPrices[i].setText(addedServiceLists.get(i).getPrice() + "元");
                    }
                }

                // Glide shows the zhanweitu drawable if the model photo fails to load.
                Glide.with(OrderWaitActivity.this).load(cars.getCar_model_photo()).error(R.drawable.zhanweitu).into(carIv);
                carNumTv.setText("车牌: " + cars.getCar_no());
                carTypeTv.setText("车型: " + cars.getModel_name());
                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a few colour names. Any other
                // string throws IllegalArgumentException and aborts the rest of bindData.
                carColorTv.setBackgroundDrawable(Utils.shape(12, Color.parseColor(cars.getCar_color_value())));
                carPhoneTv.setText("电话: " + cars.getContact_mobile());

                if (orderCoupon != null) {
                    couponId = orderCoupon.getCoupon_id();
                    // The coupon label shows the type name when it equals this literal, otherwise
                    // the amount with "元".
                    if (orderCoupon.getType_name().equals("免单卷")) {
                        coupinTv.setText(orderCoupon.getType_name());
                    } else {
                        coupinTv.setText(orderCoupon.getAmount_of_coupon() + "元");
                    }

                    // Type code rules on this path: "01" sets the total to zero, "02" leaves it
                    // unchanged, and "03" subtracts the amount. For example, extras worth 40 with
                    // a "03" coupon of 10 show "总费用: 30.0元". Any other code leaves the total as
                    // summed.
                    if (orderCoupon.getType_code().equals("01")) {
                        sumPrice = 0.0;
                    } else if (orderCoupon.getType_code().equals("02")) {
                        sumPrice = sumPrice;
                    } else if (orderCoupon.getType_code().equals("03")) {
                        sumPrice = sumPrice - orderCoupon.getAmount_of_coupon();
                    }
                } else {
                    coupinLl.setVisibility(View.GONE);
                }

                priceTv.setText("总费用: " + sumPrice + "元");


                // Only extras time is shown here. The two special items are never counted on this
                // path.
                sumTimeTv.setText(sumTime + "分");

                // Serialised after the map values were appended, so the posted list includes every
                // appended item, including any skipped special ones.
                json = gson.toJson(addedServiceLists);
                Log.e(TAG, "bindData: " + json);
            }
        } else {

            // Appends the entry stored under "neishi". The map must hold that key, because a null
            // element would make getName throw in the loop below.
            if (neiShiMap != null) {
                addedServiceLists.add(neiShiMap.get("neishi"));
            }

            if (serviceMap != null) {
                for (String key : serviceMap.keySet()) {

                    addedServiceLists.add(serviceMap.get(key));

                }
            }


            // The two named items contribute only their durations here. Their prices are covered
            // by the base price and neiShiPrice below.
            for (int i = 0; i < addedServiceLists.size(); i++) {
                if (addedServiceLists.get(i).getName().equals("外观清洗")) {
                    wgTime = addedServiceLists.get(i).getTimespan_of_service();
                } else if (addedServiceLists.get(i).getName().equals("简清内饰")) {
                    nsTime = addedServiceLists.get(i).getTimespan_of_service();
                } else {
                    sumPrice += addedServiceLists.get(i).getPrice();
                    sumTime += addedServiceLists.get(i).getTimespan_of_service();
                    relativeLayouts[i].setVisibility(View.VISIBLE);
                    if (addedServiceLists.get(i).isCheck()) {
                        String names = "";
                        for (int j = 0; j < addedServiceLists.get(i).getServiceList().size(); j++) {
                            names += addedServiceLists.get(i).getServiceList().get(j).getName() + ",";
                        }
                        textViewNames[i].setText(names.substring(0, names.length() - 1));
                    } else {
                        textViewNames[i].setText(addedServiceLists.get(i).getName());
                    }
                    textViewPrices[i].setText(addedServiceLists.get(i).getPrice() + "元");
                }
            }

            Glide.with(OrderWaitActivity.this).load(cars.getCar_model_photo()).error(R.drawable.zhanweitu).into(carIv);
            carNumTv.setText("车牌: " + cars.getCar_no());
            carTypeTv.setText("车型: " + cars.getModel_name());
            carColorTv.setBackgroundDrawable(Utils.shape(12, Color.parseColor(cars.getCar_color_value())));
            carPhoneTv.setText("电话: " + cars.getContact_mobile());


            // With neiShiPrice 0 the label shows the base price text as-is. Otherwise it shows an
            // int sum, for example base "30" plus 20 gives "外观+内饰: 50元". This needs integer text,
            // since parseInt throws NumberFormatException on "30.5".
            if (neiShiPrice == 0) {
                jiChuServiceTv.setText("外观: " + cars.getPrice_of_base_service() + "元");

            } else {
                int i = Integer.parseInt(cars.getPrice_of_base_service()) + neiShiPrice;
                jiChuServiceTv.setText("外观+内饰: " + i + "元");

            }


            if (orderCoupon != null) {
                couponId = orderCoupon.getCoupon_id();
                // The label rule on this path compares the type name with "免单".
                if (orderCoupon.getType_name().equals("免单")) {
                    coupinTv.setText(orderCoupon.getType_name());
                } else {
                    coupinTv.setText(orderCoupon.getAmount_of_coupon() + "元");
                }
                // Worked example with extras 15, neiShiPrice 20, base "30" and amount 10: "01"
                // gives 0.0; "02" adds 20+10 and gives 45.0 without the base price; "03" adds
                // 20+30-10 and gives 55.0.
                if (orderCoupon.getType_code().equals("01")) {
                    sumPrice = 0.0;
                } else if (orderCoupon.getType_code().equals("02")) {
                    sumPrice += neiShiPrice + orderCoupon.getAmount_of_coupon();
                } else if (orderCoupon.getType_code().equals("03")) {
                    sumPrice += neiShiPrice + Integer.parseInt(cars.getPrice_of_base_service()) - orderCoupon.getAmount_of_coupon();
                }
            } else {
                // With no coupon the row is hidden and the full price is added: 15 + 20 + 30.0
                // gives 65.0. Double.parseDouble also accepts decimal base prices here.
                coupinLl.setVisibility(View.GONE);
                sumPrice += neiShiPrice + Double.parseDouble(cars.getPrice_of_base_service());
            }


            priceTv.setText("总费用: " + sumPrice + "元");


            // The int additions run left to right before the string concatenation, so 20 + 30 + 15
            // produces "65分" and not "203015分".
            sumTimeTv.setText(sumTime + wgTime + nsTime + "分");

            json = gson.toJson(addedServiceLists);
            Log.e(TAG, "bindData: " + json);
        }
    }

    /**
     * init() runs only after the content layout is set, so the view lookups can find their ids.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.activity_order_wait);
        setTitle("确认订单", Color.WHITE);
        init();

    }

    /**
     * Shows a progress indicator with "提交中···". post and postSao show it, and each of their
     * outcomes hides it again through cancelLoadingDialog.
     */
    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(this, "提交中···", 0, false, true);

    }

    @Override
    public void cancelLoadingDialog() {

        SuccinctProgress.dismiss();
    }

    /**
     * The popup is sized to the display's full pixel width and height, and the final constructor
     * argument makes it focusable.
     */
    private void initPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_pay, null, false);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        window = new PopupWindow(view, width, height, true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        // Restores full window opacity whenever the popup closes, whatever closed it.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });

        popWxFlaseIv = (ImageView) view.findViewById(R.id.pop_pay_wx_false_iv);
        popWxTrueIv = (ImageView) view.findViewById(R.id.pop_pay_wx_true_iv);
        popZfbFlaseIv = (ImageView) view.findViewById(R.id.pop_pay_zfb_false_iv);
        popZfbTrueIv = (ImageView) view.findViewById(R.id.pop_pay_zfb_true_iv);
        popGoBackIv = (ImageView) view.findViewById(R.id.pop_pay_goback_iv);
        popSumbitBt = (Button) view.findViewById(R.id.pop_pay_sumbit_bt);
        popWxLl = (LinearLayout) view.findViewById(R.id.pop_pay_wx_ll);
        popZfbLl = (LinearLayout) view.findViewById(R.id.pop_pay_zfb_ll);

        // Marks Alipay as chosen and clears the WeChat mark.
        popZfbLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popZfbTrueIv.setVisibility(View.VISIBLE);
                popZfbFlaseIv.setVisibility(View.GONE);
                popWxTrueIv.setVisibility(View.GONE);
                popWxFlaseIv.setVisibility(View.VISIBLE);
                payFlag = 1;
            }
        });
        // Marks WeChat as chosen and clears the Alipay mark.
        popWxLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popZfbTrueIv.setVisibility(View.GONE);
                popZfbFlaseIv.setVisibility(View.VISIBLE);
                popWxTrueIv.setVisibility(View.VISIBLE);
                popWxFlaseIv.setVisibility(View.GONE);
                payFlag = 0;
            }
        });

        popGoBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        // Closes the popup, then requests payment for the order id from the last submit reply,
        // using the method payFlag selects.
        popSumbitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (payFlag == 0) {
                    postWX(statues.getData().getOrderId());
                } else {
                    postZFB(statues.getData().getOrderId());
                }
            }
        });

    }


    /**
     * Sets the alpha of the activity window's layout attributes. 1f is fully opaque.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = f;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * The filter matches only Constant.ACTION_BROADCAST_WX, so no other broadcast reaches
     * WxPayReceiver.
     */
    private void registerBroadcast() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_BROADCAST_WX);
        wxPayReceiver = new WxPayReceiver();
        registerReceiver(wxPayReceiver, intentFilter);
    }

    /**
     * Posts the order with place_order_type_code "01" and an empty token. json and couponId must
     * already be set by bindData.
     */
    private void post() {


        showLoadingDialog();
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_SUMBIT_ORDER)
                .addParams("gps_position_of_car", gpsJW)
                .addParams("car_id", cars.getId())
                .addParams("service_item_list", json)
                .addParams("conpon_id", couponId)
                .addParams("place_order_type_code", "01")
                .addParams("token", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelLoadingDialog();
                    }

                    // The body is parsed as Base64Data, its data field is passed through
                    // Base64Decoder.Decoder, and the resulting text is parsed as Statues and
                    // stored in the field for the popup.
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String encode = Base64Decoder.Decoder(base64Data.getData());
                            statues = gson.fromJson(encode, Statues.class);
                            Log.e(TAG, "onResponse: " + encode);
                            // Both status and data.statue must be 1. Pay state code "02" skips
                            // payment and goes to MenuOrderActivity; any other code opens the
                            // payment popup below the submit button. A statue other than 1 shows
                            // the server's message.
                            if (statues.getStatus() == 1) {
                                if (statues.getData().getStatue() == 1) {
                                    if (statues.getData().getPay_state_code().equals("02")) {
                                        setResult(RESULT_OK);
                                        Go(MenuOrderActivity.class, true);
                                    } else {
                                        window.showAsDropDown(paySumbitTv, 0, 0, Gravity.BOTTOM);
                                    }

                                } else {
                                    mToast(statues.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }

                    }
                });
    }

    /**
     * Same flow as post but with the SAO endpoint. It adds worker_id and sends the coupon under
     * the key coupon_id.
     */
    private void postSao() {

        showLoadingDialog();
        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.SAO_SUMBIT_ORDER)
                .addParams("gps_position_of_car", gpsJW)
                .addParams("car_id", cars.getId())
                .addParams("service_item_list", json)
                .addParams("coupon_id", couponId)
                .addParams("place_order_type_code", "01")
                .addParams("worker_id", xiShouId)
                .addParams("token", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String encode = Base64Decoder.Decoder(base64Data.getData());
                            statues = gson.fromJson(encode, Statues.class);
                            Log.e(TAG, "onResponse: " + encode);
                            if (statues.getStatus() == 1) {
                                if (statues.getData().getStatue() == 1) {
                                    if (statues.getData().getPay_state_code().equals("02")) {
                                        setResult(RESULT_OK);
                                        Go(MenuOrderActivity.class, true);
                                    } else {
                                        window.showAsDropDown(paySumbitTv, 0, 0, Gravity.BOTTOM);
                                    }

                                } else {
                                    mToast(statues.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }

                    }
                });
    }


    /**
     * Asks the server for WeChat signing fields for this order. No progress indicator is shown for
     * this request.
     */
    private void postWX(String orderId) {

        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.PAY_WX)
                .addParams("outTradeNo", orderId)
                .addParams("couponId", couponId)
                .addParams("car_model_type_code", cars.getCar_model_type_code())
                .addParams("token", "")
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
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String decode = Base64Decoder.Decoder(base64Data.getData());
                            // A local variable shadows the field, so this reply does not replace
                            // the order reply that a later retry from the popup reads its order id
                            // from.
                            Statues statues = gson.fromJson(decode, Statues.class);
                            Log.e(TAG, "onResponse: " + decode);
                            if (statues.getStatus() == 1) {
                                if (statues.getData().getStatue() == 1) {
                                    // Builds a PayReq from the wxinfo fields and hands it to the
                                    // WeChat SDK. The outcome arrives later as a broadcast to
                                    // WxPayReceiver, not in this callback.
                                    IWXAPI wxapi = WXAPIFactory.createWXAPI(OrderWaitActivity.this, "WX_APP_ID_PLACEHOLDER", true);

                                    wxapi.registerApp("WX_APP_ID_PLACEHOLDER");

                                    PayReq req = new PayReq();
                                    req.appId = statues.getData().getWxinfo().getAppid();
                                    req.partnerId = statues.getData().getWxinfo().getPartnerid();
                                    req.prepayId = statues.getData().getWxinfo().getPrepayid();
                                    req.nonceStr = statues.getData().getWxinfo().getNoncestr();
                                    req.timeStamp = statues.getData().getWxinfo().getTimestamp();
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = statues.getData().getWxinfo().getSign();
                                    wxapi.sendReq(req);

                                } else {
                                    mToast(statues.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }
                    }
                });

    }


    /**
     * Asks the server for the Alipay order string for this order. The string arrives in the
     * reply's body field.
     */
    private void postZFB(final String out_trade_no) {

        OkHttpUtils.post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.PAY_ZFB)
                .addParams("outTradeNo", out_trade_no)
                .addParams("couponId", couponId)
                .addParams("car_model_type_code", cars.getCar_model_type_code())
                .addParams("token", "")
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
                            Base64Data base64Data = gson.fromJson(response, Base64Data.class);
                            String decode = Base64Decoder.Decoder(base64Data.getData());
                            // Declared final so the payment Runnable below can capture it.
                            final Statues statues = gson.fromJson(decode, Statues.class);
                            Log.e(TAG, "onResponse: " + decode);
                            if (statues.getStatus() == 1) {
                                if (statues.getData().getStatue() == 1) {
                                    // PayTask.pay blocks until the Alipay flow returns, so it runs
                                    // on a new thread. The raw result string is posted to mHandler
                                    // as SDK_PAY_FLAG, so the toasts and navigation happen on the
                                    // main thread.
                                    final Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(OrderWaitActivity.this);
                                            String s = alipay.pay(statues.getData().getBody(), true);

                                            Log.e(TAG, "run: " + s);

                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = s;
                                            mHandler.sendMessage(msg);
                                        }
                                    };

                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {
                                    mToast(statues.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "onResponse: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }

                    }
                });

    }

    /**
     * Tags the message that carries an Alipay result string to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private static final String TAG = "OrderWaitActivity";
    /**
     * The no-argument Handler binds to the looper of the thread that runs field initialisation,
     * which is the main thread for an activity.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {


                    // PayResult parses the raw SDK string, and only its resultStatus decides the
                    // branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    Log.e(TAG, "handleMessage1: " + payResult);
                    Log.e(TAG, "handleMessage2: " + payResult.getResult());
                    String resultStatus = payResult.getResultStatus();
                    Log.e(TAG, "handleMessage3: " + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderWaitActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        setResult(RESULT_OK);
                        Go(MenuOrderActivity.class, true);

                    } else {
                        // "8000" only shows a toast and leaves the user on this screen without
                        // setting a result.
                        if (TextUtils.equals(resultStatus, "8000")) {

                            Toast.makeText(OrderWaitActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            Toast.makeText(OrderWaitActivity.this, "未完成支付", Toast.LENGTH_SHORT).show();

                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Consumes the back key completely. Only the first ACTION_DOWN without repeats sets RESULT_OK
     * and finishes, and the matching ACTION_UP is also swallowed, so the default back handling
     * never runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Unregisters the receiver registered in initVariable, which pairs each registration with one
     * removal.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wxPayReceiver);
    }

    /**
     * An inner, non-static class, so it can call the activity's setResult and Go. The broadcast's
     * int extra "type" equal to 1 counts as success. A missing extra reads as 0, and any other
     * value is ignored.
     */
    class WxPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int extra = intent.getIntExtra("type", 0);
            if (extra == 1) {

                OrderWaitActivity.this.setResult(RESULT_OK);
                Go(MenuOrderActivity.class, true);
            }
        }
    }
}
