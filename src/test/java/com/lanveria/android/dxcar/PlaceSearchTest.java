/*
 * Runs the place search against the test Backend under Robolectric. One test opens the search from
 * the main screen's car-wash popup and submits a station name in a separately built search screen.
 * It then hands that screen's result back to the main screen and checks that the map camera
 * re-centres. The other test checks that a blank or unmatched keyword gets a toast and leaves the
 * search screen open.
 */
package com.lanveria.android.dxcar;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.lanveria.android.dxcar.activity.DXMainActivity;
import com.lanveria.android.dxcar.activity.GaoDeSearchActivity;
import com.lanveria.android.dxcar.util.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Each test starts after Backend.start with false stored under "b".
        SPHelper.put(RuntimeEnvironment.getApplication(), "b", false);
    }

    /**
     * Builds a new search screen from an empty Intent on each call, so each call starts from a
     * clean screen. The screen is not tied to any request made by the main activity. The waitFor
     * conditions are already true, so these calls only give Backend.waitFor a turn before and
     * after the submit click.
     */
    private static GaoDeSearchActivity search(String text) throws Exception {
        GaoDeSearchActivity search = Robolectric.buildActivity(GaoDeSearchActivity.class, new Intent()).setup().get();
        ((TextView) search.findViewById(R.id.gao_de_search_activity_searchet)).setText(text);
        Backend.waitFor(() -> true);
        search.findViewById(R.id.gao_de_search_activity_sumbit_bt).performClick();
        Backend.waitFor(() -> true);
        return search;
    }

    @Test
    public void placeSearchMovesMainCamera() throws Exception {
        Backend.loggedInUser();
        DXMainActivity main = Robolectric.buildActivity(DXMainActivity.class, new Intent()).setup().get();
        AMap map = ((MapView) main.findViewById(R.id.dxmain_activity_map)).getMap();
        // Zoom 16 marks the main map's first camera move. Zoom 15 at the end then proves a second,
        // search-driven move.
        Backend.waitFor(() -> map.getCameraPosition().zoom == 16);
        main.findViewById(R.id.dxmain_activity_xiche_rb).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_car_content_gps_rl).performClick();
        // Only the target of the started intent is checked here. The search itself runs in the
        // screen built by the helper.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GaoDeSearchActivity.class.getName(), next.intent.getComponent().getClassName());

        GaoDeSearchActivity search = search("长春站");
        AutoCompleteTextView input = search.findViewById(R.id.gao_de_search_activity_searchet);
        assertEquals(1, input.getAdapter().getCount()); // 输入提示
        assertEquals("长春站", input.getAdapter().getItem(0));
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("长春站", result.getStringExtra("result"));

        // Passes the original request intent so the shadow can match the request it was started
        // with. The main activity then gets the search screen's own result intent.
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, result);
        Backend.waitFor(() -> map.getCameraPosition().zoom == 15);
        // The tolerance of 1e-6 degrees allows only rounding error around the expected station
        // coordinates.
        assertEquals(43.9069, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(125.3236, map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void emptyOrUnknownSearchRefused() throws Exception {
        // Two spaces count as an empty keyword, so blank input is judged after surrounding
        // whitespace is ignored.
        GaoDeSearchActivity empty = search("  ");
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertTrue(!empty.isFinishing());
        GaoDeSearchActivity unknown = search("火星基地");
        assertEquals("对不起，没有搜索到相关数据！", ShadowToast.getTextOfLatestToast());
        assertTrue(!unknown.isFinishing());
    }
}
