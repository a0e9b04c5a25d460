/*
 * Fixed answers for how wallpaper setting is routed. Callers read useChooser and hasFallback, and
 * may call runFallback.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.app.Activity;
import android.content.Intent;

/**
 * How a photo becomes the wallpaper: through the system's "Set as" chooser. The app has no
 * wallpaper screen of its own, so when no app takes the chooser the galleries set the wallpaper
 * directly.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    public static boolean useChooser() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    /** Opens the system's wallpaper picker. */
    public static void runFallback(Activity activity) {
        // ACTION_SET_WALLPAPER carries no photo; the system shows its own picker.
        ActivityLauncher.start(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
