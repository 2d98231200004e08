/*
 * Drives the password-change screen against the backend that AppTest starts for each test. change
 * sets up a logged-in admin, types the three fields and taps save. serverAccepts then asks the
 * server directly whether a password logs in. A matching new pair gives a toast, the login screen,
 * a wiped saved login and a server that takes the new password. A mismatched pair or a wrong old
 * password leaves 123456 in force.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.dranorio.zhihuifupin.activity.ChangePassActivity;
import com.dranorio.zhihuifupin.activity.LoginActivity;
import com.dranorio.zhihuifupin.net.PhalApiClient;

import org.junit.Test;

/** Changing the password through User.ChangeUserPassword. */
public class ChangePassActivityTest extends AppTest {

    /** Types into the three fields one after another, as a user does, and taps save. */
    private ChangePassActivity change(String old, String fresh, String again) {
        // The screen needs a user name on the application, and a saved auto-login that the success
        // case expects to find wiped.
        app.setUserName("admin");
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString("name", "admin").putBoolean("autoLogin", true).commit();
        ChangePassActivity screen = open(ChangePassActivity.class, null);
        int[] fields = {R.id.old_pass, R.id.new_pass, R.id.ensure_new_pass};
        String[] texts = {old, fresh, again};
        for (int i = 0; i < 3; i++) {
            EditText field = screen.findViewById(fields[i]);
            for (char c : texts[i].toCharArray()) {
                // Each character is appended and settled separately, so any per-keystroke
                // listeners on the fields run as they would for a typing user rather than once for
                // a setText.
                field.append(String.valueOf(c));
                settle();
            }
        }
        screen.findViewById(R.id.ensure).performClick();
        settle();
        return screen;
    }

    private boolean serverAccepts(String password) throws Exception {
        // Bypasses the screen and logs in directly with User.UserLogin; the reply's data is JSON
        // whose status field is the string "true" on success.
        String data = PhalApiClient.create().withHost("http://app-server.example/api/public/zhfp/").withService("User.UserLogin")
                .withParams("pfuser", "admin").withParams("pfpsw", password).request().getData();
        return new org.json.JSONObject(data).getString("status").equals("true");
    }

    @Test
    public void theRightOldPasswordChangesItAndAsksForANewLogin() throws Exception {
        ChangePassActivity screen = change("123456", "abc888", "abc888");
        assertEquals("密码修改成功", toast());
        assertEquals(LoginActivity.class.getName(), next(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(serverAccepts("abc888"));
    }

    @Test
    public void newPasswordsThatDifferChangeNothing() throws Exception {
        ChangePassActivity screen = change("123456", "abc888", "abc889");
        assertEquals("两次密码不一致", toast());
        assertNull(next(screen));
        assertFalse(screen.isFinishing());
        // Each test starts a new backend, so 123456 still working proves the mismatch sent no
        // change.
        assertTrue(serverAccepts("123456"));
    }

    @Test
    public void aWrongOldPasswordShowsTheServersMessage() throws Exception {
        ChangePassActivity screen = change("111111", "abc888", "abc888");
        assertEquals("原密码错误", toast());
        assertNull(next(screen));
        assertTrue(serverAccepts("123456"));
    }
}
