package com.peltavio.notifications;

import android.os.Bundle;

import com.peltavio.activities.PlainScreenActivity;
import com.peltavio.R;

/**
 * The notifications, opened from the feed's notification card and shortcut. A placeholder in its plainest form.
 */
public class NotificationsScreen extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notifications);
    }
}
