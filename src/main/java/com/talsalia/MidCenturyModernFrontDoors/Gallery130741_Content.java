/*
 * Detail screen for one gallery; the folder ends in a slash because file names are appended
 * directly.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * The full-size photo of {@link Gallery130741}.
 */
public class Gallery130741_Content extends PhotoContentActivity {
    public Gallery130741_Content() {
        super(Gallery130741.class, R.string.Gallery130741_activity_title, R.array.Gallery130741_photo_files, "Gallery130741/gallery_7/");
    }
}
