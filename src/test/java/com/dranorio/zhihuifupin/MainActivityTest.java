/*
 * Tests MainActivity's four tabs, each backed by one fragment that the support fragment manager
 * shows or hides, and the report tab's web page. Fragments appear as their tabs are first chosen
 * and are then reused, also after the activity is recreated. The report page's URL is checked on
 * the WebView, and the page itself is fetched from the backend to check its figures.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.dranorio.zhihuifupin.activity.MainActivity;
import com.dranorio.zhihuifupin.config.ConfigValue;
import com.dranorio.zhihuifupin.fragment.DataFragment;
import com.dranorio.zhihuifupin.fragment.DetailFragment;
import com.dranorio.zhihuifupin.fragment.MapFragment;
import com.dranorio.zhihuifupin.fragment.MoreFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The tabs and the report tab. */
public class MainActivityTest extends AppTest {

    @Test
    public void eachTabShowsItsFragmentAndHidesTheOthers() {
        loggedIn();
        MainActivity main = open(MainActivity.class, null);
        int[] tabs = {R.id.rbBaobiao, R.id.rbXQ, R.id.rbMap, R.id.rbMore};
        Class<?>[] shown = {DataFragment.class, DetailFragment.class, MapFragment.class, MoreFragment.class};
        // The order starts at index 1 and ends at 0, so the report tab, which is shown at launch,
        // is chosen again after all the others exist.
        for (int i : new int[]{1, 2, 3, 0}) {
            ((RadioButton) main.findViewById(tabs[i])).setChecked(true);
            settle();
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // The fragment of the checked tab must be visible and every other one hidden; the
                // class name is the failure message.
                assertEquals(fragment.getClass().getSimpleName(), shown[i] == fragment.getClass(), !fragment.isHidden());
            }
        }
        // Four after visiting every tab, so going back to a tab never adds a duplicate.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentPerTab() {
        loggedIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        ((RadioButton) controller.get().findViewById(R.id.rbMore)).setChecked(true);
        settle();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the
        // fragments that existed.
        MainActivity main = controller.recreate().get();
        settle();
        ((RadioButton) main.findViewById(R.id.rbBaobiao)).setChecked(true);
        settle();
        // Both fragments from before recreation come back; choosing the report tab must reuse the
        // restored one instead of adding a third, and hide the More fragment.
        assertEquals(2, main.getSupportFragmentManager().getFragments().size());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertEquals(fragment.getClass().getSimpleName(), fragment instanceof DataFragment, !fragment.isHidden());
        }
    }

    @Test
    public void theReportTabLoadsTheBackendsStatisticsPage() throws Exception {
        loggedIn();
        MainActivity main = open(MainActivity.class, null);
        WebView report = main.findViewById(R.id.data_webview);
        // Robolectric's WebView records the last loaded URL rather than rendering it, so the page
        // is fetched separately below.
        assertEquals(ConfigValue.Data_URL, shadowOf(report).getLastLoadedUrl());
        // URL.openStream honours the http.proxyHost and http.proxyPort properties that AppTest
        // sets, so this request reaches the test backend.
        try (InputStream page = new URL(ConfigValue.Data_URL).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("贫困户：12户") && html.contains("已脱贫：3户"));
        }
    }
}
