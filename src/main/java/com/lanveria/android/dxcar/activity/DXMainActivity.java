/*
 * Runs the app's main map screen for booking a car wash. It tracks the device location and the
 * map's center, asks the server which washers are near that center, and draws them as markers. A
 * full-screen popup gathers the booking and hands it to the order-wait screen. Location fixes and
 * camera stops both feed reverse geocoding, whose address text is then forward-geocoded into the
 * coordinate used for scanning, and each camera stop also runs postGps, whose Wash result decides
 * which markers are drawn and whether submitting is allowed. Popup choices live in fields filled
 * by the checkbox, postZZService and onActivityResult, which dispatches on the request codes
 * passed to Go, and a logged-in user also gets an MQTT service and EventBus subscription that
 * refresh the scrolling list of ongoing orders.
 */
package com.lanveria.android.dxcar.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperTextView;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.lanveria.android.dxcar.R;
import com.lanveria.android.dxcar.common.BaseActivity;
import com.lanveria.android.dxcar.common.MQTTService;
import com.lanveria.android.dxcar.common.VerticalTextview;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.Base64Data;
import com.lanveria.android.dxcar.entity.Car;
import com.lanveria.android.dxcar.entity.Coupon;
import com.lanveria.android.dxcar.entity.MQTTMessage;
import com.lanveria.android.dxcar.entity.Ordering;
import com.lanveria.android.dxcar.entity.UpdataApp;
import com.lanveria.android.dxcar.entity.Wash;
import com.lanveria.android.dxcar.entity.ZZService;
import com.lanveria.android.dxcar.util.AMapUtil;
import com.lanveria.android.dxcar.util.Base64Decoder;
import com.lanveria.android.dxcar.util.LogUtil;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.SuccinctProgress;
import com.lanveria.android.dxcar.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends BaseActivity and supplies its hooks initView, initVariable, initListeners and bindData,
 * plus the loading-dialog and callPhone overrides.
 */
public class DXMainActivity extends BaseActivity implements View.OnClickListener,
        AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "DXMainActivity";
    private ImageView menuIv;//个人信息
    private ImageView saoIv;//扫一扫
    private RadioButton xiCheRb;//洗车
    private RadioButton yuYueRb;//预约洗车
    private LinearLayout popRootLl;//弹框父布局
    private PopupWindow window;//popupwindow
    private RadioButton popXiCheRb;//洗车
    private RadioButton popYuYueRb;//预约洗车
    private RelativeLayout popGpsRl;//位置
    private TextView popGpsTv;
    private LinearLayout popCarLl;//车辆
    private TextView popCarTv;
    private CheckBox popNeiShiCb;//内饰清洗
    private LinearLayout popServiceLl;//增值服务
    private TextView popServiceTv;
    private LinearLayout popCouponLl;//优惠券
    private TextView popCouponTv;
    private Button popSumbitBt;//提交
    private TextView cityGpsTv;
    private TextureMapView mMapView = null;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption = null;
    private AMap aMap;
    private Marker screenMarker = null;
    private SlidingMenu menu = null;
    private TextView menuNameTv;
    private SuperTextView menuCarTv;
    private SuperTextView menuCooperationTv;
    private SuperTextView menuCouponTv;
    private SuperTextView menuOrderTv;
    private SuperTextView menuServiceTv;
    private SuperTextView menuSettingTv;
    private MyLocationStyle myLocationStyle;
    /**
     * Time in ms of the last back press that showed the exit toast; starting at 0 makes the first
     * press always fall outside the 2000 ms window.
     */
    private long exitTime = 0;

    /**
     * Passed as one batch to PermissionActivity in onCreate; location feeds the map and the camera
     * is needed by the scan screen.
     */
    public static final String[] PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,//写入权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//读取权限
            Manifest.permission.ACCESS_FINE_LOCATION,//定位权限
            Manifest.permission.CAMERA,//相机权限
            Manifest.permission.READ_PHONE_STATE,//电话
            Manifest.permission.VIBRATE,//震动
            Manifest.permission.INTERNET};//网络

    private GeocodeSearch geocoderSearch;
    /**
     * City from the last successful location fix; sent as city_name by postGps and still null
     * until the first fix arrives.
     */
    private String city;
    /**
     * Latest formatted address, from reverse geocoding or from the search screen (case 6); it is
     * also the text forward-geocoded into jwGPS.
     */
    private String cityContent;
    private GeocodeQuery query;
    /**
     * Order position as "longitude,latitude", set on each camera stop and overwritten by the
     * reverse geocode that follows; sent to OrderWaitActivity on submit.
     */
    private String gpsJW;
    /**
     * True while no car has been chosen: case 1 of onActivityResult sets it false and case 2 sets
     * it back, and the service and submit buttons refuse to go on while it is true.
     */
    private Boolean carType = true;
    private PoiResult poiResult;
    private Gson gson;
    /**
     * Last washer lookup from postGps; its data's statue decides whether markers are drawn and
     * whether submit is blocked.
     */
    private Wash wash;
    private Car.Data.Cars cars;
    private ZZService zzService;
    private Spinner gpsSp;
    private VerticalTextview verticalTextview;
    private String name;
    /**
     * Holds the interior-cleaning service under the single key "neishi" while the checkbox is
     * checked; it goes to OrderWaitActivity only when that key is present.
     */
    private Map<String, ZZService.Data.AddedServiceList> neiShiMap;
    /**
     * Set to 10 when the checkbox finds the matching service and back to 0 when it is unchecked.
     */
    private int neiShiPrice = 0;
    /**
     * Services added automatically by postZZService; emptied before each new car so items from an
     * earlier car do not pile up.
     */
    private List<ZZService.Data.AddedServiceList> addedServiceLists;
    private Coupon.Data.OrderCoupon coupon;
    /**
     * Extra services picked on ZZServiceActivity; replaced as a whole by case 4 and sent both back
     * to that screen and with the order.
     */
    private Map<String, Object> serviceMap;
    /**
     * Lets only the first reverse-geocode result after a camera stop update the address views and
     * gpsJW. Later periodic location fixes then leave the displayed address alone until the next
     * camera stop.
     */
    private Boolean isGps = true;
    /**
     * One Bundle reused for several Go calls. Keys such as "type", "cars" and "serviceMap" stay in
     * it once set, so later screens opened with it receive them too.
     */
    private Bundle bundle;
    /**
     * Coordinate of the first forward-geocode match for the current address; the scan button waits
     * until it is non-null.
     */
    private LatLonPoint jwGPS;
    private ArrayList<Ordering.Data.OrderList> orderLists;
    /**
     * Set only by a search result (case 6) so that the next forward-geocode result moves the
     * camera there; cleared as soon as it does.
     */
    private boolean gpsFlag = false;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        menuIv = (ImageView) findViewById(R.id.dxmain_activity_menu_iv);
        saoIv = (ImageView) findViewById(R.id.dxmain_activity_saosao_iv);
        xiCheRb = (RadioButton) findViewById(R.id.dxmain_activity_xiche_rb);
        yuYueRb = (RadioButton) findViewById(R.id.dxmain_activity_yuyue_rt);
        popRootLl = (LinearLayout) findViewById(R.id.dxmain_activity_ll);
        cityGpsTv = (TextView) findViewById(R.id.dxmain_activity_gps_tv);
        verticalTextview = (VerticalTextview) findViewById(R.id.dxmain_activity_mtv);
        initMenu();
    }

    private void initMenu() {
        //menu  左边栏
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        menu.setBehindOffset(500);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.dxmain_menu_left);
        View view = menu.getMenu();
        menuNameTv = (TextView) view.findViewById(R.id.dxmain_menu_left_name_tv);
        menuCarTv = (SuperTextView) view.findViewById(R.id.dxmain_menu_left_car_tv);
        menuCooperationTv = (SuperTextView) view.findViewById(R.id.dxmain_menu_left_cooperation_tv);
        menuCouponTv = (SuperTextView) view.findViewById(R.id.dxmain_menu_left_coupon_tv);
        menuOrderTv = (SuperTextView) view.findViewById(R.id.dxmain_menu_left_order_tv);
        menuServiceTv = (SuperTextView) view.findViewById(R.id.dxmain_menu_left_service_tv);
        menuSettingTv = (SuperTextView) view.findViewById(R.id.dxmain_menu_left_setting_tv);
    }

    @Override
    protected void initVariable() {
        gson = new Gson();
        // An empty stored name means not logged in; onClick, onResume and this method all test it
        // that way.
        name = SPHelper.get(this, "name", "");
        bundle = new Bundle();
        addedServiceLists = new ArrayList<>();
        neiShiMap = new HashMap<>();
        serviceMap = new HashMap<>();
        orderLists = new ArrayList<>();

        // initPop must run before initMap: the reverse-geocode callback started by the first
        // location fix writes to popGpsTv, which initPop assigns.
        initPop();
        initMap();
        // EventBus registration and the MQTT service are set up only for a logged-in user, so
        // getMqttMessage receives messages only in that case.
        if (!name.equals("")) {
            EventBus.getDefault().register(this);// 注册EventBus
            startService(new Intent(DXMainActivity.this, MQTTService.class));
        }

        checkVersion();//更新app
    }

    //初始化消息通知
    private void initMTv() {
        // Builds one ticker line per ongoing order, using its car number, in the same order as
        // orderLists, so a clicked position maps back to the same order.
        ArrayList<String> list = new ArrayList<>();
        // An empty order list hides the ticker and stops its scrolling instead of showing an empty
        // strip.
        if (orderLists.size() != 0) {
            Log.e(TAG, "initMTv: " + orderLists.size());
            for (int i = 0; i < orderLists.size(); i++) {
                list.add(orderLists.get(i).getCarNo());
            }
            verticalTextview.setVisibility(View.VISIBLE);
            verticalTextview.setTextList(list);
            verticalTextview.setText(10, 0, Color.BLUE);
            verticalTextview.setTextStillTime(4000);//设置停留时长间隔
            verticalTextview.setAnimTime(3000);//设置进入和退出的时间间隔
            verticalTextview.startAutoScroll();
        } else {
            verticalTextview.setVisibility(View.GONE);
            verticalTextview.stopAutoScroll();
        }
        //滚动通知条目监听
        verticalTextview.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String implementationCode = orderLists.get(position).getImplementationCode();
                // Orders in these four implementation codes only get a waiting toast; any other
                // code opens the order detail screen with that order's orderId.
                if (implementationCode.equals("B1") || implementationCode.equals("B2") || implementationCode.equals("C1") || implementationCode.equals("A1")) {
                    mToast("等待分配洗手");
                } else {
                    String orderId = orderLists.get(position).getOrderId();
                    Intent intent = new Intent(DXMainActivity.this, OrderingContentActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                }
            }
        });
    }

    //检查更新
    private void checkVersion() {
        // The version response is a JSON wrapper whose data field is Base64; it is decoded and
        // parsed as UpdataApp before the version codes are compared.
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl(Constant.SERVER_LOCAL_HOST + Constant.UPDATA_APP)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        try {
                            result = Base64Decoder.Decoder(gson.fromJson(result, Base64Data.class).getData());
                            Log.e("onRequestVer ", result);
                            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                            UpdataApp updataApp = gson.fromJson(result, UpdataApp.class);
                            int code = updataApp.getData().getVersionCode();
                            // Only a strictly higher server versionCode yields update UI data,
                            // e.g. installed 5 against server 6. An equal or lower code falls
                            // through to return null, as does a failed package lookup.
                            if (packageInfo.versionCode < code) {
                                String versionLog = updataApp.getData().getUpdateLog();
                                String downurl = updataApp.getData().getDownurl();
                                return UIData.create().setDownloadUrl(downurl).setTitle("更新提示").setContent(versionLog);
                            }
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                    }
                });
        // Finishes this screen when the library reports a forced update.
        builder.setForceUpdateListener(new ForceUpdateListener() {
            @Override
            public void onShouldForceUpdate() {
                finish();
            }
        });
        builder.excuteMission(this);
    }

    // 初始化地图、定位和地理编码
    private void initMap() {
        // Created first because the location listener below calls it; its result listener is
        // attached at the end of this method.
        geocoderSearch = new GeocodeSearch(this);
        //定位回调监听
        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Each successful fix, repeating at the 5000 ms interval set below, records the
                // city and stores "longitude,latitude" under the "gps" preference. It then
                // requests the address within 200 m of the fix; errors are only logged.
                if (null != aMapLocation) {
                    if (aMapLocation.getErrorCode() == 0) {//解析定位结果
                        city = aMapLocation.getCity();
                        SPHelper.put(DXMainActivity.this, "gps", String.valueOf(aMapLocation.getLongitude()) + "," + String.valueOf(aMapLocation.getLatitude()));
                        LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);
                    } else {//定位错误：
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                }
            }
        };
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setInterval(5000);//设置定位间隔,单位毫秒,默认为2000ms
        mLocationOption.setMockEnable(true);
        mLocationOption.setNeedAddress(true);//设置是否返回地址信息
        mLocationOption.setLocationCacheEnable(false);//设置是否使用缓存定位，默认为true
        mLocationClient.setLocationOption(mLocationOption);//给定位客户端对象设置定位参数
        mLocationClient.startLocation();//启动定位
        // getMap needs mMapView, which onCreate fetches before init(); only the first call creates
        // aMap.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        //定位一次，且将视角移动到地图中心点。
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(true);//显示系统定位按钮
        aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16));//缩放级别16
        //地图加载完成后设置中心点标记和移动监听
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                setMarket();
                aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

                    /**
                     * 地图移动结束后，获得屏幕中心位置的经纬度
                     * @param cameraPosition
                     */
                    @Override
                    public void onCameraChangeFinish(CameraPosition cameraPosition) {
                        // 移动结束后的定位点
                        Log.e(TAG, "onCameraChangeFinish: " + cameraPosition.target.longitude + "," + cameraPosition.target.latitude);
                        Log.e(TAG, "onCameraChangeFinish: " + city);

                        // On each camera stop: record the center, ask postGps for washers around
                        // it, bounce the pin, and reverse-geocode the center. isGps is re-armed so
                        // that this reverse-geocode result updates the address views.
                        gpsJW = cameraPosition.target.longitude + "," + cameraPosition.target.latitude;
                        // city comes from the last location fix, so it is still null if the camera
                        // stops before any fix has succeeded.
                        postGps(city, cameraPosition.target.longitude + "," + cameraPosition.target.latitude);

                        startJumpAnimation();
                        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                        geocoderSearch.getFromLocationAsyn(query);
                        isGps = true;
                    }

                    @Override
                    public void onCameraChange(CameraPosition cameraPosition) {
                    }
                });
            }
        });
        //地理编码和逆向地理编码监听
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                //逆向地理编码的结果
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // Every successful reverse geocode forward-geocodes its formatted address
                    // within the fixed city to refresh jwGPS. The text views and gpsJW change only
                    // while isGps is set.
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        cityContent = result.getRegeocodeAddress().getFormatAddress();
                        query = new GeocodeQuery(cityContent, "长春");
                        geocoderSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
                        if (isGps) {
                            isGps = false;
                            cityGpsTv.setText(cityContent);
                            popGpsTv.setText(cityContent);

                            // gpsJW is rebuilt from the queried point, in the same
                            // "longitude,latitude" form used on camera stop.
                            double longitude = result.getRegeocodeQuery().getPoint().getLongitude();
                            double latitude = result.getRegeocodeQuery().getPoint().getLatitude();
                            gpsJW = longitude + "," + latitude;
                            Log.e(TAG, "onRegeocodeSearched: " + gpsJW);
                        }
                    }
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                //地理编码结果
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // 解析result获取地理编码结果
                    if (result != null && result.getGeocodeAddressList() != null
                            && result.getGeocodeAddressList().size() > 0) {
                        GeocodeAddress address = result.getGeocodeAddressList().get(0);
                        if (address != null) {
                            jwGPS = address.getLatLonPoint();

                            // Moving the camera here causes onCameraChangeFinish, which then runs
                            // postGps and a reverse geocode for the searched place.
                            if (gpsFlag) {
                                gpsFlag = false;
                                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AMapUtil.convertToLatLng(address.getLatLonPoint()), 15));
                            }
                        }
                    }
                } else {
                    mToast(rCode + "");
                }
            }
        });
    }

    //设置中心点
    private void setMarket() {
        // Projects the camera target to its screen pixel and pins the marker there by pixels, so
        // it stays at the screen center while the map pans. It has to be called again after every
        // aMap.clear().
        LatLng latLng = aMap.getCameraPosition().target;
        Point screenPosition = aMap.getProjection().toScreenLocation(latLng);
        screenMarker = aMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ditu_zhen)));
        //设置Marker在屏幕上,不跟随地图移动
        screenMarker.setPositionByPixels(screenPosition.x, screenPosition.y);
    }

    /**
     * 给marker添加动画
     */
    public void startJumpAnimation() {

        if (screenMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = screenMarker.getPosition();
            // The target is the point 125 dp above the pin on screen, converted back to map
            // coordinates; e.g. on a density-3.0 screen the lift is 375 px.
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= dip2px(this, 125);
            LatLng target = aMap.getProjection().fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The curve rises from 0 to 0.5 at the midpoint and returns to 0 at the end (input
            // 0.25 gives 0.375, input 0.75 about 0.067). The pin therefore goes half way toward
            // the target and drops back to where it started.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            //设置动画
            screenMarker.setAnimation(animation);
            //开始动画
            screenMarker.startAnimation();

        } else {
            Log.e("amap", "screenMarker is null");
        }
    }

    /**
     * Converts dp to px rounded to nearest: 125 dp at density 2.75 gives 343.75, plus 0.5 is
     * 344.25, cast to 344.
     */
    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Redraws the map for a successful washer lookup: clears every marker and overlay, switches
     * the location style to show-only, re-pins the center marker, then adds one car marker per
     * washer.
     */
    private void getAddresses() {
        aMap.clear();
        myLocationStyle = new MyLocationStyle();
        //只定位一次
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationStyle(myLocationStyle);

        setMarket();
        List<LatLonPoint> readLatLonPoints = readLatLonPoints();
        for (LatLonPoint point : readLatLonPoints) {
            // LatLng takes latitude first. readLatLonPoints stored the first origin value in the
            // latitude slot, so this swap makes the first origin value the marker's longitude and
            // the second its latitude.
            LatLng latLng = new LatLng(point.getLongitude(), point.getLatitude());
            aMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title("123123123")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_car)));
            Log.e(TAG, "getAddresses: " + point.getLongitude());
        }

    }

    /**
     * 读取经纬度
     */
    private List<LatLonPoint> readLatLonPoints() {
        // Each washer's origin must be two comma-separated numbers. A missing comma or a
        // non-numeric part throws, which aborts getAddresses after the map was already cleared and
        // re-pinned, and postGps's catch block logs it.
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        for (int i = 0; i < wash.getData().getWashList().size(); i++) {
            String origin = wash.getData().getWashList().get(i).getOrigin();
            String[] split = origin.split(",");// 用“,”分割
            // Stored as LatLonPoint(first, second), i.e. the first value sits in the latitude
            // slot; getAddresses swaps them back.
            LatLonPoint point = new LatLonPoint(Double.valueOf(split[0]), Double.valueOf(split[1]));
            points.add(point);
            Log.e(TAG, "readLatLonPoints: " + Double.valueOf(split[0]) + Double.valueOf(split[1]));
        }
        return points;
    }

    //所有的监听事件
    @Override
    protected void initListeners() {
        // popRootLl and the two main radio buttons route to onClick below; the side-menu entries
        // get their own listeners.
        menuIv.setOnClickListener(this);
        saoIv.setOnClickListener(this);
        popRootLl.setOnClickListener(this);
        xiCheRb.setOnClickListener(this);
        yuYueRb.setOnClickListener(this);

        menuCarTv.setOnSuperTextViewClickListener(new SuperTextView.OnSuperTextViewClickListener() {
            @Override
            public void onSuperTextViewClick() {
                super.onSuperTextViewClick();
                Log.e(TAG, "onClick: ");
                // The same MenuCarActivity is opened with type 2 from the menu and with type 1
                // plus request code 1 from the popup's car row.
                bundle.putInt("type", 2);
                Go(MenuCarActivity.class, bundle, false);
            }
        });

        menuCooperationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go(MenuCooperationActivity.class, false);
            }
        });

        menuCouponTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle.putInt("type", 0);
                Go(MenuCouponActivity.class, bundle, false);
            }
        });

        menuOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go(MenuOrderActivity.class, false);
            }
        });
        menuServiceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone("000-0000-0000");
            }
        });
        menuSettingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 3 pairs with case 3 in onActivityResult, which finishes this screen on
                // RESULT_OK.
                Go(MenuSettingActivity.class, null, 3);
            }
        });
    }

    @Override
    protected void bindData() {
        // Shows the stored nickname in the side menu header; the header stays empty when none is
        // stored.
        String nick = SPHelper.get(this, "nick", "");
        menuNameTv.setText(nick);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dxmain);
        // The "b" preference is true only until the first launch: that run clears it and goes to
        // StartActivity without setting up the map. Every later launch takes the else branch.
        boolean b = SPHelper.get(this, "b", true);
        if (b) {
            SPHelper.put(this, "b", false);
            Go(StartActivity.class, true);
        } else {
            //获取地图控件引用
            mMapView = (TextureMapView) findViewById(R.id.dxmain_activity_map);
            //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
            mMapView.onCreate(savedInstanceState);
            // Requests every PERMISSION entry with request code 0, which onActivityResult has no
            // case for.
            PermissionActivity.startActivityForResult(this, 0, PERMISSION);
            SHA1(this);
            init();
        }

    }

    /**
     * popuwindow的实例化
     */
    private void initPop() {
        // Builds the booking popup once: sized to the full display, focusable, closed by outside
        // touches or by tapping its background layout, and restoring window alpha to 1.0 whenever
        // it closes.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_car_content, null, false);
        //获取窗口管理器,获取屏幕宽度和高度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics display = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(display);
        int width = display.widthPixels;
        int height = display.heightPixels;
        //设置布局宽高
        window = new PopupWindow(view, width, height, true);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1.0f);
            }
        });
        popXiCheRb = (RadioButton) view.findViewById(R.id.pop_car_content_xiche_rb);
        popYuYueRb = (RadioButton) view.findViewById(R.id.pop_car_content_yuyue_rb);
        popGpsRl = (RelativeLayout) view.findViewById(R.id.pop_car_content_gps_rl);
        popGpsTv = (TextView) view.findViewById(R.id.pop_car_content_gps_tv);
        popCarLl = (LinearLayout) view.findViewById(R.id.pop_car_content_car_ll);
        popCarTv = (TextView) view.findViewById(R.id.pop_car_content_car_tv);
        popNeiShiCb = (CheckBox) view.findViewById(R.id.pop_car_content_neishi_cb);
        popServiceLl = (LinearLayout) view.findViewById(R.id.pop_car_content_service_ll);
        popServiceTv = (TextView) view.findViewById(R.id.pop_car_content_service_tv);
        popCouponLl = (LinearLayout) view.findViewById(R.id.pop_car_content_coupon_ll);
        popCouponTv = (TextView) view.findViewById(R.id.pop_car_content_coupon_tv);
        popSumbitBt = (Button) view.findViewById(R.id.pop_car_content_sumbit_bt);
        LinearLayout popBgLl = (LinearLayout) view.findViewById(R.id.pop_bg_ll);
        popBgLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        //设置监听事件
        popXiCheRb.setOnClickListener(this);
        popYuYueRb.setOnClickListener(this);
        popGpsRl.setOnClickListener(this);
        popCarLl.setOnClickListener(this);
        popServiceLl.setOnClickListener(this);
        popCouponLl.setOnClickListener(this);
        popSumbitBt.setOnClickListener(this);
        // Kept disabled until postZZService has loaded zzService, because the listener below reads
        // it.
        popNeiShiCb.setEnabled(false);
        popNeiShiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking scans the loaded services for the one named 简清内饰 and stores it with a
                // fixed price of 10. If no service has that name, nothing is stored and the price
                // stays as it was. Unchecking removes the entry and resets the price to 0.
                if (b) {
                    for (int i = 0; i < zzService.getData().getAddedServiceList().size(); i++) {
                        if (zzService.getData().getAddedServiceList().get(i).getName().equals("简清内饰")) {
                            neiShiMap.put("neishi", zzService.getData().getAddedServiceList().get(i));
                            neiShiPrice = 10;
                        }
                    }
                } else {
                    neiShiMap.remove("neishi");
                    neiShiPrice = 0;
                }
            }
        });
    }

    /**
     * 设置弹框背景逐渐变暗
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 1.0 is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * 获得SHA1
     *
     * @param context
     * @return
     */
    public static String SHA1(Context context) {
        // Hex-encodes the SHA1 digest of the first signing certificate as uppercase pairs joined
        // by colons. A byte 0x0A becomes "0A" through the zero pad, and the substring cuts the
        // trailing colon. Returns null if the package or the algorithm is not found.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                String appendString = Integer.toHexString(0xFF & publicKey[i]).toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            Log.e("sHA1: ", result);
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Main-screen buttons first require a login: an empty name opens LoginActivity with code
        // 7, and case 7 finishes this screen on RESULT_OK. The popup rows are reachable only after
        // that check.
        switch (view.getId()) {
            case R.id.dxmain_activity_ll:
                if ("".equals(name)) {
                    Go(LoginActivity.class, null, 7);
                } else {
                    window.showAsDropDown(xiCheRb, 0, 0, Gravity.BOTTOM);
                }
                break;

            case R.id.dxmain_activity_menu_iv:
                if ("".equals(name)) {
                    Go(LoginActivity.class, null, 7);
                } else {
                    menu.showMenu();
                }
                break;
            case R.id.dxmain_activity_saosao_iv:
                if ("".equals(name)) {
                    Go(LoginActivity.class, null, 7);
                } else if (jwGPS == null) {
                    mToast("正在定位,请稍后"); // 地理编码还没返回
                } else {
                    String scan = jwGPS.getLongitude() + "," + jwGPS.getLatitude();
                    // A fresh local Bundle, unlike the shared field used by the other buttons.
                    Bundle bundle = new Bundle();
                    bundle.putString("gpsJW", scan);
                    Go(CaptureActivity.class, bundle, false);
                }
                break;

            case R.id.dxmain_activity_xiche_rb:
                if ("".equals(name)) {
                    Go(LoginActivity.class, null, 7);
                } else {
                    window.showAsDropDown(xiCheRb, 0, 0, Gravity.BOTTOM);
                    yuYueRb.setChecked(false);
                }
                break;

            case R.id.dxmain_activity_yuyue_rt:
                mToast("暂未开放,敬请期待");
                break;

            //车型选择
            case R.id.pop_car_content_car_ll:
                bundle.putInt("type", 1);
                Go(MenuCarActivity.class, bundle, 1);
                break;

            case R.id.pop_car_content_coupon_ll:
                bundle.putInt("type", 1);
                Go(MenuCouponActivity.class, bundle, 5);
                break;

            //高德地图搜索
            case R.id.pop_car_content_gps_rl:
                Go(GaoDeSearchActivity.class, null, 6);
                break;

            //增值服务
            case R.id.pop_car_content_service_ll:
                // carType true means no car is chosen yet. Services depend on the car, which goes
                // to ZZServiceActivity along with the current selections; the answer comes back in
                // case 4.
                if (carType) {
                    mToast("请选择车型");
                } else {
                    bundle.putSerializable("cars", cars);
                    bundle.putSerializable("serviceMap", (Serializable) serviceMap);
                    Go(ZZServiceActivity.class, bundle, 4);
                }
                break;

            //提交
            case R.id.pop_car_content_sumbit_bt:
                Log.e(TAG, "onClick: " + gpsJW);
                // Submission is refused only when the last washer lookup reported statue 0. No
                // lookup yet, or any other statue, lets it through to the car check.
                if (wash == null || wash.getData() == null || wash.getData().getStatue() != 0) {
                    if (carType) {
                        mToast("请选择车型");
                    } else {
                        Intent intent = new Intent(this, OrderWaitActivity.class);
                        if (neiShiMap.get("neishi") != null) {
                            intent.putExtra("neiShiMap", (Serializable) neiShiMap);
                        }
                        intent.putExtra("addedServiceLists", (Serializable) addedServiceLists);
                        intent.putExtra("neiShiPrice", neiShiPrice);
                        intent.putExtra("cars", cars);
                        intent.putExtra("serviceMap", (Serializable) serviceMap);
                        intent.putExtra("gpsJW", gpsJW);
                        intent.putExtra("coupon", coupon);
                        intent.putExtra("flag", 0);
                        // Code 2: on RESULT_OK, case 2 resets every popup choice and closes the
                        // popup.
                        this.startActivityForResult(intent, 2);
                    }
                } else {
                    mToast("附近没有洗手");
                }
                break;

            case R.id.pop_car_content_xiche_rb:
                popYuYueRb.setChecked(false);
                break;
            case R.id.pop_car_content_yuyue_rb:
                mToast("暂未开放,敬请期待");
                break;
            default:
                break;
        }
    }

    //开启进度条
    @Override
    public void showLoadingDialog() {
        SuccinctProgress.showSuccinctProgress(this, "请稍后···", 0, false, true);
    }

    //关闭进度条
    @Override
    public void cancelLoadingDialog() {
        SuccinctProgress.dismiss();
    }

    //拦截返回键，连按两次退出
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed. Only the first ACTION_DOWN of a press (repeat count 0)
        // counts toward exiting, so holding the key or its ACTION_UP does not.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                exitApp();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private void exitApp() {
        // 判断2次点击事件时间
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            mToast("再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    /**
     * Sends the account id, the "longitude,latitude" center and the city name; the response is a
     * Base64-wrapped Wash. Status 1 with statue 1 draws washer markers. Status 1 with another
     * statue shows the server message and resets the map to just the center pin. Any parsing or
     * drawing exception is only logged.
     */
    private void postGps(String cityName, final String gps) {
        String accountId = SPHelper.get(this, "id", "");
        Log.e(TAG, "postGps: " + gps);
        OkHttpUtils
                .post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_CAR_ALL_XISHOU)
                .addParams("accountId", accountId)
                .addParams("location", gps)
                .addParams("city_name", cityName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            response = Base64Decoder.Decoder(gson.fromJson(response, Base64Data.class).getData());
                            // Stored before the status checks, so the statue of a lookup that drew
                            // no markers still governs the submit button.
                            wash = gson.fromJson(response, Wash.class);
                            Log.e(TAG, "postGps: " + response);
                            if (wash.getStatus() == 1) {
                                if (wash.getData().getStatue() == 1) {
                                    getAddresses();
                                } else {
                                    mToast(wash.getData().getMessage());
                                    aMap.clear();
                                    myLocationStyle = new MyLocationStyle();
                                    //只定位一次
                                    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
                                    aMap.setMyLocationStyle(myLocationStyle);
                                    setMarket();
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "postGps: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }
                    }


                });
    }

    /**
     * Requires cars to be set, as it is after case 1; fetches the added services for that car
     * model.
     */
    private void postZZService() {
        showLoadingDialog();
        OkHttpUtils
                .post()
                .addParams("car_model_type_code", cars.getCar_model_type_code())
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
                            response = Base64Decoder.Decoder(gson.fromJson(response, Base64Data.class).getData());
                            zzService = gson.fromJson(response, ZZService.class);
                            LogUtil.e(TAG, "postZZService: " + response);

                            if (zzService.getStatus() == 1) {
                                if (zzService.getData().getStatue() == 1) {
                                    // Enabling and checking the box fires its listener, which
                                    // looks up the interior service in the zzService just stored.
                                    popNeiShiCb.setEnabled(true);
                                    popNeiShiCb.setChecked(true);
                                    // Services named 外观清洗 are appended to addedServiceLists; case
                                    // 1 clears that list before calling here, so repeated car
                                    // choices do not duplicate them.
                                    for (int i = 0; i < zzService.getData().getAddedServiceList().size(); i++) {
                                        if (zzService.getData().getAddedServiceList().get(i).getName().equals("外观清洗")) {
                                            addedServiceLists.add(zzService.getData().getAddedServiceList().get(i));
                                        }
                                    }
                                } else {
                                    mToast(zzService.getData().getMessage());
                                }
                            } else {
                                mToast("服务器异常");
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "postZZService: " + e.toString());
                        } finally {
                            cancelLoadingDialog();
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
        // A logged-in user gets the ongoing order list refreshed on each resume, including after
        // coming back from another screen.
        if (!name.equals("")) {
            postOrder();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMqttMessage(MQTTMessage message) {
        Log.i("DXMainActivity", "get message:" + message.getMessage());

        // Messages "1" and "close" are ignored. Anything else is answered by publishing "1" and
        // refreshing orders, so a "1" arriving through the subscription does not start another
        // round.
        if (message.getMessage().equals("1") || message.getMessage().equals("close")) {
        } else {
            MQTTService.publish("1");
            postOrder();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        if (null != mLocationClient) {
            mLocationClient.onDestroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        EventBus.getDefault().unregister(this);// 反注册EventBus

        stopService(new Intent(DXMainActivity.this, MQTTService.class));
    }

    @Override
    public void callPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes match those passed to Go or startActivityForResult in this class; every
        // case acts only on RESULT_OK.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // A new car invalidates services tied to the old one, so the auto-added list
                    // is emptied before postZZService refills it.
                    addedServiceLists.clear();
                    cars = (Car.Data.Cars) data.getSerializableExtra("cars");
                    popCarTv.setText(cars.getModel_name());
                    carType = false;
                    postZZService();
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // After a booking returns, every popup choice goes back to its initial state.
                    // If the box was checked, setChecked(false) also fires its listener, which
                    // resets neiShiPrice to 0.
                    neiShiMap.clear();
                    addedServiceLists.clear();
                    serviceMap.clear();
                    coupon = null;
                    carType = true;
                    popNeiShiCb.setEnabled(false);
                    popNeiShiCb.setChecked(false);
                    popCarTv.setText("选择您的爱车");
                    popServiceTv.setText("选择增值服务");
                    popCouponTv.setText("选择优惠券");
                    window.dismiss();
                }
                break;
            case 3:
                if (resultCode == RESULT_OK) {
                    Log.e(TAG, "onActivityResult: ");
                    finish();
                }
                break;
            case 4:
                if (resultCode == RESULT_OK) {
                    // Replaces serviceMap with the returned map, so the next visit to the service
                    // screen starts from this selection.
                    serviceMap = (Map<String, Object>) data.getSerializableExtra("map");
                    popServiceTv.setText("已选");
                }
                break;
            case 5:
                if (resultCode == RESULT_OK) {
                    coupon = (Coupon.Data.OrderCoupon) data.getSerializableExtra("coupon");
                    // A coupon of type 免单 shows its type name; any other shows its amount followed
                    // by 元, e.g. 5 becomes "5元".
                    if (coupon.getType_name().equals("免单")) {
                        popCouponTv.setText(coupon.getType_name());
                    } else {
                        popCouponTv.setText(coupon.getAmount_of_coupon() + "元");
                    }
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    // A searched address is shown in both views, then forward-geocoded with
                    // gpsFlag set. Its result moves the camera, which in turn triggers postGps for
                    // the new place.
                    cityContent = data.getStringExtra("result");
                    popGpsTv.setText(cityContent);
                    cityGpsTv.setText(cityContent);
                    gpsFlag = true;
                    query = new GeocodeQuery(cityContent, "长春");
                    geocoderSearch.getFromLocationNameAsyn(query);// 异步地理编码请求
                }
                break;
            case 7:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Fetches the member's ongoing orders. On status and statue 1 it replaces orderLists and
     * rebuilds the ticker; otherwise it toasts the server message from the inner or outer object.
     * The progress dialog is dismissed whatever the outcome.
     */
    private void postOrder() {
        String accountId = SPHelper.get(DXMainActivity.this, "id", "");
        OkHttpUtils
                .post()
                .url(Constant.SERVER_LOCAL_HOST + Constant.GET_ORDER_ING)
                .addParams("order_member_id", accountId)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            response = Base64Decoder.Decoder(gson.fromJson(response, Base64Data.class).getData());
                            Ordering ordering = gson.fromJson(response, Ordering.class);
                            LogUtil.e(TAG, "postOrder: " + response);
                            if (ordering.getStatus() == 1) {
                                if (ordering.getData().getStatue() == 1) {
                                    orderLists.clear();
                                    orderLists.addAll(ordering.getData().getOrderList());
                                    initMTv();
                                } else {
                                    Toast.makeText(DXMainActivity.this, ordering.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(DXMainActivity.this, ordering.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "postOrder: " + e.toString());
                        } finally {
                            SuccinctProgress.dismiss();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });

    }
}
