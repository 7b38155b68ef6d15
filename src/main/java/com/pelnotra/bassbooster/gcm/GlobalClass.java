package com.pelnotra.bassbooster.gcm;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps its context for code that has none of its own.
 */
public class GlobalClass extends Application {
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }

    public static Context getmContext() {
        return mContext;
    }
}
