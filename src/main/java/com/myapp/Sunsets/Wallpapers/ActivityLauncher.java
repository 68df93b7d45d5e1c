/*
 * A static helper that cannot be instantiated and passes the intent straight to the given
 * activity's startActivity.
 */
package com.myapp.Sunsets.Wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's activities.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
