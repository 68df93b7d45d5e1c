/*
 * Reads the gallery's layout mode from the app's default SharedPreferences under the key
 * layout_mode.
 */
package com.myapp.Sunsets.Wallpapers;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The gallery's saved layout mode.
 */
public final class LayoutSettings {
    private LayoutSettings() {
    }

    /**
     * The layout mode saved in the default preferences; 1, the grid, when none is saved.
     */
    public static int getLayoutMode(Context context) {
        // getInt throws ClassCastException if layout_mode was stored as a value of another type.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("layout_mode", 1);
    }
}
