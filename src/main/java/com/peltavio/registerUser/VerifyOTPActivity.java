package com.peltavio.registerUser;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The OTP check of the registration, known only by its name: it opens, titled with its label, with Up.
 */
public class VerifyOTPActivity extends PlainScreenActivity {
}
