/*
 * Robolectric tests of the app's two content providers. FileAssetProvider, reached through the
 * ASSETS prefix, must serve photo assets by URI for sharing: open them plainly and by type, report
 * image/jpeg, describe them in a query, and fail with a message on unknown names.
 * FileProviderWrapper must hand out a readable content URI for the wallpaper copy saved under
 * Pictures.
 */
package com.myapp.Sunsets.Wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    /**
     * The authority plus the asset folder. Appending a photo_files entry gives that photo's URI.
     */
    private static final String ASSETS = "content://com.myapp.Sunsets.Wallpapers.provider.FileAssetProvider/Gallery119987/gallery_0/";

    @Test
    public void shareSendsAssetUriThatOpensToThePhoto() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        // Item 1 of the long-press menu is Share; item 0 is Set as wallpaper.
        WallpaperTest.longPress(gallery, 1).clickOnItem(1);

        // The share goes through a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String file = gallery.getResources().getStringArray(R.array.Gallery119987_photo_files)[1];
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI names the tapped photo's photo_files entry under the gallery folder.
        assertEquals(Uri.parse(ASSETS + file), stream);

        ContentResolver resolver = gallery.getContentResolver();
        byte[] photo = WallpaperTest.assetBytes(gallery, 1);
        // Both open calls must return the asset's exact bytes, compared with a direct read through
        // AssetManager.
        assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(stream, "r")));
        assertArrayEquals(photo, read(resolver.openTypedAssetFileDescriptor(stream, "image/*", null)));
        // The provider's own getType must give the same type that the share intent carries.
        assertEquals("image/jpeg", resolver.getType(stream));
    }

    @Test
    public void queryDescribesTheAssetAndAMissingAssetFailsToOpen() throws Exception {
        // No activity is launched; resolving the provider needs only the application.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String file = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery119987_photo_files)[0];
        try (Cursor cursor = resolver.query(Uri.parse(ASSETS + file), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals(file, cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // SIZE must equal the length AssetManager reports. openFd works only on assets stored
            // uncompressed, so this also requires that storage.
            assertEquals(RuntimeEnvironment.getApplication().getAssets().openFd("Gallery119987/gallery_0/" + file).getLength(),
                    cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // _data holds the bare file name, not a path.
            assertEquals(file, cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        }

        // A name that is not in the asset folder.
        Uri missing = Uri.parse(ASSETS + "missing.jpg");
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The message is the unable_to_open_file string formatted with the URI.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing), e.getMessage());
        }
    }

    @Test
    public void fileProviderWrapperServesTheWallpaperCopy() throws Exception {
        Gallery119987 gallery = AppHost.launch();
        // Granted before the menu click, so the copy is written without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Item 0, Set as wallpaper, on the third photo. The first copy in a test is named
        // wallpaper.jpg; WallpaperTest shows that a second becomes wallpaper1.jpg.
        WallpaperTest.longPress(gallery, 2).clickOnItem(0);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Sunsets Wallpapers/wallpaper.jpg");

        // getUriForFile throws IllegalArgumentException unless the authority matches a registered
        // FileProvider whose configured paths include the file's folder.
        Uri uri = FileProvider.getUriForFile(gallery, "com.myapp.Sunsets.Wallpapers.provider.FileProviderWrapper", copy);
        assertEquals("content", uri.getScheme());
        // Reading through the content URI must return the same bytes as the file on disk.
        assertArrayEquals(Files.readAllBytes(copy.toPath()), read(gallery.getContentResolver().openAssetFileDescriptor(uri, "r")));
    }

    private static byte[] read(AssetFileDescriptor descriptor) throws Exception {
        // try-with-resources closes the stream after all bytes from the descriptor have been read.
        try (InputStream in = descriptor.createInputStream()) {
            return in.readAllBytes();
        }
    }
}
