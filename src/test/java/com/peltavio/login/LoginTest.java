/*
 * Tests of the login flow: splash routing with and without a session, what a successful sign-in
 * stores, the validation and error messages, and adding a second account from the login screen.
 * TestServer is started before each test, sign-ins go through TestServer.signIn or the login form,
 * and the tests read the stored session back through SP, AppUtils.sharedpreferences and the
 * account database.
 */
package com.peltavio.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.peltavio.R;
import com.peltavio.TestServer;
import com.peltavio.activities.MainActivity;
import com.peltavio.activities.SplashScreen;
import com.peltavio.databaseHelper.models.Account;
import com.peltavio.registerUser.RegisterUserActivity;
import com.peltavio.utils.AppUtils;
import com.peltavio.utils.SP;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        // Every screen under test calls the server, so it runs before each test.
        TestServer.start();
    }

    private String startedBy(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Gives null when nothing was started, so a test can tell "no screen opened" apart from a
        // wrong one; the intent is consumed.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void splashOpensLoginThenTeacherSignsInAndSplashOpensMain() {
        // With no session yet, the splash screen opens the login screen.
        assertEquals(LoginActivity.class.getName(), startedBy(Robolectric.setupActivity(SplashScreen.class)));

        LoginActivity login = TestServer.signIn("teacher1", "teacher123");
        // The login screen finishes itself after a successful sign-in; waiting for that makes sure
        // the preferences are written before they are read.
        TestServer.waitFor(login::isFinishing);
        assertEquals(MainActivity.class.getName(), startedBy(login));
        // A teacher is user type 4, and this account has user id 1001 in the server data.
        assertEquals(4, SP.USER_TYPE_ID());
        assertEquals(1001, SP.USER_ID());
        // Diary ids are stored as one string in list form, here two ids.
        assertEquals("[11, 12]", AppUtils.sharedpreferences.getString("diaryIdsList", ""));
        // The password is kept Base64-encoded, so decoding gives back what was typed.
        assertEquals("teacher123", AppUtils.decodeBase64(AppUtils.sharedpreferences.getString("password", "")));

        // A second splash now finds the session and opens the main screen instead of the login
        // screen.
        assertEquals(MainActivity.class.getName(), startedBy(Robolectric.setupActivity(SplashScreen.class)));
        Robolectric.setupActivity(MainActivity.class);
        // Lets the main screen's background calls finish before the test ends.
        TestServer.settle();
    }

    @Test
    public void emptyFieldsAndWrongPasswordGiveTheirMessages() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // An empty username is caught locally, so its toast is there at once without waiting.
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.enter_username), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etUserName)).setText("teacher1");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.etPassword)).setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // A wrong password is rejected by the server, so the error toast arrives asynchronously.
        TestServer.waitFor(() -> login.getString(R.string.credentials_invalid).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppUtils.sharedpreferences.getBoolean("isLoggedIn", false));
        // After a failed sign-in no session is stored and the login screen stays open.
        assertFalse(login.isFinishing());

        login.findViewById(R.id.tvRegister).performClick();
        assertEquals(RegisterUserActivity.class.getName(), startedBy(login));
    }

    @Test
    public void parentSignsInWithChildThenAddsTeacherAccount() {
        TestServer.signIn("parent1", "parent123");
        // A parent is user type 6, and sign-in also stores the child's id, class id and class
        // name.
        assertEquals(6, SP.USER_TYPE_ID());
        assertEquals(1002, SP.CHILD_ID());
        assertEquals("1", AppUtils.sharedpreferences.getString("classId", ""));
        assertEquals("I - A", SP.USER_CLASS_NAME());
        assertTrue(AppUtils.sharedpreferences.getBoolean("showEscortCard", false));

        // The addAccount extra opens the login screen for another account; the set check at the
        // end shows the first account is kept.
        LoginActivity second = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("addAccount", "Add Account")).setup().get();
        ((EditText) second.findViewById(R.id.etUserName)).setText("teacher1");
        ((EditText) second.findViewById(R.id.etPassword)).setText("teacher123");
        second.findViewById(R.id.btnLogin).performClick();
        // The active user id turning into the teacher's 1001 shows that the second sign-in took
        // effect.
        TestServer.waitFor(() -> SP.USER_ID() == 1001);

        List<Account> accounts = AppUtils.databaseHandler.getAllAccountList();
        // Names are compared as a set, so the order of the account list does not matter.
        Set<String> names = new HashSet<>();
        for (Account account : accounts) {
            names.add(account.getUserName());
        }
        assertEquals(new HashSet<>(Arrays.asList("parent1", "teacher1")), names);
    }
}
