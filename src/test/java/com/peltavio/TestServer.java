package com.peltavio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.peltavio.login.LoginActivity;
import com.peltavio.stubserver.StubServer;
import com.peltavio.utils.AppUtils;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The stand-in server for the tests: one per JVM, on the port of the peltavio.baseUrl that the pom sets. */
public class TestServer {

    private static StubServer server;

    public static synchronized StubServer start() {
        if (server == null) {
            try {
                String url = System.getProperty("peltavio.baseUrl");
                server = StubServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    public static StubServer server() {
        return start();
    }

    /** Idles the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Signs a seeded user in through the login screen, as a person would. */
    public static LoginActivity signIn(String userName, String password) {
        start();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.etUserName)).setText(userName);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> userName.equals(AppUtils.sharedpreferences.getString("username", "")));
        return activity;
    }

    /**
     * FileProvider keeps each authority's roots for the process, while each test gets new storage
     * folders: a test that shares files through it forgets the roots of the tests before.
     */
    public static void forgetFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until it has had nothing to do for 1.5 s: the feed's background sync
     * (a chain of calls, each started from the answer before) and its delayed re-login end within
     * the test that started them, instead of answering into the next test's empty prefs.
     */
    public static void settle() {
        // animations keep the looper busy, so it may never be quiet: 4 s covers the re-login (after 1 s) and the sync
        long deadline = System.currentTimeMillis() + 4000;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < deadline) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
