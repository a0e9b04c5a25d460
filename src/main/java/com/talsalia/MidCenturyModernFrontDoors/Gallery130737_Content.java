/*
 * Supplies the shared detail screen with this gallery's parent class, title, photo names and asset
 * folder.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * The full-size photo of {@link Gallery130737}.
 */
public class Gallery130737_Content extends PhotoContentActivity {
    public Gallery130737_Content() {
        super(Gallery130737.class, R.string.Gallery130737_activity_title, R.array.Gallery130737_photo_files, "Gallery130737/gallery_3/");
    }
}
