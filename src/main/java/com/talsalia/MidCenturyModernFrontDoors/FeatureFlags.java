/*
 * Compile-time feature switches; the wallpaper switch is fixed, so every caller sees wallpapers as
 * enabled.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * Features this build offers.
 */
public final class FeatureFlags {
    private FeatureFlags() {
    }

    /** This app offers its photos as wallpapers. */
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
