package com.talsalia.MidCenturyModernFrontDoors;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * Handles the rationale dialog. Only the positive button requests WRITE_EXTERNAL_STORAGE again;
 * other buttons drop the pending wallpaper action.
 */
final class PermissionRationaleListener implements DialogInterface.OnClickListener {
    PermissionRationaleListener(Gallery130739 activity) {
        owner = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                ActivityCompat.requestPermissions(owner, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        owner.permissionRequestCode);
                break;
        }
    }

    Gallery130739 owner;
}
