/*
 * Test helper shared by the test classes. launch() prepares storage and a MediaStore provider,
 * starts whichever activity the launcher intent names, and waits until every laid-out thumbnail
 * has a drawable. idleUntil() lets background decodes finish while it runs the main-looper posts
 * they queue.
 */
package com.myapp.Sunsets.Wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The host's part in starting the app: shared storage mounted, with Pictures in it, and the
 * MediaStore that an app of target SDK 28 sees, as on a device; then the launcher's activity
 * built and resumed, with its thumbnails in.
 */
final class AppHost {
    private AppHost() {
    }

    static Gallery119987 launch() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Points the public directories, and so Pictures, at the fake external storage root, so
        // files the app writes land where tests can read them.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Registers LegacyMediaStore under the MediaStore authority, so inserts that set _data
        // succeed and ids count from 1.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        // asSubclass throws ClassCastException if the launcher activity is not a Gallery119987.
        Class<? extends Gallery119987> launcherClass =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Gallery119987.class);
        // setup() runs create, start, postCreate, resume and visible, so the RecyclerView has laid
        // out its children.
        final Gallery119987 gallery = Robolectric.buildActivity(launcherClass, launch).setup().get();
        idleUntil(() -> {
            // Only the children laid out on screen are checked, not every photo in the array.
            for (int i = 0; i < gallery.recyclerView.getChildCount(); i++) {
                if (thumbnail(gallery, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        return gallery;
    }

    static ImageView thumbnail(Gallery119987 gallery, int position) {
        // getChildAt counts laid-out children, so the position matches the photo index only while
        // the list is unscrolled.
        return gallery.recyclerView.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /**
     * Idles the main looper until done, while images decode in the background.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds. When time runs out it returns silently,
        // so the callers' assertions report the failure.
        for (int tries = 0; tries < 500 && !done.getAsBoolean(); tries++) {
            // Sleeping gives the decode thread time to work. Idling then runs the onLoaded posts
            // it queued on the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
