/*
 * Drives the car screens against the backend replacement as a freshly registered, logged-in user.
 * One test adds two cars through the brand and model pickers, edits the first car's plate, and
 * deletes the second by long press, checking each step in the list and through myCars. The other
 * tests cover the network error on each car screen and the pinyin order of the brand list with its
 * sidebar. Robolectric records started activities without running them, so every result is handed
 * back by hand with receiveResult, child before parent. Lists get an explicit layout() before
 * their rows are read or clicked.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanveria.android.dxcar.activity.CarSelectActivity;
import com.lanveria.android.dxcar.activity.CarTypeSelectActivity;
import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.MenuAddCarActivity;
import com.lanveria.android.dxcar.activity.MenuAddCarExampleActivity;
import com.lanveria.android.dxcar.activity.MenuCarActivity;
import com.lanveria.android.dxcar.adapter.MainListAdapter;
import com.lanveria.android.dxcar.constant.Constant;
import com.lanveria.android.dxcar.entity.CarTypeBean;
import com.lanveria.android.dxcar.pinyin.PinyinComparator;
import com.lanveria.android.dxcar.pinyin.SideBar;
import com.lanveria.android.dxcar.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarTest {
    /**
     * Member id from loggedInUser, sent as car_owner_id by myCars.
     */
    private String member;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Each test registers a new phone number, so no cars carry over from other tests.
        member = Backend.loggedInUser();
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
    }

    @Test
    public void addEditAndDeleteCarsFromTheMenu() throws Exception {
        Activity main = Robolectric.buildActivity(DXMainActivity.class).setup().get();
        // Idles the looper once so work posted while the screen was set up runs before the menu
        // click.
        Backend.waitFor(() -> true);
        main.findViewById(R.id.dxmain_menu_left_car_tv).performClick();
        Intent toCars = shadowOf(main).getNextStartedActivity();
        Activity cars = Robolectric.buildActivity(MenuCarActivity.class, toCars).setup().get();
        ListView list = cars.findViewById(R.id.menu_car_activity_listview);
        // 没有车: 点 "添加爱车" 区域
        cars.findViewById(R.id.menu_car_activity_root_ll).performClick();
        // addCar takes the for-result start that the click above just recorded.
        addCar(cars, "B", "吉A11111", true);
        // The list loads after a server reply and has no adapter before it, so the null check must
        // come first.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Letter B selects 宝马, the first B row in the order checked by
        // brandsSortedByPinyinWithSideBarLookup, and addCar takes its first model.
        assertEquals("宝马3系", myCars().get(0).getAsJsonObject().get("model_name").getAsString());
        // 第二辆: 标题栏 "继续添加"
        cars.findViewById(R.id.base_activity_common_save_tv).performClick();
        // Passing false skips the example screen and the empty-plate check, which the first car
        // already covered.
        addCar(cars, "D", "吉A22222", false);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("大众", myCars().get(1).getAsJsonObject().get("brand_name").getAsString());

        // 修改第一辆: 各项已填好, 只改车牌, 车型保留
        layout(list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The row click starts the editor for a result, and its intent carries the existing car,
        // so the model field is filled in.
        Intent toEdit = shadowOf(cars).getNextStartedActivityForResult().intent;
        MenuAddCarActivity edit = Robolectric.buildActivity(MenuAddCarActivity.class, toEdit).setup().get();
        assertEquals("宝马3系", ((TextView) edit.findViewById(R.id.menu_add_car_model_tv)).getText().toString());
        ((EditText) edit.findViewById(R.id.menu_add_car_no_et)).setText("吉B33333");
        edit.findViewById(R.id.menu_add_car_submit_bt).performClick();
        // Submit finishes the editor only after the server answers, so the test waits for the
        // finish.
        Backend.waitFor(edit::isFinishing);
        // Handing the OK result to the car list triggers the reload that the next wait checks.
        shadowOf(cars).receiveResult(toEdit, Activity.RESULT_OK, null);
        // 列表重新加载后才显示新车牌
        Backend.waitFor(() -> {
            layout(list);
            return list.getAdapter().getCount() == 2 && "车牌: 吉B33333".equals(
                    ((TextView) list.getChildAt(0).findViewById(R.id.car_adapter_chepai_tv)).getText().toString());
        });
        // model_id is unchanged from when the car was added, so editing only the plate keeps the
        // model.
        assertEquals("21", myCars().get(0).getAsJsonObject().get("model_id").getAsString());

        // 长按第二辆, 弹出的删除
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        Object adapter = list.getAdapter();
        // The adapter has no public getter for the delete view, so the field named delTv is read
        // by reflection from its runtime class.
        Field delTv = adapter.getClass().getDeclaredField("delTv");
        delTv.setAccessible(true);
        ((View) delTv.get(adapter)).performClick();
        // Deleting goes through the server and a reload, so the test waits for the count to drop
        // to 1.
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, myCars().size());
        // The remaining car is the edited first one, with its new plate.
        assertEquals("吉B33333", myCars().get(0).getAsJsonObject().get("car_no").getAsString());
    }

    // 添加一辆车: 品牌经侧边栏字母选出, 取该品牌第一个车型, 白色; first 时先验证空车牌被拒绝
    private void addCar(Activity cars, String letter, String plate, boolean first) throws Exception {
        // The caller's click must have started the add screen for a result immediately before this
        // call.
        Intent toAdd = shadowOf(cars).getNextStartedActivityForResult().intent;
        MenuAddCarActivity add = Robolectric.buildActivity(MenuAddCarActivity.class, toAdd).setup().get();
        if (first) {
            // The example link is checked only once, on the first car.
            add.findViewById(R.id.menu_add_car_example_tv).performClick();
            Intent toExample = shadowOf(add).getNextStartedActivity();
            assertEquals(MenuAddCarExampleActivity.class.getName(), toExample.getComponent().getClassName());
            Robolectric.buildActivity(MenuAddCarExampleActivity.class, toExample).setup();
        }
        add.findViewById(R.id.menu_add_car_model_tv).performClick();
        Intent toBrands = shadowOf(add).getNextStartedActivityForResult().intent;
        CarTypeSelectActivity brands = Robolectric.buildActivity(CarTypeSelectActivity.class, toBrands).setup().get();
        ListView brandList = brands.findViewById(R.id.main_listview);
        // 8 is the number of brands the backend returns. The sidebar and row checks below need the
        // list filled first.
        Backend.waitFor(() -> brandList.getAdapter().getCount() == 8);
        // Touching a letter moves the list selection to the first brand under that letter, as the
        // next assertion checks.
        touchSideBar(brands.findViewById(R.id.dis_sidrbar), letter);
        int pos = brandList.getSelectedItemPosition();
        assertEquals(letter, ((CarTypeBean.Data.Carbrands) brandList.getItemAtPosition(pos)).getLetters());
        layout(brandList);
        // A null view is passed, with position and id both set to pos.
        brandList.performItemClick(null, pos, pos);
        Intent toModels = shadowOf(brands).getNextStartedActivityForResult().intent;
        CarSelectActivity models = Robolectric.buildActivity(CarSelectActivity.class, toModels).setup().get();
        ListView modelList = models.findViewById(R.id.lv_car);
        // The chosen brand has two models, and row 0 is picked.
        Backend.waitFor(() -> modelList.getAdapter().getCount() == 2);
        modelList.performItemClick(null, 0, 0);
        // The models screen's result goes to brands, which then finishes with its own result, and
        // that result is passed on to the add screen.
        shadowOf(brands).receiveResult(toModels, Activity.RESULT_OK, shadowOf(models).getResultIntent());
        assertTrue(brands.isFinishing());
        shadowOf(add).receiveResult(toBrands, Activity.RESULT_OK, shadowOf(brands).getResultIntent());

        if (first) {
            // With the plate still empty, submit shows a toast and the screen stays open, without
            // any server call.
            add.findViewById(R.id.menu_add_car_submit_bt).performClick();
            assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        ((EditText) add.findViewById(R.id.menu_add_car_no_et)).setText(plate);
        add.findViewById(R.id.menu_add_car_color_tv).performClick();
        // Item 0 of the colour dialog is the colour named in the method comment.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) add.findViewById(R.id.menu_add_car_name_et)).setText("张三");
        ((EditText) add.findViewById(R.id.menu_add_car_mobile_et)).setText("13900000000");
        add.findViewById(R.id.menu_add_car_submit_bt).performClick();
        // Submit finishes only after the server reply, with RESULT_OK as checked next.
        Backend.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Delivering the result to the car list makes it reload.
        shadowOf(cars).receiveResult(toAdd, Activity.RESULT_OK, null);
    }

    /**
     * Backend.fail makes only the next call to the path fail. networkErrorShown then waits for the
     * toast, checks that the loading dialog has closed, and resets toasts so each screen is
     * checked on its own.
     */
    @Test
    public void brokenNetworkOnTheCarScreens() throws Exception {
        Backend.fail(Constant.GET_CAR);
        // The car list is opened directly with type 0 instead of from the menu.
        Robolectric.buildActivity(MenuCarActivity.class, new Intent().putExtra("type", 0)).setup();
        Backend.networkErrorShown();
        Backend.fail(Constant.USER_CAR_TYPE);
        Robolectric.buildActivity(CarTypeSelectActivity.class).setup();
        Backend.networkErrorShown();
        Backend.fail(Constant.USER_CAR_TYPE_MODEL);
        // The model list needs a brand id extra, so it can request models as soon as it opens.
        Robolectric.buildActivity(CarSelectActivity.class, new Intent().putExtra("id", "1")).setup();
        Backend.networkErrorShown();
    }

    @Test
    public void brandsSortedByPinyinWithSideBarLookup() throws Exception {
        CarTypeSelectActivity brands = Robolectric.buildActivity(CarTypeSelectActivity.class).setup().get();
        ListView list = brands.findViewById(R.id.main_listview);
        Backend.waitFor(() -> list.getAdapter().getCount() == 8);
        StringBuilder order = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            CarTypeBean.Data.Carbrands b = (CarTypeBean.Data.Carbrands) list.getItemAtPosition(i);
            order.append(b.getLetters()).append(b.getName()).append(' ');
        }
        // 长安 按 pinyin4j 的第一读音 zhang 排在 Z
        assertEquals("A奥迪 B宝马 B奔驰 B本田 D大众 F丰田 X现代 Z长安 ", order.toString());
        // 非字母开头的排在最后
        CarTypeBean.Data.Carbrands other = new CarTypeBean.Data.Carbrands();
        other.setLetters("#");
        // Row 7 is the last row, 长安 under Z.
        Object z = list.getItemAtPosition(7);
        // Comparing in both directions shows that "#" sorts after Z whichever side it is on.
        assertTrue(PinyinComparator.getInstance().compare(other, (CarTypeBean.Data.Carbrands) z) > 0);
        assertTrue(PinyinComparator.getInstance().compare((CarTypeBean.Data.Carbrands) z, other) < 0);
        MainListAdapter adapter = (MainListAdapter) list.getAdapter();
        // getPositionForSection gives the first row of a letter. B starts at 1, right after A奥迪, Z
        // is at 7, and C has no brand, so it gives -1.
        assertEquals(1, adapter.getPositionForSection('B'));
        assertEquals(7, adapter.getPositionForSection('Z'));
        assertEquals(-1, adapter.getPositionForSection('C'));
        // 字母标题只在每个字母的第一行
        assertEquals(View.VISIBLE, adapter.getView(1, null, list).findViewById(R.id.item_main_list_letter_tv).getVisibility());
        assertEquals(View.GONE, adapter.getView(2, null, list).findViewById(R.id.item_main_list_letter_tv).getVisibility());
        // 没有品牌的字母不移动列表
        list.setSelection(4);
        touchSideBar(brands.findViewById(R.id.dis_sidrbar), "C");
        assertEquals(4, list.getSelectedItemPosition());
        touchSideBar(brands.findViewById(R.id.dis_sidrbar), "X");
        assertEquals(6, list.getSelectedItemPosition());
    }

    /**
     * 27 letters that the sidebar is assumed to split into equal cells, in this order.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private static void touchSideBar(SideBar bar, String letter) {
        layout(bar);
        // Finds the centre of the letter's cell. With a 540 px bar, B (index 1) gives 1.5 × 540 /
        // 27 = 30.
        float y = (LETTERS.indexOf(letter) + 0.5f) * bar.getHeight() / LETTERS.length();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0);
        bar.dispatchTouchEvent(down);
        // The touch must go down and then up at the same point, x = 5, inside the bar.
        MotionEvent up = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0);
        bar.dispatchTouchEvent(up);
        // Runs any selection change the touch posted before the caller reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void layout(View v) {
        // Pending posts run first so the adapters are in place before measuring.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = v.getRootView();
        // Lays out the whole window at a fixed 480 × 800 size, so rows and the sidebar have real
        // sizes.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private JsonArray myCars() throws Exception {
        // Reads the cars straight from the backend. Gson gives null when "cars" is absent, so an
        // empty array is returned to keep size() checks working when there are no cars.
        JsonArray a = Backend.call(Constant.GET_CAR, "car_owner_id", member).getAsJsonObject("data").getAsJsonArray("cars");
        return a == null ? new JsonArray() : a;
    }
}
