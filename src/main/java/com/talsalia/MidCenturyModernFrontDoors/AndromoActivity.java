/*
 * Shared base of the detail screens. onCreate first lets the subclass set its layout, then turns
 * on Up when a parent screen can be found. The parent lookup goes through ParentChecker. It walks
 * the subclass's getParentClassNamesArray in order and takes the first name that loads as a class.
 * That one lookup decides both whether Up is shown and where Up leads, so the two always agree.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of every screen: sets the content, titles the action bar and, when a parent screen is
 * reachable, shows Up and returns to it.
 */
public abstract class AndromoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before the action bar is read, and subclasses rely on it
        // being set when super.onCreate returns.
        setContentView();
        ActionBar actionBar = getActionBar();
        // A theme without an action bar gives null here, and then Up is simply not offered.
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    /**
     * Up starts the first parent class that loads, clearing the screens above it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Class<?> parent = ParentChecker.firstLoadable(this);
            if (parent != null) {
                // FLAG_ACTIVITY_CLEAR_TOP finishes the screens above the parent when the parent is
                // already in the task, instead of stacking another copy on top.
                ActivityLauncher.start(this, new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                return true;
            }
        }
        // Other items, and Up when no parent class loads, fall back to the platform's handling.
        return super.onOptionsItemSelected(item);
    }

    /** Called when ads are loaded late; nothing to do here. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    /**
     * Tells whether an activity's parent screen exists in this app.
     */
    static class ParentChecker {

        boolean isReachable(AndromoActivity activity, String navigationStyle) {
            return firstLoadable(activity) != null;
        }

        static Class<?> firstLoadable(AndromoActivity activity) {
            // Order matters: an earlier name wins, and a name that fails to load only moves the
            // search on; an empty array gives null.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // try the next one
                }
            }
            return null;
        }
    }
}
