/*
 * Walks the registration screens under Robolectric without any server. The code screen refuses an
 * empty code with a toast and starts nothing, then starts DetailsActivity once a code is typed.
 * The details screen asks for the student name, then the phone number, and only with both starts
 * VerifyOTPActivity, which is then built from that intent.
 */
package com.peltavio.registerUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.peltavio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterUserTest {

    @Test
    public void registerCodeIsRequiredThenDetailsOpen() {
        RegisterUserActivity activity = Robolectric.setupActivity(RegisterUserActivity.class);
        activity.findViewById(R.id.btnCreate).performClick();
        assertEquals(activity.getString(R.string.enter_the_code), ShadowToast.getTextOfLatestToast());
        // An empty code starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.etRegisterCode)).setText("AB12");
        activity.findViewById(R.id.btnCreate).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Any non-empty code is enough to move on; nothing checks it at this step.
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void detailsNeedNameAndPhoneThenOtpOpens() {
        DetailsActivity activity = Robolectric.setupActivity(DetailsActivity.class);
        activity.findViewById(R.id.btnDetailsCreate).performClick();
        // The name is checked before the phone, so with both empty only the name toast shows.
        assertEquals(activity.getString(R.string.enter_student_name), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.etStudentName)).setText("Asha");
        activity.findViewById(R.id.btnDetailsCreate).performClick();
        assertEquals(activity.getString(R.string.enter_phone_number), ShadowToast.getTextOfLatestToast());
        // The details screen's start is read from the application's shadow below, so the missing
        // start is checked there too.
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.etPhoneNumber)).setText("9876543210");
        activity.findViewById(R.id.btnDetailsCreate).performClick();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        // Building the OTP screen from the real intent checks that it sets up without throwing
        // from what the details screen sent.
        Robolectric.buildActivity(VerifyOTPActivity.class, next).setup();
    }
}
