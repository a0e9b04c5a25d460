/*
 * One gallery's detail screen: constructor arguments name its parent, title, photo file array and
 * asset folder.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * The full-size photo of {@link Gallery130738}.
 */
public class Gallery130738_Content extends PhotoContentActivity {
    public Gallery130738_Content() {
        super(Gallery130738.class, R.string.Gallery130738_activity_title, R.array.Gallery130738_photo_files, "Gallery130738/gallery_4/");
    }
}
