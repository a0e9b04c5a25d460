/*
 * Checks the long-press wallpaper action in every gallery AppHost can open. With storage
 * permission granted, the chosen photo is copied under Pictures, its path is recorded by the
 * test's media store, and a set-as chooser is started. When no activity can take that chooser, the
 * wallpaper is set directly and only one toast follows. Without permission, a rationale dialog
 * guards a request with code 2, and only a grant lets the action go on.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    LegacyMediaStore mediaStore;

    @Before
    public void mediaStoreOfAnSdk28App() {
        // A new provider is registered before each test, so its recorded paths start empty and the
        // first gallery's insert sits at index 0, as the first test expects.
        mediaStore = Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * Builds the asset path from gallery g's folder prefix and an entry of the string array named
     * after the gallery plus "_photo_files", found by name at run time. For example, g 0 and
     * position 1 give FOLDERS[0] followed by the array's second name.
     */
    static String photo(Activity gallery, int g, int position) {
        return AppHost.FOLDERS[g] + gallery.getResources().getStringArray(gallery.getResources().getIdentifier(
                AppHost.GALLERIES[g] + "_photo_files", "array", gallery.getPackageName()))[position];
    }

    @Test
    public void grantedTheWallpaperIsCopiedAndOfferedToSetAs() throws Exception {
        shadowOf(AppHost.app()).grantPermissions(STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Mid Century Modern Front Doors");
        for (int g = 0; g < AppHost.GALLERIES.length; g++) {
            Activity gallery = AppHost.openGallery(g);
            AppHost.choose(AppHost.longPress(AppHost.cell(gallery, 1)), 1);

            // Gallery 0 writes wallpaper.png and gallery 2 writes wallpaper2.png, so each
            // gallery's copy has its own file.
            File copy = new File(folder, "wallpaper" + (g == 0 ? "" : g) + ".png");
            // Comparing raw bytes shows the photo is copied exactly, not decoded and encoded
            // again.
            assertArrayEquals(AppHost.assetBytes(photo(gallery, g, 1)), Files.readAllBytes(copy.toPath()));
            assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(g));

            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/*", attach.getType());
            // The data URI must end in the gallery number, which the test takes as the id of that
            // gallery's insert into the fake store.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + g, attach.getData().toString());
        }
    }

    @Test
    public void withNoSetAsTargetTheWallpaperIsSetDirectlyAndToldOnce() throws Exception {
        shadowOf(AppHost.app()).grantPermissions(STORAGE);
        // checkActivities makes startActivity throw when nothing resolves the intent, which steers
        // the app into setting the wallpaper itself.
        shadowOf(AppHost.app()).checkActivities(true);
        WallpaperManager wallpapers = WallpaperManager.getInstance(AppHost.app());
        for (int g = 0; g < AppHost.GALLERIES.length; g++) {
            Activity gallery = AppHost.openGallery(g);
            // Toast counts add up across galleries, so each pass measures from its own baseline.
            int toasts = ShadowToast.shownToastCount();
            // g % 2 switches between cells 0 and 1, so neighbouring galleries set different photos
            // and a wallpaper left over from the last pass cannot match.
            AppHost.choose(AppHost.longPress(AppHost.cell(gallery, g % 2)), 1);

            assertEquals(AppHost.GALLERIES[g], AppHost.assetColour(photo(gallery, g, g % 2)),
                    shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
            // Two change broadcasts, delivered when the main looper idles, must still give only
            // one success toast.
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void withoutPermissionItIsAskedForAndOnlyAGrantGoesOn() {
        // With the rationale flag on, the app must show its explanation dialog before asking for
        // permission.
        shadowOf(AppHost.app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        for (int g = 0; g < AppHost.GALLERIES.length; g++) {
            Activity gallery = AppHost.openGallery(g);
            ShadowActivity shadow = shadowOf(gallery);

            AppHost.choose(AppHost.longPress(AppHost.cell(gallery, 1)), 1);
            AlertDialog rationale = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(rationale).getMessage().toString());
            AppHost.click(rationale, DialogInterface.BUTTON_NEGATIVE);
            // Dismissing the dialog with the negative button must not send any request.
            assertNull(shadow.getLastRequestedPermission());

            AppHost.choose(AppHost.longPress(AppHost.cell(gallery, 1)), 1);
            AppHost.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
            assertEquals(2, shadow.getLastRequestedPermission().requestCode);
            assertArrayEquals(STORAGE, shadow.getLastRequestedPermission().requestedPermissions);

            // Anything already queued is cleared, so the null check below sees only what the
            // results themselves start.
            shadow.clearNextStartedActivities();
            gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_DENIED });
            // Empty arrays, which Android sends when the request is interrupted, must not count as
            // a grant.
            gallery.onRequestPermissionsResult(2, new String[0], new int[0]);
            assertNull(shadow.getNextStartedActivity());
            gallery.onRequestPermissionsResult(2, STORAGE, new int[] { PackageManager.PERMISSION_GRANTED });
            assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        }
        // With the rationale flag off, the request goes out at once with no dialog to click.
        shadowOf(AppHost.app().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        Activity gallery = AppHost.openGallery(0);
        AppHost.choose(AppHost.longPress(AppHost.cell(gallery, 0)), 1);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }
}
