/*
 * Checks each gallery screen end to end, and the rules for binding thumbnails. The first test
 * opens every gallery from home and compares what it shows with its resources and assets. The
 * second drives a gallery's PhotoAdapter directly. It shows that a rebound view keeps its newest
 * image and that a cached image comes back as the same object.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics makes decoded bitmaps hold real pixels, which the colour comparisons need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    /**
     * The thumbnail ImageView inside the grid cell at a position; the cell must already be laid
     * out.
     */
    static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void eachGalleryShowsItsThumbnailsTitleUpAndNoAd() throws Exception {
        for (int g = 0; g < AppHost.GALLERIES.length; g++) {
            Activity gallery = AppHost.openGallery(g);
            String name = AppHost.GALLERIES[g];
            assertEquals(name, gallery.getClass().getSimpleName());
            // Resources are looked up by name, so a gallery whose array is not named after it with
            // _photo_index_files fails here.
            String[] thumbs = gallery.getResources().getStringArray(
                    gallery.getResources().getIdentifier(name + "_photo_index_files", "array", gallery.getPackageName()));
            RecyclerView recycler = gallery.findViewById(R.id.recycler);
            assertEquals(thumbs.length, recycler.getAdapter().getItemCount());
            // Waiting on the first and the last thumbnail lets the background decodes finish
            // before any colours are read.
            AppHost.idleUntil(() -> thumbnail(recycler, thumbs.length - 1).getDrawable() != null
                    && thumbnail(recycler, 0).getDrawable() != null);
            for (int p = 0; p < thumbs.length; p++) {
                // Each cell must show its own file, not merely some image, judged by the centre
                // colour of the asset it names.
                assertEquals(name + " " + p, AppHost.assetColour(AppHost.FOLDERS[g] + thumbs[p]),
                        AppHost.colourOf(thumbnail(recycler, p).getDrawable()));
            }
            RecyclerView.LayoutManager grid = recycler.getLayoutManager();
            // Two neighbouring cells together add one full spacing. At density 2, for example, 4
            // dp is 8 px, made of 4 px on each side.
            assertEquals(Math.round(4 * gallery.getResources().getDisplayMetrics().density),
                    grid.getRightDecorationWidth(recycler.getChildAt(0)) + grid.getLeftDecorationWidth(recycler.getChildAt(1)));
            // Galleries show no ad: the ad container exists but is GONE.
            assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());

            int title = gallery.getResources().getIdentifier(name + "_activity_title", "string", gallery.getPackageName());
            assertEquals(gallery.getString(title), gallery.getActionBar().getTitle().toString());
            assertTrue((gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // clickMenuItem returns true only when the screen handled Up; the intent it started is
            // read next.
            assertTrue(shadowOf(gallery).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(gallery).getNextStartedActivity();
            // A gallery's Up goes to home and clears the screens above it.
            assertEquals(HomeActivity.class.getName(), up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
    }

    @Test
    public void aRecycledViewKeepsItsNewImageAndTheCacheAnswersAtOnce() throws Exception {
        Application app = AppHost.app();
        // A detached RecyclerView with a two-column grid is enough as a parent for creating view
        // holders.
        RecyclerView parent = new RecyclerView(app);
        parent.setLayoutManager(new GridLayoutManager(app, 2));
        Gallery130734.PhotoAdapter adapter = new Gallery130734.PhotoAdapter(app, 80, null);
        RecyclerView.ViewHolder recycled = adapter.onCreateViewHolder(parent, 0);
        RecyclerView.ViewHolder other = adapter.onCreateViewHolder(parent, 0);
        ImageView recycledView = recycled.itemView.findViewById(R.id.thumbnail);
        ImageView otherView = other.itemView.findViewById(R.id.thumbnail);
        String first = AppHost.FOLDERS[0] + "door_1_thumb.png";
        String second = AppHost.FOLDERS[0] + "door_2_thumb.png";

        // Binding position 1 and waiting puts the second thumbnail in the loader's cache.
        adapter.onBindViewHolder(recycled, 1);
        AppHost.idleUntil(() -> recycledView.getDrawable() != null);
        adapter.onBindViewHolder(recycled, 0);   // waits for the first photo...
        adapter.onBindViewHolder(recycled, 1);   // ...but is recycled to the cached second one at once
        // The cache hit cleared the tag, so the pending first decode can no longer land on this
        // view.
        assertNull(recycledView.getTag());
        // other then asks for the first image and keeps its tag until that decode arrives.
        adapter.onBindViewHolder(other, 0);
        AppHost.idleUntil(() -> otherView.getDrawable() != null);

        // The recycled view still shows the second thumbnail after the first decode has finished.
        assertEquals(AppHost.assetColour(second), AppHost.colourOf(recycledView.getDrawable()));
        assertEquals(AppHost.assetColour(first), AppHost.colourOf(otherView.getDrawable()));
        assertNull(otherView.getTag());
        // A second request for the first path returns the very drawable already shown, which
        // proves it came from the cache.
        assertSame(otherView.getDrawable(), ImageLoader.getInstance(app).loadDrawable(first, new ImageLoadCallback(new ImageView(app), first)));
    }
}
