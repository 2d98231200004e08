/*
 * Checks that DoSearchActivity finishes from either of its two back controls and that NavActivity
 * shows an empty content view.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dranorio.zhihuifupin.activity.DoSearchActivity;
import com.dranorio.zhihuifupin.activity.NavActivity;

import org.junit.Test;

/** The search screen and the blank screen. */
public class SmallScreensTest extends AppTest {

    @Test
    public void theSearchScreenClosesFromEitherControl() {
        for (int control : new int[]{R.id.fl_Left, R.id.back_tv}) {
            // A new search screen is opened for each control, because the first click already
            // finishes the previous one.
            DoSearchActivity search = open(DoSearchActivity.class, null);
            search.findViewById(control).performClick();
            assertTrue(search.isFinishing());
        }
    }

    @Test
    public void theNavScreenOpensBlank() {
        NavActivity blank = open(NavActivity.class, null);
        // No child views under the content root means no layout was set.
        assertEquals(0, ((ViewGroup) blank.findViewById(android.R.id.content)).getChildCount());
    }
}
