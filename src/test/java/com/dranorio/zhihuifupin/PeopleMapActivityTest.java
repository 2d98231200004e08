/*
 * Opens PeopleMapActivity the way the info screen does and checks where the map camera and the
 * static peopleMarker end up. It also checks the navigation popup and the hand-off to MapActivity
 * for changing the place. The last test follows a confirmed change: MapActivity's address text
 * follows the camera centre as "lat,lng附近", and ensure_update stores it in the backend. The
 * household map then shows the new place when it resumes. Positions are read through the map's
 * projection at the view's pixel centre.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.dranorio.zhihuifupin.activity.MapActivity;
import com.dranorio.zhihuifupin.activity.PeopleInfoActivity;
import com.dranorio.zhihuifupin.activity.PeopleMapActivity;
import com.dranorio.zhihuifupin.config.ConfigValue;
import com.dranorio.zhihuifupin.net.PhalApiClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A household's map, and changing its place from there. */
public class PeopleMapActivityTest extends AppTest {

    /** The household map as PeopleInfoActivity opens it. */
    private ActivityController<PeopleMapActivity> householdMap(int id, String name, String lat, String lng) {
        // Going through PeopleInfoActivity's map button gives the map exactly the intent that
        // screen builds.
        PeopleInfoActivity info = open(PeopleInfoActivity.class, PeopleInfoActivityTest.household(id, name, lat, lng));
        info.findViewById(R.id.info_map).performClick();
        // Kept as a controller so tests can later pause and resume the map screen themselves.
        ActivityController<PeopleMapActivity> map = Robolectric.buildActivity(PeopleMapActivity.class, next(info)).setup().visible();
        settle();
        return map;
    }

    /**
     * The view's pixel centre, which is where the camera target sits.
     */
    private static Point centre(TextureMapView view) {
        return new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        // 1e-9 degrees leaves room only for rounding in the pixel-to-degree conversions.
        assertEquals(expected.latitude, actual.latitude, 1e-9);
        assertEquals(expected.longitude, actual.longitude, 1e-9);
    }

    @Test
    public void showsTheHouseholdsPointAndItsControls() {
        PeopleMapActivity map = householdMap(7, "钟文杰", "24.5081", "118.1423").get();
        TextureMapView view = map.findViewById(R.id.people_map_search);
        // When the map opens, the camera is centred on the household's point.
        assertAt(new LatLng(24.5081, 118.1423), view.getMap().getProjection().fromScreenLocation(centre(view)));
        // A zero-pixel swipe ends a gesture without moving the map, so newLatlng must still hold
        // the household's point.
        swipe(view, centre(view).x, centre(view).y, 0, 0);
        assertAt(new LatLng(24.5081, 118.1423), map.newLatlng);
        assertEquals("钟文杰", ((TextView) map.findViewById(R.id.peo_tv_name)).getText().toString());

        map.findViewById(R.id.peo_tv_daohang).performClick();
        // The navigation button shows a popup window instead of starting an activity.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        map.findViewById(R.id.peo_tv_change_location).performClick();
        Intent change = next(map);
        assertEquals(MapActivity.class.getName(), change.getComponent().getClassName());
        // The point goes to MapActivity as strings, and parsing them back gives the exact values.
        assertEquals(24.5081, Double.parseDouble(change.getStringExtra("lat")), 0);
        assertEquals(118.1423, Double.parseDouble(change.getStringExtra("lng")), 0);

        map.findViewById(R.id.fl_Left).performClick();
        assertTrue(map.isFinishing());
    }

    @Test
    public void withoutAPointItShowsTheDefaultOne() {
        // "0","0" is what PeopleInfoActivity sends for a household without a point.
        householdMap(12, "李海", "0", "0");
        // peopleMarker is static, so it is read from the class. With no point it is 27.622768,
        // 113.854556.
        assertAt(new LatLng(27.622768, 113.854556), PeopleMapActivity.peopleMarker);
    }

    @Test
    public void theChangeScreenPutsItsPinBackAfterAPause() {
        PeopleMapActivity household = householdMap(7, "钟文杰", "24.5081", "118.1423").get();
        household.findViewById(R.id.peo_tv_change_location).performClick();
        ActivityController<MapActivity> change = Robolectric.buildActivity(MapActivity.class, next(household)).setup().visible();
        settle();
        // A full pause, stop, restart, start and resume cycle of the change screen.
        change.pause().stop().restart().start().resume();
        settle();
        TextView current = change.get().findViewById(R.id.current_address);
        // The text is cleared first, so the check proves it is written again after the cycle and
        // not left over from before.
        current.setText("");
        TextureMapView view = change.get().findViewById(R.id.map_view);
        // A zero swipe ends a camera gesture in place. The text must then read the point the
        // screen opened with, "24.5081,118.1423附近", so the pin is back there.
        swipe(view, centre(view).x, centre(view).y, 0, 0);
        settle();
        assertEquals("24.5081,118.1423附近", current.getText().toString());
    }

    @Test
    public void aConfirmedChangeIsStoredAndShown() throws Exception {
        ActivityController<PeopleMapActivity> household = householdMap(7, "钟文杰", "24.5081", "118.1423");
        household.get().findViewById(R.id.peo_tv_change_location).performClick();
        // The household map is paused before MapActivity opens, so its resume further down is what
        // shows the changed place.
        household.pause();
        MapActivity change = open(MapActivity.class, next(household.get()));
        settle();
        EditText address = change.findViewById(R.id.get_address);
        TextView current = change.findViewById(R.id.current_address);
        assertEquals("钟文杰", ((TextView) change.findViewById(R.id.pop_tv_name)).getText().toString());
        // The address field starts with the household's address, and the current-address text with
        // its point followed by 附近.
        assertEquals("钟宅村西社9号", address.getText().toString());
        assertEquals("24.5081,118.1423附近", current.getText().toString());

        TextureMapView view = change.findViewById(R.id.map_view);
        // Dragging by (-120, 80) pixels moves the camera away from the start point, and the new
        // centre is read back through the projection.
        swipe(view, centre(view).x, centre(view).y, -120, 80);
        settle();
        LatLng moved = view.getMap().getProjection().fromScreenLocation(centre(view));
        assertNotEquals(24.5081, moved.latitude, 1e-6);
        // The current-address text is the new centre's latitude and longitude as Java writes
        // doubles, joined by a comma and followed by 附近.
        assertEquals(moved.latitude + "," + moved.longitude + "附近", current.getText().toString());
        // use_address copies that text into the address field and revote_tv puts the stored
        // address back. The final use_address leaves the new text to be saved.
        change.findViewById(R.id.use_address).performClick();
        assertEquals(current.getText().toString(), address.getText().toString());
        change.findViewById(R.id.revote_tv).performClick();
        assertEquals("钟宅村西社9号", address.getText().toString());
        change.findViewById(R.id.use_address).performClick();

        // Confirming finishes MapActivity and sends the update.
        change.findViewById(R.id.ensure_update).performClick();
        assertTrue(change.isFinishing());
        settle();
        // Reads village 3's households back; the test expects household 7 at index 1.
        JSONArray households = new JSONArray(PhalApiClient.create().withHost(ConfigValue.BASE_URL)
                .withService("Poor.PoorList").withParams("village_id", "3").request().getData());
        JSONObject stored = households.getJSONObject(1);
        // The stored positionY is the latitude of the new centre.
        assertEquals(moved.latitude, stored.getDouble("positionY"), 1e-9);
        assertEquals(current.getText().toString(), stored.getString("address"));

        // On resume, peopleMarker moves to the saved point and the change button now sends the new
        // address.
        household.resume();
        settle();
        assertAt(moved, PeopleMapActivity.peopleMarker);
        household.get().findViewById(R.id.peo_tv_change_location).performClick();
        assertEquals(current.getText().toString(), next(household.get()).getStringExtra("address"));

        // Another household opens at its own point. household() gives every household the same
        // address, so this one still gets the old address, which shows the new one was kept for
        // household 7 only.
        PeopleMapActivity other = householdMap(6, "蔡丽", "24.5102", "118.1468").get();
        assertAt(new LatLng(24.5102, 118.1468), PeopleMapActivity.peopleMarker);
        other.findViewById(R.id.peo_tv_change_location).performClick();
        assertEquals("钟宅村西社9号", next(other).getStringExtra("address"));
    }
}
