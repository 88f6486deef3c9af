/*
 * Tests `FilterConditionCache`, which fetches filter conditions per list type once and keeps them
 * in memory. It also holds the current area, grade and category choices. Each list type's choices
 * can be saved to disk and reloaded, where they come back as each condition's `selectPosition`.
 * The cache is a singleton with static state, so `setUp` clears its download map and both
 * in-memory stores before every test. Otherwise earlier tests' downloads and choices would leak
 * in.
 */
package com.ixnevel.mockexam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnerex.caidou.TestBackend;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionDetailEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionFilterType;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterPopUpWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FilterConditionTest {

    private static final int AREA = FilterConditionCache.MemoryConditionCache.TYPE_AREA;
    private static final int GRADE = FilterConditionCache.MemoryConditionCache.TYPE_GRADE;
    private static final int CATEGORY = FilterConditionCache.MemoryConditionCache.TYPE_CATEGORY;
    /**
     * The singleton instance, shared by every test in this class.
     */
    private final FilterConditionCache cache = FilterConditionCache.getSingleInstance();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The downloaded conditions live in a private static map; without clearing it, a test
        // would not fetch from the server.
        Field downloaded = FilterConditionCache.class.getDeclaredField("sConditionEntityMap");
        downloaded.setAccessible(true);
        ((Map<?, ?>) downloaded.get(null)).clear();
        // Clears the current choices in both caches, so each test starts with nothing chosen.
        cache.reset();
        FilterConditionCache.MemoryConditionCache.getSingleInstance().reset();
    }

    /**
     * Waits for the first `onNext` and returns that entity; later deliveries are ignored.
     */
    private MockFilterEntity load(ConditionFilterType type) throws Exception {
        List<MockFilterEntity> got = new ArrayList<>();
        cache.getConditionData(type, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity entity) {
                got.add(entity);
            }
        });
        TestBackend.await(() -> !got.isEmpty());
        return got.get(0);
    }

    private static ConditionDetailEntity detail(int id, String txt) {
        ConditionDetailEntity entity = new ConditionDetailEntity();
        entity.id = id;
        entity.txt = txt;
        // Marked selected, as a tapped option would be.
        entity.isSelected = true;
        return entity;
    }

    @Test
    public void conditionsComeFromTheServerOnceThenFromMemory() throws Exception {
        // Snapshot taken so the check below counts only requests made by the two loads.
        int before = server.requestCount("examination/pager/condition");
        MockFilterEntity first = load(ConditionFilterType.HEAR);
        assertEquals("广东", first.getArea().get(3).getName());
        // The second load is served from memory, so exactly one request is added.
        assertEquals(first, load(ConditionFilterType.HEAR));
        assertEquals(before + 1, server.requestCount("examination/pager/condition"));
    }

    @Test
    public void aSavedChoiceIsRestoredPerListTypeAsItsSelectPosition() throws Exception {
        // Both types are loaded first, so `reload` has option lists to place the saved choices in.
        load(ConditionFilterType.HEAR);
        load(ConditionFilterType.HEAR_AND_SPEAK);
        cache.saveConditionDetail(AREA, detail(31, "上海"));
        cache.saveDiskCondition(ConditionFilterType.HEAR_AND_SPEAK);
        // Clears the area choice, so the HEAR save holds only the grade while HEAR_AND_SPEAK keeps
        // only the area.
        cache.reset();
        cache.saveConditionDetail(GRADE, detail(2, "高中"));
        cache.saveDiskCondition(ConditionFilterType.HEAR);

        cache.reload(ConditionFilterType.HEAR_AND_SPEAK);
        assertEquals("上海", cache.getFilterAreaText());
        assertEquals("全部年级", cache.getFilterGradeText());
        // The restored area (id 31) is option index 2 in that type's list.
        assertEquals(2, cache.getCondition(AREA).selectPosition);

        cache.reload(ConditionFilterType.HEAR);
        // HEAR saved no area, so the label falls back to the all-areas text and the position to 0.
        assertEquals("全部地区", cache.getFilterAreaText());
        assertEquals("高中", cache.getFilterGradeText());
        assertEquals(2, cache.getCondition(GRADE).selectPosition);
        assertEquals(0, cache.getCondition(AREA).selectPosition);
    }

    @Test
    public void filterParamsDefaultToZeroAndLabelsShowAllForIdZero() {
        Map<String, String> params = cache.getFilterParams();
        // With nothing chosen, ids default to "0" and `typeName` is absent rather than empty.
        assertEquals("0", params.get("area"));
        assertEquals("0", params.get("type"));
        assertNull(params.get("typeName"));

        cache.saveConditionDetail(CATEGORY, detail(106, "听力选择"));
        // Area id 0 counts as "all": the param stays "0" and the label shows "全部地区", not "任意".
        cache.saveConditionDetail(AREA, detail(0, "任意"));
        params = cache.getFilterParams();
        assertEquals("106", params.get("type"));
        assertEquals("听力选择", params.get("typeName"));
        assertEquals("0", params.get("area"));
        assertEquals("0", params.get("grade"));
        assertEquals("全部地区", cache.getFilterAreaText());
        assertEquals("听力选择", cache.getFilterTypeText());
    }

    @Test
    public void aTapInThePopupSavesTheOptionAndPostsTheFilterEvent() throws Exception {
        load(ConditionFilterType.HEAR);
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        List<Integer> events = new ArrayList<>();
        EventBusManager.SubscriberListener listener = event -> events.add(event.eventType);
        EventBusManager.getInstance().register(listener);

        FilterPopUpWindow.showFilterCategoryPop(ConditionFilterType.HEAR, activity, anchor, 1);
        // The popup is found through the shadow application, since `showFilterCategoryPop` does
        // not return it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout options = popup.getContentView().findViewById(R.id.id_pop_filter_options);
        assertEquals(3, options.getChildCount());
        // Option 0 is the all-grades entry and starts selected, as nothing is chosen yet.
        assertTrue(options.getChildAt(0).isSelected());
        assertEquals("高中", ((TextView) options.getChildAt(2)).getText().toString());
        // Tapping "高中" saves it, posts 60000102, dismisses the popup and writes the choice to
        // disk.
        options.getChildAt(2).performClick();
        // Unregistered right after the tap, so later posts cannot reach this test's list.
        EventBusManager.getInstance().unRegister(listener);

        assertEquals(List.of(60000102), events);
        assertEquals("高中", cache.getFilterGradeText());
        // The grade param is the option's id, "2".
        assertEquals("2", cache.getFilterParams().get("grade"));
        assertTrue(!popup.isShowing());
        // Reloading from disk restores the tapped grade at position 2, proving it was saved.
        cache.reload(ConditionFilterType.HEAR);
        assertEquals(2, cache.getCondition(GRADE).selectPosition);
    }

    @Test
    public void aServerErrorCodeReachesOnErrorAsXSServerException() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Calls the service directly with no parameters, bypassing the cache.
        Api.instance().getMockExamService().getMockExamCondition(new HashMap<>()).toObservable()
                .subscribe(new XSObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        errors.add(e);
                    }
                });
        TestBackend.await(() -> !errors.isEmpty());
        // The backend's error code 2001 reaches `onError` as an `XSServerException` carrying that
        // code.
        assertEquals(2001, ((XSServerException) errors.get(0)).code);
    }
}
