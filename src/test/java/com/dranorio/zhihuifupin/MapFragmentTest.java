/*
 * Tests the map tab. Without a location set up, the tab reports a failed fix. With a granted
 * permission and a simulated GPS fix, the tab draws nearby households on the map and opens a
 * household's panel when its point is tapped. It hides the panel on a tap elsewhere, and after the
 * map is dragged away it recentres on the device when the locate button is pressed.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.Projection;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.dranorio.zhihuifupin.activity.MainActivity;
import com.dranorio.zhihuifupin.activity.PeopleInfoActivity;

import org.junit.Test;

/** The map tab's households, info panel and locating. */
public class MapFragmentTest extends AppTest {

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedFixIsReported() {
        loggedIn();
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rbMap)).setChecked(true);
        settle();
        // This test grants no location permission and simulates no fix, unlike the next one, and
        // the tab reports the failure in a toast.
        assertEquals("定位失败", toast());
    }

    @Test
    public void showsNearbyHouseholdsAndTheTappedOnesPanel() {
        // Permission and fix are set up before the activity opens, so the tab's first locating
        // finds this position.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location device = new Location(LocationManager.GPS_PROVIDER);
        device.setLatitude(24.4855);
        device.setLongitude(118.1395);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(device);
        loggedIn();
        MainActivity main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rbMap)).setChecked(true);
        settle();
        TextureMapView view = main.findViewById(R.id.map_search);
        Projection projection = view.getMap().getProjection();
        Point centre = new Point(view.getWidth() / 2, view.getHeight() / 2);

        // A household's coordinates are projected to screen pixels and tapped with a zero-length
        // swipe, that is, a down, moves and an up at one point.
        Point household = projection.toScreenLocation(new LatLng(24.4861, 118.1402));
        swipe(view, household.x, household.y, 0, 0);
        settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.map_people_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_change_location).getVisibility());
        assertEquals("王秀兰", text(main, R.id.map_tv_name));
        assertEquals("2/1", text(main, R.id.map_tv_peopleNum));
        assertEquals("女", text(main, R.id.map_tv_sex));

        main.findViewById(R.id.map_people_layout).performClick();
        Intent details = next(main);
        assertEquals(PeopleInfoActivity.class.getName(), details.getComponent().getClassName());
        // Tapping the panel opens that household's details with its id and phone number.
        assertEquals(8, details.getIntExtra("id", 0));
        assertEquals("13905920008", details.getStringExtra("telephone"));

        // A tap in the map's corner, away from any point, hides the panel and the navigation
        // button.
        swipe(view, 2, 2, 0, 0);
        assertEquals(View.GONE, main.findViewById(R.id.map_people_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_daohang).getVisibility());

        // After the map is dragged 150 pixels on each axis, the locate button must bring the
        // simulated fix back to the screen centre, to within 1e-9 degrees.
        swipe(view, centre.x, centre.y, 150, 150);
        settle();
        main.findViewById(R.id.locationbtn).performClick();
        settle();
        LatLng shown = projection.fromScreenLocation(centre);
        assertEquals(24.4855, shown.latitude, 1e-9);
        assertEquals(118.1395, shown.longitude, 1e-9);
    }
}
