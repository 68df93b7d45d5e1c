/*
 * Application subclass that copies its application context into a static field in onCreate.
 * getAppContext() returns that field, which is null until onCreate has run.
 */
package com.myapp.Sunsets.Wallpapers;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps its context for code that has none of its own.
 */
public class AndromoApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }
}
