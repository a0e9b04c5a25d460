/*
 * Builds the launcher list from two parallel arrays. onCreate resolves the titles to strings once
 * and shows them one per row. A tapped row's position then picks the gallery class to start.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: the seven galleries by title; a tap opens one.
 */
public class HomeActivity extends ListActivity {
    /**
     * Must keep the same order and length as TITLES, because one list position indexes both
     * arrays.
     */
    private static final Class<?>[] GALLERIES = { Gallery130734.class, Gallery130735.class, Gallery130736.class,
            Gallery130737.class, Gallery130738.class, Gallery130739.class, Gallery130741.class };
    private static final int[] TITLES = { R.string.Gallery130734_activity_title, R.string.Gallery130735_activity_title,
            R.string.Gallery130736_activity_title, R.string.Gallery130737_activity_title,
            R.string.Gallery130738_activity_title, R.string.Gallery130739_activity_title,
            R.string.Gallery130741_activity_title };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        // Row i shows TITLES[i], which keeps row positions aligned with GALLERIES.
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // Position 2, for example, starts Gallery130736.
        ActivityLauncher.start(this, new Intent(this, GALLERIES[position]));
    }
}
