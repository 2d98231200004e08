/*
 * Starts the app as the launcher does, by resolving the package's launch intent to its activity
 * class and building that activity with Robolectric. With no saved login, the login screen is
 * shown. With a saved name, password and auto-login flag, the launch activity forwards to
 * MainActivity, finishes, and stores the area id on the application.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dranorio.zhihuifupin.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The README's start command: the manifest's launcher activity, set up and shown. */
public class AppStartTest extends AppTest {

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        // Taking the activity from the package manager, rather than naming it, ties the test to
        // whatever the manifest declares as launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(type, launcher).setup().visible().get();
    }

    @Test
    public void opensTheLoginScreen() throws Exception {
        Activity login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_editName).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btnLogin).getVisibility());
    }

    @Test
    public void aSavedLoginGoesStraightToTheMainScreen() throws Exception {
        // commit writes synchronously, so the saved login is in place before the launched activity
        // reads it.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("name", "admin").putString("pass", "123456").putBoolean("autoLogin", true).commit();
        Activity login = launch();
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // Lets the app's worker threads finish and their posted results run before the area id is
        // checked.
        settle();
        assertEquals("1", app.getArea_id());
    }
}
