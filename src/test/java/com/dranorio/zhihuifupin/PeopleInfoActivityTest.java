/*
 * Opens PeopleInfoActivity with the extras a household carries. It checks the fields the screen
 * shows and the detail page its WebView loads. It also checks the extras the screen passes on to
 * PeopleMapActivity, including the "0" sent in place of a missing point. household is also used by
 * PeopleMapActivityTest.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranorio.zhihuifupin.activity.PeopleInfoActivity;
import com.dranorio.zhihuifupin.activity.PeopleMapActivity;
import com.dranorio.zhihuifupin.config.ConfigValue;

import org.junit.Test;

/** A household's details, opening its map. */
public class PeopleInfoActivityTest extends AppTest {

    /**
     * Only id, name and the point vary; every household built here gets the same population,
     * workers, phone and address. lat and lng may be null for a household without a point.
     */
    static Intent household(int id, String name, String lat, String lng) {
        return new Intent().putExtra("id", id).putExtra("name", name).putExtra("population", "4")
                .putExtra("workers", "2").putExtra("telephone", "13905920007").putExtra("sex", "男")
                .putExtra("address", "钟宅村西社9号").putExtra("lat", lat).putExtra("lng", lng);
    }

    @Test
    public void showsTheHouseholdAndOpensItsMap() {
        // The icon handed to the map comes from this app-wide people image, not from the intent.
        app.setPeople_img("http://api.example/avatar/people.png");
        PeopleInfoActivity info = open(PeopleInfoActivity.class, household(7, "钟文杰", "24.5081", "118.1423"));
        assertEquals("钟文杰", ((TextView) info.findViewById(R.id.info_name)).getText().toString());
        // Population 4 and workers 2 are shown joined as "4/2".
        assertEquals("4/2", ((TextView) info.findViewById(R.id.info_peopleNum)).getText().toString());
        assertEquals("13905920007", ((TextView) info.findViewById(R.id.info_phone)).getText().toString());
        assertEquals("钟宅村西社9号", ((TextView) info.findViewById(R.id.info_address)).getText().toString());
        // The page URL is the configured info URL with "&id=" and the household id appended, here
        // 7.
        assertEquals(ConfigValue.Pool_Info_URL + "&id=7", shadowOf((WebView) info.findViewById(R.id.info_webview)).getLastLoadedUrl());

        info.findViewById(R.id.info_map).performClick();
        Intent map = next(info);
        assertEquals(PeopleMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(7, map.getIntExtra("id", 0));
        assertEquals("钟文杰", map.getStringExtra("name"));
        // The telephone extra is passed on under the key tel.
        assertEquals("13905920007", map.getStringExtra("tel"));
        assertEquals("http://api.example/avatar/people.png", map.getStringExtra("icon"));
        assertEquals("24.5081", map.getStringExtra("lat"));
        assertEquals("118.1423", map.getStringExtra("lng"));
    }

    @Test
    public void withoutAPointTheMapGetsTheNoPointValue() {
        // null lat and lng, as for a household that has no point.
        PeopleInfoActivity info = open(PeopleInfoActivity.class, household(3, "黄国强", null, null));
        info.findViewById(R.id.info_map).performClick();
        Intent map = next(info);
        // A missing coordinate reaches the map as the string "0"; PeopleMapActivityTest shows this
        // leads to the default point.
        assertEquals("0", map.getStringExtra("lat"));
        assertEquals("0", map.getStringExtra("lng"));
    }
}
