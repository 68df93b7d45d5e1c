/*
 * Callback handed to ImageLoader. onLoaded touches the view, so it runs on the main thread, either
 * posted by the loader or called from the activity.
 */
package com.myapp.Sunsets.Wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An ImageView waiting for one asset. The view's tag holds the asset path while it waits; a view
 * rebound to another asset meanwhile keeps what it shows.
 */
public final class ImageLoadTarget {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadTarget(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onLoaded(BitmapDrawable drawable) {
        // equals is called on the path with the tag as its argument, so a null tag, meaning
        // already filled or never set, gives false.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag makes any later delivery to the same view leave it unchanged.
            view.setTag(null);
        }
    }
}
