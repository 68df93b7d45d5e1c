/*
 * Robolectric tests of the long-press Set as wallpaper and Share menu. Setting a wallpaper asks
 * for storage permission with request code 2, copies the asset into Pictures/Sunsets Wallpapers,
 * announces the copy to the media scanner and opens an ATTACH_DATA chooser on its MediaStore URI.
 * A denial copies nothing, and a rationale dialog can cancel the request. When no app handles the
 * chooser, the app either shows help or sets the wallpaper itself and shows one toast.
 */
package com.myapp.Sunsets.Wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The permission the app asks for. It is passed to onRequestPermissionsResult and granted in
     * the shadow application.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void longPressOffersWallpaperAndShareForThatPhoto() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        // Long-pressing the second child opens the framework AlertDialog menu; its shadow is
        // returned.
        ShadowAlertDialog menu = longPress(gallery, 1);

        assertEquals(gallery.getString(R.string.photo_context_menu_title), menu.getTitle());
        // The list adapter yields MenuItem objects, so the items carry group and item IDs.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        MenuItem wallpaper = (MenuItem) items.getItem(0);
        MenuItem share = (MenuItem) items.getItem(1);
        assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
        // Both items have item id 1 and differ only by group, 1 for wallpaper and 3 for share, so
        // the item id alone cannot tell them apart.
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(1, wallpaper.getItemId());
        assertEquals(gallery.getString(R.string.photo_context_menu_share), share.getTitle());
        assertEquals(3, share.getGroupId());
        assertEquals(1, share.getItemId());
    }

    @Test
    public void grantCopiesPhotoScansItAndOpensSetAsChooser() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sunsets Wallpapers");

        chooseSetAsWallpaper(gallery, 1);
        // Without the permission, the menu click asks for it with request code 2 and copies
        // nothing yet.
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        // Robolectric only records permission requests, so grant() delivers the result by calling
        // onRequestPermissionsResult directly.
        grant(gallery, true);

        File copy = new File(dir, "wallpaper.jpg");
        // The copy holds the asset's bytes unchanged, not a re-encoded bitmap.
        assertArrayEquals(assetBytes(gallery, 1), Files.readAllBytes(copy.toPath()));
        // The first broadcast is the scan request, whose data path is the copy's absolute path.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());

        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Id 1 is the first row LegacyMediaStore hands out, so the chooser points at the copy's
        // MediaStore entry rather than at a file URI.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());

        chooseSetAsWallpaper(gallery, 0);
        grant(gallery, true);
        // A second copy in the same folder does not overwrite the first; it gets the name
        // wallpaper1.jpg.
        assertArrayEquals(assetBytes(gallery, 0), Files.readAllBytes(new File(dir, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void denialCopiesNothing() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        chooseSetAsWallpaper(gallery, 1);
        // A denial passes PERMISSION_DENIED and grants nothing in the shadow.
        grant(gallery, false);

        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sunsets Wallpapers/wallpaper.jpg").exists());
        // Some activity must have been started by now, and it must not be a chooser.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogOkRequestsPermissionCancelDoesNot() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        // Makes shouldShowRequestPermissionRationale true for the storage permission, so the app
        // shows its explanation before it asks.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);

        chooseSetAsWallpaper(gallery, 1);
        // The rationale is a support-library AlertDialog, unlike the framework AlertDialog used
        // for the menu.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button dismisses the dialog without asking. Idling runs any work the click
        // posted before the check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No permission request was recorded at all.
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        chooseSetAsWallpaper(gallery, 1);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    @Test
    public void noHandlerOnRestrictedDeviceShowsFallbackHelp() throws Exception {
        // This manufacturer makes DeviceHelper.isRestrictedDevice() true for this test;
        // Robolectric resets it afterwards.
        ShadowBuild.setManufacturer("Amazon");
        Gallery119987 gallery = AppHost.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With checkActivities on, startActivity throws ActivityNotFoundException when nothing
        // resolves the intent, so the chooser finds no handler.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        chooseSetAsWallpaper(gallery, 1);

        // Instead of a chooser, the app shows the fallback_wallpaper_help dialog from
        // DeviceHelper.showFallbackHelp.
        android.support.v7.app.AlertDialog help = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(gallery.getString(R.string.fallback_wallpaper_help),
                ((TextView) help.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void noHandlerElsewhereSetsWallpaperAndToastsOnlyAfterOwnRequest() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A wallpaper change before the app's own request must not show a toast.
        wallpaperChanged();
        assertEquals(0, ShadowToast.shownToastCount());

        chooseSetAsWallpaper(gallery, 1);

        byte[] photo = assetBytes(gallery, 1);
        // With no handler on an ordinary device, the app sets the system wallpaper itself. The
        // shadow keeps the bitmap for FLAG_SYSTEM, compared by pixels with the decoded asset.
        assertTrue(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM)
                .sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length)));
        // Two more change broadcasts still leave only one toast, so the app toasts once for its
        // own request, not once per broadcast.
        wallpaperChanged();
        wallpaperChanged();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared with ProvidersTest. The latest dialog must be the framework AlertDialog that the long
     * press opened.
     */
    static ShadowAlertDialog longPress(Gallery119987 gallery, int position) {
        gallery.recyclerView.getChildAt(position).performLongClick();
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
    }

    private static void chooseSetAsWallpaper(Gallery119987 gallery, int position) {
        // Item 0 of the menu is Set as wallpaper.
        longPress(gallery, position).clickOnItem(0);
    }

    /**
     * Delivers the result the system would send after its permission dialog, with request code 2.
     * Granting also updates the shadow, so later permission checks see it.
     */
    private static void grant(Gallery119987 gallery, boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        gallery.onRequestPermissionsResult(2, STORAGE,
                new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    private static void wallpaperChanged() {
        // Sent through the application, so any receiver the app registered sees it once the main
        // looper idles.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] assetBytes(Gallery119987 gallery, int position) throws Exception {
        // Reads the raw bytes of the photo at that index of photo_files; ProvidersTest uses it
        // too.
        String file = gallery.getResources().getStringArray(R.array.Gallery119987_photo_files)[position];
        try (InputStream in = gallery.getAssets().open("Gallery119987/gallery_0/" + file)) {
            return in.readAllBytes();
        }
    }
}
