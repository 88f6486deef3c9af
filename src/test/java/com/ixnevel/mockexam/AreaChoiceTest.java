/*
 * Exercises area choice through two entry points, the address screen and the address popup. Both
 * load the same area list from the test backend, with region header rows and city rows in one
 * list. `rows` flattens each visible row into its text plus "*" when it is selected. A listener
 * registered after `TestBackend.start` records the event types the app posts.
 */
package com.ixnevel.mockexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.caidou.TestBackend;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.ui.mockexam.AddressPopUpWindow;
import com.ixnevel.mockexam.ui.mockexam.MockExamAddressActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AreaChoiceTest {

    /**
     * Collects event types in posting order, so an assertion can check both which events and how
     * many.
     */
    private final List<Integer> events = new ArrayList<>();
    private final EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
    private Activity host;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        // Registered after `start`, because `start` clears every listener on the bus.
        EventBusManager.getInstance().register(listener);
        host = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        // Restores the access token from the app's resources, since the failure test blanks it.
        BuildConfigs.getInstance().setAccessToken(host.getString(com.galnerex.caidou.R.string.setting_access_token));
    }

    private MockExamAddressActivity openScreen() throws Exception {
        MockExamAddressActivity.startActivity(host);
        MockExamAddressActivity screen = Robolectric.buildActivity(MockExamAddressActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits until the list has at least one row; the error state also counts as a row.
        TestBackend.await(() -> list.getChildCount() > 0);
        return screen;
    }

    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row, header or city, is cast to `TextView`; a selected row gets a trailing
            // "*", e.g. "天津*".
            rows.add(((TextView) row).getText() + (row.isSelected() ? "*" : ""));
        }
        return rows;
    }

    @Test
    public void theScreenListsTheAreasMarksTheCurrentAndATapSavesTheCity() throws Exception {
        MockExamAddressActivity screen = openScreen();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Headers and cities interleave; the row marked as current is the selected city.
        assertEquals(List.of("华北", "北京", "天津*", "华东", "上海", "江苏"), rows(list));
        // Row 4 is "上海"; tapping it stores city id "31" and its name, then posts 60000104 and
        // finishes the screen.
        list.getChildAt(4).performClick();
        assertEquals("31", MoldTestSPUtilsManager.getInstance(screen).readCurrentCityId());
        // Reads the preference file directly, to check the name under "current_city_name" as well
        // as the id.
        assertEquals("上海", screen.getSharedPreferences("mold_test", 0).getString("current_city_name", null));
        assertEquals(List.of(60000104), events);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aServerFailureShowsTheErrorState() throws Exception {
        // An empty access token makes the load fail, leaving one "加载失败" row.
        BuildConfigs.getInstance().setAccessToken("");
        RecyclerView list = openScreen().findViewById(R.id.recycler_view);
        assertEquals(List.of("加载失败"), rows(list));
    }

    @Test
    public void thePopupListsTheAreasSavesTheFirstCityWhenNoneAndHandsATapToTheCaller() throws Exception {
        View anchor = new View(host);
        // The anchor must be in a window for the popup to show against it.
        host.setContentView(anchor);
        List<String> tapped = new ArrayList<>();
        AddressPopUpWindow popup = AddressPopUpWindow.newInstancePop(host);
        popup.setItemClickListener(city -> tapped.add(city.id));
        popup.show(anchor);
        RecyclerView list = popup.getContentView().findViewById(R.id.id_pop_recycler_view);
        TestBackend.await(() -> list.getChildCount() > 0);
        assertEquals(List.of("华北", "北京", "天津*", "华东", "上海", "江苏"), rows(list));
        // With no city stored beforehand, showing the popup alone writes a city id and posts
        // 60000103 before any tap.
        assertEquals("11", MoldTestSPUtilsManager.getInstance(host).readCurrentCityId());
        assertEquals(List.of(60000103), events);
        // Row 5 is "江苏"; the tap goes to the caller's listener, which receives id "32".
        list.getChildAt(5).performClick();
        assertEquals(List.of("32"), tapped);
    }
}
