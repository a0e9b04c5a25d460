/*
 * Shows the gallery's photo assets as a grid of square thumbnails, opens a detail activity when
 * one is tapped, and offers a long-press menu to set the photo as wallpaper or share it. Setting
 * wallpaper first checks the storage write permission, saving the item position and request code
 * so onRequestPermissionsResult can resume the same item. setWallpaper then either copies the
 * asset into the public Pictures folder, registers it with MediaStore and opens a "set as"
 * chooser, or streams the asset straight into WallpaperManager. The wallpaperPending flag is set
 * just before a direct stream and cleared by WallpaperReceiver, which shows the success toast when
 * the system reports the wallpaper changed. The receiver is registered in onCreate and
 * unregistered in onDestroy.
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
import android.provider.MediaStore.Images.Media;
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

/**
 * Serves as the adapter's PhotoClickListener, so each view holder reports a tapped position back
 * to openPhotoDetail.
 */
public class Gallery130734 extends AndromoActivity implements PhotoClickListener {
	private static final int LAYOUT_LIST = 0;
	private static final int LAYOUT_GRID = 1;

	/**
	 * Static so the nested static view holder can read it when deciding which context menu entries
	 * to add; it is computed once when the class loads.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	int appId = -1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	private int ignored = -1;

	/**
	 * Holds the adapter position across the asynchronous permission request so setWallpaper can
	 * run on the same photo afterwards.
	 */
	private int pendingItemId;
	/**
	 * Package-private so PermissionRationaleListener can reuse it as the request code; it is set
	 * to 2, which matches the case handled in onRequestPermissionsResult.
	 */
	int pendingPermissionRequest;
	/**
	 * Is true only between a direct WallpaperManager.setStream call and the next wallpaper-changed
	 * broadcast, so changes made elsewhere show no toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private int thumbnailSize = 0;
	private int spanCount = 0;
	private int layoutType = LAYOUT_GRID;

	private Uri saveImageToGallery(int itemId, boolean isWallpaper) {
		String filename = getAssetPath(itemId);
		AssetFileDescriptor assetFileDescriptor = null;
		Uri fileUri;
		File destFile = null;
		if (filename != "") {
			fileUri = Uri.parse(filename);
			if (fileUri != null) {
				String imageFileName = fileUri.getLastPathSegment();

				// The extension keeps its leading dot, e.g. ".jpg" from "door.jpg", because
				// uniqueFilePath appends it directly to the base name.
				String imageFileExt = imageFileName.substring(imageFileName.lastIndexOf("."));
				if (isWallpaper) {
					if (imageFileName != null && !"".equals(imageFileName)) {
						int extIndex = imageFileName.lastIndexOf(".");
						imageFileExt = imageFileName.substring(extIndex);
						imageFileName = "wallpaper";
					} else {
						imageFileName = "wallpaper";
						imageFileExt = ".jpg";
					}
				} else {
					if (imageFileName == null || "".equals(imageFileName)) {
						imageFileName = "image";
						imageFileExt = ".jpg";
					}
				}

				File directory;
				// From Froyo on, the platform's public Pictures directory is used; older builds
				// assemble the same path by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mid Century Modern Front Doors");
				} else {
					directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mid Century Modern Front Doors");
				}
				if (!directory.exists()) {
					directory.mkdirs();
				}
				String destPath = directory.getAbsolutePath();
				if (destPath != null) {
					destPath = uniqueFilePath(destPath, imageFileName, imageFileExt);
				}
				if (destPath != null) {
					fileUri = Uri.parse(destPath);
					if (fileUri != null) {
						destFile = new File(fileUri.getPath());
					}
				} else {
					fileUri = null;
				}

				if (destFile != null) {
					try {
						assetFileDescriptor = getResources().getAssets().openFd(filename);
						copyStream(assetFileDescriptor, destFile);
						// The scanner broadcast lets the copy show up in MediaStore and gallery
						// apps; findOrInsertMediaUri also inserts a row itself if none exists yet.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(intent);
					} catch (IOException ioe) {
						ioe.printStackTrace();
						return null;
					}
				}
				return fileUri;
			}
		}
		return null;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri built from the row id. If there is no row but the file exists, it
	 * inserts one holding only the path; otherwise it returns null. The cursor is closed in
	 * finally on every path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID, }, Media.DATA + "=? ", new String[] { filePath, }, null);
		int id;
		try {
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
			} else if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(Media.DATA, filePath);
				return contentResolver.insert(Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	private static String uniqueFilePath(String destDir, String filename, String extension) {
		String newFileName = filename + extension;
		File destFile = new File(destDir, newFileName);
		int count = 0;
		while (destFile.exists()) {
			count++;
			newFileName = filename + count + extension;
			destFile = new File(destDir, newFileName);
		}
		return ContentResolver.SCHEME_FILE + "://" + destDir + File.separator + newFileName;
	}

	/**
	 * Copies the asset in 8 KB chunks and rethrows any IOException after logging it, so
	 * saveImageToGallery reports failure by returning null.
	 */
	private static void copyStream(AssetFileDescriptor afd, File targetFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];  // 8k buffer
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			int c;
			// read returns -1 at end of stream, and only c bytes are written because the last
			// chunk is usually partial.
			while((c = in.read(buffer)) != -1) {
				out.write(buffer, 0, c);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	/**
	 * Maps an adapter position to "Gallery130734/gallery_0/<name>" using the full-size photo
	 * array, returning "" when that entry is empty. The adapter indexes a separate thumbnail array
	 * with the same positions, so both arrays must list photos in the same order.
	 */
	private String getAssetPath(int itemId) {
		String filename = "";
		// Get the photo source path with file names
		String[] photoFiles = getResources().getStringArray(R.array.Gallery130734_photo_files);
		if (!"".equals(photoFiles[itemId])) {
			filename = "Gallery130734/gallery_0/" + photoFiles[itemId];
		}
		return filename;
	}

	/**
	 * On Gingerbread and later, or when WallpaperHelper asks for the chooser, the work is
	 * delegated to setWallpaperViaChooser. Otherwise the asset is streamed directly into
	 * WallpaperManager.
	 */
	private void setWallpaper(int itemId) {
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
				setWallpaperViaChooser(itemId);
				return;
			}

			String filename = getAssetPath(itemId);
			if (filename != "") {
				InputStream is = null;
				try {
					// The flag is set before setStream so it is already true when the change
					// broadcast reaches WallpaperReceiver; the catch clears it so a later
					// unrelated change shows no success toast.
					wallpaperPending = true;
					is = getResources().getAssets().open(filename);
					WallpaperManager wpm = WallpaperManager.getInstance(this);
					wpm.setStream(is);
					getActivityTitleForAnalytics();
				} catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				} finally {
					try {
						if (is != null) is.close();
					} catch (IOException ignored) {
					}
				}
			}
		}
	}

	/**
	 * Saves a "wallpaper" copy, gets a MediaStore content Uri for it and offers an
	 * ACTION_ATTACH_DATA chooser for setting the image. If no activity can take the chooser, it
	 * runs WallpaperHelper's fallback or streams the asset into WallpaperManager directly.
	 */
	private void setWallpaperViaChooser(int itemId) {
		if (wallpaperEnabled) {
			String filename = getAssetPath(itemId);
			if (filename != "") {
				// Inside this branch wallpaperEnabled is true, so the copy is always saved under
				// the "wallpaper" base name.
				Uri imageUri = saveImageToGallery(itemId, wallpaperEnabled);
				if (imageUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					return;
				}
				File destFile = new File(imageUri.getPath());
				Uri mediaUri = findOrInsertMediaUri(this, destFile);
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The two grant flags are distinct bits, so adding them gives the same value
					// as a bitwise OR.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION + Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					String helpText = getString(R.string.set_as_chooser_title);
					Intent chooser = Intent.createChooser(intent, helpText);
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException anfe) {
						// Reached only when startActivity finds no handler for the chooser.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.runFallback(this);
						} else {
							try {
								if (filename != "") {
									InputStream is2 = null;
									try {
										// This uses the same pending-flag handling as the direct
										// path in setWallpaper, so the receiver toast fires only
										// if this stream actually changes the wallpaper.
										wallpaperPending = true;
										is2 = getResources().getAssets().open(filename);
										WallpaperManager wpm = WallpaperManager.getInstance(this);
										wpm.setStream(is2);
										getActivityTitleForAnalytics();
									} catch (IOException ioe) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									} finally {
										try {
											if (is2 != null) is2.close();
										} catch (IOException ignored) {
										}
									}
								}
							} catch (NullPointerException npe) {}
						}
					}
				}
			}
		}
	}

	@Override
	public final void openPhotoDetail(int index) {
		try {
			Class<?> clazz = Class.forName("com.talsalia.MidCenturyModernFrontDoors.Gallery130734_Content");
			Intent contentIntent = new Intent(this,  clazz);
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", index);
			ActivityLauncher.start(this, contentIntent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery130734_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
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
		return parentChecker.isReachable(this, "material");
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
	public boolean onContextItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
				case 1: {
					if (wallpaperEnabled) {
						// Both values are stored before the permission check so the rationale
						// dialog and onRequestPermissionsResult can finish the same request later.
						pendingPermissionRequest = 2;
						pendingItemId = itemId;
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// The rationale dialog appears only when the platform says one should
							// be shown; its OK button re-requests through
							// PermissionRationaleListener, and Cancel does nothing.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);
								PermissionRationaleListener rationaleListener = new PermissionRationaleListener(this);
								new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, rationaleListener).setNegativeButton(android.R.string.cancel, rationaleListener).create().show();
							} else {
								ActivityCompat.requestPermissions(this,  new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
							}
							// Without the permission, control stops here, and setWallpaper runs
							// from onRequestPermissionsResult once it is granted.
							break;
						}
						setWallpaper(pendingItemId);
					}
					break;
				}
				case 2: {
					break;
				}
				case 3: {  // share
					if (shareEnabled) {
						Intent shareIntent = null;
						if (shareEnabled) {
							shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("image/jpeg");
							String filename = getAssetPath(itemId);
							if (filename != "") {
								// The asset path follows the provider authority, e.g.
								// ".../FileAssetProvider/Gallery130734/gallery_0/door.jpg". The
								// MIME type is image/jpeg whatever the file's extension.
								Uri uri = Uri.parse("content://com.talsalia.MidCenturyModernFrontDoors.provider.FileAssetProvider/" + filename);
								shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
								String title = getString(R.string.share_using);
								shareIntent = Intent.createChooser(shareIntent, title);
							} else {
								shareIntent = null;
							}
						}
						if (shareIntent != null) {
							startActivity(shareIntent);
						}
					}
					break;
				}
				default: {
					return super.onContextItemSelected(item);
				}
			}
			// Groups 1 to 3 report the item as handled even when a disabled flag or an empty path
			// meant nothing was done.
			return true;
		} else {
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter ufilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, ufilter);
		if (appId == -1) {
			appId = AppIdResolver.resolve(this);
		}
		setToolbarTitle(R.string.Gallery130734_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// The size starts at a third of the shorter side, the column count is rounded up when
			// the width is not an exact multiple, and thumbnails then shrink to fill the width. At
			// 1080x1920: min(360,640)=360, 3 columns, thumbnail 360. At 1000x1900:
			// min(333,633)=333, 1000/333=3 but 3<3.003, so 4 columns and thumbnail 250.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			if (spanCount < (double) display.getWidth() / thumbnailSize) {
				spanCount++;
			}
			thumbnailSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);
			switch(layoutType) {
			case LAYOUT_LIST:
				layoutManager = new LinearLayoutManager(this);
				break;
			case LAYOUT_GRID:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
				break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The adapter receives the final square size and this activity as its click listener.
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			if (layoutType == LAYOUT_GRID) {
				float spacing = 4;
				// Item spacing is added only for the grid layout; the list layout has none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, spacing));
			}
			recyclerView.setAdapter(adapter);
		}
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// The ad is loaded into the same layout again by onDelayedAdLoad.
		AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This matches the registration in onCreate; skipping it would leave a receiver registered
		// for a destroyed activity.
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
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingItemId);
			}
			break;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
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

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds one square thumbnail per entry of the thumbnail-index array, so the item count is that
	 * array's length.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private ImageLoader imageLoader = null;
		Resources resources;
		private final LayoutInflater inflater;
		private int thumbnailSize;
		private PhotoClickListener listener;
		int photoArrayRes = R.array.Gallery130734_photo_index_files;
		String[] photoFiles;

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
			this.inflater = LayoutInflater.from(context);
			this.imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			this.photoFiles = resources.getStringArray(photoArrayRes);
			this.thumbnailSize = thumbnailSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) vHolder;
			if (holder != null && holder.thumbnail != null) {
				String filename = "Gallery130734/gallery_0/" + photoFiles[position];
        		ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, filename);
        		holder.thumbnail.setTag(filename);
				BitmapDrawable bitmap = imageLoader.loadDrawable(filename, callback);
				if (null != bitmap) {
					holder.thumbnail.setImageDrawable(bitmap);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflates against the parent for layout params without attaching, because
			// RecyclerView attaches the view itself.
			View photoView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(photoView, thumbnailSize, listener);
		}

		/**
		 * Forwards taps to the click listener and, when wallpaper or share is enabled, builds the
		 * long-press menu; the thumbnail is forced to a thumbnailSize square.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			private PhotoClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View view, int thumbnailSize, PhotoClickListener listener) {
				super(view);
				clickListener = listener;
				view.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (null != clickListener) {
					int position = getAdapterPosition();
					clickListener.openPhotoDetail(position);
				}
			}

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				// The position is stored as each menu item's id so onContextItemSelected can
				// recover which photo was pressed; group ids 1 and 3 select wallpaper and share.
				int position = getAdapterPosition();
            	contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
            	if (wallpaperEnabled) {
            		contextMenu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
            	}
            	if (shareEnabled) {
            		contextMenu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
            	}
            }
		}
	}

    /**
     * Non-static so it can read and clear the activity's wallpaperPending flag; it shows a toast
     * only after this activity's own direct set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
    	private WallpaperReceiver()
    	{
    	}

		@Override
		public final void onReceive(Context context, Intent intent) {
    		if (wallpaperPending) {
    			int duration = Toast.LENGTH_LONG;
    			Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, duration);
    			toast.show();
    			wallpaperPending = false;
    		}
    	}
    }
}
