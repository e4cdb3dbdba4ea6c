/*
 * Robolectric tests take an order from the main screen's wash popup through the car, coupon and
 * service pickers, the confirm page and submission. They then exercise the Alipay and WeChat
 * outcomes, both unpaid and paid. setUp logs a user in, adds one car and writes false under "b".
 * popup then builds DXMainActivity, may redeem and pick a coupon, and returns the popup's content
 * view. Child screens are reached with open, which takes the main screen's next started Intent and
 * keeps it in last; back then delivers the child's result for that same Intent, so open and back
 * must alternate. tearDown puts PayTask.nextResultStatus and WXAPIFactory.nextPayErrCode back to
 * the values each test starts with, which lead to the unpaid outcomes.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.MenuCarActivity;
import com.lanveria.android.dxcar.activity.MenuCouponActivity;
import com.lanveria.android.dxcar.activity.MenuOrderActivity;
import com.lanveria.android.dxcar.activity.OrderWaitActivity;
import com.lanveria.android.dxcar.activity.ZZServiceActivity;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.util.SPHelper;
import com.lanveria.android.dxcar.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ordering a wash from the main screen's popup, the confirm page, submitting and each payment branch. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {
    /**
     * Id of the member that loggedInUser returns, used as car owner, coupon receiver and order
     * member.
     */
    private String member;
    private DXMainActivity main;
    /**
     * The Intent of the child screen most recently opened by open. back answers it, so a second
     * open before back would overwrite it.
     */
    private Intent last;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        member = Backend.loggedInUser();
        Backend.call(Constant.GET_ADD_CAR, "car_owner_id", member, "car_model_id", "11", "car_no", "吉A12345",
                "car_color_name", "红色", "car_color_value", "#FF0000", "car_color_code", "01", "contact_name", "张三",
                "contact_mobile", "13900001111");
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
    }

    @After
    public void tearDown() {
        PayTask.nextResultStatus = "6001";
        WXAPIFactory.nextPayErrCode = -2;
    }

    @Test
    public void orderWithInteriorServicesAndCashCoupon() throws Exception {
        View pop = popup("DXCASH10");
        // Submitting before a car is picked is refused with the 请选择车型 toast.
        pop.findViewById(R.id.pop_car_content_sumbit_bt).performClick();
        assertEquals("请选择车型", ShadowToast.getTextOfLatestToast());
        pickCar(pop);
        // Once the car's services have loaded, the interior box starts out checked.
        assertTrue(((CheckBox) pop.findViewById(R.id.pop_car_content_neishi_cb)).isChecked());

        pop.findViewById(R.id.pop_car_content_service_ll).performClick();
        ZZServiceActivity zz = open(main, ZZServiceActivity.class);
        ListView lv = zz.findViewById(R.id.zzservice_activity_listview);
        Backend.waitFor(() -> lv.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount()); // 外观清洗 and 简清内饰 are left out
        zz.getCommonSaveTv().performClick(); // 全选
        // The always-true wait comes before each read of the rows after a bulk toggle.
        Backend.waitFor(() -> true);
        assertTrue(row(lv, 2).isChecked());
        zz.getCommonSave2Tv().performClick(); // 取消
        Backend.waitFor(() -> true);
        assertFalse(row(lv, 2).isChecked());
        row(lv, 0).performClick(); // 轮毂清洗 15
        row(lv, 1).performClick(); // 打蜡, package 镀膜车蜡 80
        // Rows are built fresh from the adapter, so this taocan view keeps row 1's click handler
        // for the later tap.
        View taocanTv = lv.getAdapter().getView(1, null, lv).findViewById(R.id.zzservice_adapter_taocan_tv);
        taocanTv.performClick();
        // The same content view is queried after later taps, which requires the packages popup to
        // be reused rather than rebuilt.
        View taocan = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        taocan.findViewById(R.id.pop_zzservice_taocan_sumbit_tv).performClick(); // nothing ticked: the row keeps its packages
        assertEquals(View.VISIBLE, lv.getAdapter().getView(1, null, lv).findViewById(R.id.zzservice_adapter_taocan_tv).getVisibility());
        row(lv, 2).performClick(); // 内饰深度清洁 has five packages: the popup shows the first four
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.zzservice_adapter_taocan_tv).performClick();
        assertEquals(View.VISIBLE, taocan.findViewById(R.id.pop_zzservice_taocan_cb4).getVisibility());
        taocan.findViewById(R.id.pop_zzservice_taocan_sumbit_tv).performClick();
        // Row 2 is toggled off again, leaving wheel cleaning and waxing. Ticking cb2 in row 1's
        // packages chooses the package the confirm page lists as 镀膜车蜡 80元.
        row(lv, 2).performClick();
        taocanTv.performClick();
        assertEquals(View.VISIBLE, taocan.findViewById(R.id.pop_zzservice_taocan_cb3).getVisibility());
        taocan.findViewById(R.id.pop_zzservice_taocan_cb2).performClick();
        taocan.findViewById(R.id.pop_zzservice_taocan_sumbit_tv).performClick();
        // Submitting finishes the picker, and passing its result back marks the popup's service
        // line as 已选.
        zz.findViewById(R.id.zzservice_activity_sumbit_bt).performClick();
        back(main, zz);
        assertEquals("已选", text(pop, R.id.pop_car_content_service_tv));

        OrderWaitActivity wait = confirm(pop);
        // Worked total: base 35 for exterior plus interior, plus 15 and 80, gives 130; minus the
        // 10 cash coupon gives 120.
        assertEquals("外观+内饰: 35元", text(wait, R.id.order_wait_activity_jichu_service_tv));
        assertEquals("轮毂清洗 15元 镀膜车蜡 80元", text(wait, R.id.order_wait_activity_service3_name_tv) + " "
                + text(wait, R.id.order_wait_activity_service3_price_min_tv) + " "
                + text(wait, R.id.order_wait_activity_service4_name_tv) + " "
                + text(wait, R.id.order_wait_activity_service4_price_min_tv));
        assertEquals("10.0元", text(wait, R.id.order_wait_activity_coupon_tv));
        assertEquals("总费用: 120.0元", text(wait, R.id.order_wait_activity_price_tv));
        assertEquals("115分", text(wait, R.id.order_wait_activity_sum_time_tv));

        PopupWindow pay = submit(wait);
        // The popup showing after submit is the payment choice, and the backend now holds one
        // ongoing order at 120 with four service entries.
        assertTrue(pay.isShowing());
        JsonArray ongoing = Backend.call(Constant.GET_ORDER_ING, "order_member_id", member)
                .getAsJsonObject("data").getAsJsonArray("orderList");
        assertEquals(1, ongoing.size());
        JsonObject o = ongoing.get(0).getAsJsonObject();
        assertEquals(120, o.get("total_payment").getAsInt());
        assertEquals(4, o.getAsJsonArray("service").size());
    }

    @Test
    public void freeOrderGoesStraightToMyOrders() throws Exception {
        View pop = popup("DXFREE");
        pickCar(pop);
        OrderWaitActivity wait = confirm(pop);
        // With the free coupon the total is 0.0, so submit never opens the payment popup. The page
        // finishes with RESULT_OK and starts MenuOrderActivity directly.
        assertEquals("免单", text(wait, R.id.order_wait_activity_coupon_tv));
        assertEquals("总费用: 0.0元", text(wait, R.id.order_wait_activity_price_tv));
        wait.findViewById(R.id.order_wait_activity_sumbit_tv).performClick();
        Backend.waitFor(wait::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
        assertEquals(MenuOrderActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alipayUnpaidThenPaid() throws Exception {
        View pop = popup(null);
        pickCar(pop);
        OrderWaitActivity wait = confirm(pop);
        // Without a coupon the total is just the 35 base.
        assertEquals("总费用: 35.0元", text(wait, R.id.order_wait_activity_price_tv));
        View pay = submit(wait).getContentView();
        pay.findViewById(R.id.pop_pay_zfb_ll).performClick();
        pay.findViewById(R.id.pop_pay_sumbit_bt).performClick();
        // The starting status leaves the confirm page open with the 未完成支付 toast.
        Backend.waitFor(() -> "未完成支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wait.isFinishing());

        // Status 9000 is set, and the pay view from the first popup is clicked again after a new
        // submit. Paying then succeeds, the page finishes and it opens MenuOrderActivity.
        PayTask.nextResultStatus = "9000";
        submit(wait);
        pay.findViewById(R.id.pop_pay_sumbit_bt).performClick();
        Backend.waitFor(wait::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MenuOrderActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatUnpaidThenPaid() throws Exception {
        View pop = popup(null);
        pickCar(pop);
        OrderWaitActivity wait = confirm(pop);
        View pay = submit(wait).getContentView();
        pay.findViewById(R.id.pop_pay_sumbit_bt).performClick(); // 微信 is the default
        WXPayEntryActivity entry = wxEntry(wait);
        // The starting error code gives the 支付未完成 toast. The entry activity finishes itself while
        // the confirm page stays open.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(wait.isFinishing());

        // Error code 0 makes the second WeChat pay succeed: the page finishes with RESULT_OK and
        // opens MenuOrderActivity.
        WXAPIFactory.nextPayErrCode = 0;
        submit(wait);
        pay.findViewById(R.id.pop_pay_sumbit_bt).performClick();
        assertTrue(wxEntry(wait).isFinishing());
        Backend.waitFor(wait::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(wait).getResultCode());
        assertEquals(MenuOrderActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void interiorBoxAddsNothingWhereTheModelHasNoInteriorService() throws Exception {
        // A second car, of another model, is added; it is the second row in the car list.
        Backend.call(Constant.GET_ADD_CAR, "car_owner_id", member, "car_model_id", "12", "car_no", "吉A67890",
                "car_color_name", "红色", "car_color_value", "#FF0000", "car_color_code", "01", "contact_name", "张三",
                "contact_mobile", "13900001111");
        View pop = popup(null);
        chooseCar(pop, 1);
        assertEquals("奥迪Q5", text(pop, R.id.pop_car_content_car_tv));
        CheckBox neiShi = pop.findViewById(R.id.pop_car_content_neishi_cb);
        // The box still ends up checked, yet the confirm page lists only 外观 at 30元, so the checked
        // box adds nothing for this model.
        Backend.waitFor(neiShi::isEnabled);
        assertTrue(neiShi.isChecked());
        OrderWaitActivity wait = confirm(pop);
        assertEquals("外观: 30元", text(wait, R.id.order_wait_activity_jichu_service_tv));
        assertEquals("总费用: 30.0元", text(wait, R.id.order_wait_activity_price_tv));
    }

    @Test
    public void servicesNotLoadedOnABrokenNetwork() throws Exception {
        View pop = popup(null);
        // With the service request failing, choosing a car shows the network error and leaves the
        // interior box disabled.
        Backend.fail(Constant.GET_ORDER_SERVICE);
        chooseCar(pop, 0);
        Backend.networkErrorShown();
        assertFalse(pop.findViewById(R.id.pop_car_content_neishi_cb).isEnabled());
        // The failure is set again for the service picker's own load.
        Backend.fail(Constant.GET_ORDER_SERVICE);
        pop.findViewById(R.id.pop_car_content_service_ll).performClick();
        ZZServiceActivity zz = open(main, ZZServiceActivity.class);
        Backend.networkErrorShown();
        // Submitting the picker with nothing loaded finishes it with RESULT_CANCELED.
        zz.findViewById(R.id.zzservice_activity_sumbit_bt).performClick();
        assertTrue(zz.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(zz).getResultCode());
    }

    /** Redeems the coupon code (if any), starts the main screen at the device location and opens the 洗车 popup. */
    private View popup(String code) throws Exception {
        if (code != null) {
            Backend.call(Constant.GET_COUPON_DUI, "t_u_coupon_receive.receiver_id", member, "t_u_coupon.receive_code", code);
        }
        main = Robolectric.buildActivity(DXMainActivity.class).setup().get();
        main.findViewById(R.id.dxmain_activity_xiche_rb).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The location text starts as 选择洗车位置. Waiting for it to change ensures the address has
        // arrived before cars or coupons are picked.
        Backend.waitFor(() -> !"选择洗车位置".equals(text(pop, R.id.pop_car_content_gps_tv)));
        if (code != null) {
            // The first coupon in the list is picked, and its result is passed back so the order
            // carries it.
            pop.findViewById(R.id.pop_car_content_coupon_ll).performClick();
            MenuCouponActivity coupons = open(main, MenuCouponActivity.class);
            ListView lv = coupons.findViewById(R.id.menu_coupon_activity_listview);
            Backend.waitFor(() -> lv.getAdapter() != null);
            lv.performItemClick(null, 0, 0);
            back(main, coupons);
        }
        return pop;
    }

    /**
     * Picks the first car, 奥迪A4L. It then waits for the interior box to become enabled, which the
     * broken-network test shows does not happen when the service load fails.
     */
    private void pickCar(View pop) throws Exception {
        chooseCar(pop, 0);
        assertEquals("奥迪A4L", text(pop, R.id.pop_car_content_car_tv));
        Backend.waitFor(() -> pop.findViewById(R.id.pop_car_content_neishi_cb).isEnabled());
    }

    /**
     * Waits until the list has more rows than position, since the car list fills after a reply.
     * The item id passed equals the position.
     */
    private void chooseCar(View pop, int position) throws Exception {
        pop.findViewById(R.id.pop_car_content_car_ll).performClick();
        MenuCarActivity carList = open(main, MenuCarActivity.class);
        ListView lv = carList.findViewById(R.id.menu_car_activity_listview);
        Backend.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > position);
        lv.performItemClick(null, position, position);
        back(main, carList);
    }

    /**
     * Opens the confirm page from the Intent the popup's submit button started on the main screen.
     */
    private OrderWaitActivity confirm(View pop) {
        pop.findViewById(R.id.pop_car_content_sumbit_bt).performClick();
        return open(main, OrderWaitActivity.class);
    }

    /** Taps 提交 on the confirm page and waits for the payment popup. */
    private PopupWindow submit(OrderWaitActivity wait) throws Exception {
        wait.findViewById(R.id.order_wait_activity_sumbit_tv).performClick();
        // Checking for the pay button keeps the wait from accepting an earlier popup that is still
        // showing, such as the wash popup.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_pay_sumbit_bt) != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The WeChat stand-in's answer: the app's WXPayEntryActivity started with the pay response. */
    private WXPayEntryActivity wxEntry(Activity from) throws Exception {
        // peek leaves the Intent queued, and getNextStartedActivity takes it only once it targets
        // WXPayEntryActivity.
        Backend.waitFor(() -> WXPayEntryActivity.class.getName().equals(
                shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
        Intent i = shadowOf(from).getNextStartedActivity();
        // Only create is run, and the tests show that is enough for the entry to handle the
        // response and finish.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, i).create().get();
        Backend.waitFor(() -> true);
        return entry;
    }

    /**
     * Checking the class makes a wrong navigation fail here rather than at a later lookup.
     */
    private <T extends Activity> T open(Activity from, Class<T> c) {
        last = shadowOf(from).getNextStartedActivity();
        assertEquals(c.getName(), last.getComponent().getClassName());
        return Robolectric.buildActivity(c, last).setup().get();
    }

    /**
     * Requires the child to have finished, then delivers its result code and data for the Intent
     * kept in last.
     */
    private void back(Activity to, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(to).receiveResult(last, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Builds a new row view on each call, so the checkbox state reflects the adapter's data rather
     * than any row already on screen.
     */
    private static CheckBox row(ListView lv, int i) {
        return lv.getAdapter().getView(i, null, lv).findViewById(R.id.zzservice_adapter_select_cb);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
