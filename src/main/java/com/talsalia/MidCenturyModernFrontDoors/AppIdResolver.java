/*
 * Returns the Linux user id the system assigned this app, read from its ApplicationInfo.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.content.Context;

/**
 * Resolves this app's id from what the system gives it.
 */
public final class AppIdResolver {
    private AppIdResolver() {
    }

    public static int resolve(Context context) {
        return context.getApplicationInfo().uid;
    }
}
