package com.peltavio.onlinePayment.activities;

import com.peltavio.activities.PlainScreenActivity;

/**
 * The "online_payment" screen, opened from the Others tab. A placeholder: it opens, titled with that label, with Up.
 */
public class OnlinePaymentActivity extends PlainScreenActivity {
}
