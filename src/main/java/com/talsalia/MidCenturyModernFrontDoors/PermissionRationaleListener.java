package com.talsalia.MidCenturyModernFrontDoors;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Only the positive button requests the permission again. It reuses the stored request code so the
 * result reaches the matching onRequestPermissionsResult case.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    final Gallery130734 outer;
 
    PermissionRationaleListener(Gallery130734 activity) {
        outer = activity;
    }
 
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    	if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(this.outer,  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, outer.pendingPermissionRequest);
        }
    }
}
