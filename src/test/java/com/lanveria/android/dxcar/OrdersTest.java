/*
 * Robolectric tests follow a customer's orders through the My Orders tabs, the order detail and
 * its price popup, cancellation, evaluation and the evaluation view. They also cover MQTT-driven
 * refreshes and network failures. setUp logs a user in, writes false under "b" and adds one car,
 * and every order placed through order uses that car's id. Backend.op moves an order through
 * assignment, washing and finishing, and each step is then observed on screen. Screens are built
 * from Intents through open, which records each controller for tearDown to destroy. icons reduces
 * each image to its centre pixel colour, GIF or null, so progress and rating states can be
 * compared as lists.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.MenuOrderActivity;
import com.lanveria.android.dxcar.activity.OrderCheckEvaluateActivity;
import com.lanveria.android.dxcar.activity.OrderEvaluateActivity;
import com.lanveria.android.dxcar.activity.OrderingContentActivity;
import com.lanveria.android.dxcar.adapter.MenuOrderEvaluateAdapter;
import com.lanveria.android.dxcar.common.MQTTService;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.OrderEvaluate;
import com.lanveria.android.dxcar.entity.Ordering;
import com.lanveria.android.dxcar.util.SPHelper;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, order detail, evaluation and its view, live updates over MQTT. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // decoded images keep their pixels
public class OrdersTest {
    /**
     * Controllers for every screen built by open, destroyed in tearDown.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Set only by the MQTT test, which is why tearDown checks it for null.
     */
    private ServiceController<MQTTService> mqtt;
    /**
     * member is the logged-in user's id; car is the id of the car added in setUp.
     */
    private String member, car;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        member = Backend.loggedInUser();
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
        car = Backend.call(Constant.GET_ADD_CAR, "car_owner_id", member, "car_model_id", "11", "car_no", "吉A12345",
                "car_color_name", "黑色", "car_color_value", "#000000", "car_color_code", "01", "contact_name", "张三",
                "contact_mobile", "13900001111").getAsJsonObject("data").get("id").getAsString();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
        if (mqtt != null) {
            mqtt.destroy();
        }
    }

    // 下单（基础洗车 + items），返回订单 id
    private String order(String items) throws Exception {
        return Backend.call(Constant.GET_SUMBIT_ORDER, "gps_position_of_car", "125.3245,43.8868", "car_id", car,
                "service_item_list", items, "conpon_id", "", "place_order_type_code", "01", "token", "")
                .getAsJsonObject("data").get("orderId").getAsString();
    }

    /**
     * Builds whichever class the Intent names, so Intents read back from a shadow can be opened
     * directly. The unchecked cast relies on the caller's T matching that class.
     */
    private <T extends Activity> T open(Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        opened.add(c);
        return c.get();
    }

    private <T extends Activity> T openNext(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * Opens the left menu, taps its order entry and opens the MenuOrderActivity that this started.
     */
    private MenuOrderActivity myOrders(DXMainActivity main) throws Exception {
        main.findViewById(R.id.dxmain_activity_menu_iv).performClick();
        main.findViewById(R.id.dxmain_menu_left_order_tv).performClick();
        return openNext(main, MenuOrderActivity.class);
    }

    /**
     * The tabs' lists are looked up right after a tab is selected, when the view may not exist
     * yet, so this waits for it first.
     */
    private static ListView list(Activity a, int id) throws Exception {
        Backend.waitFor(() -> a.findViewById(id) != null);
        return (ListView) a.findViewById(id);
    }

    /**
     * Returns -1 while no adapter is set, so a wait for 0 rows cannot pass before the list has
     * loaded.
     */
    private static int count(ListView lv) {
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /**
     * Passes a freshly built row as the clicked view, for click handlers that read from it.
     */
    private static void clickRow(ListView lv, int position) {
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Reads the private field window by reflection to reach the detail's price popup. The
     * early-click test uses it before any data has arrived, so it exists from creation.
     */
    private static PopupWindow popup(OrderingContentActivity detail) throws Exception {
        Field f = OrderingContentActivity.class.getDeclaredField("window");
        f.setAccessible(true);
        return (PopupWindow) f.get(detail);
    }

    // 图标上的图：中心像素的颜色（placeholder 图各为一色），动图为 GIF，还没有图为 null
    private static final Integer GREY = 0xFFBDBDBD, AMBER = 0xFFFFB300, GREEN = 0xFF27A844, BLUE = 0xFF1E88E5, GIF = 0;

    private static List<Integer> icons(View root, int... ids) {
        List<Integer> shown = new ArrayList<>();
        for (int id : ids) {
            Drawable d = ((ImageView) root.findViewById(id)).getDrawable();
            // A TransitionDrawable's layer 1 is the image being faded to, so that layer is the one
            // compared.
            if (d instanceof TransitionDrawable) {
                d = ((TransitionDrawable) d).getDrawable(1);
            }
            d = d == null ? null : d.getCurrent(); // Glide's SquaringDrawable stands for the image it wraps
            Bitmap b = d instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) d).getBitmap() : null;
            // Of a bitmap only the centre pixel is compared, which tells apart the single-colour
            // images.
            shown.add(d instanceof GifDrawable ? GIF : b == null ? null : b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
        }
        return shown;
    }

    /**
     * The five progress icons of the first row on screen in the ongoing list, in the order listed.
     */
    private static List<Integer> progress(ListView ongoing) {
        return icons(ongoing.getChildAt(0), R.id.ordering_adapter_xzxs_iv, R.id.ordering_adapter_dian1_iv, R.id.ordering_adapter_xsqw_iv,
                R.id.ordering_adapter_dian2_iv, R.id.ordering_adapter_zzxcf_iv);
    }

    // 在列表区域向下拉
    private static void pull(View layout) {
        // Touch down near the top, move 490 px down and lift, with events 100 ms apart, which the
        // refresh layout reads as a pull.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    @Test
    public void orderFollowedFromWaitingToEvaluationAndItsView() throws Exception {
        // The order carries item s3, which the detail popup later describes as 外观清洗+内饰 at 35元.
        final String id = order("[{\"id\":\"s3\"}]");
        final MenuOrderActivity orders = myOrders(this.<DXMainActivity>open(new Intent(RuntimeEnvironment.getApplication(), DXMainActivity.class)));
        final ListView ongoing = list(orders, R.id.menu_ordering_fragment_listview);
        // There is one ongoing order. Tapping it before a worker is assigned only shows a toast.
        Backend.waitFor(() -> count(ongoing) == 1);
        assertEquals(View.VISIBLE, ongoing.getVisibility());
        clickRow(ongoing, 0);
        assertEquals("等待分配洗手", ShadowToast.getTextOfLatestToast());

        // 洗手接单（洗手前往）、开始洗车（正在洗车），回到列表（onResume 刷新）后进度图标跟着变；点开订单详情
        Backend.op("assign?orderId=" + id + "&workerId=9001");
        // The newest controller is My Orders, the last screen opened.
        opened.get(opened.size() - 1).pause().resume();
        // The row's data first changes to implementation code C2. The icons then settle on two
        // green steps followed by the animation in the third place.
        Backend.waitFor(() -> "C2".equals(((Ordering.Data.OrderList) ongoing.getAdapter().getItem(0)).getImplementationCode()));
        Backend.waitFor(() -> progress(ongoing).equals(Arrays.asList(GREEN, GREEN, GIF, GREY, GREY)));
        Backend.op("wash?orderId=" + id);
        opened.get(opened.size() - 1).pause().resume();
        // Once washing starts, the third icon turns blue, the fourth green, and the fifth becomes
        // the animation.
        Backend.waitFor(() -> progress(ongoing).equals(Arrays.asList(GREEN, GREEN, BLUE, GREEN, GIF)));
        clickRow(ongoing, 0);
        final OrderingContentActivity detail = openNext(orders, OrderingContentActivity.class);
        // The time text matches the form X(Y) once the route reply has been applied.
        Backend.waitFor(() -> text(detail, R.id.ordering_content_activity_time_tv).matches(".+\\(.+\\)"));
        assertEquals("王师傅", text(detail, R.id.ordering_content_activity_name_tv));
        detail.findViewById(R.id.ordering_content_activity_ll).performClick();
        View pop = popup(detail).getContentView();
        assertTrue(popup(detail).isShowing());
        // The price popup shows a base of 35元, extras of 0元, the order as unpaid, and 35.0元 due.
        assertEquals("外观清洗+内饰", text(pop, R.id.pop_ordering_content_neishi_tv));
        assertEquals("35元", text(pop, R.id.pop_ordering_content_car_price_tv));
        assertEquals("0元", text(pop, R.id.pop_ordering_content_service_price_tv));
        assertEquals("待支付", text(pop, R.id.pop_ordering_content_pay_tv));
        assertEquals("35.0元", text(pop, R.id.pop_ordering_content_pay_price_tv));
        // The popup's phone icon dials tel:13900000001.
        pop.findViewById(R.id.pop_ordering_content_phone_iv).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        // 洗完：待评价里出现，评价后进入已完成
        Backend.op("finish?orderId=" + id);
        // Selecting the evaluate tab marks it selected and clears the order tab.
        orders.findViewById(R.id.menu_order_activity_evaluate_rl).performClick();
        final ListView toEvaluate = list(orders, R.id.menu_order_evaluate_fragment_listview);
        Backend.waitFor(() -> count(toEvaluate) == 1);
        assertTrue(orders.findViewById(R.id.menu_order_activity_evaluate_rl).isSelected());
        assertFalse(orders.findViewById(R.id.menu_order_activity_order_rl).isSelected());
        clickRow(toEvaluate, 0);
        // The evaluation screen is started for a result, and the Intent is kept so RESULT_OK can
        // be delivered back to My Orders later.
        ShadowActivity.IntentForResult forResult = shadowOf(orders).getNextStartedActivityForResult();
        final OrderEvaluateActivity evaluate = open(forResult.intent);
        final RecyclerView before = (RecyclerView) evaluate.findViewById(R.id.order_evaluate_activity_recview_ago);
        // The order has one before photo.
        Backend.waitFor(() -> before.getChildCount() == 1);
        assertEquals("王师傅", text(evaluate, R.id.order_evaluate_activity_name_tv));
        before.getChildAt(0).performClick();
        Intent preview = shadowOf(evaluate).getNextStartedActivity();
        // The preview gets the photo URL in the images extra. Clearing the queue afterwards makes
        // the next check see only new starts.
        assertTrue(preview.getStringExtra("images").endsWith("/img/before.png"));
        open(preview);
        shadowOf(evaluate).clearNextStartedActivities();
        before.getAdapter().notifyDataSetChanged(); // 列表重新布局之前点到的照片没有位置: 什么也不打开
        before.getChildAt(0).performClick();
        assertNull(shadowOf(evaluate).getNextStartedActivity());
        // Box 1 is ticked and a remark entered. The view screen later shows that box as 洗车干净 with
        // the remark 很好.
        evaluate.findViewById(R.id.order_evaluate_activity_idea1_cb).performClick();
        evaluate.findViewById(R.id.order_evaluate_activity_idea_tv).performClick();
        ((TextView) evaluate.findViewById(R.id.order_evaluate_activity_idea_et)).setText("很好");
        evaluate.findViewById(R.id.order_evaluate_activity_sumbit_bt).performClick();
        Backend.waitFor(evaluate::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(evaluate).getResultCode());
        // Delivering RESULT_OK for the kept Intent makes My Orders reload the evaluate tab, which
        // is then empty.
        shadowOf(orders).receiveResult(forResult.intent, Activity.RESULT_OK, null);
        Backend.waitFor(() -> count(toEvaluate) == 0);

        orders.findViewById(R.id.menu_order_activity_order_end_rl).performClick();
        final ListView done = list(orders, R.id.menu_orderend_fragment_listview);
        // The finished tab now holds the evaluated order.
        Backend.waitFor(() -> count(done) == 1);
        done.getAdapter().getView(0, null, done).findViewById(R.id.orderend_adapter_check_evaluate_tv).performClick();
        final OrderCheckEvaluateActivity check = openNext(orders, OrderCheckEvaluateActivity.class);
        // The view screen shows the rating 满意, only box 1 visible, and the entered remark.
        Backend.waitFor(() -> "满意".equals(text(check, R.id.order_evaluate_check_activity_evaluate_tv)));
        CheckBox idea1 = (CheckBox) check.findViewById(R.id.order_evaluate_check_activity_idea1_cb);
        assertEquals(View.VISIBLE, idea1.getVisibility());
        assertEquals("洗车干净", idea1.getText().toString());
        assertEquals(View.GONE, check.findViewById(R.id.order_evaluate_check_activity_idea2_cb).getVisibility());
        assertEquals("很好", text(check, R.id.order_evaluate_check_activity_content_tv).trim());
        final RecyclerView after = (RecyclerView) check.findViewById(R.id.order_evaluate_check_activity_recview_end);
        // The after photo behaves like the before one: it opens once, then opens nothing after a
        // relayout.
        Backend.waitFor(() -> after.getChildCount() == 1);
        after.getChildAt(0).performClick();
        assertTrue(shadowOf(check).getNextStartedActivity().getStringExtra("images").endsWith("/img/after.png"));
        shadowOf(check).clearNextStartedActivities();
        after.getAdapter().notifyDataSetChanged();
        after.getChildAt(0).performClick();
        assertNull(shadowOf(check).getNextStartedActivity());

        // 另一单在别处完成并评价，下拉刷新已完成列表
        String other = order("[]");
        Backend.op("finish?orderId=" + other);
        // An opinion of ",,," is four empty comma-separated slots, the layout the evaluation
        // screen sends.
        Backend.call(Constant.SUMBIT_ORDER_EVALUATE_CONTENT, "id", other, "worker_score", "3", "opinion_tge", "", "opinion", ",,,");
        // Pulling the finished list reloads it with both evaluated orders.
        pull(orders.findViewById(R.id.menu_orderend_fragment_refreshLayout));
        Backend.waitFor(() -> count(done) == 2);
    }
    @Test
    public void cancelFromTheDetailPopupButNotOnceFinished() throws Exception {
        String id = order("[]");
        // Worker 9002 is assigned so the detail has a worker to load.
        Backend.op("assign?orderId=" + id + "&workerId=9002");
        // 详情还没到（主线程还没处理回复）时点电话、取消: 什么也不做
        ActivityController<OrderingContentActivity> early = Robolectric.buildActivity(OrderingContentActivity.class,
                new Intent().putExtra("orderId", id)).create().start().postCreate(null).resume();
        opened.add(early);
        early.get().findViewById(R.id.ordering_content_activity_phone_iv).performClick();
        popup(early.get()).getContentView().findViewById(R.id.pop_ordering_content_sumbit_bt).performClick();
        assertNull(shadowOf(early.get()).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // detail waits for the name, then opens the price popup.
        OrderingContentActivity detail = detail(id);
        View cancel = popup(detail).getContentView().findViewById(R.id.pop_ordering_content_sumbit_bt);
        // Declining the confirm dialog leaves the price popup showing.
        cancel.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(popup(detail).isShowing());
        cancel.performClick();
        // Accepting cancels the order on the server, finishes the page and empties the ongoing
        // list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(detail::isFinishing);
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Backend.call(Constant.GET_ORDER_ING, "order_member_id", member).getAsJsonObject("data")
                .getAsJsonArray("orderList").size());

        // 洗手已完成的订单：服务器拒绝，页面留下
        String done = order("[]");
        Backend.op("finish?orderId=" + done);
        OrderingContentActivity finished = detail(done);
        // The server refuses to cancel a finished order, and the page stays open with usable data,
        // as the dial shows.
        popup(finished).getContentView().findViewById(R.id.pop_ordering_content_sumbit_bt).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> "订单已完成，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(finished.isFinishing());
        finished.findViewById(R.id.ordering_content_activity_phone_iv).performClick(); // 详情还在
        assertEquals("tel:13900000001", shadowOf(finished).getNextStartedActivity().getDataString());
    }

    @Test
    public void brokenNetworkInMyOrdersAndTheOrderScreens() throws Exception {
        // One finished order is evaluated with score 5 and the other is left to evaluate, so each
        // tab has data to fetch.
        String evaluated = order("[]"), toEvaluate = order("[]");
        Backend.op("finish?orderId=" + evaluated);
        Backend.op("finish?orderId=" + toEvaluate);
        Backend.call(Constant.SUMBIT_ORDER_EVALUATE_CONTENT, "id", evaluated, "worker_score", "5", "opinion_tge", "", "opinion", ",,,");
        // With the ongoing request failing, opening My Orders shows the network error.
        Backend.fail(Constant.GET_ORDER_ING);
        ActivityController<MenuOrderActivity> controller = Robolectric.buildActivity(MenuOrderActivity.class).setup();
        opened.add(controller);
        Backend.networkErrorShown();
        // 重建后只有一组页面
        controller.recreate();
        MenuOrderActivity orders = controller.get();
        // After recreate the fragment manager must hold exactly one fragment.
        assertEquals(1, orders.getSupportFragmentManager().getFragments().size());
        Backend.fail(Constant.GET_ORDER_EVALUATE);
        orders.findViewById(R.id.menu_order_activity_evaluate_rl).performClick();
        Backend.networkErrorShown();
        // The finished tab's first load succeeds with only the evaluated order. The error shows
        // only on the pull refresh after GET_ORDER_END is made to fail.
        orders.findViewById(R.id.menu_order_activity_order_end_rl).performClick();
        final ListView done = list(orders, R.id.menu_orderend_fragment_listview);
        Backend.waitFor(() -> count(done) == 1);
        Backend.fail(Constant.GET_ORDER_END);
        pull(orders.findViewById(R.id.menu_orderend_fragment_refreshLayout));
        Backend.networkErrorShown();

        // The evaluation screen shows the error both when loading and when submitting, and it
        // stays open. The view screen shows the error when loading.
        Backend.fail(Constant.GET_ORDER_EVALUATE_CONTENT);
        OrderEvaluateActivity evaluate = open(new Intent(RuntimeEnvironment.getApplication(), OrderEvaluateActivity.class)
                .putExtra("orderId", toEvaluate));
        Backend.networkErrorShown();
        Backend.fail(Constant.SUMBIT_ORDER_EVALUATE_CONTENT);
        evaluate.findViewById(R.id.order_evaluate_activity_sumbit_bt).performClick();
        Backend.networkErrorShown();
        assertFalse(evaluate.isFinishing());
        Backend.fail(Constant.CHECK_ORDER_EVALUATE_CONTENT);
        open(new Intent(RuntimeEnvironment.getApplication(), OrderCheckEvaluateActivity.class).putExtra("orderId", evaluated));
        Backend.networkErrorShown();
    }

    @Test
    public void evaluateRowRedrawnForOtherDataAtItsPosition() {
        Gson gson = new Gson();
        // The first entry has two services and no deduction; the second has one service and a
        // deduction of 5.
        String two = "{\"deduction_amount\":0,\"service\":[{\"service_item_name\":\"外观清洗\",\"service_item_price\":25},"
                + "{\"service_item_name\":\"打蜡\",\"service_item_price\":50}]}";
        String one = "{\"deduction_amount\":5,\"service\":[{\"service_item_name\":\"外观清洗\",\"service_item_price\":25}]}";
        List<OrderEvaluate.Data.Evaluation> list = gson.fromJson("{\"data\":{\"evaluation\":[" + two + "," + one + "]}}",
                OrderEvaluate.class).getData().getEvaluation();
        // The adapter reads this same list object, so removing an entry changes what row 0 shows
        // without a new adapter.
        MenuOrderEvaluateAdapter adapter = new MenuOrderEvaluateAdapter(RuntimeEnvironment.getApplication(), list);
        adapter.getView(0, null, null);
        list.remove(0); // 刷新后第 0 行是另一条评价
        // Redrawing row 0 for the second entry must hide the second service line and show the
        // deduction as -5元, so nothing from the earlier draw carries over.
        View row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.order_evaluate_adapter_service2_ll).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_evaluate_adapter_amount_ll).getVisibility());
        assertEquals("-5元", text(row, R.id.order_evaluate_adapter_amount_price_tv));
    }

    // 订单详情页，等数据到后打开价格弹窗
    private OrderingContentActivity detail(String id) throws Exception {
        final OrderingContentActivity detail = open(new Intent(RuntimeEnvironment.getApplication(), OrderingContentActivity.class)
                .putExtra("orderId", id));
        // The name ends in 师傅 once the detail reply has been applied.
        Backend.waitFor(() -> text(detail, R.id.ordering_content_activity_name_tv).endsWith("师傅"));
        detail.findViewById(R.id.ordering_content_activity_ll).performClick();
        return detail;
    }

    @Test
    public void mqttMessageRefreshesTickerAndOngoingListAndIsAnswered() throws Exception {
        String plain = order("[]");
        String withInterior = order("[{\"id\":\"s3\"}]");
        DXMainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), DXMainActivity.class));
        // The main screen starts MQTTService. The test builds it from that Intent and runs only
        // create.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MQTTService.class.getName(), service.getComponent().getClassName());
        mqtt = Robolectric.buildService(MQTTService.class, service).create();
        final View ticker = main.findViewById(R.id.dxmain_activity_mtv);
        MenuOrderActivity orders = myOrders(main);
        final ListView ongoing = list(orders, R.id.menu_ordering_fragment_listview);
        Backend.waitFor(() -> count(ongoing) == 2 && ticker.getVisibility() == View.VISIBLE);
        // Row 0 is the interior order, so its second service line is visible.
        assertEquals(View.VISIBLE, ongoing.getAdapter().getView(0, null, ongoing).findViewById(R.id.ordering_adapter_service2_ll).getVisibility());

        // 服务器的消息一到（订阅完成后），应用回 "1"
        final MqttClient server = new MqttClient(System.getProperty("dxcar.mqtt"), MqttClient.generateClientId(), new MemoryPersistence());
        server.connect();
        // Publishing is repeated every 200 ms until the backend counts an acknowledgement. A
        // non-retained message published before the app subscribes is lost.
        Backend.waitFor(() -> {
            server.publish("dxcar/order/" + member, plain.getBytes(), 1, false);
            Thread.sleep(200);
            return !Backend.op("acks?member=" + member).equals("0");
        });
        server.disconnect();
        server.close();

        // 洗手完成一单：列表和滚动条跟着变，同一行不留旧的服务行
        int acks = Integer.parseInt(Backend.op("acks?member=" + member));
        Backend.op("finish?orderId=" + withInterior);
        Backend.waitFor(() -> count(ongoing) == 1 && Integer.parseInt(Backend.op("acks?member=" + member)) >= acks + 2);
        // Row 0 now holds the plain order and must hide the service line the interior order showed
        // at the same position.
        View row = ongoing.getAdapter().getView(0, null, ongoing);
        assertEquals(plain, ((Ordering.Data.OrderList) ongoing.getAdapter().getItem(0)).getOrderId());
        assertEquals(View.GONE, row.findViewById(R.id.ordering_adapter_service2_ll).getVisibility());
        Backend.op("finish?orderId=" + plain);
        // With no ongoing order left, the ticker hides and the list's hint image shows.
        Backend.waitFor(() -> count(ongoing) == 0 && ticker.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, orders.findViewById(R.id.menu_ordering_fragment_hintIv).getVisibility());
    }

    @Test
    public void opinionSentIsWhatTheBoxesShowAfterARatingChange() throws Exception {
        String id = order("[]");
        Backend.op("finish?orderId=" + id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEvaluateActivity.class).putExtra("orderId", id);
        final OrderEvaluateActivity evaluate = open(intent);
        Backend.waitFor(() -> text(evaluate, R.id.order_evaluate_activity_name_tv).length() > 0);
        // Boxes 1 and 3 are ticked, then the middle rating is chosen. The wait holds until only
        // the middle face is amber.
        evaluate.findViewById(R.id.order_evaluate_activity_idea1_cb).performClick();
        evaluate.findViewById(R.id.order_evaluate_activity_idea3_cb).performClick();
        evaluate.findViewById(R.id.order_evaluate_activity_evaluate_good_rl).performClick();
        Backend.waitFor(() -> icons(evaluate.getWindow().getDecorView(), R.id.order_evaluate_activity_evaluate_perfect_iv,
                R.id.order_evaluate_activity_evaluate_good_iv, R.id.order_evaluate_activity_evaluate_bad_iv).equals(Arrays.asList(GREY, AMBER, GREY)));
        evaluate.findViewById(R.id.order_evaluate_activity_sumbit_bt).performClick();
        Backend.waitFor(evaluate::isFinishing);
        JsonObject d = Backend.call(Constant.CHECK_ORDER_EVALUATE_CONTENT, "id", id).getAsJsonObject("data");
        // The middle rating is sent as 3.0. The opinion has four slots: under 满意 box 1 reads 洗车干净,
        // but after the rating change its slot carries 洗的一般, box 3 carries 洗手态度加强, and slots 2 and
        // 4 are empty.
        assertEquals("3.0", d.get("worker_score").getAsString());
        assertEquals("洗的一般,,洗手态度加强,", d.get("opinion").getAsString());

        // 已评价过：服务器拒绝，页面不关
        final OrderEvaluateActivity again = open(intent);
        Backend.waitFor(() -> text(again, R.id.order_evaluate_activity_name_tv).length() > 0);
        again.findViewById(R.id.order_evaluate_activity_sumbit_bt).performClick();
        Backend.waitFor(() -> "该订单已评价".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
