/*
 * Shows a fixed set of bundled asset images as square thumbnails in a grid, opens a detail screen
 * on tap, and offers a long-press menu to set an image as wallpaper or share it. onCreate sizes
 * the thumbnails from the display and connects the RecyclerView to GalleryAdapter, whose view
 * holders send taps back through PhotoClickListener and put the adapter position into each context
 * menu item id. onContextItemSelected reads that id: sharing sends a content URI for the asset,
 * while wallpaper first needs external storage write permission and keeps the position in
 * pendingPosition until onRequestPermissionsResult. setWallpaper either streams the asset to
 * WallpaperManager or copies it to public Pictures, registers it in MediaStore and offers an
 * attach-data chooser; wallpaperPending lets the broadcast receiver toast success only for changes
 * started here.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery130741 extends AndromoActivity implements PhotoClickListener{

    /**
     * Values for layoutType, read by the switch in onCreate to pick the layout manager and to
     * decide whether grid spacing is added.
     */
    private static final int LAYOUT_LIST = 0;
    private static final int LAYOUT_GRID = 1;

    /**
     * Passed to requestPermissions; onRequestPermissionsResult matches this same value to resume
     * the pending wallpaper action.
     */
    private static final int PERMISSION_REQUEST_FILE_ACCESS_WALLPAPER = 2;

    // context menu group ids
    private static final int CONTEXT_MENU_GROUP_WALLPAPER = 1;
    /**
     * Group ids tell menu actions apart in onContextItemSelected, because the item id slot of each
     * menu entry carries the adapter position instead. Group 2 has no menu entry here and is
     * consumed there as a no-op.
     */
    private static final int CONTEXT_MENU_GROUP_SHARE = 3;

    /**
     * Static and evaluated once when the class loads, then read by the view holders, the menu
     * handler and every wallpaper method.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    private static boolean shareEnabled = true;
    /**
     * One checker shared by all instances, used only by isParentReachable.
     */
    private static ParentChecker parentChecker = new ParentChecker();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    GalleryAdapter adapter;

    /**
     * Set to the wallpaper request code when that menu item is chosen, and read later by the
     * rationale dialog's positive button when it asks for the permission.
     */
    int permissionRequestCode;
    /**
     * -1 marks the id as unresolved, so onCreate looks it up only while it still holds that value.
     */
    int appId = -1;

    /**
     * Both start at 0 and are computed from the display in onCreate before the adapter is built;
     * GalleryAdapter receives the final thumbnailSize.
     */
    private int thumbnailSize = 0;
    private int spanCount = 0;
    private int layoutType = LAYOUT_GRID;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered for the activity's whole life and unregistered in onDestroy; the same
        // receiver object must be used for both calls.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if (appId == -1) {
            appId = AppIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery130741_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {


            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // One third of the shorter screen side is the starting thumbnail size, e.g. 1080x1920
            // gives min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Integer division rounds down, so the check below rounds the column count up whenever
            // the width is not an exact multiple: 1920x1080 gives a 360 start size, 1920 / 360 =
            // 5, but 5.33 > 5, so spanCount becomes 6.
            spanCount =  display.getWidth() / thumbnailSize;
            if (spanCount < (double) display.getWidth() / thumbnailSize) {
                spanCount++;
            }

            // Recomputed so the rounded-up column count fills the width; in the 1920 example, 1920
            // / 6 = 320 pixels per thumbnail, while 1080 / 3 stays 360.
            thumbnailSize = display.getWidth() / spanCount;

            // The item count comes from a fixed resource array, so item changes never resize the
            // RecyclerView itself.
            recyclerView.setHasFixedSize(true);

            switch(layoutType) {
                case LAYOUT_LIST:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case LAYOUT_GRID:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    // Any unknown layoutType falls back to a single-column list.
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is also passed as the click listener, so taps on thumbnails arrive at
            // openPhotoDetail.
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            // Spacing is added only in grid mode; list mode gets no decoration.
            if (layoutType == LAYOUT_GRID) {
                float gridSpacing = 4f;
                GridSpacingDecoration itemDecoration = new GridSpacingDecoration(this, gridSpacing);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // Ads are loaded here and again in onDelayedAdLoad.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Indicates if this is an Activity for a single list item.
     * @return true if this is an Activity for a single list item, false otherwise
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }


    @Override
    public final void openPhotoDetail(int position) {
        try {
            // The detail activity is looked up by name at run time; if that class cannot be found,
            // the tap does nothing.
            Class contentClass = Class.forName("com.talsalia.MidCenturyModernFrontDoors.Gallery130741_Content");
            Intent intent = new Intent(this, contentClass);
            // If the detail activity is already in the task, the activities above it are closed
            // and it receives this intent instead of a new copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen reads the tapped adapter position under this key.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
            // the detail activity is not available
        }
    }


    /**
     * Maps each adapter position to an asset under the gallery folder, using file names from the
     * photo_index_files array, and binds thumbnails through ImageLoader. The array is read once in
     * the constructor, so getItemCount stays fixed for the adapter's life.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter{

        private final LayoutInflater inflater;
        String[] photoFiles;
        private ImageLoader imageLoader = null;
        private PhotoClickListener listener;

        private int thumbnailSize;

        int photoFilesArrayId = R.array.Gallery130741_photo_index_files;
        Resources resources;

        public GalleryAdapter(Context context, int size, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();

            photoFiles = resources.getStringArray(photoFilesArrayId);
            thumbnailSize = size;
            listener = clickListener;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // Each holder sizes its ImageView to a thumbnailSize square and reports clicks to the
            // shared listener.
            return new ThumbnailViewHolder(view, thumbnailSize, listener);
        }


        @Override
        public int getItemCount() {
            return photoFiles.length;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder)holder;

            if ((thumbnailViewHolder != null) && (thumbnailViewHolder.thumbnail != null)) {

                // This index array is read with the same position that the context menu later
                // passes to getAssetPath, which reads the separate photo_files array, so both
                // arrays are indexed by the same positions.
                String assetPath = "Gallery130741/gallery_7/" + photoFiles[position];

                ImageLoadCallback callback = new ImageLoadCallback(thumbnailViewHolder.thumbnail, assetPath);
                // The tag holds the path this view is waiting for; it is cleared when loadDrawable
                // returns a drawable at once, so a non-null tag marks a view whose image is left
                // to the callback.
                thumbnailViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(assetPath, callback);

                // A null result means the image was not ready yet; the view is then left for the
                // callback to fill.
                if (bitmapDrawable != null) {
                    thumbnailViewHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbnailViewHolder.thumbnail.setTag(null);
                }
            }


        }


    /**
     * Turns a thumbnail tap into openPhotoDetail and a long press into a context menu whose
     * entries carry this holder's adapter position.
     */
    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailViewHolder(View view, int size, PhotoClickListener clickListener){
                super(view);

                listener = clickListener;
                view.setOnClickListener(this);

                // The context menu listener is set only when at least one action is enabled, so a
                // long press never opens a menu with only a title.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);

                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnailSize by thumbnailSize view regardless of what the
                    // inflated layout asked for.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size,size);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // getAdapterPosition is RecyclerView.NO_POSITION when the holder is not bound;
                // that value goes into the item id, and onContextItemSelected hands such items to
                // super.
                int position = getAdapterPosition();

                    menu.setHeaderTitle(R.string.photo_context_menu_title);
                    if (wallpaperEnabled) {
                        // The item id slot carries the position and the group id names the action,
                        // so one handler can serve every thumbnail.
                        menu.add(CONTEXT_MENU_GROUP_WALLPAPER, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                    }

                    if (shareEnabled) {
                        menu.add(CONTEXT_MENU_GROUP_SHARE, position, Menu.NONE, R.string.photo_context_menu_share);
                    }
            }


            @Override
            public void onClick(View view) {
                if (listener != null) {
                    int itemPosition = getAdapterPosition();
                    listener.openPhotoDetail(itemPosition);
                }
            }
        }
    }


    /**
     * Kept in a field so that onCreate registers and onDestroy unregisters the same instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends this broadcast for any wallpaper change; the flag limits the toast
            // to changes started by setWallpaperDirectly and is reset so it shows only once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }


    /**
     * pendingPosition carries the chosen photo across the permission request, whose result arrives
     * later in onRequestPermissionsResult; wallpaperPending is set before a direct wallpaper write
     * and cleared by the receiver or by a failed write.
     */
    private int pendingPosition;
    private int lastPosition = -1;
    private boolean wallpaperPending = false;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored when the menu was built.
        int itemId = item.getItemId();

        if (itemId != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case CONTEXT_MENU_GROUP_WALLPAPER:
                    if (wallpaperEnabled) {
                        // Code and position are stored before any request, because the dialog
                        // callback and onRequestPermissionsResult run later and read them from
                        // these fields.
                        permissionRequestCode = PERMISSION_REQUEST_FILE_ACCESS_WALLPAPER;
                        pendingPosition = itemId;

                        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // When the system says a rationale should be shown, a dialog explains
                            // first and the permission is requested only from its OK button;
                            // Cancel has no case, so the dialog simply closes and no wallpaper is
                            // set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String requestMessage = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int choice) {
                                        switch (choice){
                                            case DialogInterface.BUTTON_POSITIVE:
                                                //ask for the permission
                                                ActivityCompat.requestPermissions(Gallery130741.this,
                                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                break;
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setMessage(requestMessage)
                                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                                        .setNegativeButton(android.R.string.cancel, dialogClickListener).create()
                                        .show();

                            } else {
                                // ask for the permission
                                ActivityCompat.requestPermissions(this,
                                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISSION_REQUEST_FILE_ACCESS_WALLPAPER);
                            }

                        } else {
                            //we already have the permission
                            setWallpaper(pendingPosition);
                        }
                    }
                    break;

                // Items in group 2 are consumed here with no action and still reported as handled.
                case 2:
                    // nothing to do for this group
                    break;

                case CONTEXT_MENU_GROUP_SHARE:
                    if (shareEnabled) {
                        Intent sharingIntent = null;
                        if (shareEnabled) {
                            sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("image/jpeg");

                            // getAssetPath gives an empty path when the photo_files entry is
                            // empty; no share intent is started in that case.
                            String imageAssetPath = getAssetPath(itemId);
                            if (imageAssetPath != "") {
                                Uri imageUri = Uri.parse("content://com.talsalia.MidCenturyModernFrontDoors.provider.FileAssetProvider/" + imageAssetPath);
                                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

                                sharingIntent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
                            } else {
                                sharingIntent = null;
                            }
                        }

                        if (sharingIntent != null) {
                            startActivity(sharingIntent);
                        }
                    }
                    break;

                // Groups not handled here go to the base class; the three handled groups fall
                // through to return true.
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }

        return super.onContextItemSelected(item);
    }


    /**
     * Get the title with which to report the activity to analytics.
     * @return The activity title.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130741_activity_title);
    }


    /**
     * Get the type with which to report the activity to analytics.
     * @return The activity type.
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }


    /**
     * Set the activity content from a layout resource.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override public String[] getParentClassNamesArray() {

        // Class names of possible parent screens come from a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared ParentChecker with the fixed key "material".
        return parentChecker.isReachable(this, "material");
    }


    /**
     * Indicate whether we should use an application toolbar instead of the native action bar.
     * @return True if the app toolbar must be used, false otherwise.
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_FILE_ACCESS_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    // permission granted!
                    setWallpaper(pendingPosition);
                }
            }
            break;

            default: {
                // Request codes this class did not send go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }


    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // The direct WallpaperManager path is taken only on releases older than Gingerbread
            // when WallpaperHelper does not demand a chooser; every other case goes through
            // attachImage.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser()) {
                setWallpaperDirectly(position);
            } else {
                attachImage(position);
            }
        }
    }


    private void setWallpaperDirectly(int position) {
        String assetPath = getAssetPath(position);

        if (assetPath != "") {
            try {
                // Set before writing, so the WALLPAPER_CHANGED broadcast that follows a successful
                // setStream finds it set; the IOException handler clears it again so no success
                // toast follows a failure.
                wallpaperPending = true;

                // try-with-resources closes the asset stream whether setStream succeeds or throws.
                try (InputStream is = getResources().getAssets().open(assetPath)) {

                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

                    wallpaperManager.setStream(is);
                }

                // report the action type to analytics
                getActivityTitleForAnalytics();

            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }

        }

    }


    /**
     * Copies the asset to public storage, gets a MediaStore URI for the copy and offers an
     * ACTION_ATTACH_DATA chooser so another app can apply it; if no app can handle it,
     * WallpaperHelper's fallback or the direct method is used.
     */
    private void attachImage(int position) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // A null result means the copy failed, so the user sees the failure toast and
                // nothing else runs.
                Uri resultUri = copyImageToGallery(position, wallpaperEnabled);
                if (resultUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                Uri copiedImageUri = insertMediaStoreImage(this, new File(resultUri.getPath()));

                if (copiedImageUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(copiedImageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");

                    // Grants the chosen app access to the MediaStore URI, which it could not
                    // otherwise open.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // report the action type to analytics
                    getActivityTitleForAnalytics();

                    // ActivityNotFoundException means no app can handle the chooser, so the
                    // helper's fallback runs when available, else the asset is written directly.
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Empty intent resolution list - try the native way

                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                        } else {
                            try {
                                setWallpaperDirectly(position);
                            } catch (NullPointerException e1) {

                            }
                        }
                    }
                }
            }
        }
    }


    private Uri copyImageToGallery(int position, boolean isWallpaper) {
        String assetPath = getAssetPath(position);

        if (assetPath != "") {
            Uri sourceUri = Uri.parse(assetPath);
            if (sourceUri != null) {
                String filename = sourceUri.getLastPathSegment();
                // The extension is taken from the last dot and keeps the dot, e.g. "door1.jpg"
                // gives ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));

                String newName = null;

                if (isWallpaper) {
                    if ((filename != null) && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        // Wallpaper copies share the base name "wallpaper" plus the source
                        // extension, e.g. wallpaper.jpg, with uniqueFileUri adding a counter when
                        // that name is taken.
                        newName = "wallpaper";
                    } else {
                        newName = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if ((filename != null) && !"".equals(filename)) {
                        newName = filename;
                    } else {
                        newName = "image";
                        extension = ".jpg";
                    }
                }

                File directory;
                // From Froyo on the platform gives the public Pictures directory; older releases
                // build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Mid Century Modern Front Doors");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator
                            + Environment.DIRECTORY_PICTURES + File.separator + "Mid Century Modern Front Doors");
                }

                if (!directory.exists()) {
                    directory.mkdirs();
                }

                File destinationFile = null;
                Uri resultUri = null;


                String destinationUri = directory.getAbsolutePath();
                if (destinationUri != null) {
                    destinationUri = uniqueFileUri(destinationUri, newName, extension);
                    if (destinationUri != null) {
                        resultUri = Uri.parse(destinationUri);
                        if (resultUri != null) {
                            destinationFile = new File(resultUri.getPath());
                        }
                    }
                }

                if (destinationFile != null) {
                    try {

                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws, which lands in the catch below and makes the method
                        // return null.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);

                        copyAssetToFile(assetFileDescriptor, destinationFile);
                        // The media scanner broadcast lets gallery apps index the new file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                return resultUri;
            }
        }

        return null;
    }


    /**
     * Returns a MediaStore content URI for the file: an existing row found by matching its DATA
     * path is reused, otherwise a new row is inserted if the file exists, and null is returned
     * when it does not. The cursor is closed in the finally block on every path.
     */
    private static Uri insertMediaStoreImage(Context context, File imageFile) {

        String imagePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { imagePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, "" + id);
            }
            else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, imagePath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    private static String uniqueFileUri(String basePath, String baseFilename, String extension) {

        String filename = baseFilename + extension;

        File file = new File(basePath, filename);

        int counter = 0;

        while(file.exists()) {
            counter++;
            filename = baseFilename + counter + extension;
            file = new File(basePath, filename);
        }

        return "file://" + basePath + File.separator + filename;
    }


    /**
     * Copies the asset in 8192-byte chunks through buffered streams, closes both streams in the
     * finally block and rethrows any IOException after printing it so copyImageToGallery can
     * report failure.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destinationFile) throws IOException{

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            int length = 0;
            inputStream = new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // read returns -1 at end of stream; each write uses the count actually read, so a
            // short last chunk is not padded.
            for (length = 0; (length = inputStream.read(buffer)) != -1; )
            {
                outputStream.write(buffer, 0, length);
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
            throw ioe;
        }
        finally
        {
            try {
                if (inputStream != null)
                {
                    inputStream.close();
                }

                if (outputStream != null)
                {
                    outputStream.close();
                }
            }
            catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }


    /**
     * Reads the photo_files array on every call and returns an empty string for an empty entry,
     * otherwise the entry prefixed with the gallery asset folder. position must be a valid index
     * into that array.
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery130741_photo_files);
        String assetPath = "";

        if (!"".equals(photoFiles[position])) {
            assetPath = "Gallery130741/gallery_7/" + photoFiles[position];
        }

        return assetPath;
    }

}
