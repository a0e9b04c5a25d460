/*
 * Test helper that drives the app through Robolectric the way the system would. It resolves the
 * launcher intent and builds activities from intents. After each action it drains the main looper
 * so posted work runs. The helpers chain: launch opens home, openGallery taps a row and starts the
 * resulting intent, and cell, longPress and choose act on a gallery's grid. The colour helpers let
 * image checks compare centre pixels instead of whole bitmaps.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app's screens in Robolectric as Android would, and reads what they show. */
final class AppHost {
    /** The galleries in the home screen's order, with the asset folder of each. */
    static final String[] GALLERIES = { "Gallery130734", "Gallery130735", "Gallery130736", "Gallery130737",
            "Gallery130738", "Gallery130739", "Gallery130741" };
    /**
     * Same order and length as GALLERIES: FOLDERS[i] is the asset folder of GALLERIES[i].
     */
    static final String[] FOLDERS = { "Gallery130734/gallery_0/", "Gallery130735/gallery_1/", "Gallery130736/gallery_2/",
            "Gallery130737/gallery_3/", "Gallery130738/gallery_4/", "Gallery130739/gallery_5/", "Gallery130741/gallery_7/" };

    private AppHost() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's MAIN/LAUNCHER activity. */
    static Activity launch() {
        // Null here means the manifest declares no MAIN/LAUNCHER activity, which the assertion
        // reports.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertNotNull("no launcher activity", intent);
        return start(intent);
    }

    /** Creates, starts and shows the activity an intent names, as the system would for it. */
    static Activity start(Intent intent) {
        try {
            // Loads the class that the intent's component names, so an intent from the app starts
            // exactly the screen it targets; a name that does not load fails the test.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start, postCreate, resume and visible, as
            // if the system had shown it.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the main-thread work those callbacks posted before the caller inspects the
            // screen.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens gallery number {@code index} from the home screen. */
    static Activity openGallery(int index) {
        Activity home = launch();
        ListView list = home.findViewById(android.R.id.list);
        // Passes the row view, its position and an id equal to the position, as ListView does for
        // a real tap.
        list.performItemClick(list.getChildAt(index), index, index);
        // getNextStartedActivity pops the intent home asked to start, and start then builds that
        // gallery.
        return start(shadowOf(home).getNextStartedActivity());
    }

    /** The grid cell of a gallery's photo. */
    static View cell(Activity gallery, int position) {
        // Only cells already laid out have a view holder, so a position off screen throws
        // NullPointerException.
        return ((RecyclerView) gallery.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses a view; returns the context menu it opens. */
    static AlertDialog longPress(View view) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu is read as the most recent dialog Robolectric recorded, so the long press must
        // show an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Chooses the item of a context menu's group; returns it. */
    static MenuItem choose(AlertDialog menu, int group) {
        ListView list = menu.getListView();
        // Picks the first item whose group matches; the item id is not checked.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            if (item.getGroupId() == group) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return item;
            }
        }
        throw new AssertionError("no item of group " + group);
    }

    /** Clicks a dialog's button. */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until {@code done}, while background work goes on. */
    static void idleUntil(BooleanSupplier done) {
        // At most 500 rounds of 10 ms, about five seconds. On timeout it returns quietly, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                // Sleeping gives the background thread time; idle then runs what it posted to the
                // main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static byte[] assetBytes(String path) throws IOException {
        try (InputStream in = app().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    /** The colour at the centre of an asset image. */
    static int assetColour(String path) throws IOException {
        // Decodes the asset as stored, to compare with what a screen shows.
        Bitmap bitmap = BitmapFactory.decodeByteArray(assetBytes(path), 0, assetBytes(path).length);
        // Only the centre pixel is sampled, so two images match here when their centres match.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour at the centre of a drawable, or 0 for none. */
    static int colourOf(Drawable drawable) {
        if (!(drawable instanceof BitmapDrawable)) {
            // Null or a non-bitmap drawable gives 0, so a view still loading differs from any
            // asset whose centre colour is not 0.
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The texts shown in a view tree, in order. */
    static void texts(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so it is skipped without descending.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels do not appear in the collected list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
