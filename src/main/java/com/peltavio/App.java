package com.peltavio;

import android.app.Application;
import android.content.Context;

import com.peltavio.databaseHelper.DatabaseHandler;
import com.peltavio.utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.yariksoffice.lingver.Lingver;

import io.github.inflationx.viewpump.ViewPump;

public class App extends Application {

    private static App instance;
    private static boolean picassoReady;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppUtils.sharedpreferences = getSharedPreferences(AppUtils.USER_PREFERENCES, MODE_PRIVATE);
        AppUtils.databaseHandler = new DatabaseHandler(this);
        Lingver.init(this, "en");
        ViewPump.init(ViewPump.builder().build());
        // Picasso's singleton outlives an Application that is created again in the same process
        if (!picassoReady) {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
            picassoReady = true;
        }
    }
}
