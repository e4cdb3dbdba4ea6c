/*
 * Tests the coupon screen for a new logged-in user, with the main screen built in setUp. The
 * screen is reached from the side menu to redeem codes, or from the wash popup to pick a coupon
 * for an order. Toasts, rows and the chosen amount are checked against the backend replacement,
 * along with the network error on loading and on redeeming. Results go back to the main screen by
 * hand with receiveResult.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.MenuCouponActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The coupon list, redeeming a code, and picking a coupon for an order. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Member id used as owner and receiver id in direct backend calls.
     */
    private String member;
    /**
     * Built fresh in each setUp, so state from one test's screens does not reach another.
     */
    private DXMainActivity main;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        member = Backend.loggedInUser();
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
        main = Robolectric.buildActivity(DXMainActivity.class).setup().get();
    }

    @Test
    public void redeemFromMenu() throws Exception {
        main.findViewById(R.id.dxmain_menu_left_coupon_tv).performClick();
        MenuCouponActivity coupons = open(shadowOf(main).getNextStartedActivity());
        ListView lv = coupons.findViewById(R.id.menu_coupon_activity_listview);
        EditText code = coupons.findViewById(R.id.menu_coupon_activity_duihuanma_et);
        View ok = coupons.findViewById(R.id.menu_coupon_activity_true_bt);
        // The empty-code toast appears without a server call, so no wait is needed.
        ok.performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        code.setText("NOSUCH");
        ok.performClick();
        // The unknown code is rejected by the server, so the test waits for its toast, and the
        // list still has no adapter afterwards.
        Backend.waitFor(() -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(lv.getAdapter() == null);

        code.setText("DXCASH10");
        ok.performClick();
        // A successful redeem sets the list adapter once the reply arrives.
        Backend.waitFor(() -> lv.getAdapter() != null);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        // The coupon's end time comes from the backend in milliseconds, and the expected row text
        // is built from it with Utils.date2string.
        JsonObject c = Backend.call(Constant.GET_COUPON, "order_owner_id", member).getAsJsonObject("data")
                .getAsJsonArray("orderCoupon").get(0).getAsJsonObject();
        assertEquals("10元抵用券", ((TextView) row.findViewById(R.id.coupon_adapter_name_tv)).getText().toString());
        assertEquals("有效期至 " + Utils.date2string(new Date(c.get("duration_of_use_end").getAsLong())),
                ((TextView) row.findViewById(R.id.coupon_adapter_time_tv)).getText().toString());
    }

    @Test
    public void couponNotYetValidIsRefusedWhenPicked() throws Exception {
        // Both codes are redeemed straight through the backend before the popup opens, so the
        // coupon screen lists them.
        for (String code : new String[]{"DXLATER", "DXFIX15"}) {
            Backend.call(Constant.GET_COUPON_DUI, "t_u_coupon_receive.receiver_id", member, "t_u_coupon.receive_code", code);
        }
        main.findViewById(R.id.dxmain_activity_xiche_rb).performClick();
        // The wash button opens a popup window, taken as the application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.pop_car_content_coupon_ll).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        MenuCouponActivity coupons = open(request);
        ListView lv = coupons.findViewById(R.id.menu_coupon_activity_listview);
        Backend.waitFor(() -> lv.getAdapter() != null);
        // Row 0 is not valid yet, so picking it shows a toast and the screen stays open.
        lv.performItemClick(null, 0, 0); // 5元抵用券, valid from next week
        assertEquals("未到使用期限", ShadowToast.getTextOfLatestToast());
        assertFalse(coupons.isFinishing());

        // Row 1 is valid, so picking it finishes the screen with a result.
        lv.performItemClick(null, 1, 1); // 15元洗车券
        assertTrue(coupons.isFinishing());
        // Delivering the result by hand updates the popup's coupon amount.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("15.0元", ((TextView) pop.findViewById(R.id.pop_car_content_coupon_tv)).getText().toString());
    }

    @Test
    public void brokenNetworkOnTheCouponScreen() throws Exception {
        // Only the first coupon load fails. The redeem failure is set separately below.
        Backend.fail(Constant.GET_COUPON);
        main.findViewById(R.id.dxmain_menu_left_coupon_tv).performClick();
        MenuCouponActivity coupons = open(shadowOf(main).getNextStartedActivity());
        Backend.networkErrorShown();
        ((EditText) coupons.findViewById(R.id.menu_coupon_activity_duihuanma_et)).setText("DXCASH10");
        Backend.fail(Constant.GET_COUPON_DUI);
        coupons.findViewById(R.id.menu_coupon_activity_true_bt).performClick();
        Backend.networkErrorShown();
    }

    private static MenuCouponActivity open(Intent i) {
        // Checks that the recorded intent targets the coupon screen before building it.
        assertEquals(MenuCouponActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(MenuCouponActivity.class, i).setup().get();
    }
}
