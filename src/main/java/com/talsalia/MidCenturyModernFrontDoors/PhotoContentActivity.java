/*
 * Each gallery's detail screen is a subclass that only passes constructor arguments. onCreate lays
 * out the screen through the base class. It then picks the file name at the intent's index,
 * prefixes the asset folder and asks ImageLoader for that path. The gallery class also serves as
 * the Up target through getParentClassNamesArray.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of a gallery: shows the full-size photo at the intent's index_position, titled
 * like its gallery, with Up back to it.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    /**
     * Shared by all detail screens; it holds no state of its own.
     */
    private static final ParentChecker parentChecker = new ParentChecker();

    private final Class<?> gallery;
    private final int titleRes;
    private final int photoFilesRes;
    private final String assetFolder;

    protected PhotoContentActivity(Class<?> gallery, int titleRes, int photoFilesRes, String assetFolder) {
        this.gallery = gallery;
        this.titleRes = titleRes;
        this.photoFilesRes = photoFilesRes;
        this.assetFolder = assetFolder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs setContentView and the Up check first, so R.id.photo exists below.
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleRes);
        ImageView photo = findViewById(R.id.photo);
        // Example: folder "Gallery130734/gallery_0/" and file door_1.png give
        // "Gallery130734/gallery_0/door_1.png". A missing extra means index 0; an index outside
        // the array throws.
        String path = assetFolder + getResources().getStringArray(photoFilesRes)[getIntent().getIntExtra("index_position", 0)];
        // The tag is set first, so the callback recognises this view if the image arrives later.
        photo.setTag(path);
        BitmapDrawable drawable = ImageLoader.getInstance(this).loadDrawable(path, new ImageLoadCallback(photo, path));
        // A cache hit is shown at once and clears the tag here, since no callback will come.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Only one name, so Up always returns to this photo's own gallery.
        return new String[] { gallery.getName() };
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleRes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
