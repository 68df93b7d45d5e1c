/*
 * Static check on the device maker, plus a dialog shown in place of setting the wallpaper
 * directly. hasFallbackHelp() returns exactly what isRestrictedDevice() returns.
 */
package com.myapp.Sunsets.Wallpapers;

import android.app.Activity;
import android.os.Build;
import android.support.v7.app.AlertDialog;

/**
 * Devices on which apps can't set the wallpaper directly, and the help shown there instead.
 */
public final class DeviceHelper {
    private DeviceHelper() {
    }

    /**
     * True on Amazon devices.
     */
    public static boolean isRestrictedDevice() {
        // Compares Build.MANUFACTURER with the string, ignoring case. The constant comes first, so
        // a null maker gives false instead of throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasFallbackHelp() {
        return isRestrictedDevice();
    }

    /**
     * Tells the user where the photo was saved and to set it from the device's settings.
     */
    public static void showFallbackHelp(Activity activity) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(R.string.fallback_wallpaper_help)
                .setPositiveButton(android.R.string.ok, null).create().show();
    }
}
