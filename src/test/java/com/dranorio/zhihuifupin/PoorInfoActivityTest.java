/*
 * Opens PoorInfoActivity for village 3 and checks its title, its list of sections and the URL its
 * WebView loads. The group number in that URL follows the chosen section. Choosing a row also
 * moves the selected mark to that row.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranorio.zhihuifupin.activity.PoorInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A village's details, its sections as tabs. */
public class PoorInfoActivityTest extends AppTest {

    /**
     * Asks the adapter for a fresh row with no view to reuse, so the mark must come from the
     * adapter's own state. The mark is isSelected on the row's title.
     */
    private boolean marked(ListView tabs, int row) {
        return tabs.getAdapter().getView(row, null, tabs).findViewById(R.id.item_title).isSelected();
    }

    @Test
    public void showsTheVillagesSectionsAndLoadsTheChosenOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoorInfoActivity.class)
                .putExtra("id", 3).putExtra("cunName", "钟宅村");
        PoorInfoActivity village = open(PoorInfoActivity.class, intent);
        WebView page = village.findViewById(R.id.cun_webview);
        // The title is the cunName extra followed by 详情.
        assertEquals("钟宅村详情", ((TextView) village.findViewById(R.id.title_cun_xq)).getText().toString());
        // The first section, group=1, loads when the screen opens.
        assertEquals("http://api.example/api/public/app/?service=Default.VillageInfoHtml&id=3&group=1", shadowOf(page).getLastLoadedUrl());
        settle();

        ListView tabs = village.findViewById(R.id.content_view_cun);
        // There are three sections, and the one at position 1 is titled 贫困户.
        assertEquals(3, tabs.getAdapter().getCount());
        assertEquals("贫困户", ((TextView) tabs.getAdapter().getView(1, null, tabs).findViewById(R.id.item_title)).getText().toString());
        assertTrue(marked(tabs, 0));

        // Clicking position 1 loads group=2, one more than the position, and marks that row
        // instead of row 0.
        tabs.performItemClick(null, 1, 1);
        assertEquals("http://api.example/api/public/app/?service=Default.VillageInfoHtml&id=3&group=2", shadowOf(page).getLastLoadedUrl());
        assertTrue(marked(tabs, 1));
        assertFalse(marked(tabs, 0));
    }
}
