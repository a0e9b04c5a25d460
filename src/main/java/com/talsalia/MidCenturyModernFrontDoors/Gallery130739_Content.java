/*
 * Points the shared detail screen at this gallery's class, title string, photo file array and
 * asset folder.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * The full-size photo of {@link Gallery130739}.
 */
public class Gallery130739_Content extends PhotoContentActivity {
    public Gallery130739_Content() {
        super(Gallery130739.class, R.string.Gallery130739_activity_title, R.array.Gallery130739_photo_files, "Gallery130739/gallery_5/");
    }
}
