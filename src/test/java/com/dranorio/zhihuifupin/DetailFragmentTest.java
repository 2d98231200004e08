/*
 * Tests MainActivity's detail tab, which lists the area's villages, the chosen village's summary
 * and counts, and that village's households. openDetailTab logs in as admin in area 1, keeps the
 * ActivityController so tests can pause and resume the screen, and checks the tab. pull and
 * pullDown drive the pull-to-refresh containers with a synthetic swipe. The tests cover choosing a
 * village, opening a household, reloading by pulling, reusing list rows, and picking a new area in
 * UndoSearchActivity, which the tab picks up on resume.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranorio.zhihuifupin.activity.MainActivity;
import com.dranorio.zhihuifupin.activity.PeopleInfoActivity;
import com.dranorio.zhihuifupin.activity.UndoSearchActivity;
import com.dranorio.zhihuifupin.config.ConfigValue;
import com.dranorio.zhihuifupin.model.PoorList;
import com.dranorio.zhihuifupin.model.Village;
import com.dranorio.zhihuifupin.net.PhalApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Villages and households, and choosing the area. */
public class DetailFragmentTest extends AppTest {
    /**
     * Kept so that tests can pause and resume the same activity after choosing an area in another
     * screen.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void openDetailTab() {
        loggedIn();
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        ((RadioButton) main.findViewById(R.id.rbXQ)).setChecked(true);
        settle();
    }

    private ListView list(int id) {
        return main.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Pulls a list down and waits the 2 s until its reload starts. */
    private void pull(int id, float x) {
        // Drags 600 pixels straight down from y = 20 inside the given refresh container.
        swipe(main.findViewById(id), x, 20, 0, 600);
        // idleFor moves the paused looper's clock forward and runs whatever falls due, which
        // starts the reload; the worker's answer may still be pending, and the caller decides
        // whether to wait for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Pulls a list down and waits out its reload. */
    private void pullDown(int id, float x) {
        pull(id, x);
        settle();
    }

    private String household(int row) {
        return ((PoorList.DataBean) list(R.id.list_view_people).getAdapter().getItem(row)).getName();
    }

    @Test
    public void showsTheAreasVillagesAndTheChosenVillagesHouseholds() {
        openDetailTab();
        // Without any tap, the first village is shown: its summary, population and three
        // households.
        assertEquals(4, list(R.id.content_view).getAdapter().getCount());
        assertEquals("曾厝垵村概述", text(R.id.cun_xq));
        assertEquals("1260", text(R.id.total_people));
        assertEquals(3, list(R.id.list_view_people).getAdapter().getCount());
        assertEquals("陈明", household(0));
        assertEquals("2", text(R.id.total_poor_people));
        assertEquals("1", text(R.id.total_out_people));

        ListView villages = list(R.id.content_view);
        // performItemClick with a null view still reaches the list's item listener; position 2
        // picks another village, whose households then load in the background.
        villages.performItemClick(null, 2, 2);
        settle();
        assertEquals("钟宅村概述", text(R.id.cun_xq));
        assertEquals("蔡丽", household(0));
        assertEquals(3, list(R.id.list_view_people).getAdapter().getCount());
        assertEquals("3", text(R.id.total_poor_people));
        assertEquals("0", text(R.id.total_out_people));

        // Tapping the second household opens PeopleInfoActivity with that row's id, name and
        // coordinates as extras.
        list(R.id.list_view_people).performItemClick(null, 1, 1);
        Intent details = next(main);
        assertEquals(PeopleInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(7, details.getIntExtra("id", 0));
        assertEquals("钟文杰", details.getStringExtra("name"));
        assertEquals("24.5081", details.getStringExtra("lat"));
        assertEquals("118.1423", details.getStringExtra("lng"));
    }

    @Test
    public void pullingAListDownReloadsIt() {
        openDetailTab();
        // Changes the first household's address on the server, outside the app, so only a real
        // reload can show the new address.
        PhalApiClient.create().withHost(ConfigValue.BASE_URL).withService("Poor.UpdatePlace").withParams("id", "1")
                .withParams("lat", "24.45").withParams("lon", "118.12").withParams("address", "曾厝垵村新址").request();
        pullDown(R.id.refresh_view_people, 100);
        assertEquals("曾厝垵村新址", ((PoorList.DataBean) list(R.id.list_view_people).getAdapter().getItem(0)).getAddress());

        // Removing the adapter proves that pulling the village list builds a new one instead of
        // keeping the old one.
        list(R.id.content_view).setAdapter(null);
        pullDown(R.id.refresh_view, 50);
        assertNotNull(list(R.id.content_view).getAdapter());
        assertEquals(4, list(R.id.content_view).getAdapter().getCount());
    }

    @Test
    public void theShownHouseholdsStayWholeWhileTheListReloads() {
        openDetailTab();
        // Checked after the reload has started but before its answer arrives: the list must still
        // hold all three earlier rows, not a cleared or partial list.
        pull(R.id.refresh_view_people, 100);
        assertEquals(3, list(R.id.list_view_people).getAdapter().getCount());
        assertEquals("林秀英", household(1));
        // Lets the pending reload finish so that no app worker is still running when the backend
        // stops.
        settle();
    }

    @Test
    public void aReusedRowShowsTheOutOfPovertyLabel() {
        openDetailTab();
        ListView people = list(R.id.list_view_people);
        // Row 0 is built fresh and has no out-of-poverty label. Row 2 is then drawn into that same
        // view, so the adapter must set the label visible on reuse, not only when inflating.
        View row = people.getAdapter().getView(0, null, people);
        assertEquals(View.GONE, row.findViewById(R.id.people_out_poor).getVisibility());
        row = people.getAdapter().getView(2, row, people);
        assertEquals("黄国强", household(2));
        assertEquals(View.VISIBLE, row.findViewById(R.id.people_out_poor).getVisibility());
    }

    @Test
    public void choosingAnAreaReloadsItsVillages() {
        openDetailTab();
        main.findViewById(R.id.tv_cunName).performClick();
        // The intent the area name started is fed to a real UndoSearchActivity. Its tree has six
        // entries, with children indented by spaces and a branch prefix.
        UndoSearchActivity areas = open(UndoSearchActivity.class, next(main));
        settle();
        ListView tree = areas.findViewById(R.id.area_list);
        assertEquals(6, tree.getAdapter().getCount());
        assertEquals("    ├思明区", ((TextView) tree.getAdapter().getView(2, null, tree).findViewById(R.id.item_title)).getText().toString());

        // Choosing an entry stores its name and id on the application and finishes the picker, all
        // checked without settling.
        tree.performItemClick(null, 2, 2);
        assertEquals("思明区", app.getArea());
        assertEquals("3", app.getArea_id());
        assertTrue(areas.isFinishing());

        // Pause and resume is how MainActivity notices the new area; the two villages of area 3
        // then replace area 1's four.
        controller.pause().resume();
        settle();
        assertEquals("思明区", text(R.id.tv_cunName));
        ListView villages = list(R.id.content_view);
        assertEquals(2, villages.getAdapter().getCount());
        assertEquals("黄厝村", ((Village.DataBean) villages.getAdapter().getItem(1)).getTitle());
    }

    @Test
    public void comingBackKeepsTheChosenVillageUnlessTheAreaChanged() {
        openDetailTab();
        // A village chosen by hand survives going to a household's details and back: the xiangqing
        // link still names village 3, and a pull reloads that village's households.
        list(R.id.content_view).performItemClick(null, 2, 2);
        settle();
        list(R.id.list_view_people).performItemClick(null, 0, 0);
        next(main);
        controller.pause().resume();
        settle();
        main.findViewById(R.id.xiangqing).performClick();
        Intent details = next(main);
        assertEquals(3, details.getIntExtra("id", 0));
        assertEquals("钟宅村", details.getStringExtra("cunName"));
        pullDown(R.id.refresh_view_people, 100);
        assertEquals(3, list(R.id.list_view_people).getAdapter().getCount());
        assertEquals("蔡丽", household(0));

        main.findViewById(R.id.tv_cunName).performClick();
        UndoSearchActivity areas = open(UndoSearchActivity.class, next(main));
        settle();
        ((ListView) areas.findViewById(R.id.area_list)).performItemClick(null, 5, 5);
        controller.pause().resume();
        settle();
        assertEquals("江山村概述", text(R.id.cun_xq));
        assertEquals("1530", text(R.id.total_people));
        assertEquals("邱永福", household(0));
        ListView villages = list(R.id.content_view);
        assertTrue(villages.getAdapter().getView(0, null, villages).findViewById(R.id.item_title).isSelected());
        main.findViewById(R.id.xiangqing).performClick();
        // The village detail link now carries that first village's id.
        assertEquals(4, next(main).getIntExtra("id", 0));
    }
}
