/*
 * Ties the shared detail screen to this gallery's class, title, photo list and asset folder, all
 * fixed.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * The full-size photo of {@link Gallery130735}.
 */
public class Gallery130735_Content extends PhotoContentActivity {
    public Gallery130735_Content() {
        super(Gallery130735.class, R.string.Gallery130735_activity_title, R.array.Gallery130735_photo_files, "Gallery130735/gallery_1/");
    }
}
