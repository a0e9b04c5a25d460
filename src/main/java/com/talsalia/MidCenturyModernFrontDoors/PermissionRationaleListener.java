package com.talsalia.MidCenturyModernFrontDoors;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Handles the rationale dialog of Gallery130734 or Gallery130739. Only the positive button
 * requests WRITE_EXTERNAL_STORAGE again; other buttons drop the pending wallpaper action. It
 * reuses the stored request code so the result reaches the matching onRequestPermissionsResult
 * case.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery130734 outer;
 
    PermissionRationaleListener(Gallery130734 activity) {
        outer = activity;
    }

    PermissionRationaleListener(Gallery130739 activity) {
        outer = null;
        owner = activity;
    }
 
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	if (which == DialogInterface.BUTTON_POSITIVE) {
            if (outer != null) {
                ActivityCompat.requestPermissions(this.outer,  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, outer.pendingPermissionRequest);
            } else {
                ActivityCompat.requestPermissions(owner, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        owner.permissionRequestCode);
            }
        }
    }

    Gallery130739 owner;
}
