package com.myapp.Sunsets.Wallpapers;

import android.support.v4.content.FileProvider;

/**
 * A wrapper for the support FileProvider.
 */
public class FileProviderWrapper extends FileProvider {
}
