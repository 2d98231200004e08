/*
 * Checks three helpers. MapUtils.gaoDeToBaidu is tested against a known point.
 * Utils.isNetworkAvailable must give 1, then 0 once the active network is removed. CacheManager's
 * size text and clearing are checked across the internal and external cache folders.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.dranorio.zhihuifupin.utils.CacheManager;
import com.dranorio.zhihuifupin.utils.MapUtils;
import com.dranorio.zhihuifupin.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Coordinate conversion, the network check, the cache size. */
public class UtilsTest extends AppTest {

    @Test
    public void convertsGaodeCoordinatesToBaidus() {
        double[] baidu = MapUtils.gaoDeToBaidu(39.90865673, 116.39762729);
        // The converted point must match 39.915, 116.404 to within 1e-5 degrees.
        assertEquals(39.915, baidu[0], 1e-5);
        assertEquals(116.404, baidu[1], 1e-5);
    }

    @Test
    public void reportsNoNetworkAsZero() {
        assertEquals(1, Utils.isNetworkAvailable(app));
        // With no active network info the check reports 0.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, Utils.isNetworkAvailable(app));
    }

    @Test
    public void measuresAndEmptiesTheCacheFolders() throws Exception {
        // External storage is reported as mounted, and the 12.0KB total below shows the external
        // cache file is counted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("0B", CacheManager.getTotalCacheSize(app));
        File folder = new File(app.getCacheDir(), "images");
        folder.mkdirs();
        // A file one folder down in the internal cache counts too: 10240 + 2048 = 12288 bytes, and
        // 12288 / 1024 gives "12.0KB".
        Files.write(new File(folder, "a.png").toPath(), new byte[10240]);
        Files.write(new File(app.getExternalCacheDir(), "b.html").toPath(), new byte[2048]);
        assertEquals("12.0KB", CacheManager.getTotalCacheSize(app));
        // Clearing empties both folders, which brings the total back to "0B".
        CacheManager.clearAllCache(app);
        assertEquals("0B", CacheManager.getTotalCacheSize(app));
    }
}
