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
import android.content.res.AssetManager;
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
 * Photo index screen: shows the gallery as square thumbnails, opens the detail screen on tap, and
 * offers set-as-wallpaper and share from a long-press context menu.
 */
public class Gallery130739 extends AndromoActivity implements PhotoClickListener {
	/**
	 * Can be disabled to remove wallpaper support.
	 */
	private static boolean wallpaperAllowed = !FeatureFlags.isWallpaperDisabled();

	/**
	 * Can be disabled to remove share actions support.
	 */
	private static boolean shareAllowed = true;

	/**
	 * Handles UI navigation.
	 */
	private static ParentChecker navigationHelper = new ParentChecker();

	/**
	 * Layout manager used by the RecyclerView.
	 */
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * RecyclerView widget that handles scrolling of the photo grid/list.
	 */
	protected RecyclerView recyclerView;

	Gallery130739.PhotoAdapter adapter;

	/**
	 * Permissions result code that this activity is currently waiting for.
	 */
	int permissionRequestCode;

	/**
	 * -1 means not resolved yet; onCreate resolves it once.
	 */
	int appId = -1;

	/**
	 * Id of the selected menu item.
	 */
	private int pendingItemId;

	/**
	 * Index of the currently selected photo.
	 */
	private int selectedIndex = -1;

	/**
	 * Indicates if a wallpaper has been selected recently.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Notifies us when a wallpaper setting operation completes.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	/**
	 * Width of a single column.
	 */
	private int columnWidth = 0;

	/**
	 * Total number of columns to be displayed.
	 */
	private int columnCount = 0;

	/**
	 * Layout mode for the RecyclerView: 0 for a list, 1 for a grid.
	 */
	private int layoutMode = 1;

	/**
	 * Saves an image from the supplied asset to the system Pictures directory.
	 *
	 * @param index          single item index
	 * @param isWallpaper whether the copy is named "wallpaper"
	 */
	private Uri saveImageToPictures(int index, boolean isWallpaper) {
		Uri uri = null;
		String file = getPhotoAssetPath(index);

		if (file != "") {
			uri = Uri.parse(file);
			if (uri != null) {
				String fileName = uri.getLastPathSegment();
				// The extension keeps its leading dot, e.g. "door.jpg" gives ".jpg".
				String extension = fileName.substring(fileName.lastIndexOf("."));

				// When saving wallpaper images, the file is named "wallpaper".
				if (isWallpaper) {
					if (fileName != null && !"".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						// Wallpaper copies are named "wallpaper" plus the asset's extension, so
						// repeated saves give wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so
						// on.
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					extension = ".jpg";
				}

				File picturesDir;

				// Get the file's external storage folder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Mid Century Modern Front Doors");
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
							+ "Mid Century Modern Front Doors");
				}

				// Create the directory, if it doesn't exist.
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}

				// Pick a file name that is not taken yet in public storage.
				String outputFileUri = picturesDir.getAbsolutePath();
				if (outputFileUri != null) {
					outputFileUri = buildUniqueFileUri(outputFileUri, fileName, extension);
				}

				// Get a file handle to the destination file.
				File outputFile = null;
				if (outputFileUri != null) {
					uri = Uri.parse(outputFileUri);
					if (uri != null) {
						outputFile = new File(uri.getPath());
					}
				} else {
					uri = null;
				}

				// Copy the asset to the destination file.
				if (outputFile != null) {
					try {
						Resources resources = getResources();
						AssetManager assetManager = resources.getAssets();
						// openFd works only for assets stored uncompressed in the APK; otherwise
						// it throws, the copy is skipped and null is returned.
						AssetFileDescriptor descriptor = assetManager.openFd(file);
						copyAssetToFile(descriptor, outputFile);

						// Notify the media store that a new photo exists.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						// The scan runs asynchronously, so a media store lookup made right after
						// may not find the file yet; findOrInsertMediaUri covers that by inserting
						// a row.
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		}

		return uri;
	}

	/**
	 * Given a file path, returns the content URI for a media store entry. If
	 * the file exists but has no content URI, a new one is created. If the file
	 * does not exist, returns null.
	 */
	private static Uri findOrInsertMediaUri(Context context, File imageFile) {
		// The lookup matches the DATA column exactly against the absolute path, and the first
		// matching row wins.
		final String path = imageFile.getAbsolutePath();
		final ContentResolver resolver = context.getContentResolver();
		final Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[]{path}, null);
		Uri uri  = null;
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, path);
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null)
			cursor.close();

		return uri;
	}

	private static String buildUniqueFileUri(String path, String name, String ext) {
		String filename = name + ext;
		File outputFile = new File(path, filename);

		for(int i = 1; outputFile.exists(); i++)
		{
			filename = name + i + ext;
			outputFile = new File(path, filename);
		}

		return "file://" + path + File.separator + filename;
	}

	/**
	 * Copies the supplied asset to the given file.
	 * @param source asset file descriptor
	 * @param output destination file
	 * @throws IOException if an I/O error occurs
	 */
	private static void copyAssetToFile(AssetFileDescriptor source, File output) throws IOException {
		// Copies in 8 KB chunks into a new or truncated file. Both streams are closed on every
		// path, and any IOException is logged and rethrown.
		InputStream inputStream = null;
		OutputStream outputStream = null;

		try {
			int length;
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(source.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(output));

			while ((length = inputStream.read(buffer)) != -1)
				outputStream.write(buffer, 0, length);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				// Closing the buffered output writes its last partial buffer, so a failure here is
				// rethrown rather than leaving a silently short copy.
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns the path to the selected photo asset.
	 *
	 * @param index single item index
	 * @return String with the path of the photo to display at this selected index.
	 */
	private String getPhotoAssetPath(int index) {
		// Full images come from Gallery130739_photo_files, while thumbnails come from
		// Gallery130739_photo_index_files. Grid positions index this array, so both arrays must
		// list the same photos in the same order. The index must be within the array's bounds.
		Resources resources = getResources();
		String[] photoNames = resources.getStringArray(R.array.Gallery130739_photo_files);
		String photoPath = "";

		if (!"".equals(photoNames[index]))
			photoPath = "Gallery130739/gallery_5/" + photoNames[index];

		return photoPath;
	}

	/**
	 * Sets the photo at the given index as the wallpaper.
	 *
	 * @param index single item index
	 */
	@SuppressWarnings("deprecation")
	private void setAsWallpaper(int index) {
		// WallpaperManager is used directly only below Gingerbread when the helper reports no
		// chooser. wallpaperPending lets the ACTION_WALLPAPER_CHANGED receiver show the success
		// toast.
		if (wallpaperAllowed) {

			// On devices where we can launch a wallpaper activity via intent,
			// we go through the Intent chooser instead of going through
			// WallpaperManager.
			if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD
					|| WallpaperHelper.useChooser()) {
				// The chooser path first writes a copy to public Pictures, which is why
				// WRITE_EXTERNAL_STORAGE is granted before this is reached.
				setAsWallpaperViaChooser(index);
			} else {
				String imagePath = getPhotoAssetPath(index);
				if (imagePath != "") {
					try {
						wallpaperPending = true;
						Resources resources = getResources();
						AssetManager assetManager = resources.getAssets();
						try (InputStream inputStream = assetManager.open(imagePath)) {
							WallpaperManager.getInstance(this).setStream(inputStream);
						}

						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Sets the photo at the given index as the wallpaper using the Intent
	 * chooser.
	 *
	 * @param index single item index
	 */
	@SuppressWarnings("deprecation")
	private void setAsWallpaperViaChooser(int index) {
		// Copies the asset to Pictures, gets a media store content URI for the copy, and offers it
		// to ACTION_ATTACH_DATA ("Set as") handlers.
		if (wallpaperAllowed) {
			String imagePath = getPhotoAssetPath(index);
			if (imagePath != "") {
				// wallpaperAllowed is true inside this branch, so the copy is always named after
				// "wallpaper".
				Uri imageUri = saveImageToPictures(index, wallpaperAllowed);
				if (imageUri == null) {
					Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
					return;
				}
				File imageFile = new File(imageUri.getPath());
				Uri photoUri = findOrInsertMediaUri(this, imageFile);

				if (photoUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(photoUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					Intent chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();

					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// Without a chooser target, use the helper's wallpaper
						// activity when available, else set the wallpaper
						// directly.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.runFallback(this);
						} else {
							try {
								if (imagePath != "") {
									try {
										wallpaperPending = true;
										Resources resources = getResources();
										AssetManager assetManager = resources.getAssets();
										try (InputStream inputStream = assetManager.open(imagePath)) {
											WallpaperManager.getInstance(this).setStream(inputStream);
										}

										getActivityTitleForAnalytics();
									} catch (IOException e3) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e4) {
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void openPhotoDetail(int position) {
		try {
			// The detail activity is looked up by name. If the class is absent, the tap does
			// nothing. CLEAR_TOP reuses an existing instance in the task and drops the activities
			// above it.
			Class c = Class.forName("com.talsalia.MidCenturyModernFrontDoors.Gallery130739_Content");
			Intent intent = new Intent(this, c);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException classNotFoundException) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery130739_activity_title);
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
	public boolean onContextItemSelected(MenuItem item) {
		// Check if we got called for a specific item.
		int itemId = item.getItemId();
		// Item ids are photo indexes set in onCreateContextMenu; -1 (no adapter position) goes to
		// the superclass.
		if (itemId != RecyclerView.NO_POSITION) {

			// If so, dispatch the appropriate operation.
			switch (item.getGroupId()) {
				case 1 :
					if (wallpaperAllowed) {
						// Code 2 must match the case in onRequestPermissionsResult. pendingItemId
						// keeps the chosen photo across the asynchronous permission request and
						// the rationale dialog.
						permissionRequestCode = 2;
						pendingItemId = itemId;
						if (ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// The dialog's positive button, handled by
							// PermissionRationaleListener, makes the same request with the same
							// code.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								final String message = getString(R.string.file_save_permission_request);
								DialogInterface.OnClickListener rationaleListener = new PermissionRationaleListener(
										this);

								AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
										.setPositiveButton(android.R.string.ok, rationaleListener)
										.setNegativeButton(android.R.string.cancel, rationaleListener);

								builder.create().show();
							} else {
								ActivityCompat.requestPermissions(this, new String[]{
												Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
							}
						} else {
							setAsWallpaper(pendingItemId);
						}
					}
					break;
				case 2 :
					break;
				case 3 :
					if (shareAllowed) {
						Intent share = null;

						// Share the selected image.
						if (shareAllowed) {
							Intent localShareIntent = new Intent(Intent.ACTION_SEND);
							localShareIntent.setType("image/jpeg");
							String imagePath = getPhotoAssetPath(itemId);
							if (imagePath != "") {
								// The content URI names the app's FileAssetProvider authority plus
								// the asset path, so sharing needs no file copy and no storage
								// permission. The authority must match the provider's.
								localShareIntent.putExtra(Intent.EXTRA_STREAM, Uri
										.parse("content://com.talsalia.MidCenturyModernFrontDoors.provider.FileAssetProvider/"
												+ imagePath));
								share = Intent.createChooser(localShareIntent,
										getString(R.string.share_using));
							}
						}

						if (share != null) {
							startActivity(share);
						}
					}
					break;
				default :
					return super.onContextItemSelected(item);
			}

			// Groups 1 to 3 report the item as handled even when nothing was started.
			return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Register a listener that notifies us of wallpaper-setting
		// transactions.
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		if (appId == -1) {
			appId = AppIdResolver.resolve(this);
		}
		setToolbarTitle(R.string.Gallery130739_activity_title);

		// Get a reference to the recycler view.
		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			// Calculate the columnCount from the display size.
			@SuppressWarnings("deprecation")
			Display display = ((WindowManager) this.getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			// Columns are the ceiling of width / (smaller side / 3), then widened to fill the
			// width. For 1080x1920: 360 px, 3 columns, 360 px. For 1920x1080: 360 px, 5.33 rounded
			// up to 6, 320 px each. For 800x1280: 266 px, 3.008 rounded up to 4, 200 px.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;
			if (columnCount < (double) display.getWidth() / columnWidth) {
				columnCount++;
			}
			columnWidth = display.getWidth() / columnCount;

			// Set up the card layout.
			recyclerView.setHasFixedSize(true);
			switch (layoutMode) {
				case 0 :
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1 :
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default :
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// Set up the photo adapter.
			adapter = new Gallery130739.PhotoAdapter(this, columnWidth, this);

			// Apply spacing between cards in grid layout.
			if (layoutMode == 1) {
				// Spacing is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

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
			case 2 :
				// The result arrays are empty when the request is interrupted, so the length is
				// checked first.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pendingItemId);
				}
				break;

			default :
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

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	/**
	 * Binds square thumbnails from Gallery130739_photo_index_files; the item count is that array's
	 * length.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		public PhotoAdapter(Context context, int thumbnailSize,
		                    PhotoClickListener clickListener) {
			inflater = LayoutInflater.from(context);

			imageCache = ImageLoader.getInstance(context);

			resources = context.getResources();
			photoNames = resources.getStringArray(photoFilesArrayId);

			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() {
			return photoNames.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
		                                   int position) {
			Gallery130739.PhotoAdapter.ThumbnailViewHolder thumbHolder = (Gallery130739.PhotoAdapter.ThumbnailViewHolder) holder;

			if ((thumbHolder != null) && (thumbHolder.thumbnail != null)) {
				String filePath = "Gallery130739/gallery_5/" + photoNames[position];

				ImageLoadCallback callback = new ImageLoadCallback(thumbHolder.thumbnail, filePath);
				// The tag records the path this view is waiting for. On a cache hit the image is
				// set at once and the tag is cleared.
				thumbHolder.thumbnail.setTag(filePath);
				BitmapDrawable icon = imageCache.loadDrawable(filePath, callback);

				if (icon != null) {
					thumbHolder.thumbnail.setImageDrawable(icon);
					thumbHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry,
					parent, false);

			return new Gallery130739.PhotoAdapter.ThumbnailViewHolder(view,
					thumbnailSize, clickListener);
		}

		/**
		 * Photo item view holder class.
		 */
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {

			public ThumbnailViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				// The context menu is attached only when at least one of its actions is enabled.
				if (wallpaperAllowed || shareAllowed) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize,
							thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					int position = getAdapterPosition();
					clickListener.openPhotoDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view,
			                                      ContextMenu.ContextMenuInfo info) {
				// Creates the context menu.
				int photoIndex = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperAllowed) {
					menu.add(1, photoIndex, Menu.NONE,
							R.string.photo_context_menu_wallpaper);
				}
				if (shareAllowed) {
					menu.add(3, photoIndex, Menu.NONE,
							R.string.photo_context_menu_share);
				}
			}

			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
		}

		private ImageLoader imageCache = null;
		int photoFilesArrayId = R.array.Gallery130739_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		private PhotoClickListener clickListener;
		String[] photoNames;
		private int thumbnailSize;
	}

	/**
	 * Handles wallpaper setting callbacks.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change. The toast shows only after
			// this activity set one, and the flag is cleared so each request gives at most one
			// toast.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();

				wallpaperPending = false;
			}
		}
	}
}
