/*
 * Binds the shared detail screen to one gallery: its parent class, title, photo file list and
 * asset folder.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * The full-size photo of {@link Gallery130734}.
 */
public class Gallery130734_Content extends PhotoContentActivity {
    public Gallery130734_Content() {
        super(Gallery130734.class, R.string.Gallery130734_activity_title, R.array.Gallery130734_photo_files, "Gallery130734/gallery_0/");
    }
}
