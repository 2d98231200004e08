/*
 * Drives the More tab of MainActivity under Robolectric. Each test goes through openMoreTab, which
 * calls loggedIn(), opens MainActivity and switches the bottom bar to the tab. The test then
 * clicks a row and uses answer to press a button in the confirm dialog. The checks cover the shown
 * user name and avatar, the cache size before and after clearing, and whether logging out empties
 * the saved login and moves to LoginActivity.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dranorio.zhihuifupin.activity.ChangePassActivity;
import com.dranorio.zhihuifupin.activity.LoginActivity;
import com.dranorio.zhihuifupin.activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The more tab. */
public class MoreFragmentTest extends AppTest {
    /**
     * Set by openMoreTab, which every test here calls first.
     */
    private MainActivity main;

    private void openMoreTab() {
        loggedIn();
        main = open(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rbMore)).setChecked(true);
        settle();
    }

    /**
     * Clicks a button by id inside the most recently shown dialog, so it must come after the click
     * that opened that dialog.
     */
    private void answer(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void showsTheUserAndOpensTheChangePasswordScreen() {
        openMoreTab();
        assertEquals("扶贫办管理员", ((TextView) main.findViewById(R.id.nick_name)).getText().toString());
        ImageView avatar = main.findViewById(R.id.user_icon);
        // The avatar is filled in after the text, so the test waits for a drawable instead of
        // checking at once.
        waitFor(() -> avatar.getDrawable() != null);
        main.findViewById(R.id.tv_change_pass).performClick();
        assertEquals(ChangePassActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void clearingTheCacheAsksFirst() throws Exception {
        File cached = new File(app.getCacheDir(), "page.html");
        // 2048 zero bytes is 2048 / 1024 = 2.0 KB, the size the tab must show as "2.0KB".
        Files.write(cached.toPath(), new byte[2048]);
        openMoreTab();
        TextView size = main.findViewById(R.id.cache_size);
        assertEquals("2.0KB", size.getText().toString());

        main.findViewById(R.id.tv_clear_cache).performClick();
        // Cancelling the confirm dialog must leave the cached file in place.
        answer(R.id.txtDialogCancel);
        assertTrue(cached.exists());
        // The surrounding row opens the same confirm dialog as its label, and this time the dialog
        // is confirmed.
        main.findViewById(R.id.linear_clear).performClick();
        answer(R.id.txtDialogSure);
        assertFalse(cached.exists());
        assertEquals("0B", size.getText().toString());
        // Confirming dismisses the dialog as well as emptying the cache.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggingOutForgetsTheSavedLogin() {
        // A remembered login with auto-login on; logout must remove every key in userInfo, not
        // just the password.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("name", "admin").putString("pass", "123456").putBoolean("autoLogin", true).commit();
        openMoreTab();
        main.findViewById(R.id.tv_logout).performClick();
        answer(R.id.txtDialogSure);
        assertTrue(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        // MainActivity is finishing, not just covered by LoginActivity.
        assertTrue(main.isFinishing());
    }
}
