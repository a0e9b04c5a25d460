package android.app.wallpaper;

/**
 * Test host support, not the app's: Robolectric 4.18.1's ShadowWallpaperManager names this
 * Android 16 type in its methods, so on Android 15 (SDK 35) WallpaperManager fails to load
 * without a class of this name. Nothing uses it.
 */
public final class WallpaperDescription {
}
