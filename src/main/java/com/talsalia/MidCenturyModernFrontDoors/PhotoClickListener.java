/*
 * Callback from a gallery grid to its host; position is the tapped photo's index.
 */
package com.talsalia.MidCenturyModernFrontDoors;

/**
 * Told when a photo of a gallery grid is tapped.
 */
public interface PhotoClickListener {
    void openPhotoDetail(int position);
}
