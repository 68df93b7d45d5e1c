/*
 * Single-method callback that receives the position of a tapped photo.
 */
package com.myapp.Sunsets.Wallpapers;

/**
 * Receives taps on a photo of the gallery.
 */
public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
