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

public class Gallery130735 extends AndromoActivity implements PhotoClickListener {
    /**
     * These flags are read once, when the class loads. They gate the menu entries, the context
     * menu listener and every wallpaper and share path.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    private static AndromoActivity.ParentChecker navigationHelper = new AndromoActivity.ParentChecker();

    int appId = -1;

    private int lastIndex = -1;
    private boolean wallpaperPending = false;
    /**
     * This receiver is registered in onCreate and unregistered in onDestroy. Both calls must stay
     * paired on the same instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    int permissionRequestCode;
    private int pendingPosition;
    private int thumbnailSize = 0;
    private int columnCount = 0;
    private int layoutMode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Configure the BroadcastReceiver to intercept wallpaper set
         * notifications.
         */
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (appId == -1) {
            // The app id is resolved only once per activity instance. After that the -1 sentinel
            // no longer matches.
            appId = AppIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery130735_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            
            /*
             * Size the thumbnails from the lesser dimension of the display, so
             * that at least three fit on each side.
             */
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columnCount = display.getWidth()/thumbnailSize;
            // Round the column count up so the row is always filled. For example, a 1920x1080
            // display gives min(640, 360) = 360 for the first size, then 1920/360 = 5, and 5 <
            // 5.33 makes it 6 columns.
            if (columnCount < (double)display.getWidth()/thumbnailSize) {
                columnCount++;
            }
            // Resize the thumbnails to split the width evenly across the final column count. In
            // the 1920x1080 example this gives 1920/6 = 320. Integer division can leave a few
            // pixels unused at the edge.
            thumbnailSize = display.getWidth()/columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
            case 0:
                layoutManager = new LinearLayoutManager(this);
                break;

            case 1:
                layoutManager = new GridLayoutManager(this, columnCount);
                break;

            default:
                layoutManager = new LinearLayoutManager(this);
                break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            // Spacing is added only in grid mode. The linear layouts get no decoration.
            if (layoutMode == 1) {
                RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4f);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);
        }

        /* Resolve ad placement and load ads. */
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handle the delayed ad load event.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @param assetPosition
     *            the logical position within the asset name array.
     */
    private Uri copyAssetToPictures(int assetPosition, boolean isWallpaper) {
        String assetPath = getAssetPath(assetPosition);
        if (assetPath == "") {
            return null;
        }
        final Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }

        Uri targetFileUri = null;
        File targetFile = null;
        final String assetName = assetUri.getLastPathSegment();
        // The suffix starts at the last dot, so for example "door.png" gives ".png".
        String assetFileSuffix = assetName.substring(assetName.lastIndexOf("."));
        String downloadName = null;
        String downloadSuffix = null;

        /*
         * Determine an appropriate destination filename, using the asset name
         * where possible.
         */
        if (isWallpaper) {
            if (assetName == null || "".equals(assetName)) {
                downloadName = "wallpaper";
                downloadSuffix = ".jpg";
            }
            else {
                downloadSuffix = assetName.substring(assetName.lastIndexOf("."));
                downloadName = "wallpaper";
            }
        } else {
            if (assetName == null || "".equals(assetName)) {
                downloadName = "image";
                downloadSuffix = ".jpg";
            }
            else {
                downloadName = assetName;
                downloadSuffix = assetFileSuffix;
            }
        }

        // Create a ../Pictures/App_Name/ directory for photos.
        final File targetDirectory;
        // API 8 added the public Pictures directory lookup. Older versions build the same path by
        // hand under external storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mid Century Modern Front Doors");
        } else {
          targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mid Century Modern Front Doors");
        }
        // Both the copy and the media scanner need the per-app folder to exist first.
        if (!targetDirectory.exists()) targetDirectory.mkdirs();
        String targetDirectoryName = targetDirectory.getAbsolutePath();

        // Generate a destination file name.
        String finalPath = null;
        if (targetDirectoryName != null) {
            finalPath = uniqueFilePath(targetDirectoryName, downloadName, downloadSuffix);
        }
        if (finalPath != null) {
            targetFileUri = Uri.parse(finalPath);
            if (targetFileUri != null) {
                targetFile = new File(targetFileUri.getPath());
            }
        }

        if (targetFile != null) {
            try {
                // AssetManager.openFd succeeds only for assets stored uncompressed in the APK. Any
                // IOException from opening, copying or closing is caught below. In that case null
                // is returned, and no scan broadcast is sent.
                copyStream(getResources().getAssets().openFd(assetPath), targetFile);

                // Ask the media scanner to index the new file so that it shows up in galleries and
                // in the media store lookup.
                Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri);
                sendBroadcast(intent);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return targetFileUri;
    }

    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Look up the image row by its absolute file path in the DATA column. If there are several
        // matches, the first row's id is used.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (imageFile.exists()) {
                // If the file has no row yet, insert a minimal row that holds only its path. The
                // new content Uri is returned.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Utility method that generates a unique file path for the photo. To
     * prevent users from losing media due to conflicting filenames, appends an
     * incremented integer to potentially non-unique filenames.
     * 
     * @param rootDirectoryName
     *            the top-level output directory.
     * @param fileNameBase
     *            the base filename to use.
     * @param fileNameSuffix
     *            the suffix appended after the base and any counter.
     * @return the fully-qualified path.
     */
    private static String uniqueFilePath(String rootDirectoryName, String fileNameBase, String fileNameSuffix) {
        String fileNameSegment = fileNameBase + fileNameSuffix;
        File targetFile = new File(rootDirectoryName, fileNameSegment);
        int i = 0;
        /* If filename is not unique, generate a new filename from the base. */
        while (targetFile.exists()) {
            // Add a counter until the name is free. For example, wallpaper.jpg, then
            // wallpaper1.jpg, then wallpaper2.jpg. The counter sits before the suffix so the
            // extension is kept.
            fileNameSegment = fileNameBase + (++i) + fileNameSuffix;
            targetFile = new File(rootDirectoryName, fileNameSegment);
        }
        return "file://" + rootDirectoryName + File.separator + fileNameSegment;
    }

    /**
     * Utility method that performs a byte-stream copy of the photo to the local
     * filesystem.
     * 
     * @param source
     *            the asset descriptor of the source file.
     * @param target
     *            the destination file.
     * @throws IOException
     *             on errors writing photo to the local filesystem.
     */
    private static void copyStream(AssetFileDescriptor source, File target) throws IOException {
        final int BUFFER_LENGTH = 8192;
        final byte[] buffer = new byte[BUFFER_LENGTH];
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(source.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(target));
            int read;
            // Copy in 8 KB chunks until end of stream. read() returns the count actually filled,
            // and only that many bytes are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and rethrown so that copyAssetToPictures skips the scan
            // broadcast.
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Get the fully-qualified asset path to the original photo.
     * 
     * @param index
     *            the logical photo position within this gallery.
     * @return the fully-qualified asset path to the photo, or empty string.
     */
    private String getAssetPath(int index) {
        String[] assetFiles = getResources().getStringArray(R.array.Gallery130735_photo_files);
        String assetPath = "";
        // The position indexes both the full-size array photo_files and the adapter's
        // photo_index_files. The two arrays must list the photos in the same order and have the
        // same length. An index outside photo_files throws.
        if (!"".equals(assetFiles[index])) {
            assetPath = "Gallery130735/gallery_1/" + assetFiles[index];
        }
        return assetPath;
    }

    /**
     * Programmatically set wallpaper.
     * 
     * @param index
     *            the logical photo position within this gallery.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // From API 9 upward, or when the helper asks for it, the wallpaper goes through the
            // chooser path. Only older builds set the asset stream directly here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                setWallpaperWithChooser(index);
            }
            else {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
                    try {
                        /*
                         * Set the notification flag before calling API. In
                         * theory, a wallpaper set notification may not actually
                         * be received until after this method call returns.
                         */
                        wallpaperPending = true;
                        // The asset stream is handed straight to the wallpaper manager, with no
                        // copy to external storage.
                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        /*
                         * Reset the notification flag. No notification available
                         * on failure event.
                         */
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Relies on a chooser to select a wallpaper destination, falling back to
     * the helper's wallpaper screen or to setting the wallpaper directly.
     * 
     * @param index
     *            the logical photo position within this gallery.
     */
    private void setWallpaperWithChooser(int index) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(index);
            if (assetPath != "") {

                // Inside this branch wallpaperEnabled is already true, so the copy is always named
                // as a wallpaper and keeps only the asset's extension.
                Uri fileUri = copyAssetToPictures(index, wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                // The Uri comes from the copy made just above. getMediaStoreUri looks up that file
                // path in the media store, and it returns null when the file has neither a row nor
                // exists on disk.
                Uri targetMediaUri = getMediaStoreUri(this, new File(fileUri.getPath()));

                if (targetMediaUri != null) {

                    Intent attachDataIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachDataIntent.setDataAndType(targetMediaUri, "image/*");
                    attachDataIntent.putExtra("mimeType", "image/*");
                    // The chooser target reads the image through the media store content Uri, so
                    // the grant flags travel with the intent.
                    attachDataIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    getActivityTitleForAnalytics();

                    Intent attachChooser = Intent.createChooser(attachDataIntent, getString(R.string.set_as_chooser_title));
                    // The chooser is started in a new task.
                    attachChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {

                        /*
                         * If an activity can be found in order to set the
                         * wallpaper, set that.
                         */
                        startActivity(attachChooser);

                    } catch (ActivityNotFoundException e) {

                        // This runs only when no activity accepts ACTION_ATTACH_DATA. The helper's
                        // wallpaper screen is tried first, and setting the stream directly is the
                        // last resort.
                        if (WallpaperHelper.hasFallback()) {
                            /*
                             * Hand over to the helper's own wallpaper screen.
                             */
                            WallpaperHelper.runFallback(this);
                        }
                        else {
                            try {
                                /*
                                 * Directly set the image as wallpaper as a
                                 * fail-safe.
                                 */
                                if (assetPath != "") {
                                    try {
                                        /*
                                         * Set the notification flag before
                                         * calling API. In theory, a wallpaper
                                         * set notification may not actually be
                                         * received until after this method call
                                         * returns.
                                         */
                                        wallpaperPending = true;
                                        try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                            WallpaperManager.getInstance(this).setStream(inputStream);
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException exd) {
                                        /*
                                         * Reset the notification flag. No
                                         * notification available on failure
                                         * event.
                                         */
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException exc) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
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
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130735_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Handles select photo events.
     * 
     * @param photoPosition
     *            the logical position of the photo within the gallery.
     */
    @Override
    public final void openPhotoDetail(int photoPosition) {
        try {
            // The detail activity is resolved by name at run time. If that class is absent, the
            // click is silently ignored.
            Class<?> contentClass = Class.forName("com.talsalia.MidCenturyModernFrontDoors.Gallery130735_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", photoPosition);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Responds to click events on context menu (share, set wallpaper) items for
     * the Photo Index grid.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean isHandled = false;
        /*
         * Retrieve the photo position from the menu struct.
         */
        int photoPosition = item.getItemId();
        // The item id carries the adapter position set in onCreateContextMenu.
        // getAdapterPosition() returns -1 when the holder is not bound to a position, and such
        // items fall through to the superclass.
        if (photoPosition != RecyclerView.NO_POSITION) {
            isHandled = true;
            // The group id selects the action: 1 sets the wallpaper and 3 shares. These values
            // must match the groups used in PhotoViewHolder.onCreateContextMenu.
            switch (item.getGroupId()) {
            case 1: /* Set Wallpaper */
                if (!wallpaperEnabled) {
                    break;
                }

                // Remember the request code and the position now, because the permission result
                // arrives later in onRequestPermissionsResult. That callback reads pendingPosition
                // to know which photo to use.
                permissionRequestCode = 2;
                pendingPosition = photoPosition;
                
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
                /* Check if permission is not granted. */
                else {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        /*
                         * Provide additional rationale to the user. This would
                         * happen if the user denied the request previously, but
                         * it's worth asking again, perhaps with an explanation.
                         */

                        String alertMessage = getString(R.string.file_save_permission_request);

                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {

                                    /*
                                     * Request the permission. The request code
                                     * will be passed back via the
                                     * onRequestPermissionsResult() result
                                     * callback.
                                     */
                                    ActivityCompat.requestPermissions(Gallery130735.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 
                                            permissionRequestCode);
                                }
                            }
                        };

                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                        dialogBuilder.create().show();
                    }
                    else {

                        /*
                         * Request the permission. It's possible this can be
                         * auto answered if device policy sets the permission in
                         * a given state or the user denied the request
                         * previously and/or ticked "Never ask again".
                         */
                        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                    }
                }
                break;

            case 2:
                // Group 2 is consumed without any action and reported as handled.
                break;

            case 3: /* Share */
                if (shareEnabled) {
                    isHandled = true;
                    Intent shareIntent = null;

                    if (shareEnabled) {
                        shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");

                        String assetPath = getAssetPath(photoPosition);
                        // An empty asset path drops the share intent, so nothing is started.
                        if (assetPath != "") {
                            /*
                             * Use a provider to share the data from the APK
                             * assets. This will prevent persisting shared data
                             * in Photos or requiring write access to external
                             * storage.
                             */
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talsalia.MidCenturyModernFrontDoors.provider.FileAssetProvider/" + assetPath));

                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        }
                        else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
            }
        }
        if (isHandled) {
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The literal 2 must stay equal to the permissionRequestCode assigned for the wallpaper
        // action. Any other code is passed to the superclass.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // The result arrays can be empty when the request is interrupted, so the length is checked
        // before reading index 0. A denial does nothing further.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setWallpaper(pendingPosition);
        }
    }

    /* Adapter for the photo thumbnail grid. */
    public static final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        /**
         * The grid reads the thumbnail list. The full-size files used for wallpaper and share come
         * from a separate array at the same position.
         */
        int photoArrayId = R.array.Gallery130735_photo_index_files;
        String[] photoFiles;
        private int thumbSize;

        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int bestFitSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayId);
            thumbSize = bestFitSize;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if ((photoViewHolder == null) || (photoViewHolder.thumbnail == null)) {
                return;
            }
            String path = "Gallery130735/gallery_1/" + photoFiles[position];
            ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, path);
            // The tag records which path this view is waiting for. It is cleared when the loader
            // returns a drawable immediately, because nothing is then pending for the view.
            photoViewHolder.thumbnail.setTag(path);
            BitmapDrawable decodedDrawable = imageLoader.loadDrawable(path, callback);
            if (decodedDrawable != null) {
                photoViewHolder.thumbnail.setImageDrawable(decodedDrawable);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View gridItemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(gridItemLayout, thumbSize, clickListener);
        }

        public final static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int imageSize, PhotoClickListener listener) {
                super(itemView);

                clickListener = listener;

                itemView.setOnClickListener(this);

                // The context menu is attached only when at least one of its actions is enabled,
                // so long-press shows no empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Thumbnails are square and use the size computed in onCreate, so each row of
                    // columnCount cells spans the display width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    clickListener.openPhotoDetail(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int photoPosition = getAdapterPosition();
                /* create a title for the context menu */
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    String setWallpaperString = v.getContext().getString(R.string.photo_context_menu_wallpaper);
                    // The adapter position is stored as the item id so onContextItemSelected can
                    // recover the photo.
                    menu.add(1, photoPosition, Menu.NONE, setWallpaperString);
                }
                if (shareEnabled) {
                    String shareString = v.getContext().getString(R.string.photo_context_menu_share);
                    menu.add(3, photoPosition, Menu.NONE, shareString);
                }
            }
        }
    }

    /**
     * Simple utility class to handle wallpaper set notifications.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            /* A wallpaper set request has been sent for the photo. */
            if (wallpaperPending) {
                // Show the toast only for changes this activity started. Clearing the flag makes a
                // later change by another app stay silent.
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
