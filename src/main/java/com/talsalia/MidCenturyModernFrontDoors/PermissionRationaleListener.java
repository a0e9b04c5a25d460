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
    final Gallery130734 gallery130734;
 
    PermissionRationaleListener(Gallery130734 activity) {
        gallery130734 = activity;
    }

    PermissionRationaleListener(Gallery130739 activity) {
        gallery130734 = null;
        gallery130739 = activity;
    }
 
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	if (which == DialogInterface.BUTTON_POSITIVE) {
            if (gallery130734 != null) {
                ActivityCompat.requestPermissions(gallery130734,  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, gallery130734.pendingPermissionRequest);
            } else {
                ActivityCompat.requestPermissions(gallery130739, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        gallery130739.permissionRequestCode);
            }
        }
    }

    Gallery130739 gallery130739;
}
