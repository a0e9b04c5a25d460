/*
 * Configures the shared detail screen for one gallery by passing its parent, title, file list and
 * folder.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * The full-size photo of {@link Gallery130736}.
 */
public class Gallery130736_Content extends PhotoContentActivity {
    public Gallery130736_Content() {
        super(Gallery130736.class, R.string.Gallery130736_activity_title, R.array.Gallery130736_photo_files, "Gallery130736/gallery_2/");
    }
}
