/*
 * Drives the real MainActivity against TestBackend's BackendServer and covers the home title and
 * tabs, going offline and retrying, filter changes, and the routes that rows open. Helpers find
 * the page the user sees through the fragments' visible hint. They wait until its list holds
 * server rows and read each row's name or empty text. Filter changes are made by writing the cache
 * and posting the event code directly, as a popup tap would.
 */
package com.galnerex.caidou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.core.ConfigProxy;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.filter.ConditionDetailEntity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import unnamed.EventLogUtils;

@RunWith(RobolectricTestRunner.class)
public class ExamHomeTest {

    private BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // The cache is a singleton shared across tests, so without this reset a filter saved in
        // one test would change the next test's requests.
        FilterConditionCache.getSingleInstance().reset();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The activity's first fragment is taken as the home and its child fragments as the tab pages;
     * the one whose user-visible hint is set is the page on screen. Returns null while no page is
     * visible yet.
     */
    private Fragment visiblePage() {
        for (Fragment page : activity.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint()) {
                return page;
            }
        }
        return null;
    }

    /** The names in the visible list once the server's rows replace the row shown while loading. */
    private List<String> visibleRows() throws Exception {
        TestBackend.await(() -> visiblePage() != null && list().getChildCount() > 0
                && list().getChildAt(0).findViewById(R.id.id_item_name) != null);
        return rows();
    }

    /**
     * Each child is read as an album row with a name or, failing that, as the empty row's text.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list().getChildCount(); i++) {
            TextView name = list().getChildAt(i).findViewById(R.id.id_item_name);
            TextView empty = list().getChildAt(i).findViewById(R.id.id_empty_text);
            rows.add(name != null ? name.getText().toString() : empty.getText().toString());
        }
        return rows;
    }

    private RecyclerView list() {
        View root = visiblePage().getView();
        View list = root.findViewById(com.ixnevel.corelib.R.id.recycler_view);
        // The specialized page uses its own RecyclerView id, so the shared id is tried first.
        return (RecyclerView) (list != null ? list : root.findViewById(R.id.specializedTrainingRecyclerView));
    }

    private TabLayout tabs() {
        return activity.findViewById(R.id.tabLayout);
    }

    private void selectTab(String title) {
        for (int i = 0; i < tabs().getTabCount(); i++) {
            // Tab text is a CharSequence, so contentEquals compares it with the title string.
            if (title.contentEquals(tabs().getTabAt(i).getText())) {
                ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(i);
            }
        }
    }

    @Test
    public void homeShowsTitleThreeTabsAndTheVisibleTabsAlbums() throws Exception {
        launch();
        // Waiting for rows first means the title and tabs are checked on a fully loaded screen.
        List<String> rows = visibleRows();
        assertEquals("真题模考", ((TextView) activity.findViewById(R.id.ui_tool_bar_center)).getText().toString());
        assertEquals(3, tabs().getTabCount());
        assertEquals(List.of("2023北京中考英语听说真题", "北京高中听说模拟"), rows);
        // only the page the user sees reports its entry
        List<String> entries = new ArrayList<>();
        // Log lines under EventLogUtils.TAG that start with enter are the page entries.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventLogUtils.TAG)) {
            if (item.msg.startsWith("enter ")) {
                entries.add(item.msg);
            }
        }
        assertEquals(List.of("enter MockChildFragment"), entries);

        // a destroyed home no longer waits for the host's refresh
        Field callbacks = ConfigProxy.class.getDeclaredField("mRefreshCallbacks");
        // The field is private, so reflection opens it to check that destroying the activity
        // removes the home fragment from ConfigProxy's list.
        callbacks.setAccessible(true);
        Fragment home = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(((List<?>) callbacks.get(ConfigProxy.getInstance())).contains(home));
        controller.destroy();
        assertFalse(((List<?>) callbacks.get(ConfigProxy.getInstance())).contains(home));
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndItsRetryShowsTheTabs() throws Exception {
        // Going offline before launch makes the first home request fail.
        TestBackend.setOnline(false);
        launch();
        View noNetwork = activity.findViewById(R.id.rv_no_network);
        TestBackend.await(noNetwork::isShown);
        SToolBar toolBar = activity.findViewById(R.id.id_mock_exam_tool_bar);
        // While offline, both toolbar side views are invisible and no tabs are built.
        assertEquals(View.INVISIBLE, toolBar.getLeftView().getVisibility());
        assertEquals(View.INVISIBLE, toolBar.getRightView().getVisibility());
        assertEquals(0, tabs().getTabCount());

        TestBackend.setOnline(true);
        // The retry view sends a new request, which now succeeds and builds the three tabs.
        activity.findViewById(R.id.text_fresh_homework).performClick();
        TestBackend.await(() -> tabs().getTabCount() == 3);
        assertEquals(View.GONE, noNetwork.getVisibility());
        assertEquals(View.VISIBLE, toolBar.getRightView().getVisibility());
    }

    @Test
    public void aFilterChangeReloadsOnlyTheVisibleListAndAnEmptyResultShowsTheNoAlbumRow() throws Exception {
        launch();
        selectTab("听力");
        assertEquals(List.of("2023上海中考听力专辑", "高考听力模拟"), visibleRows());
        // The count is taken before the change, so the check below proves exactly one new
        // album-list request and not one per page.
        int requests = server.requestCount("examination/pager/album-list");
        ConditionDetailEntity grade = new ConditionDetailEntity();
        grade.id = 2;
        grade.txt = "高中";
        FilterConditionCache.getSingleInstance().saveConditionDetail(FilterConditionCache.MemoryConditionCache.TYPE_GRADE, grade);
        // Writing the cache directly skips the popup; this code equals
        // FilterPopUpWindow.EVENT_FILTER_CHANGED.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000102));
        // The grade filter leaves one of the two albums.
        TestBackend.await(() -> list().getChildCount() == 1);
        assertEquals(List.of("高考听力模拟"), visibleRows());
        assertEquals(requests + 1, server.requestCount("examination/pager/album-list"));
        // The page's grade label shows the saved detail's text.
        assertEquals("高中", ((TextView) visiblePage().getView().findViewById(R.id.id_filter_grade)).getText().toString());

        ConditionDetailEntity area = new ConditionDetailEntity();
        area.id = 44;
        area.txt = "广东";
        FilterConditionCache.getSingleInstance().saveConditionDetail(FilterConditionCache.MemoryConditionCache.TYPE_AREA, area);
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000102));
        // With the area added no album matches, and the list shows the empty row instead.
        TestBackend.await(() -> list().getChildAt(0).findViewById(R.id.id_empty_text) != null);
        assertEquals(List.of("暂无专辑"), rows());
    }

    @Test
    public void tappingAnAlbumStartsTheAlbumRouteWithItsId() throws Exception {
        launch();
        selectTab("听说");
        assertEquals("2023北京中考英语听说真题", visibleRows().get(0));
        // A tap on the first album starts an intent whose URI carries the album's id and its free
        // flag.
        list().getChildAt(0).performClick();
        Uri uri = shadowOf(activity).getNextStartedActivity().getData();
        // Scheme, host and path are joined so the route is compared without its query.
        assertEquals("galnerex://exam/album", uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        assertEquals("a1", uri.getQueryParameter("albumId"));
        assertEquals("true", uri.getQueryParameter("isFree"));
    }

    @Test
    public void theSpecializedTabListsItsItemsAndARowOpensTheAlbumPageForItsQuestionType() throws Exception {
        launch();
        selectTab("专项");
        assertEquals(List.of("听力选择", "口语朗读"), visibleRows());
        // The second row is the second question type. Its route names the source page and carries
        // that question type and its album.
        list().getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("SpecificItem", started.getData().getQueryParameter("sourcePage"));
        assertEquals("160", started.getData().getQueryParameter("questionTypeId"));
        assertEquals("口语朗读", started.getData().getQueryParameter("questionTypeName"));
        assertEquals("s2", started.getData().getQueryParameter("albumId"));
        // Query parameters are strings, so the flag is compared as the text false.
        assertTrue(started.getData().getQueryParameter("isFree").equals("false"));
    }
}
