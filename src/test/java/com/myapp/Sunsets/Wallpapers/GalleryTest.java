/*
 * Robolectric tests of the gallery flow. The launch screen must show the title, a grid whose
 * column count follows from the display, and one loaded thumbnail per photo. Tapping the second
 * photo must start Gallery119987_Content with index_position 1; its image must match the decoded
 * asset, and Up must finish it.
 */
package com.myapp.Sunsets.Wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void launchShowsTitleAndOneLoadedThumbnailPerPhoto() throws Exception {
        Gallery119987 gallery = AppHost.launch();

        assertEquals(gallery.getString(R.string.Gallery119987_activity_title), gallery.getSupportActionBar().getTitle());
        // Robolectric's 320x470 display: columns of 106 give 3.02 columns, rounded up to 4.
        assertEquals(4, ((GridLayoutManager) gallery.recyclerView.getLayoutManager()).getSpanCount());
        // The length of the thumbnail array gives the photo count. Every photo must fit on screen,
        // because only laid-out children are counted.
        int photos = gallery.getResources().getStringArray(R.array.Gallery119987_photo_index_files).length;
        assertEquals(photos, gallery.recyclerView.getChildCount());
        for (int i = 0; i < photos; i++) {
            assertNotNull(AppHost.thumbnail(gallery, i).getDrawable());
        }
        // The launcher activity shows no Up button.
        assertFalse(isUpShown(gallery.getSupportActionBar()));
    }

    @Test
    public void tapOpensThatPhotoAndUpReturns() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        gallery.recyclerView.getChildAt(1).performClick();

        // getNextStartedActivity also removes the intent from the shadow's queue.
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery119987_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // The started intent is reused unchanged, so the detail activity gets the same extra the
        // gallery set.
        Gallery119987_Content detail = Robolectric.buildActivity(Gallery119987_Content.class, started).setup().get();
        final ImageView photo = detail.findViewById(R.id.photo);
        // The photo may come from the cache at once or after a background decode; idling covers
        // both cases.
        AppHost.idleUntil(() -> photo.getDrawable() != null);
        String file = detail.getResources().getStringArray(R.array.Gallery119987_photo_files)[1];
        // sameAs compares dimensions, configuration and pixels, so this proves the right file was
        // decoded, not merely that some image appeared.
        assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(
                BitmapFactory.decodeStream(detail.getAssets().open("Gallery119987/gallery_0/" + file))));

        // Up shows here, so some class in activity_000_classes other than the detail class loads.
        assertTrue(isUpShown(detail.getSupportActionBar()));
        // Robolectric routes the click through onOptionsItemSelected, where the home id calls
        // finish().
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());
    }

    private static boolean isUpShown(ActionBar actionBar) {
        // Tests the DISPLAY_HOME_AS_UP bit in the bar's display options, which
        // setDisplayHomeAsUpEnabled sets or clears.
        return (actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }
}
