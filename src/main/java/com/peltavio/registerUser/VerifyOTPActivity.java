package com.peltavio.registerUser;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The OTP check of the registration, a placeholder: it opens, titled with its label, with Up.
 */
public class VerifyOTPActivity extends PlainScreenActivity {
}
