/*
 * Pairs an ImageView with the asset path it was asked to show, and uses the view's tag as its
 * current binding.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a decoded image in the view that asked for it, unless the view has since been bound to
 * another path.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void imageLoaded(BitmapDrawable drawable) {
        // The tag holds the path while loading and is cleared here. A stale delivery, or a repeat
        // of this one, therefore leaves the view alone.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
