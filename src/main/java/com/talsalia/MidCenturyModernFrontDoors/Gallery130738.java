/*
 * Shows a grid of photo thumbnails taken from the app's bundled assets and lets the user open a
 * photo, set it as wallpaper, or share it. onCreate sizes square cells from the display and builds
 * a RecyclerView with a PhotoAdapter. That adapter's view holders report taps back to this
 * activity through PhotoClickListener and build a long-press context menu whose item id is the
 * adapter position and whose group id is the action. onContextItemSelected dispatches that menu
 * choice; the wallpaper path first obtains write-storage permission, keeping the position in
 * pendingItemId until onRequestPermissionsResult resumes it. Wallpaper is set either by streaming
 * the asset to WallpaperManager or by copying it to the public Pictures folder, registering it in
 * MediaStore and offering a "set as" chooser. A receiver registered in onCreate and unregistered
 * in onDestroy shows a success toast after a wallpaper change this activity asked for.
 */
package com.talsalia.MidCenturyModernFrontDoors;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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

public class Gallery130738
        extends AndromoActivity
        implements PhotoClickListener
{
    /**
     * These flags are static because the static PhotoViewHolder reads them to decide which context
     * menu entries to offer; wallpaperEnabled is computed once, when the class is initialised.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;


    // Selection and context menu:

    private int selectedIndex = -1;
    /**
     * Adapter position of the photo whose wallpaper request is waiting on the storage permission;
     * it is kept here because the menu item is gone by the time the permission result arrives.
     */
    private int pendingItemId; // for permission requests

    /**
     * Registered in onCreate for ACTION_WALLPAPER_CHANGED; the toast appears only when
     * wallpaperPending was set by this activity, and clearing it means later wallpaper changes
     * made elsewhere stay silent.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context ctxt, Intent intent)
        {
            if (wallpaperPending) {
                Toast toast = Toast.makeText(ctxt,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG);
                toast.show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set to true just before a direct WallpaperManager.setStream call and reset on IOException or
     * once the receiver has shown its toast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Set to 2 before the permission request so onRequestPermissionsResult can match the reply in
     * its case 2.
     */
    int permissionRequestCode;


    // Content Views:
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;


    // Adapter:
    PhotoAdapter photoAdapter;


    /**
     * -1 means not yet resolved; onCreate fills it in from AppIdResolver only when it is still -1.
     */
    int appId = -1;


    // Display Parameters:

    private int thumbnailSize = 0;
    /**
     * Number of grid columns, computed in onCreate from the display width.
     */
    private int columnCount = 0;
    /**
     * 1 selects a GridLayoutManager with spacing decoration; 0 or any other value selects a plain
     * vertical list.
     */
    private int layoutStyle = 1;


    // Internal Helpers:

    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();


    @Override
    protected void setContentView()
    {
        // The layout provides R.id.recycler and R.id.contentAdLayout, which onCreate looks up; if
        // the recycler is absent, grid setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void openPhotoDetail(int position)
    {
        // The detail activity is found by reflection, by appending "_Content" to this class's
        // name, so nothing here depends on it at compile time; if no such class exists, a tap does
        // nothing.
        final String contentClassName = Gallery130738.class.getName() + "_Content";

        try {

            Class contentClass = Class.forName(contentClassName);

            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP reuses an existing detail activity in the task instead of stacking a
            // second one; the position extra tells it which photo to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            ActivityLauncher.start(this, intent);
        }
        catch (ClassNotFoundException e) {
            // No content activity to open.
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Gallery130738_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    // Copies the asset into the public pictures folder and returns the file uri of the copy.
    private Uri saveImageToPictures(int position, boolean isWallpaper)
    {
        Uri result = null;
        File copyFile = null; // no copy is made without it
        // getAssetPath returns "" for an empty array entry; in that case nothing is copied and the
        // method returns null.
        String filePath = getAssetPath(position);

        if (filePath != "") {

            Uri fileUri = Uri.parse(filePath);

            if (fileUri != null) {

                String fileName = fileUri.getLastPathSegment();
                // The suffix keeps the dot: "door3.jpg" gives ".jpg".
                String fileSuffix = fileName.substring(fileName.lastIndexOf("."));

                String baseName;
                String suffix;

                // For a wallpaper copy the base name is replaced by "wallpaper" while the original
                // extension is kept, so "door3.jpg" becomes wallpaper.jpg, or wallpaper1.jpg if
                // that name is already taken.
                if (isWallpaper) {

                    if (fileName != null && !"".equals(fileName)) {
                        baseName = "wallpaper";
                        suffix = fileName.substring(fileName.lastIndexOf("."));
                    }
                    else {
                        baseName = "wallpaper";
                        suffix = ".jpg";
                    }
                }
                else {
                    if (fileName != null && !"".equals(fileName)) {
                        baseName = fileName;
                        suffix = fileSuffix;
                    }
                    else {
                        baseName = "image";
                        suffix = ".jpg";
                    }
                }

                File picturePath;

                // From Froyo on, the public Pictures directory comes from the platform API; older
                // releases build the same location by hand from the external storage root. Both
                // end in the app's own sub-folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mid Century Modern Front Doors");
                }
                else {
                    picturePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mid Century Modern Front Doors");
                }

                // mkdirs also creates any missing parent directories of the target folder.
                if (!picturePath.exists()) {

                    picturePath.mkdirs();
                }

                String pathName = picturePath.getAbsolutePath();

                String fileUriString = null;

                if (pathName != null) {

                    // Chooses a name not yet on disk, so earlier saved copies are not overwritten.
                    fileUriString = buildUniqueFileUri(pathName, baseName, suffix);
                }

                if (fileUriString != null) {

                    result = Uri.parse(fileUriString);

                    if (result != null) {

                        copyFile = new File(result.getPath());
                    }
                }

                if (copyFile != null) try {

                    // Any IOException from opening the asset descriptor or copying it makes the
                    // method return null, and setAsImage then shows the failure toast.
                    copyAssetToFile(getResources().getAssets().openFd(filePath), copyFile);

                    // Asks the media scanner to index the new file so that gallery apps can see
                    // it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
                catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }

        return result;
    }

    private static Uri findOrInsertMediaUri(Context context, File imageFile)
    {
        String filePath = imageFile.getAbsolutePath();

        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        try {
            // moveToFirst is false when no row matches the path, which sends control to the insert
            // branch.
            if (cursor != null && cursor.moveToFirst()) {

                int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int id = cursor.getInt(idColumn);

                // The row id is appended to the images collection URI, giving a URI of the form
                // .../images/media/<id>.
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            else if (imageFile.exists()) {

                ContentValues values = new ContentValues();

                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else {

                return null;
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String buildUniqueFileUri(String path, String baseName, String suffix)
    {
        String fileName = baseName + suffix;

        File testFile = new File(path, fileName);

        int incrementor = 0;

        while (testFile.exists()) {
            incrementor++;

            fileName = baseName + incrementor + suffix;

            testFile = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Copies the asset bytes to destFile. Failures are printed and rethrown so the caller can
     * react; both streams are closed in finally whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcAfd, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try {

            final int DATA_BLOCK_SIZE = 8192;

            byte[] buffer = new byte[DATA_BLOCK_SIZE];
            int bytesRead = 0;

            in = new BufferedInputStream(srcAfd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream; writing only bytesRead bytes keeps the last,
            // partly filled 8192-byte block from adding stale buffer data.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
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
     * position must lie within the photo_files array. That array is indexed by the same adapter
     * positions as the adapter's photo_index_files thumbnails, so the two arrays have to stay in
     * the same order. An entry "door3.jpg" gives "Gallery130738/gallery_4/door3.jpg".
     */
    private String getAssetPath(int position)
    {
        String[] fileNames = getResources().getStringArray(R.array.Gallery130738_photo_files);

        String result = "";

        if (!"".equals(fileNames[position])) {

            result = "Gallery130738/gallery_4/" + fileNames[position];
        }

        return result;
    }

    /**
     * Does nothing when wallpaper is disabled. Before Gingerbread, and when WallpaperHelper asks
     * for no chooser, it streams the asset straight into WallpaperManager; otherwise it hands over
     * to the copy-and-chooser flow in setAsImage.
     */
    private void setAsWallpaper(int position)
    {
        if (!wallpaperEnabled) {
            return;
        }

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {

            String assetPath = getAssetPath(position);

            if (assetPath != "") {
                try {
                    // The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
                    // broadcast that follows produces the success toast; try-with-resources closes
                    // the asset stream.
                    wallpaperPending = true;

                    try (InputStream open = getResources().getAssets().open(assetPath)) {
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(open);
                    }

                    getActivityTitleForAnalytics();
                }
                catch (IOException e) {
                    // Reset so that an unrelated later wallpaper change does not show the success
                    // toast.
                    wallpaperPending = false;

                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {

            setAsImage(position);
        }
    }

    /**
     * Because this body runs only when wallpaperEnabled is true, the copy is saved under the
     * "wallpaper" name. The MediaStore URI for that copy is sent as ACTION_ATTACH_DATA (the system
     * "set as" action) with read and write grants, wrapped in a chooser.
     */
    private void setAsImage(int position)
    {
        if (wallpaperEnabled) {
            String filePath = getAssetPath(position);

            if (filePath != "") {

                Uri imageUri = saveImageToPictures(position, wallpaperEnabled);
                if (imageUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                File imageFile = new File(imageUri.getPath());
                Uri mediaUri = findOrInsertMediaUri(this, imageFile);

                if (mediaUri != null) {

                    Intent setAsImageIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsImageIntent.setDataAndType(mediaUri, "image/*");
                    setAsImageIntent.putExtra("mimeType", "image/*");
                    setAsImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(setAsImageIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chosen app's activity start in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    // Without a chooser target, fall back to setting the wallpaper directly:
                    try {
                        startActivity(chooserIntent);
                    }
                    catch (ActivityNotFoundException e) {

                        // If no app accepts the chooser, WallpaperHelper's fallback runs when one
                        // is available; otherwise the asset is streamed to WallpaperManager, as in
                        // setAsWallpaper.
                        if (WallpaperHelper.hasFallback()) {

                            WallpaperHelper.runFallback(this);
                        }
                        else try {
                            if (filePath != "") {
                                try {
                                    wallpaperPending = true;

                                    try (InputStream open = getResources().getAssets().open(filePath)) {
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(open);
                                    }

                                    getActivityTitleForAnalytics();
                                }
                                catch (IOException e2) {
                                    wallpaperPending = false;

                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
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

    /**
     * Binds one thumbnail per entry of the photo_index_files array, so the item count equals that
     * array's length. Images come from ImageLoader, which either returns a ready drawable or
     * finishes later through the callback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        String[] fileNames;

        Resources resources;

        /**
         * Side length in pixels applied to every cell's square ImageView.
         */
        private int thumbnailSize;

        private final LayoutInflater inflater;

        private ImageLoader imageLoader = null;

        private PhotoClickListener clickListener;

        /**
         * Thumbnail file list; full-size files come from a separate array (photo_files) through
         * getAssetPath.
         */
        int photoArrayId = R.array.Gallery130738_photo_index_files;

        public PhotoAdapter(Context context, int tSize, PhotoClickListener clickListener)
        {
            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();

            fileNames = resources.getStringArray(photoArrayId);

            thumbnailSize = tSize;

            this.clickListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Each holder gets the shared size and listener, so all cells are the same square and
            // report to the same activity.
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
        {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

            if (photoViewHolder != null && photoViewHolder.thumbnail != null) {
                // Same folder prefix as getAssetPath, applied to the thumbnail file name.
                String assetPath = "Gallery130738/gallery_4/" + fileNames[position];

                ImageLoadCallback imgCallback = new ImageLoadCallback(photoViewHolder.thumbnail, assetPath);

                // The tag holds the requested path while the load is outstanding and is cleared
                // when the drawable is available at once; rebinding a recycled holder replaces it
                // with the new path.
                photoViewHolder.thumbnail.setTag(assetPath);

                BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, imgCallback); // null when not yet available

                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);

                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount()
        {
            return fileNames.length;
        }

        /**
         * Handles tap and long-press for one grid cell. The context menu listener is attached only
         * when wallpaper or share is enabled, so a long press never opens a menu with no actions.
         */
        public static final class PhotoViewHolder
                extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;

            private PhotoClickListener clickListener;

            public PhotoViewHolder(View itemView, int tSize, PhotoClickListener clickListener)
            {
                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                if (Gallery130738.wallpaperEnabled || Gallery130738.shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {

                    // Makes the thumbnail a tSize by tSize square, matching the column width
                    // computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(tSize, tSize));
                }
            }

            @Override
            public void onClick(View view)
            {
                if (clickListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION while the layout is
                    // changing; the value is passed on unchanged.
                    final int position = getAdapterPosition();

                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes the menu item id and the group id encodes the action (1
                // wallpaper, 3 share); onContextItemSelected decodes both and ignores NO_POSITION.
                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        } // public static final class PhotoViewHolder
    } // public static final class PhotoAdapter

        @Override
        public String[] getParentClassNamesArray()
        {
            return getResources().getStringArray(R.array.activity_000_classes);
        }


        @Override
        protected boolean isToolbarEnabled()
        {
            return true;
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu)
        {
            return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
            return super.onOptionsItemSelected(item);
        }



    /**
     * The receiver registered here is matched by unregisterReceiver in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // register the wallpaper broadcast receiver
        final IntentFilter wallpaperIntentFilter  = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        if (appId == -1) {
            appId = AppIdResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery130738_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Targets about a third of the shorter display side, then rounds the column count up
            // and recomputes the size so that the columns fill the width. For 1080x1920: min(360,
            // 640) = 360, giving 3 columns, with no fraction, and size 360. For 1000x1500: 333,
            // 1000/333 = 3 but 3.003 > 3, giving 4 columns and size 250.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / thumbnailSize)) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;

            // Item changes do not resize the RecyclerView itself, which lets it skip relaying out
            // its container.
            recyclerView.setHasFixedSize(true);

            switch (layoutStyle) {
                case 0:  layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:  layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default: layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutStyle == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        // Ad loading is attempted here and again in onDelayedAdLoad, into the same container.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    /**
     * Decodes the item id as the adapter position and the group as the action. Group 1 sets
     * wallpaper once WRITE_EXTERNAL_STORAGE is granted, group 2 is consumed with no action, and
     * group 3 shares the asset; other groups and NO_POSITION go to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        final int itemId = item.getItemId();

        if (itemId != RecyclerView.NO_POSITION) {

            switch (item.getGroupId()) {

                // 	Wallpaper:
                case 1:
                    if (wallpaperEnabled) {

                        permissionRequestCode = 2;

                        // Saved before any dialog or permission request, since those finish
                        // asynchronously and resume from pendingItemId.
                        pendingItemId = itemId;

                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // When the user has declined before, an explanation is shown first and
                            // the request is made only after OK; Cancel leaves the wallpaper
                            // unchanged.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                String alertMessage = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener permissionHandler = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery130738.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                        // else don't
                                    }
                                };

                                new AlertDialog.Builder(Gallery130738.this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, permissionHandler).setNegativeButton(android.R.string.cancel, permissionHandler).create().show();
                            } else {

                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                            }
                        } else {
                            // must be at api < 23 or already have permission
                            Gallery130738.this.setAsWallpaper(pendingItemId);
                        }
                    }
                    return true;

                case 2:
                    return true;

                // 	Share:
                case 3:
                    if (Gallery130738.shareEnabled) {
                        Intent chooserIntent = null;

                        if (shareEnabled) {

                            // Intent
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");

                            String assetPath = getAssetPath(itemId);

                            if (assetPath != "") {

                                // The asset path is appended to the app's FileAssetProvider
                                // authority, so the receiving app reads the bundled file through
                                // that provider and no copy is written for sharing.
                                Uri contentUri = Uri.parse("content://com.talsalia.MidCenturyModernFrontDoors.provider.FileAssetProvider/" + assetPath);

                                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                chooserIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }

                        // chooserIntent stays null when the asset path is empty, and then nothing
                        // is launched.
                        if (chooserIntent != null) startActivity(chooserIntent);
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    // Will be called back with the results from any permissions the activity requests.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 2 is handled here. An empty grantResults, as when the request is interrupted,
        // or a denial leaves the wallpaper unchanged, and the return keeps code 2 from also
        // reaching super.
        switch (requestCode) {

            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The permission request was approved.
                    setAsWallpaper(pendingItemId);
                }
            return;
        } // switch (requestCode)

        // other requests go to super
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate so that the receiver does not outlive the
        // activity.
        unregisterReceiver(wallpaperReceiver);
    }
} // public class Gallery130738
