/*
 * Tests two popups shown over a host NavActivity. MapPopup_map offers map apps for navigating to a
 * point. MapPopupwindow loads one household from the backend and shows it. Each constructor shows
 * its popup at once, and shown() returns the latest popup Robolectric recorded for the
 * application.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.dranorio.zhihuifupin.activity.NavActivity;
import com.dranorio.zhihuifupin.activity.PeopleInfoActivity;
import com.dranorio.zhihuifupin.popupwimdow.MapPopup_map;
import com.dranorio.zhihuifupin.popupwimdow.MapPopupwindow;
import com.dranorio.zhihuifupin.utils.MapUtils;

import org.junit.Test;

/** The navigation chooser and the nearby household popup. */
public class MapPopupTest extends AppTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own host activity.
     */
    private final NavActivity host = open(NavActivity.class, null);

    private PopupWindow shown() {
        return shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void theChooserStartsAnInstalledAppOrItsMarketPage() {
        new MapPopup_map(host, new LatLng(24.5081, 118.1423), "钟文杰");
        // No Gaode package is installed, so the choice falls back to a market intent for that
        // package and the popup closes.
        shown().getContentView().findViewById(R.id.map_gaode).performClick();
        assertEquals("您尚未安装高德地图", toast());
        assertEquals("market://details?id=com.autonavi.minimap", next(host).getDataString());
        assertFalse(shown().isShowing());

        // Installing a package under the Baidu name is enough for the chooser to treat Baidu Maps
        // as present.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        new MapPopup_map(host, new LatLng(24.5081, 118.1423), "钟文杰");
        shown().getContentView().findViewById(R.id.map_baidu).performClick();
        Intent navigation = next(host);
        // The intent carries the point converted by MapUtils.gaoDeToBaidu, so the expected URI is
        // built from the same conversion instead of fixed numbers.
        double[] converted = MapUtils.gaoDeToBaidu(24.5081, 118.1423);
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        assertEquals("baidumap://map/navi?location=" + converted[0] + "," + converted[1] + "&src=智慧扶贫", navigation.getDataString());

        new MapPopup_map(host, new LatLng(24.5081, 118.1423), "钟文杰");
        // Cancel only closes the popup; no intent is started.
        shown().getContentView().findViewById(R.id.map_cancle).performClick();
        assertFalse(shown().isShowing());
        assertEquals(null, next(host));
    }

    @Test
    public void theNearbyPopupShowsTheChosenHouseholdAndOpensIt() {
        // With "3" as the last argument the popup shows household 3, which settle waits to load
        // from the backend.
        new MapPopupwindow(host, null, new LatLng(24.485544, 118.139471), "", "3");
        settle();
        PopupWindow popup = shown();
        assertEquals("黄国强", ((TextView) popup.getContentView().findViewById(R.id.pop_tv_name)).getText().toString());
        assertEquals("5/3", ((TextView) popup.getContentView().findViewById(R.id.pop_tv_peopleNum)).getText().toString());
        // Tapping the household row opens its details with id 3 and closes the popup.
        popup.getContentView().findViewById(R.id.people_layout).performClick();
        Intent details = next(host);
        assertEquals(PeopleInfoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("id", 0));
        assertFalse(popup.isShowing());

        new MapPopupwindow(host, null, new LatLng(24.485544, 118.139471), "", "1");
        // Cancel closes the popup, here without settling first.
        shown().getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(shown().isShowing());
    }
}
