/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and hides the empty ad
 * slot.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
    }
}
