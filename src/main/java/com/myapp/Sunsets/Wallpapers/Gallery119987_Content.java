/*
 * Detail activity that shows one photo. onCreate reads the index_position extra, turns it into an
 * asset path under Gallery119987/gallery_0/ through the Gallery119987_photo_files array, and asks
 * the shared ImageLoader for it. A cached photo is shown at once; otherwise the loader later calls
 * the ImageLoadTarget on the main thread. The AndromoActivity hooks select the photo_detail layout
 * and a toolbar, and Up shows when a class named in activity_000_classes loads.
 */
package com.myapp.Sunsets.Wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * The detail view: the photo at the index_position extra of the starting intent.
 */
public class Gallery119987_Content extends AndromoActivity {
    /**
     * Static, and ParentHelper holds no fields, so one instance serves every activity of this
     * class.
     */
    private static AndromoActivity.ParentHelper parentHelper = new AndromoActivity.ParentHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already set the layout and the action bar.
        setToolbarTitle(R.string.Gallery119987_activity_title);

        // A missing extra gives 0, the first photo. An index past the end of the array throws
        // ArrayIndexOutOfBoundsException on the next line.
        int position = getIntent().getIntExtra("index_position", 0);
        String assetPath = "Gallery119987/gallery_0/"
                + getResources().getStringArray(R.array.Gallery119987_photo_files)[position];
        ImageView photo = findViewById(R.id.photo);
        ImageLoadTarget target = new ImageLoadTarget(photo, assetPath);
        // The tag must equal the path before loading starts, because ImageLoadTarget.onLoaded sets
        // the drawable only while the tag still matches.
        photo.setTag(assetPath);
        BitmapDrawable b = ImageLoader.getInstance(this).loadDrawable(assetPath, target);
        // On a cache hit, loadDrawable returns the drawable without calling the target, so it is
        // delivered here. On a miss it returns null and the target is called later.
        if (b != null) {
            target.onLoaded(b);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery119987_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Detail";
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
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_detail);
    }
}
