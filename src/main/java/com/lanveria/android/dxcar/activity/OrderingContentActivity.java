/*
 * Shows an order in progress: a map with the driving route between the worker's position and the
 * car, the worker's name and travel time, and a full-screen popup with the price breakdown, dial
 * buttons and a cancel button. bindData takes the order id from the launching intent and calls
 * postOrder, which posts it to the server, Base64-decodes the reply, parses it into
 * orderingContent and hands it to initUI. initUI places the map markers, fills the price views and
 * starts an asynchronous drive-route query whose answer arrives in onDriveRouteSearched. A
 * background RefreshThread asks handler to repeat postOrder every five seconds while isFlag is
 * true. onDestroy clears isFlag, and postCancel closes the screen once the server confirms the
 * cancellation.
 */
package com.lanveria.android.dxcar.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.common.CircleImageView;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.DrivingRouteOverlay;
import com.lanveria.android.dxcar.entity.OrderingContent;
import com.lanveria.android.dxcar.util.AMapUtil;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.LogUtil;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.lanveria.android.dxcar.util.ToastUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class OrderingContentActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener,INaviInfoCallback,View.OnClickListener {

    private CircleImageView headIv,popHeadIv;
    private TextView nameTv,popNameTv,timeTv,popTimeTv,popCarPriceTv,popServicePriceTv,popCouponPriceTv,popPayTv,popPayPriceTv;
    private TextView popNeiShiTv;
    private ImageView phoneIv,popPhoneIv;
    private MapView mapView;
    private LinearLayout ll;
    /**
     * Order id read from the "orderId" intent extra in bindData and sent with every detail and
     * cancel request; it is null if the extra is missing.
     */
    private String orderId;
    /**
     * Shared between the UI thread and RefreshThread: onDestroy sets it false, which ends the
     * refresh loop and makes handler ignore messages still queued.
     */
    private Boolean isFlag = true;
    private Intent intent;
    private static final String TAG = "OrderingContentActivity";
    private Button popSumbitBt;
    // 定时刷新订单详情
    Handler handler = new Handler(){
        // The handler is created while the activity is constructed, so it is bound to the main
        // looper; postOrder and the view updates that follow it therefore run on the UI thread,
        // not on RefreshThread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what  == 1 && isFlag) { // 页面关闭后不再刷新
                postOrder();
            }

            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        headIv = (CircleImageView) findViewById(R.id.ordering_content_activity_head_iv);
        nameTv = (TextView) findViewById(R.id.ordering_content_activity_name_tv);
        timeTv = (TextView) findViewById(R.id.ordering_content_activity_time_tv);
        phoneIv = (ImageView) findViewById(R.id.ordering_content_activity_phone_iv);
        mapView  = (MapView) findViewById(R.id.ordering_content_activity_map);
        ll = (LinearLayout) findViewById(R.id.ordering_content_activity_ll);
    }

    @Override
    protected void initVariable() {
        // Fetched only once from mapView, so mapView must already be assigned; onCreate assigns it
        // before calling init.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The application context is used for the route toasts and for DrivingRouteOverlay, which
        // keeps them independent of the activity window.
        mContext = this.getApplicationContext();
        mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(this);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        gson = new Gson();
        // Account id stored in preferences under "id", with "" as the default; postCancel sends it
        // as accountId.
        id = SPHelper.get(this, "id", "");
        // initPop is the only place that assigns popPhoneIv and popSumbitBt, so it has to run
        // before initListeners attaches click listeners to them.
        initPop();
    }

    @Override
    protected void initListeners() {
        // All four views share onClick, which branches on the view id.
        ll.setOnClickListener(this);
        phoneIv.setOnClickListener(this);
        popPhoneIv.setOnClickListener(this);
        popSumbitBt.setOnClickListener(this);
    }

    @Override
    protected void bindData() {
        intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        Log.e(TAG, "bindData: "+orderId );
        // First fetch of the order details; every later fetch comes from RefreshThread through
        // handler.
        postOrder();
    }

    /**
     * Runs on its own thread and never touches views. It only posts message 1 to handler, so all
     * network and UI work stays on the main thread.
     */
    public class RefreshThread implements Runnable {

        @Override
        public void run() {
            // isFlag is checked only after each five-second sleep. A message can therefore still
            // arrive after onDestroy, and the isFlag check in handleMessage drops it.
            while (isFlag) {
                try {
                    Thread.sleep(5000);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_ordering_content);
        setTitle("订单详情", Color.WHITE);
        mapView = (MapView)findViewById(R.id.ordering_content_activity_map);// 获取地图控件引用;在onCreate方法中调用
        mapView.onCreate(savedInstanceState);
        init();
        // Started once per activity instance; the thread ends only after isFlag becomes false.
        new Thread(new RefreshThread()).start();
    }

    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(this, "请求数据中···",
                0, false, true);
    }

    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    private PopupWindow window;
    //展示详情
    private void initPop() {
        // The popup view is inflated without a parent because the PopupWindow below owns it.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_ordering_content, null, false);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The popup is sized to the full display in pixels, and the final true makes it focusable,
        // so it takes touches and the back key while shown.
        window = new PopupWindow(view, width, height, true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Puts the activity window back to full opacity whenever the popup closes,
                // whichever way it is dismissed.
                setBackgroundAlpha(1.0f);
            }
        });
        popHeadIv = (CircleImageView)view.findViewById(R.id.pop_ordering_content_head_iv);
        popNameTv = (TextView)view.findViewById(R.id.pop_ordering_content_name_tv);
        popTimeTv = (TextView)view.findViewById(R.id.pop_ordering_content_time_tv);
        popPhoneIv = (ImageView) view.findViewById(R.id.pop_ordering_content_phone_iv);
        popCarPriceTv = (TextView) view.findViewById(R.id.pop_ordering_content_car_price_tv);
        popServicePriceTv = (TextView)view.findViewById(R.id.pop_ordering_content_service_price_tv);
        popCouponPriceTv = (TextView) view.findViewById(R.id.pop_ordering_content_coupon_price_tv);
        popPayTv = (TextView) view.findViewById(R.id.pop_ordering_content_pay_tv);
        popPayPriceTv = (TextView)view.findViewById(R.id.pop_ordering_content_pay_price_tv);
        popSumbitBt = (Button) view.findViewById(R.id.pop_ordering_content_sumbit_bt);
        popNeiShiTv = (TextView)view.findViewById(R.id.pop_ordering_content_neishi_tv);
        LinearLayout popBgLl = (LinearLayout) view.findViewById(R.id.pop_ordering_content_bg);
        // The popup fills the screen, so this background layout acts as the tap-outside area that
        // closes it.
        popBgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
    }
    //设置透明度
    public void setBackgroundAlpha(float f) {
        // The alpha applies to the whole activity window, not to a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);
    }
    /**
     * 设置路线起点和终点
     */
    private void setfromandtoMarker() {
        // Reads mStartPoint and mEndPoint without a null check, so initUI must set both points
        // before calling this.
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mStartPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car)));
        aMap.addMarker(new MarkerOptions()
                .position(AMapUtil.convertToLatLng(mEndPoint))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.end)));
    }

    private LatLonPoint mStartPoint;
    private LatLonPoint mEndPoint;
    private AMap aMap;
    private RouteSearch mRouteSearch;
    private DriveRouteResult mDriveRouteResult;

    private Context mContext;
    /**
     * The only route type that searchRouteResult acts on; any other value sends no query.
     */
    private final int ROUTE_TYPE_DRIVE = 2;
    public void searchRouteResult(int routeType, int mode) {
        // With no start point the method shows a toast and returns, so no route query is sent.
        if (mStartPoint == null) {
            ToastUtil.show(mContext, "定位中，稍后再试...");
            return;
        }
        if (mEndPoint == null) {
            ToastUtil.show(mContext, "终点未设置");
        }
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                mStartPoint, mEndPoint);
        // The query runs asynchronously, and its result is delivered to onDriveRouteSearched on
        // this listener.
        if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(
                    fromAndTo, mode, null,
                    null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle forwarded to it, here and in onPause,
        // onSaveInstanceState and onDestroy.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Stops the refresh loop and the handler, so a finished screen sends no further detail
        // requests.
        isFlag = false;
    }

    private void initUI() {
        // Both positions arrive as one string each, with longitude first and latitude second,
        // separated by a comma.
        String gps = orderingContent.getData().getOrder().getGps_positon_of_worker();
        String gpsEnd = orderingContent.getData().getOrder().getGps_position_of_car();
        // LatLonPoint takes latitude first, so the two halves are swapped. For example,
        // "116.40,39.90" becomes latitude 39.90, longitude 116.40. A string without a comma throws
        // here, and the catch in postOrder logs it.
        mStartPoint = new LatLonPoint(Double.valueOf(gps.split(",")[1]),Double.valueOf(gps.split(",")[0]));
        mEndPoint = new LatLonPoint(Double.valueOf(gpsEnd.split(",")[1]),Double.valueOf(gpsEnd.split(",")[0]));
        setfromandtoMarker();
        // Every refresh places the markers again and sends a new route query, so the travel time
        // keeps pace with the worker's reported position.
        searchRouteResult(ROUTE_TYPE_DRIVE, 0);
        nameTv.setText(orderingContent.getData().getOrder().getWorker_name());
        popNameTv.setText(orderingContent.getData().getOrder().getWorker_name());
        // Each service item is sorted by its fields. An item with type code "01" sets wgPrice, an
        // item named "简清内饰" sets nsPrice, and every other item adds to sumPrice. For example,
        // items priced 30, 20 and 15 in that order give a car price of 50元 and a service price of
        // 15元.
        if (orderingContent.getData().getOrder().getService().size() != 0) {
            for (int i = 0; i < orderingContent.getData().getOrder().getService().size();i++) {
                if (orderingContent.getData().getOrder().getService().get(i).getService_type_code().equals("01")) {
                    wgPrice = orderingContent.getData().getOrder().getService().get(i).getService_item_price();
                } else {
                    if (orderingContent.getData().getOrder().getService().get(i).getService_item_name().equals("简清内饰")) {
                        nsPrice = orderingContent.getData().getOrder().getService().get(i).getService_item_price();
                    } else {
                        sumPrice += orderingContent.getData().getOrder().getService().get(i).getService_item_price();
                    }
                }
            }
        }
        // When the interior item has a price, the car price shown is its sum with wgPrice;
        // otherwise only wgPrice is shown.
        if (nsPrice != 0) {
            popNeiShiTv.setText("外观清洗+内饰");
            popCarPriceTv.setText((nsPrice+wgPrice)+"元");
        } else {
            popCarPriceTv.setText(wgPrice+"元");
        }
        popServicePriceTv.setText(sumPrice+"元");
        // The deduction is shown as the raw server string and only when present; otherwise the
        // view keeps its earlier text.
        if (orderingContent.getData().getOrder().getDeduction_amount() != null) {
            popCouponPriceTv.setText(orderingContent.getData().getOrder().getDeduction_amount());
        }
        popPayTv.setText(orderingContent.getData().getOrder().getPayment_channel_name());
        popPayPriceTv.setText(orderingContent.getData().getOrder().getTotal_payment()+"元");
        Log.e(TAG, "initUI: "+sumPrice );
    }
    private AMapLocationClient mLocationClient = null;
    // 定位属性
    private AMapLocationClientOption mLocationOption = null;

    private String id;
    private Gson gson;
    private OrderingContent orderingContent;

    private int sumPrice = 0;
    private int wgPrice = 0;
    private int nsPrice = 0;
    /**
     * Posts the order id and loads the reply into the orderingContent field, which the phone and
     * cancel buttons read as well. It is called once from bindData and then on every refresh tick.
     */
    private void postOrder() {
        OkHttpUtils
                .post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_ORDER_INGING)
                .addParams("id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply is an envelope whose data field holds Base64 text. Once
                            // decoded, that text is the JSON that is parsed into OrderingContent.
                            Base64Data base = gson.fromJson(response, Base64Data.class);
                            String data = base.getData();
                            //解码数据
                            String pageinfo = Base64Decoder.Decoder(data);
                            orderingContent = gson.fromJson(pageinfo, OrderingContent.class);
                            LogUtil.e(TAG, "postOrder: " + pageinfo);
                            // Success needs two checks: the outer status and the inner statue must
                            // both be 1. The message shown on failure comes from whichever level
                            // failed.
                            if (orderingContent.getStatus() == 1) {
                                if (orderingContent.getData().getStatue() == 1) {
                                    // sumPrice is accumulated with += in initUI, so it is reset
                                    // before each render to stop totals growing across refreshes.
                                    sumPrice = 0;
                                    initUI();
                                } else {
                                    Toast.makeText(OrderingContentActivity.this, orderingContent.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OrderingContentActivity.this, orderingContent.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Catches parse errors and bad GPS strings, and also
                            // NullPointerExceptions from missing fields, because initUI runs
                            // inside this try.
                            Log.e(TAG, "postOrder: " + e.toString());
                        } finally {
                            // Runs on every reply, so a loading dialog that was showing is always
                            // closed.
                            SuccinctProgress.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends the order id and account id to the cancel endpoint. The reply is parsed into a local
     * variable, so the displayed order details stay untouched.
     */
    private void postCancel() {
        OkHttpUtils
                .post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.CANCEL_ORDER)
                .addParams("orderId", orderId)
                .addParams("accountId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error, the loading dialog is closed and a retry message is
                        // shown; the order stays open.
                        cancelLoadingDialog();
                        mToast("网络异常,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Base64Data base = gson.fromJson(response, Base64Data.class);
                            String data = base.getData();
                            //解码数据
                            String pageinfo = Base64Decoder.Decoder(data);
                            OrderingContent orderingContent = gson.fromJson(pageinfo, OrderingContent.class); // 取消的回复不顶替订单详情
                            LogUtil.e(TAG, "postOrder: " + pageinfo);
                            if (orderingContent.getStatus() == 1) {
                                if (orderingContent.getData().getStatue() == 1) {
                                    mToast(orderingContent.getMessage());
                                    // finish leads to onDestroy, which clears isFlag and so also
                                    // stops the periodic refresh.
                                    finish();
                                } else {
                                    Toast.makeText(OrderingContentActivity.this, orderingContent.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(OrderingContentActivity.this, orderingContent.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "postOrder: " + e.toString());
                        } finally {
                            SuccinctProgress.dismiss();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ordering_content_activity_ll:
                // The popup is anchored below ll. Because it is full-screen, it covers the
                // activity in practice.
                window.showAsDropDown(ll,0,0,Gravity.BOTTOM);
                break;
            //电话
            case R.id.ordering_content_activity_phone_iv:
                if (orderingContent == null) break; // 订单详情还没到
                callPhone(orderingContent.getData().getOrder().getFranchisee_visual_mobile());
                break;
            //电话
            case R.id.pop_ordering_content_phone_iv:
                if (orderingContent == null) break;
                callPhone(orderingContent.getData().getOrder().getFranchisee_visual_mobile());
                break;
            //取消
            case R.id.pop_ordering_content_sumbit_bt:
                // Cancelling needs a loaded order, the same guard the phone buttons use before
                // reading orderingContent.
                if (orderingContent == null) break;
                AlertDialog.Builder builer = new AlertDialog.Builder(this);
                builer.setTitle("提示");
                builer.setMessage("是否取消订单");
                builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The popup is closed before the request is sent, so only the loading or
                        // result toast remains on screen.
                        window.dismiss();
                        postCancel();
                    }
                });
                builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog dialog = builer.create();
                dialog.show();
                break;
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int i) {
        cancelLoadingDialog();
        // Clears every overlay on the map, including the start and end markers that
        // setfromandtoMarker placed, before the route overlay is drawn.
        aMap.clear();// 清理地图上的所有覆盖物
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                // Only the first returned path is drawn and measured; any other paths are ignored.
                if (result.getPaths().size() > 0) {
                    mDriveRouteResult = result;
                    final DrivePath drivePath = mDriveRouteResult.getPaths()
                            .get(0);
                    if (drivePath == null) {
                        return;
                    }
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            mContext, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);
                    drivingRouteOverlay.setIsColorfulline(true);//是否用颜色展示交通拥堵情况
                    // The overlay is removed before being added, so calling addToMap again does
                    // not stack duplicate lines on the map.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                    // The distance and duration are cast to int before formatting, which drops any
                    // fraction.
                    int dis = (int) drivePath.getDistance();
                    int dur = (int) drivePath.getDuration();
                    // The text combines the formatted duration with the formatted length in
                    // brackets, and it is written to both the main view and the popup.
                    String des = AMapUtil.getFriendlyTime(dur)+"("+AMapUtil.getFriendlyLength(dis)+")";
                    popTimeTv.setText(des);
                    timeTv.setText(des);
                }
            }
        }
    }

    @Override
    public void callPhone(String number) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    /**
     * The INaviInfoCallback methods from here down do nothing, and the two view getters return
     * null.
     */
    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStopSpeaking() {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    /**
     * Bus, walk and ride results are never requested, because searchRouteResult only builds drive
     * queries, so these callbacks stay empty.
     */
    @Override
    public void onBusRouteSearched(BusRouteResult result, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult result, int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

}
