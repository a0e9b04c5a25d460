/*
 * Checks the path from a gallery grid to the detail screen and back, for every gallery. Tapping
 * cell 1 must start that gallery's _Content screen with index 1. That screen shows the second
 * photo under the gallery's title, and Up returns to the gallery.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest {
    @Test
    public void aTapOnTheSecondThumbnailShowsTheSecondPhoto() throws Exception {
        for (int g = 0; g < AppHost.GALLERIES.length; g++) {
            Activity gallery = AppHost.openGallery(g);
            String name = AppHost.GALLERIES[g];
            AppHost.cell(gallery, 1).performClick();
            Intent open = shadowOf(gallery).getNextStartedActivity();
            assertEquals(gallery.getPackageName() + "." + name + "_Content", open.getComponent().getClassName());
            // A default of -1 makes a missing extra fail, rather than pass as the detail screen's
            // own default of 0.
            assertEquals(1, open.getIntExtra("index_position", -1));

            Activity content = AppHost.start(open);
            ImageView photo = content.findViewById(R.id.photo);
            // The photo decodes in the background, so the test waits until it is set.
            AppHost.idleUntil(() -> photo.getDrawable() != null);
            String[] photos = content.getResources().getStringArray(
                    content.getResources().getIdentifier(name + "_photo_files", "array", content.getPackageName()));
            // Resolving the name-based array again guards against the detail screen reading
            // another gallery's list.
            assertEquals(name, AppHost.assetColour(AppHost.FOLDERS[g] + photos[1]), AppHost.colourOf(photo.getDrawable()));
            assertEquals(gallery.getTitle(), content.getActionBar().getTitle());

            assertTrue(shadowOf(content).clickMenuItem(android.R.id.home));
            // Up must go to this gallery, not to home.
            assertEquals(gallery.getClass().getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
