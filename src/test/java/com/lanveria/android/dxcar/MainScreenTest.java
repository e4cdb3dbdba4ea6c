/*
 * Robolectric tests check DXMainActivity's map, the nearby washer markers, the order ticker, the
 * order detail route and the update dialog. The backend answers each case from the state the test
 * gives it. Screens are opened through open, which records each controller so tearDown can pause,
 * stop and destroy them. tearDown also restores the dxcar.location system property and sets the
 * backend version back to code 1, so one test's setup does not carry into the next. The property
 * moves the position the app sees: noWasherNearShowsServerMessage sets it and the camera then
 * centres there.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.OrderingContentActivity;
import com.lanveria.android.dxcar.common.VerticalTextview;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.util.SPHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Controllers for every screen opened with open, shut down in tearDown so no screen runs on
     * into the next test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The property's value when the test instance is built, kept so tearDown can put it back, or
     * clear it if it was unset.
     */
    private final String location = System.getProperty("dxcar.location");

    @Before
    public void setUp() throws Exception {
        Backend.start();
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        if (location == null) {
            System.clearProperty("dxcar.location");
        } else {
            System.setProperty("dxcar.location", location);
        }
        // Resets the version the backend reports, which updateDialogOnlyForNewerVersion raises to
        // 2.
        Backend.op("version?code=1");
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private static AMap map(Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    /**
     * Only markers with a title count as washers. The centre-of-screen marker has none, which is
     * why the marker totals are one higher.
     */
    private static List<Marker> washers(AMap map) {
        List<Marker> list = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            if (m.getTitle() != null) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * Adds a car for the member and submits an order for it at 125.3245,43.8868 (longitude first)
     * with no service items, then returns the order id.
     */
    private static String order(String member, String carNo) throws Exception {
        String car = Backend.call(Constant.GET_ADD_CAR, "car_owner_id", member, "car_model_id", "11", "car_no", carNo,
                "car_color_value", "#FFFFFF").getAsJsonObject("data").get("id").getAsString();
        return Backend.call(Constant.GET_SUMBIT_ORDER, "gps_position_of_car", "125.3245,43.8868", "car_id", car,
                "service_item_list", "[]").getAsJsonObject("data").get("orderId").getAsString();
    }

    @Test
    public void mainScreenShowsAddressAndNearbyWashers() throws Exception {
        DXMainActivity main = open(DXMainActivity.class, new Intent());
        AMap map = map(main, R.id.dxmain_activity_map);
        // Waits for all three washer markers before checking the address and the camera. The
        // camera is centred on latitude 43.8868 and longitude 125.3245.
        Backend.waitFor(() -> washers(map).size() == 3);
        assertEquals("吉林省长春市朝阳区人民大街人民广场", ((TextView) main.findViewById(R.id.dxmain_activity_gps_tv)).getText().toString());
        assertEquals(43.8868, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(125.3245, map.getCameraPosition().target.longitude, 1e-6);
        for (Marker m : washers(map)) { // 9001-9003：都在定位点附近
            assertTrue(Math.abs(m.getPosition().latitude - 43.8868) < 0.01 && Math.abs(m.getPosition().longitude - 125.3245) < 0.02);
        }
        assertEquals(4, map.getMarkers().size()); // 加上屏幕中心的标记
    }

    @Test
    public void noWasherNearShowsServerMessage() throws Exception {
        // The value is longitude then latitude, 126.6350,45.7560, and the camera latitude check
        // below confirms the order. At this spot the map holds only the centre marker.
        System.setProperty("dxcar.location", "126.6350,45.7560");
        DXMainActivity main = open(DXMainActivity.class, new Intent());
        Backend.waitFor(() -> "附近暂无洗手".equals(ShadowToast.getTextOfLatestToast()));
        AMap map = map(main, R.id.dxmain_activity_map);
        assertEquals(0, washers(map).size());
        assertEquals(1, map.getMarkers().size());
        assertEquals(45.7560, map.getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void tickerTapWaitsOrOpensDetailWithRoute() throws Exception {
        // Two orders for one member: the first is assigned to worker 9001, and the second stays
        // unassigned.
        String member = Backend.loggedInUser();
        String assigned = order(member, "吉A10001");
        Backend.op("assign?orderId=" + assigned + "&workerId=9001");
        order(member, "吉A10002");
        DXMainActivity main = open(DXMainActivity.class, new Intent());
        shadowOf(main).getNextStartedActivity(); // 权限申请页
        VerticalTextview ticker = main.findViewById(R.id.dxmain_activity_mtv);
        // The ticker first shows the unassigned order's car number. Tapping it only shows a toast
        // and starts nothing.
        Backend.waitFor(() -> ((TextView) ticker.getCurrentView()).getText().length() > 0);
        assertEquals("吉A10002", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.performClick();
        assertEquals("等待分配洗手", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Moving the main looper on by 4 seconds advances the ticker to the assigned order.
        // Tapping that entry opens the detail screen with the order id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("吉A10001", ((TextView) ticker.getCurrentView()).getText().toString());
        ticker.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderingContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(assigned, detail.getStringExtra("orderId"));

        // 详情页：洗手(9001)到车的驾车路线，时间(距离)
        OrderingContentActivity content = open(OrderingContentActivity.class, detail);
        TextView time = content.findViewById(R.id.ordering_content_activity_time_tv);
        // The time text ends in ")" once the route reply is applied. A 566 m route shows as
        // 1分钟(566米).
        Backend.waitFor(() -> time.getText().toString().endsWith(")"));
        assertEquals("1分钟(566米)", time.getText().toString());
        AMap map = map(content, R.id.ordering_content_activity_map);
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        // The route starts at the worker at latitude 43.8890 and ends at the car's longitude,
        // 125.3245.
        assertEquals(43.8890, line.get(0).latitude, 1e-6);
        assertEquals(125.3245, line.get(line.size() - 1).longitude, 1e-6);
        assertEquals(2, map.getMarkers().size()); // 起点、终点
        MapView view = content.findViewById(R.id.ordering_content_activity_map);
        // Both ends must project inside the map view's bounds, which means the camera has been
        // fitted to the whole route.
        for (LatLng p : new LatLng[]{line.get(0), line.get(line.size() - 1)}) {
            Point s = map.getProjection().toScreenLocation(p);
            assertTrue(s.x >= 0 && s.x <= view.getWidth() && s.y >= 0 && s.y <= view.getHeight());
        }

        // 换成远处的洗手(9004)：每 5 秒刷新的详情重画路线，换用公里
        Backend.op("assign?orderId=" + assigned + "&workerId=9004");
        // After reassignment to worker 9004 the polyline is replaced rather than added to: there
        // is still exactly one, now starting at latitude 43.99.
        Backend.waitFor(() -> time.getText().toString().contains("公里"));
        assertEquals("47分钟(23.5公里)", time.getText().toString());
        assertEquals(1, map.getPolylines().size());
        assertEquals(43.99, map.getPolylines().get(0).getPoints().get(0).latitude, 1e-6);
    }

    @Test
    public void updateDialogOnlyForNewerVersion() throws Exception {
        DXMainActivity same = open(DXMainActivity.class, new Intent());
        // With version code 1 no dialog may appear. The sleep and the always-true wait give a late
        // version reply time to arrive before the check.
        Backend.waitFor(() -> washers(map(same, R.id.dxmain_activity_map)).size() == 3);
        Thread.sleep(500);
        Backend.waitFor(() -> true);
        assertNull(ShadowDialog.getLatestDialog());

        // With the backend reporting code 2, a newly opened main screen shows the update dialog.
        Backend.op("version?code=2");
        DXMainActivity older = open(DXMainActivity.class, new Intent());
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("更新提示", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("修复已知问题"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 取消即强制更新：关闭主界面
        // The main looper is idled so the button's handler runs before the finishing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(older.isFinishing());
    }
}
