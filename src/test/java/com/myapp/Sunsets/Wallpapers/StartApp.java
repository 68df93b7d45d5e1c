/*
 * Diagnostic test with no assertions. It launches the app as AppHost does and prints the action
 * bar title, the grid's column count and, for each laid-out thumbnail, the asset it shows and its
 * decoded size. It fails only if the launch itself throws.
 */
package com.myapp.Sunsets.Wallpapers;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints what its first screen shows:
 * mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        System.out.println("Title: " + gallery.getSupportActionBar().getTitle());
        // Prints the span count of the GridLayoutManager, the number of columns the grid lays out.
        System.out.println("Columns: " + ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        String[] files = gallery.getResources().getStringArray(R.array.Gallery119987_photo_index_files);
        // Thumbnails past the screen are not children, so the files array may hold more names than
        // are printed.
        for (int i = 0; i < gallery.recyclerView.getChildCount(); i++) {
            BitmapDrawable drawable = (BitmapDrawable) AppHost.thumbnail(gallery, i).getDrawable();
            // A thumbnail still empty after AppHost's wait prints as not loaded instead of failing
            // the test.
            Bitmap bitmap = drawable == null ? null : drawable.getBitmap();
            // files[i] assumes child i shows index file i, which holds while the grid starts
            // unscrolled.
            System.out.println("Thumbnail " + i + ": Gallery119987/gallery_0/" + files[i] + " "
                    + (bitmap == null ? "not loaded" : bitmap.getWidth() + "x" + bitmap.getHeight()));
        }
    }
}
