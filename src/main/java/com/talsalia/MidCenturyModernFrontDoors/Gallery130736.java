/*
 * Shows the photo assets named in a string-array resource as a grid or list of square thumbnails.
 * A tap opens a detail activity, and a long press offers a context menu to set the photo as
 * wallpaper or share it. onCreate sizes the thumbnails from the display and connects the
 * RecyclerView to PhotoAdapter, whose ThumbnailHolder reports taps through PhotoClickListener and
 * adds menu items whose item id is the adapter position and whose group id picks the action. A
 * wallpaper request may first wait for a storage permission, keeping the position in pendingItemId
 * until onRequestPermissionsResult resumes it. The photo is then either streamed straight into
 * WallpaperManager, or copied to the public Pictures folder, registered in MediaStore and passed
 * to an ACTION_ATTACH_DATA chooser; wallpaperPending decides whether WallpaperReceiver shows a
 * success toast.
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

public class Gallery130736 extends AndromoActivity implements  PhotoClickListener{

    /**
     * Static, so the static nested ThumbnailHolder can read them; canSetWallpaper is computed once
     * when the class loads, and both flags gate menu items and the handlers that act on them.
     */
    static private boolean canSetWallpaper = ! FeatureFlags.isWallpaperDisabled();
    static private boolean canShare = true;
    static private ParentChecker navigationHelper = new ParentChecker();
    /**
     * -1 means not yet resolved; onCreate fills it in only while it still holds -1.
     */
    int appId = -1;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    private int lastPosition = -1;
    /**
     * True from just before a direct WallpaperManager.setStream call until WallpaperReceiver sees
     * the wallpaper-changed broadcast or the set fails, so only wallpapers set directly here
     * produce a success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * The same instance must be passed to registerReceiver in onCreate and unregisterReceiver in
     * onDestroy, so it is created once per activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Request code read by the rationale dialog's OK button; onRequestPermissionsResult only acts
     * on code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the storage permission result, replayed by
     * onRequestPermissionsResult.
     */
    private int pendingItemId;
    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * Read only in onCreate; any value other than 0 or 1 falls back to a linear list, and only 1
     * gets grid spacing.
     */
    private int layoutType = 1; // 0 = list, 1 = grid



//--- Start onCreate ----------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Wallpaper changes are announced by a system broadcast, which the receiver uses to
        // confirm a direct set.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (appId == -1) {
            appId = AppIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery130736_activity_title);


        recyclerView = findViewById(R.id.recycler);
        if(recyclerView != null) {
            final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();

            // Calculate ideal span count and thumb size
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            // Thumbnails target a third of the shorter screen side. For a 1000x1920 display:
            // min(333, 640) = 333, 1000 / 333 = 3 columns, but 1000 / 333.0 is about 3.003, so the
            // check below raises it to 4 and the final size is 1000 / 4 = 250.
            spanCount = display.getWidth() / thumbnailSize;

            // Rounds the column count up whenever the division leaves a remainder, so thumbnails
            // shrink to fill the width rather than leaving a gap; with 1080 wide and 360
            // thumbnails the values match and 3 columns stay.
            if (spanCount < display.getWidth() / (double) thumbnailSize) {
                spanCount++;
            }

            // Fit the thumbnails evenly across the screen width
            thumbnailSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);  // Improve performance for fixed-size views

            switch (layoutType) {
                case 0:
                    layoutManager =  new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }


            recyclerView.setLayoutManager(layoutManager);

            // The adapter gets the final, width-fitted size, which every holder applies as a
            // square, and this activity as the tap listener.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Spacing is added only for the grid layout.
            if (layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));

            recyclerView.setAdapter(adapter);

        }
        LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adsLayout);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Runs the same ad loading as onCreate, into the same layout.
        LinearLayout adsLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adsLayout);
    }


    /**
     * Item count is the length of R.array.Gallery130736_photo_index_files, and each position maps
     * to an asset under "Gallery130736/gallery_2/". Menu actions resolve the same position through
     * R.array.Gallery130736_photo_files in getPhotoPath, so both arrays must list photos in the
     * same order.
     */
    static public final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private PhotoClickListener listener;
        private ImageLoader imageLoader = null;
        int photoArrayRes = R.array.Gallery130736_photo_index_files;
        String[] fileNames;
        Resources resources;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(photoArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            if (thumbnailHolder != null) {
                if (thumbnailHolder.thumbnail != null) {

                    // For an entry "door1.jpg" this gives "Gallery130736/gallery_2/door1.jpg", the
                    // path inside the APK assets.
                    final String assetPath = "Gallery130736/gallery_2/" + fileNames[position];
                    ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbnailHolder.thumbnail, assetPath);
                    // The view is tagged with the path it is meant to show while a load may be
                    // outstanding, because recycled holders can be rebound to another position
                    // before a load finishes.
                    thumbnailHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable bitmapDrawable = imageLoader.loadDrawable(assetPath, imageLoadCallback);
                    // A non-null return means a drawable was available at once: it is shown and
                    // the tag cleared. A null return leaves the view to the callback built for
                    // this view and path.
                    if (bitmapDrawable != null) {
                        thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                        thumbnailHolder.thumbnail.setTag(null);
                    }
                }
            }
         }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View itemView = layoutInflater.inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(itemView, thumbnailSize, listener);
        }

        /**
         * ThumbnailHolder class implementing onClick listener for thumbnails
         */
        static public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View itemView, int size, PhotoClickListener itemListener) {
                super(itemView);

                this.listener = itemListener;
                itemView.setOnClickListener(this);

                // The context menu is registered only when at least one of its two actions is
                // enabled.
                if(canSetWallpaper || canShare) itemView.setOnCreateContextMenuListener(this);  //Show context menu for setting wallpaper or sharing

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a size-by-size square so every cell matches the span
                    // computed in onCreate.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition can be RecyclerView.NO_POSITION while the item is being
                // removed or laid out; it is passed through unchanged.
                int position = getAdapterPosition();
                if (this.listener != null) {
                    this.listener.openPhotoDetail(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id and the group id selects the action (1
                // wallpaper, 3 share), which onContextItemSelected decodes.
                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if(canSetWallpaper) contextMenu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                if(canShare) contextMenu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
            }

        }
    }

    @Override
    public final void openPhotoDetail(int photoIndex) {
        Class<?> cls = null;
        try {
            // The detail activity is looked up by name; if the class is absent the exception is
            // swallowed and the tap does nothing.
            cls = Class.forName("com.talsalia.MidCenturyModernFrontDoors.Gallery130736_Content");
            Intent intent = new Intent (this, cls);
            // With CLEAR_TOP, an existing instance of the detail activity in the task has the
            // activities above it cleared, rather than a new one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The detail activity receives the tapped position under "index_position".
            intent.putExtra("index_position", photoIndex);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ignored) { }
    }

    /**
     * Returns the asset-relative path for an index, or "" when the array entry is empty; an index
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int photoIndex) {
        String[] fileNameArray;
        String photoPath = "";

        fileNameArray = getResources().getStringArray(R.array.Gallery130736_photo_files);
        if(!"".equals(fileNameArray[photoIndex])) {
            photoPath = "Gallery130736/gallery_2/" + fileNameArray[photoIndex];
        }
        return photoPath;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // ThumbnailHolder stores the adapter position as the item id; NO_POSITION items are left
        // to the superclass.
        int photoIndex = item.getItemId();
        if (photoIndex == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            // ThumbnailHolder never adds group 2, but if such an item arrives it is reported as
            // handled.
            case 2: // View
                //Do nothing
                break;
            case 1: // Save as wallpaper
                if (canSetWallpaper) {
                    // Code and position are stored before any prompt because the dialog listener
                    // and the permission callback run later and read them back.
                    permissionRequestCode = 2;
                    pendingItemId = photoIndex;
                    // When the permission is already granted this block is skipped and the
                    // wallpaper is set straight away below.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The rationale dialog's OK button requests the permission; Cancel does
                        // nothing and leaves pendingItemId unused.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery130736.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener);
                            builder.create().show();
                        }
                        else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                        // Reported as handled now; the wallpaper is set later from
                        // onRequestPermissionsResult if the user grants the permission.
                        return true;
                    }
                    setAsWallpaper(pendingItemId);
                }
                break;
            case 3: // Share
                String photoPath;
                if (canShare) {
                    Intent intent = null;
                    if (canShare) {
                        intent = new Intent(android.content.Intent.ACTION_SEND);
                        // The share always declares JPEG and points at a content URI that adds the
                        // asset path to a fixed authority; an empty path starts no activity, yet
                        // the item still counts as handled.
                        intent.setType("image/jpeg");

                        photoPath = getPhotoPath(photoIndex);
                        if(photoPath != "") {

                            intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("content://com.talsalia.MidCenturyModernFrontDoors.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(intent, getString(R.string.share_using));
                        } else {
                            intent = null;
                        }
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * The direct WallpaperManager path is taken only below Gingerbread when
     * WallpaperHelper.useChooser() is false; every other case goes through the chooser flow.
     */
    private void setAsWallpaper(int photoIndex) {
        if (!canSetWallpaper) {
            return;
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {

            String photoPath = getPhotoPath(photoIndex);
            if(photoPath != "") {
                try {
                    // Set before setStream so the change broadcast, which can arrive at any point
                    // after, finds the flag already raised.
                    wallpaperPending = true;
                    try (InputStream in = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(in);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    // Cleared on failure so a later, unrelated wallpaper change does not show the
                    // success toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }

        } else {
            openSetAsWallpaperChooser(photoIndex);
        }
    }

    /**
     * Copies the asset to shared storage, finds or creates its MediaStore entry, and offers an
     * ACTION_ATTACH_DATA chooser so another app can set it. If no app can handle that,
     * WallpaperHelper's fallback runs when available, otherwise the asset is streamed straight
     * into WallpaperManager.
     */
    private void openSetAsWallpaperChooser(int photoIndex) {
        if (!canSetWallpaper) {
            return;
        }

        Uri imageMediaUri;
        Intent action;
        String photoPath;

        photoPath = getPhotoPath(photoIndex);
        if(photoPath != "") {

            // Passing canSetWallpaper, which is true here, names the copy "wallpaper" plus the
            // asset's extension.
            Uri imageUri = copyAssetToPictures(photoIndex, canSetWallpaper);
            if (imageUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File imageFile = new File(imageUri.getPath());
            // If no MediaStore URI can be found or inserted, the method returns without a message.
            imageMediaUri = findMediaUri(this, imageFile);

            if (imageMediaUri != null) {
                action = new Intent(Intent.ACTION_ATTACH_DATA);
                action.setDataAndType(imageMediaUri, "image/*");
                action.putExtra("mimeType", "image/*");
                // The grant flags let the receiving app read and write the content URI.
                action.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(action, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chosen app run in its own task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {

                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.runFallback(this);
                    } else {
                        // No chooser available: set the wallpaper directly
                        try {
                            if(photoPath != "") {
                                // The same direct set as in setAsWallpaper, used here only when no
                                // app answered the chooser and no fallback exists.
                                wallpaperPending = true;
                                try (InputStream in = getResources().getAssets().open(photoPath)) {
                                    WallpaperManager.getInstance(this).setStream(in);
                                }
                                getActivityTitleForAnalytics();

                            }
                        } catch (IOException ee) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();

                        } catch (NullPointerException e1) {
                        }
                    }
                }
            }
        }
    }
    // Copy the photo from assets into the public Pictures directory
    private Uri copyAssetToPictures(int photoIndex, boolean isWallpaper) {

        // With isWallpaper true the copy is named "wallpaper" plus the asset's extension, for
        // example wallpaper.jpg, then wallpaper1.jpg and so on. Returns null for an empty photo
        // path or a failed copy.
        String photoPath;
        Uri sourceUri = null;
        Uri destUri = null;
        File destFile = null;
        String suffix;
        String prefix;
        String filename;
        String dir;

        // For "Gallery130736/gallery_2/door1.jpg" the last path segment is "door1.jpg" and the
        // suffix ".jpg"; asset names must contain a dot, since lastIndexOf returning -1 makes
        // substring throw.
        photoPath = getPhotoPath(photoIndex);
        if(photoPath != "") {
            sourceUri = Uri.parse(photoPath);
            if (sourceUri != null) {
                filename = sourceUri.getLastPathSegment();
                suffix = filename.substring(filename.lastIndexOf("."));
                prefix = filename;

                if(isWallpaper) {
                    if(filename != null && !"".equals(filename)) {
                        suffix = filename.substring(filename.lastIndexOf("."));
                        prefix = "wallpaper";
                    } else {
                        prefix = "wallpaper";
                        suffix = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    prefix = "image";
                    suffix = ".jpg";
                }
                File directory;
                // From Froyo on, the public Pictures directory comes from the platform; earlier it
                // is built by hand under external storage. Both end in the same app-named
                // subfolder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mid Century Modern Front Doors");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mid Century Modern Front Doors");
                }
                // Have the object build the directory structure, if needed.
                if (!directory.exists()) {
                    // mkdirs creates any missing parent folders as well.
                    directory.mkdirs();
                }
                // Create a file name

                dir = directory.getAbsolutePath();
                if (dir != null)
                    filename = uniqueFileUri(dir, prefix, suffix);
                else
                    filename = null;

                if (filename != null) destUri = Uri.parse(filename);
                if (destUri != null) destFile = new File(destUri.getPath());
                if (destFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package. On
                        // IOException null is returned.
                        copyStream(getResources().getAssets().openFd(photoPath), destFile);
                        // The media scanner broadcast asks the system to index the new file so it
                        // shows in MediaStore and gallery apps.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed copy yields null, which the caller reports with a toast.
                        return null;
                    }
                }
            }
        }
        // Stays null when the photo path is empty.
        return destUri;
    }

    /**
     * Looks up the MediaStore row whose DATA column equals the file's absolute path and returns
     * its content URI. If no row exists but the file does, a row holding only that path is
     * inserted and its URI returned; otherwise null. The cursor is closed in finally on every
     * return path.
     */
    static private Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // _ID is present because it is the only projected column.
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        String.valueOf(id));
            } else if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static private String uniqueFileUri(String destPathname, String filename, String suffix) {
        int sequence = 0;
        String destFilename;
        File destFile;

        destFilename = filename + suffix;

        destFile = new File(destPathname, destFilename);

        // Append a sequence number until the name is free
        while (destFile.exists()) {
            sequence++;
            destFilename = filename + sequence + suffix;
            destFile = new File(destPathname, destFilename);
        }
        return "file://" + destPathname + File.separator + destFilename;
    }

    /**
     * Copies the asset through an 8 KB buffer into destFile, overwriting it. Any IOException is
     * logged and rethrown, and both streams are closed in finally.
     */
    private static void copyStream(AssetFileDescriptor fd, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] bytes = new byte[8192];
            inputStream = new BufferedInputStream(fd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            int count;
            // read returns -1 only at end of stream; count can be smaller than the buffer, so only
            // count bytes are written.
            while ((count = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * An inner, non-static class, so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes made through the chooser or by other apps leave the flag false and
            // show no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Uses the same string resource as the toolbar title.
        return getString(R.string.Gallery130736_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this,"material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Class names of possible parent activities come from R.array.activity_000_classes.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected void setContentView() {
        // onCreate skips the grid setup entirely if this layout lacks R.id.recycler.
        setContentView(R.layout.photo_index_main);
    }
//--- Activity lifecycle methods ----------------------------------------------------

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
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so each activity instance registers
        // and unregisters exactly once.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback method to handle permission request result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the storage request made for wallpapers, is handled here; other codes go to
        // the superclass.
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the stored request; setAsWallpaper does not re-check the permission
                    // itself.
                    setAsWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
