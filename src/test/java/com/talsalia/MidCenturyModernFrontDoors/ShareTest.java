/*
 * Checks sharing from a gallery. A long press on a cell opens a two-item menu. Choosing group 3
 * starts a chooser around ACTION_SEND, whose stream Uri points into FileAssetProvider. Reading
 * that Uri must return the asset's bytes unchanged. A second test checks that a path naming no
 * asset is reported as not found.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The authority is the provider's full class name; asset paths are appended after the trailing
     * slash.
     */
    static final String PROVIDER = "content://com.talsalia.MidCenturyModernFrontDoors.provider.FileAssetProvider/";

    @Test
    public void sharingAPhotoHandsItsBytesToTheShareTarget() throws Exception {
        for (int g = 0; g < AppHost.GALLERIES.length; g++) {
            Activity gallery = AppHost.openGallery(g);
            AlertDialog menu = AppHost.longPress(AppHost.cell(gallery, 1));
            // Both items have id 1 and differ only by group, which is why choose matches on group.
            assertEquals(2, menu.getListView().getAdapter().getCount());
            for (int i = 0; i < 2; i++) {
                MenuItem item = (MenuItem) menu.getListView().getAdapter().getItem(i);
                assertEquals(i == 0 ? 1 : 3, item.getGroupId());
                assertEquals(1, item.getItemId());
            }
            AppHost.choose(menu, 3);
            Intent chooser = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String photo = gallery.getResources().getStringArray(gallery.getResources().getIdentifier(
                    AppHost.GALLERIES[g] + "_photo_files", "array", gallery.getPackageName()))[1];
            // Example: gallery 0 gives PROVIDER, then "Gallery130734/gallery_0/", then the second
            // photo's file name.
            assertEquals(PROVIDER + AppHost.FOLDERS[g] + photo, stream.toString());
            // The read goes through the content resolver, so it exercises openAssetFile as another
            // app would.
            try (InputStream in = gallery.getContentResolver().openInputStream(stream)) {
                assertArrayEquals(AppHost.assetBytes(AppHost.FOLDERS[g] + photo), in.readAllBytes());
            }
        }
    }

    @Test
    public void aPathThatNamesNoAssetIsNotFound() {
        Uri missing = Uri.parse(PROVIDER + AppHost.FOLDERS[0] + "missing.png");
        // openFd fails for the missing asset, and the provider rethrows that as
        // FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> AppHost.app().getContentResolver().openInputStream(missing));
    }
}
