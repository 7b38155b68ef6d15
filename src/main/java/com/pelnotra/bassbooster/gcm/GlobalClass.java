/*
 * Publishes the application object in a static field on creation and starts AdsService.
 * getmContext returns null until onCreate has run.
 */
package com.pelnotra.bassbooster.gcm;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.pelnotra.bassbooster.ServiceBroadcast.AdsService;

/**
 * The application. It keeps its context for code that has none of its own, and starts the
 * promoted-apps poll.
 */
public class GlobalClass extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        startService(new Intent(this, AdsService.class));
    }

    public static Context getmContext() {
        return mContext;
    }
}
