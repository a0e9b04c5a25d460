/*
 * Checks the launcher screen: there is one row per gallery, in AppHost's order. Each row shows its
 * gallery's title and starts that gallery when tapped.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void homeListsTheSevenGalleriesAndATapStartsOne() {
        Activity home = AppHost.launch();
        ListView list = home.findViewById(android.R.id.list);
        // Counts the rows that are laid out, so all seven must fit on the test screen.
        assertEquals(AppHost.GALLERIES.length, list.getChildCount());
        for (int i = 0; i < AppHost.GALLERIES.length; i++) {
            int title = home.getResources().getIdentifier(AppHost.GALLERIES[i] + "_activity_title", "string", home.getPackageName());
            assertEquals(home.getString(title), ((TextView) list.getChildAt(i)).getText().toString());
            list.performItemClick(list.getChildAt(i), i, i);
            Intent started = shadowOf(home).getNextStartedActivity();
            // Gallery classes are expected directly in the app package, each named like its
            // gallery.
            assertEquals(home.getPackageName() + "." + AppHost.GALLERIES[i], started.getComponent().getClassName());
        }
    }
}
