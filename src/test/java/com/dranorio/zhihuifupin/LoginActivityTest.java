/*
 * Tests the login screen against AppTest's backend. typeIn opens the screen and sets both fields,
 * settling after each step. The tests then tap login and check one of two outcomes. On success:
 * the saved userInfo preferences, the application's user fields and the jump to MainActivity. On
 * refusal, through assertRefused: the server's message, nothing saved and no activity started.
 */
package com.dranorio.zhihuifupin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dranorio.zhihuifupin.activity.LoginActivity;
import com.dranorio.zhihuifupin.activity.MainActivity;

import org.junit.Test;

/** Logging in through the server's User.UserLogin. */
public class LoginActivityTest extends AppTest {

    private LoginActivity typeIn(String name, String password) {
        LoginActivity login = open(LoginActivity.class, null);
        // Settling between steps lets any work started by opening the screen or by editing a field
        // finish before the next step.
        settle();
        ((EditText) login.findViewById(R.id.login_editName)).setText(name);
        settle();
        ((EditText) login.findViewById(R.id.login_editPassword)).setText(password);
        settle();
        return login;
    }

    /** The server's refusal is shown and nothing is saved or opened. */
    private void assertRefused(LoginActivity login) {
        assertEquals("密码错误", toast());
        assertNull(next(login));
        // An empty userInfo file shows that neither the credentials nor the auto-login flag were
        // written.
        assertTrue(login.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void theRightPasswordSavesTheLoginAndOpensTheMainScreen() {
        LoginActivity login = typeIn("admin", "123456");
        login.findViewById(R.id.btnLogin).performClick();
        // Waits for any worker the tap started and runs what it posts to the main thread.
        settle();

        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        SharedPreferences saved = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        assertEquals("admin", saved.getString("name", null));
        assertEquals("123456", saved.getString("pass", null));
        assertTrue(saved.getBoolean("autoLogin", false));
        assertEquals("admin", app.getUserName());
        // The area id and avatar are the admin account's data on the backend, not anything typed,
        // so they show that the reply was stored on the application.
        assertEquals("1", app.getArea_id());
        assertEquals("http://api.example/avatar/user.png", app.getAvatar());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        LoginActivity login = typeIn("admin", "654321");
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        assertRefused(login);
    }

    @Test
    public void theTapChecksThePasswordAsItIsThen() {
        LoginActivity login = typeIn("admin", "123456");
        ((EditText) login.findViewById(R.id.login_editPassword)).setText("1234567");
        login.findViewById(R.id.btnLogin).performClick();
        settle();
        assertRefused(login);
    }

    @Test
    public void anEmptyFieldLeavesTheButtonDoingNothing() {
        LoginActivity login = open(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.login_editName)).setText("admin");
        // Asserted without settling: with the password empty, the tap must stop before any
        // activity start or toast.
        login.findViewById(R.id.btnLogin).performClick();
        assertNull(next(login));
        assertNull(toast());
    }

    @Test
    public void theCheckboxShowsAndHidesThePassword() {
        LoginActivity login = open(LoginActivity.class, null);
        EditText password = login.findViewById(R.id.login_editPassword);
        CheckBox show = login.findViewById(R.id.chBoxHint);
        // Checking the box swaps the field's transformation away from password masking, and
        // unchecking restores it.
        show.setChecked(true);
        assertTrue(!(password.getTransformationMethod() instanceof PasswordTransformationMethod));
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
