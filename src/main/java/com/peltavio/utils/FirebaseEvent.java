/*
 * Logs an analytics event tagged with a screen name, and gets the app's FirebaseAnalytics instance
 * when the caller passes null.
 */
package com.peltavio.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvent {

    public static FirebaseAnalytics firebaseAnalytics;

    public static void sendLogToFirebase(FirebaseAnalytics analytics, Context context, String screenName, String event) {
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        // Analytics event names can't contain spaces, so "Feed Opened" is logged as "Feed_Opened".
        analytics.logEvent(event.replace(' ', '_'), bundle);
    }
}
