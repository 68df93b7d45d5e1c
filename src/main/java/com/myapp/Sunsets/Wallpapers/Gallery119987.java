/*
 * Shows the gallery's bundled photo assets as a grid of square thumbnails and lets the user open,
 * share, or set a photo as wallpaper. onCreate sizes the columns from the display, attaches
 * PhotoAdapter, and registers a wallpaper-change receiver that onDestroy unregisters. A long press
 * builds a context menu: the group id picks the action and the item id carries the adapter
 * position. Setting wallpaper checks storage permission first, keeping the position in
 * pendingPosition for the callback. It then streams the asset to WallpaperManager, or exports it
 * and offers a Set-as chooser. wallpaperPending links a set request to the receiver's success
 * toast.
 */
package com.myapp.Sunsets.Wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery119987 extends AndromoActivity implements OnPhotoClickListener {
    /**
     * Evaluated once when the class loads and shared by every instance. When false, the wallpaper
     * menu entry and its handlers are disabled. PhotoViewHolder reads this field directly.
     */
    private static boolean canUseStorage = !StorageAccess.isRestricted();

    /**
     * No code here reassigns it, so the share entry and its handler stay enabled.
     */
    private static boolean canShare = true;

    /**
     * Shared by all instances. isParentReachable delegates to it with the material bucket.
     */
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    /**
     * -1 means not yet loaded. onCreate then fills it from LayoutSettings.
     */
    int layoutMode = -1;

    /**
     * Adapter position saved before a permission request, so that onRequestPermissionsResult can
     * set the same photo once access is granted.
     */
    private int pendingPosition;

    private int pendingLayoutMode = -1;

    /**
     * Set just before a direct WallpaperManager set and cleared if that fails.
     * WallpaperSetReceiver shows the success toast only while this is true and then clears it.
     * Wallpaper changes made with no direct set pending therefore produce no toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay matched,
     * because unregisterReceiver throws for a receiver that was never registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Both are computed in onCreate from the display size. columnWidth becomes the square
     * thumbnail edge passed to PhotoAdapter.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1; // 0 = LinearLayoutManager, 1 = GridLayoutManager

    /**
     * Set to 2 for the wallpaper flow. onRequestPermissionsResult handles code 2 itself and passes
     * any other code to the superclass.
     */
    int permissionRequestCode; // used to track callback between permission request and result

    private Uri exportPhoto(int photoIndex, boolean forWallpaper) {
        Uri fileUri = null;
        String photoFileName = getPhotoPath(photoIndex);
        String filenameBase = null;
        String filenameSuffix = null;

        if (photoFileName != "") {
            Uri u = Uri.parse(photoFileName);
            if (u != null) {
                File saveFile = null;
                String savePath = null;
                String dirPath = null;
                String baseFileName = u.getLastPathSegment();
                String fileExtension = baseFileName.substring(baseFileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (baseFileName == null || "".equals(baseFileName)) {
                        filenameBase = "wallpaper";
                        filenameSuffix = ".jpg";
                    } else {
                        filenameSuffix = baseFileName.substring(baseFileName.lastIndexOf("."));
                        filenameBase = "wallpaper";
                    }
                } else {
                    if (baseFileName == null || "".equals(baseFileName)) {
                        filenameBase = "image";
                        filenameSuffix = ".jpg";
                    } else {
                        filenameBase = baseFileName;
                        filenameSuffix = fileExtension;
                    }
                }
                // From FROYO on, the folder sits under the platform's public Pictures directory.
                // Older releases build an equivalent path by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dirPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sunsets Wallpapers").getAbsolutePath();
                } else {
                    dirPath = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sunsets Wallpapers";
                }

                File dir = new File(dirPath);
                // Creates any missing parent folders. If the folder still doesn't exist, opening
                // the output stream fails and the IOException branch below runs.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                savePath = uniqueFilePath(dir.getAbsolutePath(), filenameBase, filenameSuffix);
                if (savePath != null) {
                    fileUri = Uri.parse(savePath);
                    if (fileUri != null) {
                        saveFile = new File(fileUri.getPath());
                    }
                }
                if (saveFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(photoFileName);
                        copyAssetToFile(afd, saveFile);
                        // Asks the media scanner to index the new file. The broadcast returns
                        // before the scan runs, which is why findOrInsertMediaUri may still need
                        // to insert a row itself.
                        sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        fileUri));
                    } catch (IOException ioe) {
                        // A failed copy is logged and its partial file removed, and the caller
                        // receives null.
                        ioe.printStackTrace();
                        // Removes the partial copy so a later export doesn't find a broken file
                        // under this name.
                        saveFile.delete();
                        fileUri = null;
                    }
                }
            }
        }
        return fileUri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI; for example, id 42 yields EXTERNAL_CONTENT_URI/42. With no matching
     * row but an existing file, it inserts a row holding that path and returns the new URI. The
     * cursor is closed in finally on every path, including the early returns.
     */
    private static Uri findOrInsertMediaUri(Context context, File target) {
        String filePath = target.getAbsolutePath();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, String.valueOf(id));
            } else if (target.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // Reached when no row matched and the file doesn't exist.
        return null;
    }

    private static String uniqueFilePath(String parent, String base, String extension) {
        String fileName = base + extension;
        File f = new File(parent, fileName);
        int index = 0;
        while (f.exists()) {
            index++;
            fileName = base + index + extension;
            f = new File(parent, fileName);
        }
        return "file://" + parent + File.separator + f.getName();
    }

    /**
     * Streams the asset's bytes into targetFile in 8192-byte chunks, creating or overwriting the
     * file. A read, write or close failure is printed and rethrown, so exportPhoto can delete the
     * partial file and return null.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File targetFile) throws IOException {
        byte[] buffer = new byte[8192];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = new BufferedInputStream(afd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            int len = 0;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /*
     * Get the corresponding photo path for the given photo index. Photo file names
     * are stored in the Gallery119987_photo_files string array.
     */
    private String getPhotoPath(int photoIndex) {
        // An empty string marks an empty array entry, and callers test for it before using the
        // path. An index past the array's end throws ArrayIndexOutOfBoundsException.
        String assetPath = "";
        Resources resources = getResources();
        String[] files = resources.getStringArray(R.array.Gallery119987_photo_files);
        // The grid's adapter position is the index here. So this array and the adapter's
        // Gallery119987_photo_index_files array must list the photos in the same order.
        if (!"".equals(files[photoIndex])) {
            // Asset paths are relative to the assets root: the entry a.jpg gives
            // Gallery119987/gallery_0/a.jpg, the same prefix the thumbnails use.
            assetPath = "Gallery119987/gallery_0/" + files[photoIndex];
        }
        return assetPath;
    }

    /**
     * Initiates an attempt to set the photo as wallpaper.
     *
     * @param photoIndex Index of the photo to set as the wallpaper.
     */
    private void setWallpaper(int photoIndex) {
        // Does nothing when storage use is restricted.
        if (canUseStorage) {
            // Streams the asset straight to WallpaperManager only before GINGERBREAD on devices
            // that are not restricted. Every other case exports the file and hands it to a
            // chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceHelper.isRestrictedDevice()) {
                // Do a straight wallpaper set for older devices
                String photoFile = getPhotoPath(photoIndex);
                if (photoFile != "") {
                    try {
                        // Set before the stream is opened so the change broadcast finds the flag
                        // already true. It is cleared again if opening or setting fails.
                        wallpaperPending = true;
                        InputStream photoStream = getResources().getAssets().open(photoFile);
                        try {
                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                            wpm.setStream(photoStream);
                        } finally {
                            // Closing in finally releases the asset stream whether or not
                            // setStream throws.
                            photoStream.close();
                        }
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        toastFailedToSetWallpaper();
                    }
                }
            } else {
                // Otherwise, use the "Set as" chooser.
                openSetAsChooser(photoIndex);
            }
        }
    }

    /**
     * Starts the activity chooser so that the user can select what method to use
     * for setting a wallpaper.
     *
     * @param photoIndex The index of the image in the gallery.
     */
    private void openSetAsChooser(int photoIndex) {
        if (canUseStorage) {
            String photoFile = getPhotoPath(photoIndex);
            if (photoFile != "") {
                // canUseStorage is true inside this branch, so the export always uses the
                // wallpaper file name.
                Uri photoUri = exportPhoto(photoIndex, canUseStorage);
                // A failed export and a failed MediaStore lookup both end at the failure toast
                // below.
                Uri imageContentUri = photoUri == null ? null
                        : findOrInsertMediaUri(this,  new File(photoUri.getPath()));
                if (imageContentUri != null) {
                    // ACTION_ATTACH_DATA with a MediaStore content URI makes the Set-as request.
                    // The URI grants let the chosen app open that URI.
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(imageContentUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperIntent,
                            getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException anf) {
                        // there is no image handler available
                        if (DeviceHelper.hasFallbackHelp()) {
                            // Runs when no app handles the chooser. It shows device-specific help
                            // when available; otherwise it falls back to the same direct
                            // WallpaperManager path used by setWallpaper.
                            DeviceHelper.showFallbackHelp(this);
                        } else {
                            try {
                                if (photoFile != "") {
                                    try {
                                        // As in setWallpaper, the flag is raised first so the
                                        // change broadcast produces the success toast.
                                        wallpaperPending = true;
                                        InputStream photoStream = getResources().getAssets().open(photoFile);
                                        try {
                                            WallpaperManager wpm = WallpaperManager.getInstance(this);
                                            wpm.setStream(photoStream);
                                        } finally {
                                            photoStream.close();
                                        }
                                    } catch (IOException ioe) {
                                        wallpaperPending = false;
                                        toastFailedToSetWallpaper();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // do nothing
                            }
                        }
                    }
                } else {
                    toastFailedToSetWallpaper();
                }
            }
        }
    }

    /*
     * Display a Toast telling the user that the attempt to set wallpaper failed for some reason.
     */
    private void toastFailedToSetWallpaper() {
        final int duration = Toast.LENGTH_LONG;
        Toast toast = Toast.makeText(this, R.string.failed_to_set_wallpaper, duration);
        toast.show();
    }

    /**
     * Called to handle click events on a photo index thumb in the recycler view. Launches the detail view with the
     * photo that was indicated.
     *
     * @param position The zero-based adapter position of the clicked item.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            // The detail activity is looked up by class name at run time. If the class is absent,
            // the click is ignored.
            Class<?> detailClass = Class.forName("com.myapp.Sunsets.Wallpapers.Gallery119987_Content");
            Intent detailIntent = new Intent(this, detailClass);
            // If the detail activity is already in the task, the activities above it are cleared
            // instead of stacking a second copy.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Passes the zero-based adapter position under the index_position key.
            detailIntent.putExtra("index_position", position);
            ActivityLauncher.start(this, detailIntent);
        } catch (ClassNotFoundException cnf) {
            // do nothing
        }
    }

    /**
     * Returns the string specifying this activity
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery119987_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        String bucket = "material";
        return parentHelper.isParentReachable(this, bucket);
    }

    /**
     * Flag used to enable/disable the app-level toolbar.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Item ids carry the adapter position set in onCreateContextMenu. An item from an unbound
        // holder (NO_POSITION) goes to the superclass.
        if (itemId != RecyclerView.NO_POSITION) {
            // Group ids match those added in onCreateContextMenu: 1 sets the wallpaper and 3
            // shares. Group 2 is consumed with no action.
            switch (item.getGroupId()) {
                case 1:
                    if (canUseStorage) {
                        // The request code and position are stored before any asynchronous
                        // permission request, so the result callback can resume with this photo.
                        permissionRequestCode = 2;
                        pendingPosition = itemId;
                        // Check for the storage permission before saving the file
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Explain to the user why the permission is needed
                                String message = getString(R.string.file_save_permission_request);
                                // Only the positive button requests the permission. Cancel just
                                // dismisses the dialog, and no wallpaper is set.
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery119987.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                        }
                                    }
                                };
                                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok,
                                        listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new
                                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                // The result arrives in onRequestPermissionsResult().
                            }
                        } else {
                            // Permission already granted
                            setWallpaper(pendingPosition);
                        }
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (canShare) {
                        Intent shareIntent = null;
                        if (canShare) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            // itemId is the adapter position and is used directly as the photo
                            // index.
                            String photoFile = getPhotoPath(itemId);
                            if (photoFile != "") {
                                // The path after the authority is the asset path itself, so the
                                // receiving app reads the asset through FileAssetProvider's
                                // openAssetFile without any export to storage.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.myapp.Sunsets.Wallpapers.provider.FileAssetProvider/" + photoFile));
                                shareIntent = Intent.createChooser(shareIntent,
                                        getString(R.string.share_using));
                            } else {
                                // An empty photo entry cancels the share.
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any wallpaper request can start from this screen. WallpaperSetReceiver
        // turns the resulting broadcast into the success toast.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (layoutMode == -1) {
            layoutMode = LayoutSettings.getLayoutMode(this);
        }

        setToolbarTitle(R.string.Gallery119987_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // Size the thumbs so that whole columns fill the display width.
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The target column width is a third of the shorter display side. A 1080×1920 portrait
            // display gives min(360, 640) = 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounds the column count up when the width doesn't divide evenly. In 1920×1080
            // landscape the width is 360 and 1920/360 = 5, but 5 < 5.33, so there are 6 columns.
            if (columnCount < (double) display.getWidth() / columnWidth) {
                columnCount++;
            }
            // Recomputes the width so the columns fill the display, up to integer truncation:
            // 1920/6 = 320 in landscape and 1080/3 = 360 in portrait.
            columnWidth = display.getWidth() / columnCount;

            // The RecyclerView's own size doesn't depend on its content, so changes to the adapter
            // need no full relayout of the list.
            recyclerView.setHasFixedSize(true);
            // layoutType is initialized to 1 and never reassigned here, so the grid branch runs.
            // The other branches build a single-column list.
            switch (layoutType) {
                case 0:
                    // Linear layout
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // Grid layout
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // PhotoViewHolder sizes each thumbnail as a columnWidth square.
            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing between the grid items
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        AdsHelper.loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdsHelper.loadAds();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /***
     * Callback for permission results
     *
     * @param requestCode  Code as passed to the requestPermissions call
     * @param permissions  Array of corresponding permissions as passed to the requestPermissions call
     * @param grantResults Results data that include the specific status of each permission
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 matches both wallpaper permission requests. A granted result resumes
            // setWallpaper with the position stored before the request; a denial or an empty
            // result does nothing.
            case 2: {
                // If request is canceled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted, so set the wallpaper as originally requested
                    setWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Adapter to display recycler view.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        /**
         * The thumbnail list is a separate array from Gallery119987_photo_files, which exporting
         * and sharing use. Both arrays are indexed by the same adapter position.
         */
        int photoArrayId = R.array.Gallery119987_photo_index_files;
        String[] photoFiles;
        Resources resources;
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private int thumbWidth;
        private OnPhotoClickListener clickListener;

        /**
         * Initialize the dataset of the Adapter.
         *
         * @param context the current Context
         */
        public PhotoAdapter(Context context, int width, OnPhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // Loaded once at construction. getItemCount returns its length, so an empty array
            // shows an empty grid.
            photoFiles = resources.getStringArray(photoArrayId);
            thumbWidth = width;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;

            if (viewHolder != null && viewHolder.thumbnail != null) {
                // Thumbnails load from the same asset folder as the full photos.
                String assetPath = "Gallery119987/gallery_0/" + photoFiles[position];
                ImageLoadTarget loadTarget = new ImageLoadTarget(viewHolder.thumbnail, assetPath);
                // The tag records which asset the view is waiting for. When loadDrawable returns a
                // drawable at once, it is shown and the tag is cleared; otherwise the tag keeps
                // the path and loading is left to loadTarget.
                viewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable b = imageLoader.loadDrawable(assetPath, loadTarget);
                if (b != null) {
                    viewHolder.thumbnail.setImageDrawable(b);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view, which defines the UI of the list item.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Return a new holder instance.
            return new PhotoViewHolder(view, thumbWidth, clickListener);
        }

        /**
         * Nested class that implements the ViewHolder pattern and represents a single image in
         * the RecyclerView.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            /**
             * Creates a new instance of <code>PhotoViewHolder</code> and initializes the layout for
             * the image thumb, and registers <code>listener</code> for clicks on the image position.
             *
             * @param v       the view of layout that will be used to present a single image thumb.
             * @param width   the width as a measure of pixels to be used for the thumb.
             * @param listener the callback to receive events on clicks.
             */
            public PhotoViewHolder(View v, int width, OnPhotoClickListener listener) {
                super(v);
                this.listener = listener;
                v.setOnClickListener(this);
                // The context menu is attached only when at least one of its actions is enabled.
                if (Gallery119987.canUseStorage || Gallery119987.canShare) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces each thumbnail to a width-by-width square, for example 360×360 pixels
                    // in the portrait case.
                    LinearLayout.LayoutParams l =
                            new LinearLayout.LayoutParams(width, width);
                    thumbnail.setLayoutParams(l);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The position is forwarded unchanged, including NO_POSITION if the holder is
                    // not bound at that moment.
                    int adapterPosition = getAdapterPosition();
                    listener.onPhotoClick(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each entry's item id, so onContextItemSelected
                // knows which photo was pressed. Group ids 1 and 3 pick the action.
                int adapterPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canUseStorage) {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /*
     * Shows a confirmation once the wallpaper has changed after a set request.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Reads and clears the activity's wallpaperPending. Only a direct set started here
            // produces the toast, and only once per request.
            if (wallpaperPending) {
                final int duration = Toast.LENGTH_LONG;
                Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, duration);
                toast.show();
                wallpaperPending = false;
            }
        }
    }
}
