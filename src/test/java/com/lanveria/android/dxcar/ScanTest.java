/*
 * Covers scan-to-order under Robolectric against the test Backend, with a logged-in member who
 * owns one car registered in setUp. The first test goes from the main screen's scan button to the
 * capture screen, feeding it synthetic camera frames. A decoded "worker,type" string opens the
 * scan result screen. After a car is picked, the waiting screen submits an order, which is read
 * back from the Backend. The helpers build result screens directly from a scan string, round-trip
 * the car picker, render QR frames and read private fields by reflection.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.MenuCarActivity;
import com.lanveria.android.dxcar.activity.OrderWaitActivity;
import com.lanveria.android.dxcar.activity.SaoResultActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Holds the member id from loggedInUser. It is the car owner in setUp and the member whose
     * running orders orders() fetches.
     */
    private String member;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        member = Backend.loggedInUser();
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
        // 一辆 "01" 类车 (宝马3系, 基础价 25)
        Backend.call(Constant.GET_ADD_CAR, "car_owner_id", member, "car_model_id", "21", "car_no", "吉A54321",
                "car_color_name", "白色", "car_color_value", "#FFFFFF", "car_color_code", "01", "contact_name", "张三",
                "contact_mobile", "13900000000");
    }

    @Test
    public void scanningAWashersCodeLeadsToAnOrderForThatWasher() throws Exception {
        // 地理编码还没返回就点扫一扫: 提示稍后, 不打开扫码
        ActivityController<DXMainActivity> early = Robolectric.buildActivity(DXMainActivity.class).create().start().postCreate(null).resume();
        // The activity is created and resumed but not yet visible. At this point the private jwGPS
        // field is still null, which is the state that makes the scan click show the wait toast.
        assertNull(field(early.get(), "jwGPS"));
        early.get().findViewById(R.id.dxmain_activity_saosao_iv).performClick();
        assertEquals("正在定位,请稍后", ShadowToast.getTextOfLatestToast());
        DXMainActivity main = early.visible().get();
        Backend.waitFor(() -> field(main, "jwGPS") != null);
        main.findViewById(R.id.dxmain_activity_saosao_iv).performClick();
        Intent toCapture = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities(); // 启动时的权限请求
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, toCapture).setup();
        CaptureActivity capture = controller.get();
        // Reads the capture screen's private camera field, so the test frames use the preview size
        // the screen actually configured.
        Camera camera = (Camera) field(capture, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();

        // 没有二维码的一帧: 什么也不打开
        shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertFalse(capture.isFinishing());

        // "9001,1" is the worker id followed by the scan type. Later asserts show that the first
        // part becomes the order's workerId.
        shadowOf(camera).invokePreviewCallback(frame("9001,1", size.width, size.height));
        Intent toSao = shadowOf(capture).getNextStartedActivity();
        assertEquals(SaoResultActivity.class.getName(), toSao.getComponent().getClassName());
        assertEquals("9001,1", toSao.getStringExtra("result"));
        // The location extra given to the capture screen must be passed on unchanged to the result
        // screen.
        assertEquals(toCapture.getStringExtra("gpsJW"), toSao.getStringExtra("gpsJW"));
        assertTrue(capture.isFinishing());
        controller.pause();
        // Pausing the capture screen is enough to release the camera.
        assertTrue(shadowOf(camera).isReleased());

        SaoResultActivity sao = Robolectric.buildActivity(SaoResultActivity.class, toSao).setup().get();
        pickCar(sao);
        sao.findViewById(R.id.sao_result_activity_sumbit_bt).performClick();
        Intent toWait = shadowOf(sao).getNextStartedActivityForResult().intent;
        OrderWaitActivity wait = Robolectric.buildActivity(OrderWaitActivity.class, toWait).setup().get();
        // 35 is the 25 base price plus the interior service. Unchecking the interior in the next
        // test leaves "外观: 25元".
        assertEquals("外观+内饰: 35元", text(wait, R.id.order_wait_activity_jichu_service_tv));
        wait.findViewById(R.id.order_wait_activity_sumbit_tv).performClick();
        Backend.waitFor(() -> orders().size() == 1);
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("9001", order.get("workerId").getAsString());
        assertEquals(35, order.get("total_payment").getAsInt());
    }

    @Test
    public void scanTypesAndAgainChosenCar() throws Exception {
        // 类型 1: 车选两次, 增值服务不重复; 取消内饰后只算外观
        SaoResultActivity sao = sao("9001,1");
        assertEquals(View.VISIBLE, sao.findViewById(R.id.sao_result_activity_jcservice_ll).getVisibility());
        pickCar(sao);
        CheckBox neiShi = sao.findViewById(R.id.sao_result_activity_neishi_cb);
        neiShi.setChecked(false);
        pickCar(sao);
        neiShi.setChecked(false);
        sao.findViewById(R.id.sao_result_activity_sumbit_bt).performClick();
        Intent toWait = shadowOf(sao).getNextStartedActivityForResult().intent;
        // The car was picked twice, yet only one added service is carried. Picking again replaces
        // the list rather than appending to it.
        assertEquals(1, ((List<?>) toWait.getSerializableExtra("addedServiceLists")).size());
        OrderWaitActivity wait = Robolectric.buildActivity(OrderWaitActivity.class, toWait).setup().get();
        assertEquals("外观: 25元", text(wait, R.id.order_wait_activity_jichu_service_tv));

        // 类型 2: 不显示基础服务, 订单里没有外观清洗
        sao = sao("9002,2");
        // Type 2 hides both the base-service row and its divider line.
        assertEquals(View.GONE, sao.findViewById(R.id.sao_result_activity_jcservice_ll).getVisibility());
        assertEquals(View.GONE, sao.findViewById(R.id.sao_result_activity_hengxian_tv).getVisibility());
        pickCar(sao);
        sao.findViewById(R.id.sao_result_activity_sumbit_bt).performClick();
        toWait = shadowOf(sao).getNextStartedActivityForResult().intent;
        wait = Robolectric.buildActivity(OrderWaitActivity.class, toWait).setup().get();
        wait.findViewById(R.id.order_wait_activity_sumbit_tv).performClick();
        // Exactly one order is expected because the type-1 waiting screen above was never
        // submitted.
        Backend.waitFor(() -> orders().size() == 1);
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("9002", order.get("workerId").getAsString());
        assertFalse(order.getAsJsonArray("service").toString().contains("外观清洗"));
    }

    @Test
    public void servicesNotLoadedOnABrokenNetwork() throws Exception {
        SaoResultActivity sao = sao("9001,1");
        // The service request is made only after a car comes back from the picker, so the failure
        // must be set before chooseCar.
        Backend.fail(Constant.GET_ORDER_SERVICE);
        chooseCar(sao);
        Backend.networkErrorShown();
    }

    private SaoResultActivity sao(String result) {
        // Builds the result screen straight from a scan string and a fixed location extra,
        // skipping the main and capture screens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaoResultActivity.class)
                .putExtra("result", result).putExtra("gpsJW", "125.3245,43.8868");
        return Robolectric.buildActivity(SaoResultActivity.class, intent).setup().get();
    }

    // 从我的爱车 (type 1) 选第一辆车带回, 等增值服务载入 (内饰框随之勾上)
    private void pickCar(SaoResultActivity sao) throws Exception {
        chooseCar(sao);
        CheckBox neiShi = sao.findViewById(R.id.sao_result_activity_neishi_cb);
        Backend.waitFor(neiShi::isChecked);
    }

    private void chooseCar(SaoResultActivity sao) throws Exception {
        sao.findViewById(R.id.sao_result_activity_car_ll).performClick();
        Intent toCars = shadowOf(sao).getNextStartedActivityForResult().intent;
        MenuCarActivity cars = Robolectric.buildActivity(MenuCarActivity.class, toCars).setup().get();
        ListView list = cars.findViewById(R.id.menu_car_activity_listview);
        // The picker loads asynchronously. It should list only the single car added in setUp
        // before position 0 is clicked.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        assertTrue(cars.isFinishing());
        // Hands the picker's result intent back to the result screen as RESULT_OK for the request
        // it started.
        shadowOf(sao).receiveResult(toCars, Activity.RESULT_OK, shadowOf(cars).getResultIntent());
    }

    // 一帧 NV21 预览: 亮度平面为白底, text 不为 null 时中间画上它的二维码
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 has a full-size luminance plane followed by interleaved chroma at quarter size. For
        // example, 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 0xFF);
        // Chroma 128 is neutral, so the frame is grey-scale, while the 0xFF luminance set above
        // makes it white.
        Arrays.fill(data, width * height, data.length, (byte) 128);
        if (text != null) {
            // The code takes three quarters of the shorter side with integer division and centres
            // it. For 640x480 that gives n = 360, x0 = 140 and y0 = 60.
            int n = Math.min(width, height) * 3 / 4;
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, n, n);
            int x0 = (width - n) / 2;
            int y0 = (height - n) / 2;
            for (int y = 0; y < n; y++) {
                for (int x = 0; x < n; x++) {
                    if (m.get(x, y)) {
                        // Only the luminance byte of each dark module is set to black. The chroma
                        // plane stays neutral.
                        data[(y0 + y) * width + x0 + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    private JsonArray orders() throws Exception {
        // Fetches the member's running orders and returns data.orderList from the response.
        return Backend.call(Constant.GET_ORDER_ING, "order_member_id", member).getAsJsonObject("data").getAsJsonArray("orderList");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass would throw NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
