package com.dranorio.zhihuifupin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Runs each test against a fresh backend stand-in, reached as the app reaches it: by proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;
    protected MyApplication app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Lets worker threads answer and the main looper run what they post, until done holds. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Runs the main looper until no worker thread of the app is left, as when a user waits. */
    protected static void settle() {
        // a worker runs the app's code, or is a new Thread(runnable) not yet in it
        BooleanSupplier idle = () -> Thread.getAllStackTraces().entrySet().stream().noneMatch(e -> e.getKey() != Thread.currentThread()
                && (Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith("com.dranorio."))
                || e.getKey().getName().startsWith("Thread-") && Arrays.stream(e.getValue()).allMatch(f -> f.getClassName().equals("java.lang.Thread"))));
        do {
            waitFor(idle);
            shadowOf(Looper.getMainLooper()).idle();
            // a worker may post its answer and end between that idle() and the check: run it too
        } while (!idle.getAsBoolean() || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The app's state after a login as admin, whose area is 福建省 (1). */
    protected void loggedIn() {
        app.setUserName("admin");
        app.setNickName("扶贫办管理员");
        app.setAvatar("http://api.example/avatar/user.png");
        app.setArea_id("1");
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger put down at (x, y), moved by (dx, dy) and lifted. */
    protected static void swipe(View view, float x, float y, float dx, float dy) {
        long t = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
