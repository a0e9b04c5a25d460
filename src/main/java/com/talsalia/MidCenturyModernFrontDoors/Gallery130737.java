/*
 * Shows the gallery's bundled photo assets as a grid of square thumbnails and lets the user open a
 * photo, set it as wallpaper or share it. onCreate sizes the columns from the display and attaches
 * a PhotoAdapter, whose view holders report taps through the PhotoClickListener callback to
 * openPhotoDetail. A long press builds a context menu whose group ID selects the action and whose
 * item ID carries the adapter position, and onContextItemSelected dispatches on both. The
 * wallpaper action waits for WRITE_EXTERNAL_STORAGE, so it keeps the position in pendingPosition
 * across the permission round trip. wallpaperPending and the receiver registered in onCreate and
 * unregistered in onDestroy turn the system's wallpaper-changed broadcast into a success toast.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.Manifest;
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

/**
 * Implements PhotoClickListener so that the adapter's view holders, which only hold the listener
 * interface, can call openPhotoDetail on this activity.
 */
public class Gallery130737
    extends AndromoActivity
    implements PhotoClickListener
{
    int appId = -1; // -1 means unassigned
    private int lastIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared by the receiver or on an IOException;
     * while it is false, wallpaper-changed broadcasts produce no toast.
     */
    private boolean wallpaperPending = false; // true if user has just requested a wallpaper be set
    /**
     * An inner, non-static receiver, so it reads and clears this activity's wallpaperPending
     * field.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Both values are derived from the display size in onCreate; columnWidth then becomes the
     * thumbnail edge length passed to the adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Read only in onCreate, where it picks the layout manager and whether grid spacing is added.
     */
    private int layoutType = 1; // 0 = linear layout; 1 = grid layout

    // An adapter for the photos recycler list
    public static final class PhotoAdapter
        extends RecyclerView.Adapter
    {
        // View holder to handle clicking a grid item
        public static final class PhotoViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            /**
             * Stays null when the inflated entry layout has no R.id.thumbnail view, and binding
             * then leaves the holder untouched.
             */
            ImageView thumbnail = null;
            private PhotoClickListener clickListener = null;

            /**
             * Gives the thumbnail square layout params of thumbnailSize on each side, so every
             * grid cell is one column wide and equally tall.
             */
            public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener pcListener) {
                super(view);
                clickListener = pcListener;
                view.setOnClickListener(this);
                // The context menu listener is attached only when at least one of the two actions
                // is enabled, since otherwise the menu would hold nothing but a header.
                if (canSetWallpaper || canShare) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The adapter position is passed on unchanged; it can be
                    // RecyclerView.NO_POSITION if the holder is no longer bound to an item.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item ID and the group ID names the action (1 for
                // wallpaper, 3 for share), which is the encoding onContextItemSelected decodes.
                int pos = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, pos, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (canShare) {
                    menu.add(3, pos, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        Resources resources = null;
        /**
         * Thumbnails come from this index array, while getPhotoPath reads
         * Gallery130737_photo_files, so the same position indexes both arrays.
         */
        int photoFilesResId = R.array.Gallery130737_photo_index_files;
        String[] photoFiles = null;
        private ImageLoader imageLoader = null;

        private int thumbnailSize;  // set at constructor
        private PhotoClickListener clickListener = null;

        private final LayoutInflater inflater; // Stores the layout inflater

        @Override
        public final int getItemCount() {
            // photoFiles is filled in the constructor, so the count is the length of the resource
            // array.
            return photoFiles.length;
        }

        public PhotoAdapter(Context context, int size, PhotoClickListener pcListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            thumbnailSize = size;
            clickListener = pcListener;
        }

        // View holder binding
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // The tag records which asset path this ImageView is waiting for. If the loader
            // returns a drawable at once, it is shown and the tag is cleared; otherwise the
            // callback built with the same view and path is handed to the loader for a later
            // result.
            PhotoViewHolder theViewHolder = (PhotoViewHolder) viewHolder;
            if (theViewHolder != null) {
                if (theViewHolder.thumbnail != null) {
                    // The same folder prefix is used by getPhotoPath, so thumbnails and saved or
                    // shared photos resolve to the same asset folder.
                    String assetPath = "Gallery130737/gallery_3/" + photoFiles[position];
                    ImageLoadCallback loadCallback = new ImageLoadCallback(theViewHolder.thumbnail, assetPath);
                    theViewHolder.thumbnail.setTag(assetPath);

                    BitmapDrawable bitmap = imageLoader.loadDrawable(assetPath, loadCallback);

                    if (bitmap != null) {
                        theViewHolder.thumbnail.setImageDrawable(bitmap);
                        theViewHolder.thumbnail.setTag(null); // setting tag to null indicates asset is resolved
                    }
                }
            }
        }

        // View holder creation
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view
            View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.index_grid_entry, parent, false);
            // thumbnailSize is the columnWidth computed in onCreate, so each new holder's
            // thumbnail matches the grid column.
            return new PhotoViewHolder(layoutView, thumbnailSize, clickListener);
        }
    }

    /**
     * Shared by all instances and used only by isParentReachable.
     */
    private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

    // receives the system broadcast sent when the wallpaper has changed
    final class WallpaperReceiver
        extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after the toast means a single wallpaper request shows at most one
            // success message.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set to 2 before each permission request; onRequestPermissionsResult matches that same value
     * to resume the wallpaper action.
     */
    int permissionRequestCode; // temporarily holds a permission request code number
    /**
     * Holds the chosen position while the rationale dialog or system permission prompt is showing,
     * because the grant arrives in a separate callback.
     */
    private int pendingPosition; // temporarily holds a position value for use in permission handling

    /**
     * Evaluated once when the class is loaded; holder creation, menu building and every action
     * path read these flags.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private static boolean canShare = true;

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130737_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    // invoked by an enclosed PhotoViewHolder
    @Override
    public final void openPhotoDetail(int position) {
        // The detail activity is looked up by name at run time; if the class cannot be loaded, the
        // tap silently does nothing.
        String className = "com.talsalia.MidCenturyModernFrontDoors.Gallery130737_Content";
        Class<?> newClass = null;
        try {
            newClass = Class.forName(className);
            Intent intent = new Intent(this, newClass);
            // CLEAR_TOP brings back an existing instance of the detail activity in the task,
            // removing activities above it, instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail screen receives the tapped adapter position under the "index_position"
            // key.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e) {
            // detail activity is not available; nothing to open
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean retval = false;

        // The item ID is the adapter position stored by onCreateContextMenu, not a resource ID.
        int index = menuItem.getItemId();
        // NO_POSITION means the holder was unbound when the menu was built, so the item is passed
        // to the superclass instead.
        if (index != RecyclerView.NO_POSITION) {
            switch (menuItem.getGroupId()) {
                // user has selected 'set as wallpaper'
                case 1:
                    // setting a wallpaper saves the image to external storage, so WRITE_EXTERNAL_STORAGE is needed first
                    if (canSetWallpaper) {
                        permissionRequestCode = 2; // define our permission request code value
                        pendingPosition = index;
                        // check and request permission as needed...
                        // has permission been granted?
                        if (ContextCompat.checkSelfPermission(Gallery130737.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                            // should we show rationale?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery130737.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // Show an explanation to the user; the permission is requested once the user accepts.
                                String message = getString(R.string.file_save_permission_request);
                                // The same listener serves both buttons, but only the positive
                                // button requests the permission; cancel leaves pendingPosition
                                // set and does nothing.
                                DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            // Request the permission!
                                            ActivityCompat.requestPermissions(Gallery130737.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        }
                                    }
                                };

                                AlertDialog.Builder builder = new AlertDialog.Builder(Gallery130737.this);
                                builder.setMessage(message);
                                builder.setPositiveButton(android.R.string.ok, rationaleListener);
                                builder.setNegativeButton(android.R.string.cancel, rationaleListener);

                                builder.create().show();
                            }
                            else {
                                // No explanation needed; request the permission anyway
                                ActivityCompat.requestPermissions(Gallery130737.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                            }
                        }
                        else {
                            // We already have permission
                            setWallpaper(pendingPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                // user has selected 'share'
                case 3:
                    // shareImage returns null when the photo's entry is empty or sharing is
                    // disabled, and in that case no activity is started.
                    Intent intent = null;

                    // share the content of the selected photo
                    if (canShare) {
                        intent = shareImage(menuItem.getItemId());
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                    break;
                // an item whose group ID doesn't match any valid group
                default:
                    // Unknown groups return the superclass result directly, skipping the retval =
                    // true below.
                    return super.onContextItemSelected(menuItem);
            }
            // Groups 1, 2 and 3 all report the item as handled, even when a disabled flag means no
            // action was taken.
            retval = true;
        }
        else {
            retval = super.onContextItemSelected(menuItem);
        }
        return retval;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register broadcast receiver to obtain notification of wallpapering completion
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole activity lifetime so that a wallpaper set through a chooser in
        // another app still reaches the receiver; onDestroy must unregister it.
        registerReceiver(wallpaperReceiver, intentFilter);

        // -1 marks an unassigned app id; it is resolved here.
        if (appId == -1) {
            appId = AppIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery130737_activity_title);

        // grab a reference to the list and populate it with content.
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            // The column width is one third of the shorter screen side, widened so the columns
            // exactly fill the width. Example: 1000x1600 gives min(333, 533) = 333, then 1000/333
            // = 3 columns, but 3 < 3.003 adds a fourth, and the final width is 1000/4 = 250.
            Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // spanCount = column count = grid width / thumbnail width
            spanCount = display.getWidth() / columnWidth;
            // add a column if the width isn't an integral number of columns
            if (spanCount < (double) display.getWidth() / columnWidth) {
                // Rounding the column count up makes the recomputed columnWidth smaller, never
                // larger, so no partial column remains. Example: landscape 1920x1080 gives 360,
                // then 5 < 5.33 becomes 6 columns of 320.
                ++spanCount;
            }
            // recalculate columnWidth = grid width / column count
            columnWidth = display.getWidth() / spanCount;
            // Fixed size is declared because the item count comes from a static resource array and
            // does not change after creation.
            recyclerView.setHasFixedSize(true);
            // use either a linear or grid layout, based on "layoutType" value
            switch (layoutType) {
                // Any value other than 1 falls through to the linear layout.
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
            }
            // specify the layout manager decided above
            recyclerView.setLayoutManager(layoutManager);
            // specify an adapter
            adapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing decoration is added only for the grid, with 4.0f passed as the gap value.
            if (layoutType == 1) {
                // This handles the blank spaces between grid entries
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // The ad is requested at creation and again from onDelayedAdLoad, both into the same
        // contentAdLayout container.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the receiver is unregistered once per activity
        // instance.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // grantResults is empty when the request is interrupted, so the length check keeps
                // that case from being treated as a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, so perform what we came here to do
                    setWallpaper(pendingPosition);
                }
                // Returning here keeps this activity's own request code from reaching the
                // superclass handler.
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Assigned in onCreate and left null when the layout lacks R.id.recycler.
     */
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Copies the photo asset into the device's Pictures folder and broadcasts a MEDIA_SCANNER_SCAN_FILE intent.
     *
     * @param idx index of the selected photo.
     * @param isWallpaper when true the copy is named "wallpaper", otherwise it keeps the asset's file name.
     * @return file URI of the saved copy, or null if the photo has no asset or the copy failed.
     */
    private Uri saveImageToGallery(int idx, boolean isWallpaper) {
        // Worked case: an entry "a.jpg" gives asset "Gallery130737/gallery_3/a.jpg", last segment
        // "a.jpg" and extension ".jpg". For a wallpaper the copy is named "wallpaper.jpg", or
        // "wallpaper1.jpg" if that name is taken.
        String assetPath = getPhotoPath(idx);
        Uri photoUri = null;

        if (assetPath != "") {
            photoUri = Uri.parse(assetPath);

            if (photoUri != null) {
                String fileName = photoUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                    else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                }
                else {
                    if (fileName == null || "".equals(fileName)) {
                        extension = ".jpg";
                        fileName = "image";
                    }
                }
                File directory = null;
                Uri mediaItemUri = null;
                File mediaItemFile = null;

                // From FROYO onward the public Pictures directory API is used; older devices build
                // the same Pictures subfolder under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Mid Century Modern Front Doors");
                }
                else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mid Century Modern Front Doors");
                }
                if (!directory.exists()) {
                    // Creates the whole folder chain on first use so that the FileOutputStream in
                    // copyAsset has a parent directory.
                    directory.mkdirs();
                }

                String mediaItemPathName = directory.getAbsolutePath();
                if (mediaItemPathName != null) {
                    mediaItemPathName = makeUniqueFilePath(mediaItemPathName, fileName, extension);
                }
                if (mediaItemPathName != null) {
                    mediaItemUri = Uri.parse(mediaItemPathName);
                    if (mediaItemUri != null) {
                        mediaItemFile = new File(mediaItemUri.getPath());
                    }
                }
                if (mediaItemFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed in the package; for
                        // others it throws an IOException, which ends in the catch and a null
                        // result.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyAsset(assetFileDescriptor, mediaItemFile);
                        // The scan request asks the media scanner to index the new file, which
                        // findMediaUri later looks up in MediaStore.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, mediaItemUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                // Null here when no destination path could be built; otherwise this is the file
                // URI of the copy.
                return mediaItemUri;
            }
        }
        return null;
    }

    /**
     * Resolves a MediaStore content URI for a saved file by matching its absolute path in the DATA
     * column and appending the row _ID. If no row exists yet, for instance because the scan
     * requested after saving has not run, it inserts a row holding only the path, but only if the
     * file exists; otherwise it returns null.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
            new String[] { filePath }, null);

        Uri mediaUri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int id = cursor.getInt(columnIndex);
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            mediaUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values);
            }
        }
        // The cursor is closed on both the found and not-found branches before the URI is
        // returned.
        if (cursor != null) {
            cursor.close();
        }
        return mediaUri;
    }

    /**
     * If the file path represented by the arguments doesn't match an existing filePath,
     * returns the resolved filePath.
     * If the file path represented by the arguments matches an existing file path,
     * increments the filePath by index and tries again, and again, until a filePath that
     * isn't taken is returned.
     *
     * @param folderPath  the folder the file goes into
     * @param filePrefix  the initial segment of a filename minus any incrementer and extension
     * @param extension  the file extension, including its leading dot.
     * @return the resolved file path based on the input arguments, as a file:// URI string.
     */
    private static String makeUniqueFilePath(String folderPath, String filePrefix, String extension) {
        // The counter is pre-incremented, so the first retry uses suffix 1. Example: with
        // wallpaper.jpg and wallpaper1.jpg present, the loop tries both and returns
        // folder/wallpaper2.jpg.
        int i = 0;
        String fileName = filePrefix + extension;
        File file = new File(folderPath, fileName);
        while (file.exists()) {
            fileName = filePrefix + ++i + extension;
            file = new File(folderPath, fileName);
        }
        return "file://" + folderPath + File.separator + fileName;
    }

    // utility method to copy an asset to a file on the device
    private static void copyAsset(AssetFileDescriptor srcAssetFileDescriptor, File destFile)
        throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8192-byte chunks until read returns -1, writing only the count actually
            // read from each chunk.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcAssetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int read = -1;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            // Closes whichever streams were opened, and closing the buffered output stream also
            // flushes its remaining bytes to the file; close failures are printed and rethrown to
            // the caller.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to its asset path through the photo_files array, returning "" for an empty
     * entry, which every caller treats as having no asset; idx must be a valid index into that
     * array.
     */
    private String getPhotoPath(int idx) {
        String retval = "";

        String[] photoFiles = getResources().getStringArray(R.array.Gallery130737_photo_files);

        if (!"".equals(photoFiles[idx])) {
            retval = "Gallery130737/gallery_3/" + photoFiles[idx];
        }
        return retval;
    }

    private void setWallpaper(int itemId) {
        if (canSetWallpaper) {
            // Below GINGERBREAD, and when WallpaperHelper does not ask for a chooser, the asset is
            // streamed straight into WallpaperManager; every other case goes through the
            // save-and-chooser path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                String assetPath = getPhotoPath(itemId);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so that a wallpaper-changed
                        // broadcast arriving during the call already finds it set.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // throws.
                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e) {
                        // clear the flag if call failed unexpectedly
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else {
                launchSetAsWallpaper(itemId);
            }
        }
    }

    /**
     * Saves a copy of the photo to the Pictures folder, resolves it to a MediaStore content URI
     * and offers it through an ACTION_ATTACH_DATA "set as" chooser. If no activity can handle the
     * chooser, it falls back to WallpaperHelper or sets the wallpaper directly.
     */
    private void launchSetAsWallpaper(int itemId) {
        if (canSetWallpaper) {
            String assetPath = "";
            assetPath = getPhotoPath(itemId);

            if (assetPath != "") {
                // Inside this branch canSetWallpaper is true, so isWallpaper is always true here.
                // The saved copy is therefore named "wallpaper" plus the asset's extension.
                Uri outputItemUri = saveImageToGallery(itemId, canSetWallpaper);
                // A null URI means the asset could not be found or copied, so the user gets the
                // failure toast and no chooser is started.
                if (outputItemUri == null) {
                    Toast.makeText(Gallery130737.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // A content URI from MediaStore is used instead of the file URI, so the grant
                // flags below can give the receiving app access to it.
                Uri mediaItemUri = findMediaUri(Gallery130737.this, new File(outputItemUri.getPath()));
                if (mediaItemUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaItemUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // grant the receiving app read and write access to the image
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    // if no activity handles the chooser, fall back to the helper or set the wallpaper directly
                    try {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e) {
                        // The direct WallpaperManager route below repeats the flag handling of
                        // setWallpaper and is used only when the helper offers no fallback.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(Gallery130737.this);
                        }
                        else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(Gallery130737.this).setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException e2) {
                                        // clear the flag if call failed unexpectedly
                                        wallpaperPending = false;
                                        Toast.makeText(Gallery130737.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException e3) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    // called by onContextItemSelected()
    private Intent shareImage(int itemId) {
        // Builds a send intent whose stream is a content URI formed from the app's file-asset
        // provider authority plus the asset path, wrapped in a chooser. The MIME type is
        // image/jpeg whatever the file's extension. It returns null when sharing is disabled or
        // the photo's entry is empty.
        Intent intent = null;
        String shareFileAsset = "";

        if (canShare) {
            intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            shareFileAsset = getPhotoPath(itemId);
            if (shareFileAsset != "") {
                // The provider URI carries the relative asset path, so the receiving app reads the
                // photo through the provider instead of a copy on storage.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talsalia.MidCenturyModernFrontDoors.provider.FileAssetProvider/" + shareFileAsset));
                intent = android.content.Intent.createChooser(intent,getString(R.string.share_using));
            }
            else {
                intent = null;
            }
        }
        return intent;
    }
}
