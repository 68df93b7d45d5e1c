package android.app.wallpaper;

/**
 * Empty on purpose: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class, and
 * WallpaperManager.getInstance fails on SDK 35 without it.
 */
public final class WallpaperDescription {
}
