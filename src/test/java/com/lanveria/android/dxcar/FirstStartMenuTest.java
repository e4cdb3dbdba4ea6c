/*
 * Robolectric tests cover the app's first launch, the left menu, the dial actions and the
 * double-back exit. Each step is checked through the Intent the current screen started, obtained
 * with next from AccountTest, and the next screen is built from that Intent. A test therefore
 * fails at the first screen that starts the wrong activity or passes the wrong extras. mainScreen
 * writes false under the preference key "b" before building DXMainActivity, and the tests that use
 * it get a main screen that stays open.
 */
package com.lanveria.android.dxcar;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.MenuCarActivity;
import com.lanveria.android.dxcar.activity.MenuCooperationActivity;
import com.lanveria.android.dxcar.activity.MenuCouponActivity;
import com.lanveria.android.dxcar.activity.MenuOrderActivity;
import com.lanveria.android.dxcar.activity.MenuSettingActivity;
import com.lanveria.android.dxcar.activity.PermissionActivity;
import com.lanveria.android.dxcar.activity.StartActivity;
import com.lanveria.android.dxcar.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.lanveria.android.dxcar.AccountTest.click;
import static com.lanveria.android.dxcar.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First start guide and permissions, the left menu and its pages, dial intents, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartMenuTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each case begins from a freshly started Backend.
        Backend.start();
    }

    @Test
    public void firstStartShowsGuideThenMainScreenAndSecondStartSkipsIt() throws Exception {
        // On a first launch DXMainActivity finishes during create, and the Intent it started leads
        // to StartActivity, the guide.
        Activity first = Robolectric.buildActivity(DXMainActivity.class).create().get();
        assertTrue(first.isFinishing());
        Activity start = Robolectric.buildActivity(StartActivity.class, next(first, StartActivity.class)).setup().get();
        ViewPager pager = start.findViewById(R.id.start_vp);
        View go = start.findViewById(R.id.start_go_btn);
        // The guide has three pages, and its go button stays hidden until the last page (index 2)
        // is selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(go.isShown());
        pager.setCurrentItem(2);
        assertTrue(go.isShown());
        // Tapping go finishes the guide and starts DXMainActivity, which this time stays open.
        click(go);
        assertTrue(start.isFinishing());
        Activity main = Robolectric.buildActivity(DXMainActivity.class, next(start, DXMainActivity.class)).setup().get();
        assertFalse(main.isFinishing());
        // 主界面申请尚未授予的权限；有一项被拒绝则结果为 RESULT_CANCELED
        Intent ask = next(main, PermissionActivity.class);
        // CAMERA is granted beforehand. The request PermissionActivity makes must then leave it
        // out while still asking for fine location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity perm = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(perm).getLastRequestedPermission();
        assertTrue(Arrays.asList(req.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertFalse(Arrays.asList(req.requestedPermissions).contains(Manifest.permission.CAMERA));
        // A new int array is all zeros, which is PERMISSION_GRANTED, so only the first entry is
        // denied; that one denial must give RESULT_CANCELED.
        int[] grants = new int[req.requestedPermissions.length];
        grants[0] = PackageManager.PERMISSION_DENIED;
        perm.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, grants);
        assertTrue(perm.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(perm).getResultCode());
        // A second PermissionActivity, built from the same Intent with every entry granted, must
        // answer RESULT_OK.
        Arrays.fill(grants, PackageManager.PERMISSION_GRANTED);
        Activity perm2 = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        perm2.onRequestPermissionsResult(0, req.requestedPermissions, grants);
        assertEquals(Activity.RESULT_OK, shadowOf(perm2).getResultCode());
        // 第二次启动直接进入主界面
        Activity again = Robolectric.buildActivity(DXMainActivity.class).setup().get();
        assertFalse(again.isFinishing());
        // Even on the second launch, the main screen is expected to start PermissionActivity.
        next(again, PermissionActivity.class);
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        Backend.loggedInUser();
        // The nick is read after loggedInUser, with an empty default, so both the menu header and
        // the settings screen are compared with the stored value.
        String nick = SPHelper.get(RuntimeEnvironment.getApplication(), "nick", "");
        Activity main = mainScreen();
        TextView nameTv = main.findViewById(R.id.dxmain_menu_left_name_tv);
        // The left menu's name view is hidden until the menu icon is tapped.
        assertFalse(nameTv.isShown());
        click(main, R.id.dxmain_activity_menu_iv);
        assertTrue(nameTv.isShown());
        assertEquals(nick, nameTv.getText().toString());
        click(main, R.id.dxmain_menu_left_car_tv);
        // The car entry passes type 2 and the coupon entry type 0. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(2, next(main, MenuCarActivity.class).getIntExtra("type", -1));
        click(main, R.id.dxmain_menu_left_coupon_tv);
        assertEquals(0, next(main, MenuCouponActivity.class).getIntExtra("type", -1));
        click(main, R.id.dxmain_menu_left_order_tv);
        next(main, MenuOrderActivity.class);
        click(main, R.id.dxmain_menu_left_cooperation_tv);
        // The cooperation page is built from the Intent the menu started, so the title check
        // covers that route.
        Activity coop = Robolectric.buildActivity(MenuCooperationActivity.class, next(main, MenuCooperationActivity.class))
                .setup().get();
        assertEquals("我要合作", ((TextView) coop.findViewById(R.id.base_activity_common_title_tv)).getText().toString());
        click(main, R.id.dxmain_menu_left_setting_tv);
        // Settings is started for a result with request code 3. The screen is then built from a
        // plain Intent, since only the name it shows is checked.
        assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode);
        Activity setting = Robolectric.buildActivity(MenuSettingActivity.class,
                new Intent(main, MenuSettingActivity.class)).setup().get();
        assertEquals(nick, ((TextView) setting.findViewById(R.id.menu_setting_activity_name_tv)).getText().toString());
    }

    @Test
    public void dialIntentsCarryTheNumbers() throws Exception {
        Backend.loggedInUser();
        Activity main = mainScreen();
        click(main, R.id.dxmain_activity_menu_iv);
        // Each of the three dial actions must start ACTION_DIAL with its own tel: URI: the menu's
        // service entry, the settings service row and the cooperation page's title image.
        click(main, R.id.dxmain_menu_left_service_tv);
        assertDial(main, "tel:000-0000-0000");
        Activity setting = Robolectric.buildActivity(MenuSettingActivity.class).setup().get();
        click(setting, R.id.menu_setting_activity_service_tv);
        assertDial(setting, "tel:0000-00000000");
        Activity coop = Robolectric.buildActivity(MenuCooperationActivity.class).setup().get();
        click(coop, R.id.base_activity_common_image_iv);
        assertDial(coop, "tel:0000-12345678");
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsExits() throws Exception {
        Activity main = mainScreen();
        // A single back press only shows the warning toast and leaves the activity running.
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // exitApp 用 System.currentTimeMillis()（真实时间）
        // After more than two seconds the next press counts as a first press again, so only the
        // press that follows it finishes the activity.
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /**
     * Writes false under "b" before building, so the main screen opens for use instead of
     * finishing toward the guide.
     */
    private static Activity mainScreen() {
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
        return Robolectric.buildActivity(DXMainActivity.class).setup().get();
    }

    /**
     * Dispatches a down event and then an up event for BACK, the complete press a hardware key
     * delivers.
     */
    private static void back(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Consumes the next started Intent, so each call checks only the Intent from the click just
     * before it.
     */
    private static void assertDial(Activity a, String uri) {
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(uri, dial.getDataString());
    }
}
