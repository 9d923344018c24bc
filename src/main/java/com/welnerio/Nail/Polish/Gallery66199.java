/*
 * Shows a grid of photos bundled as app assets and lets the user open one, set it as wallpaper or
 * share it. onCreate sizes the thumbnails from the screen and attaches a PhotoAdapter. A tap
 * reaches onItemClick, which opens a detail activity. A long press builds a context menu whose
 * item id carries the adapter position and whose group id picks the action in
 * onContextItemSelected. Setting a wallpaper may first ask for storage write permission, holding
 * the position in pendingItemPosition until onRequestPermissionsResult. It then copies the asset
 * into the public pictures folder and hands it to the system. A wallpaper-change receiver,
 * registered in onCreate and removed in onDestroy, shows a success toast while wallpaperPending is
 * set.
 */
package com.welnerio.Nail.Polish;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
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

public class Gallery66199 extends AndromoActivity implements ItemClickListener {

	/**
	 * Decided once per process: low-end devices get no wallpaper menu entry and no wallpaper path.
	 */
	private static boolean wallpaperSupported = !DeviceUtils.isLowEndDevice();
	/**
	 * Never changed in the code shown, so the share entry is always offered.
	 */
	private static boolean canShareFiles = true;
	private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

	/**
	 * Starts the detail activity for the tapped photo, passing its adapter position as
	 * "index_position". The class is looked up by name, so if it is absent the tap does nothing.
	 * CLEAR_TOP reuses an existing instance of it in the task instead of stacking another.
	 */
	@Override
	public void onItemClick(int position) {
	
		try {
			Class<?> cls = Class.forName("com.welnerio.Nail.Polish.Gallery66199_Content");
			Intent intent = new Intent(this, cls);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			;
		}
	}
	
	private Uri copyPhotoToGallery(int position, boolean wallpaper) {
		String photoPath = getPhotoPath(position);
		Uri newUri = null;
		File file = null;
		
		if (photoPath != "") {
			Uri origUri = Uri.parse(photoPath);
			
			if (origUri != null) {
				String fileName = origUri.getLastPathSegment();
				// The extension keeps its dot, so "a.png" yields ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
			
				// For wallpapers only the base name is replaced: "a.png" is saved as
				// "wallpaper.png", or "wallpaper1.png" if that exists.
				if (wallpaper) {
					if (fileName != null && ! "".equals(fileName)) {
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						extension = ".jpg";
					}
				} else if (fileName == null || "".equals(fileName)) {
					fileName = "image";
					extension = ".jpg";
				}
	
				File folder = null;
				// From API 8 the platform's public pictures directory is used; older devices build
				// the same path by hand under external storage.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Nail Polish");
				} else {
					folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Nail Polish");
				}

				// mkdirs creates any missing parents; its result is not checked.
				if (!folder.exists()) {
					folder.mkdirs();
				}
			
				String dir = folder.getAbsolutePath();
				String newPath = null;
				if (null != dir) {
					// A name that is not taken yet is picked so that earlier copies are never
					// overwritten.
					newPath = uniqueFileUri(dir, fileName, extension);
				}
				if (null != newPath) {
					newUri = Uri.parse(newPath);
					if (newUri != null) {
						file = new File(newUri.getPath());
					}
				}
			
				if (null != file) {
					try {
						// openFd needs the asset to be stored uncompressed in the package.
						AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);
						copyAssetToFile(afd, file);
						// Without this broadcast the copy would not show in gallery apps until the
						// next full media scan.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						file.delete();
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
		
		return newUri;
	}
	
	private static String uniqueFileUri(String dir, String file, String extension) {
		
		int suffix = 0;
		String test = file + extension;
		File path = new File(dir, test);

		while (path.exists()) {
			suffix++;
			test = file + suffix + extension;
			path = new File(dir, test);
		}
		
		return "file://" + dir + File.separator + test;
	}
	
	/**
	 * Streams the asset into outFile through an 8 KB buffer. Errors are printed and rethrown so
	 * that the caller can delete the file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File outFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		
		try {
			int numRead;
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outFile));
			 
			while ((numRead = is.read(buf)) != -1) {
				os.write(buf, 0, numRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				// The input is closed before the output; closing the buffered output flushes its
				// last bytes to disk.
				if (null != is) { is.close(); }
				if (null != os) { os.close(); }
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Maps an adapter position to an asset path under the gallery folder. An empty array entry
	 * gives "", which every caller treats as "no photo".
	 */
	private String getPhotoPath(int index) {
		// Indexed by the same positions as the thumbnail array used by PhotoAdapter, so the two
		// arrays must list the photos in the same order.
		String[] files = getResources().getStringArray(R.array.Gallery66199_photo_files);
		String rv = "";
		if (!"".equals(files[index])) {
			rv = "Gallery66199/gallery_495516_385992_66199/" + files[index];
		}
		
		return rv;
	}
	
	/**
	 * Uses one of two paths. On API 9 and up, or when the helper prefers a chooser, the asset is
	 * copied into the gallery and offered to other apps through an "attach data" chooser.
	 * Otherwise the asset stream is written straight to WallpaperManager. wallpaperPending is
	 * raised before each direct write so that the receiver can report success.
	 */
	private void setAsWallpaper(int position) {
		if (wallpaperSupported) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserPreferred()) {
				if (wallpaperSupported) {
					String photoPath = getPhotoPath(position);
				 	if (photoPath != "") {
				 		Uri contentUri = copyPhotoToGallery(position, wallpaperSupported);
				 		Uri stdUri = null;
				 		boolean sent = false;
				 		File wallpaper = new File(contentUri.getPath());
				 		String fullPath = wallpaper.getAbsolutePath();
				 		
				 		// retrieve file from the MediaStore
				 		Cursor cursor = this.getContentResolver().query(
    						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    						new String[] { MediaStore.Images.Media._ID },
    						MediaStore.Images.Media.DATA + "=? ",
    						new String[] { fullPath }, null);
				 		
				 		// If the copy is already indexed, its content URI is built from the row
				 		// id. Otherwise the file is registered, which yields a new content URI.
				 		if (cursor != null && cursor.moveToFirst()) {
				 			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
				 			stdUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
				 		} else if (wallpaper.exists()) {
				 			// register file if not in MediaStore
				 			ContentValues values = new ContentValues();
				 			values.put(MediaStore.Images.Media.DATA, fullPath);
				 			stdUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				 		}
				 		if (cursor != null) {
				 			cursor.close();
				 		}
				 		
				 		if (null != stdUri) {

				 			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				 			intent.setDataAndType(stdUri, "image/*");
				 			intent.putExtra("mimeType", "image/*");
				 			// Both grants let the receiving app open the content URI without
				 			// needing storage permission of its own.
				 			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				 			
				 			Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
				 			// NEW_TASK makes the chooser start in its own task.
				 			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 			getActivityTitleForAnalytics();

				 			try {
				 				startActivity(chooser);
				 				sent = true;
				 			} catch (ActivityNotFoundException e) {	
				 				// ignore; take the next step
				 			}

				 			// Reached only when no activity handles ACTION_ATTACH_DATA. The code
				 			// then falls back to the system wallpaper chooser or, failing that,
				 			// sets the asset directly.
				 			if ( ! sent) {

				 				if (WallpaperHelper.hasWallpaperChooser()) {
				 					WallpaperHelper.openWallpaperChooser(this);
				 				} else {
				 					try {
				 						if (photoPath != "") {
				 							try {
				 								wallpaperPending = true;
				 								try (InputStream is = getResources().getAssets().open(photoPath)) {
				 									WallpaperManager.getInstance(this).setStream(is);
				 								}
				 								getActivityTitleForAnalytics();
				 							} catch (IOException e) {
				 								wallpaperPending = false;
				 								Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				 							}
				 						}
				 					} catch (NullPointerException e) {
				 						;
				 					}

				 				}
				 			}
				 		}
				 	}
				}
			} else {
				// Path taken before API 9 when no chooser is preferred: the asset stream is
				// written straight to the wallpaper.
				String photoPath = getPhotoPath(position);
				if (photoPath != "") {
					try {
						wallpaperPending = true;
						try (InputStream is = getResources().getAssets().open(photoPath)) {
							WallpaperManager.getInstance(this).setStream(is);
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						// The flag is cleared on failure so that a later wallpaper change from
						// elsewhere does not show a success toast.
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Registered for ACTION_WALLPAPER_CHANGED in onCreate. It reports success only when this
	 * activity set the wallpaper itself, then lowers the flag so that the toast appears once.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}

		}
	} //end private final class WallpaperReceiver extends BroadcastReceiver


	/**
	 * Binds thumbnails from the photo index array into grid cells of a fixed square size. Bitmaps
	 * come from the shared ImageCache, and taps go back to the item listener.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		private ImageCache imageCache = null;
		Resources resources;
		String[] photoFiles;
		/**
		 * Thumbnail list, distinct from the full-size list read by getPhotoPath; both must be the
		 * same length.
		 */
		int photoIndexResId = R.array.Gallery66199_photo_index_files;
		private final LayoutInflater inflater;
		private ItemClickListener itemClickListener;
		private int thumbSize;

		public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemListener) {    
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexResId);
			this.thumbSize = thumbSize;
			itemClickListener = itemListener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder)holder;

			if ((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) { 

				String photo = "Gallery66199/gallery_495516_385992_66199/" + photoFiles[position];
				
				// The view is tagged with the asset path it should show. If the cache already
				// holds the bitmap it is set at once and the tag is cleared; otherwise the load
				// task is left to the cache.
				final ImageLoadTask task = new ImageLoadTask(photoViewHolder.thumbnail, photo);
				photoViewHolder.thumbnail.setTag(photo);
				
				BitmapDrawable bd = imageCache.load(photo, task);
				if (bd != null) {
					photoViewHolder.thumbnail.setImageDrawable(bd);
					photoViewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(cell, thumbSize, itemClickListener);
		}


		/**
		 * Holds one grid cell. It reports taps by adapter position and builds the long-press menu
		 * for that cell.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			public PhotoViewHolder(View cell, int thumbSize, ItemClickListener itemListener) {
				super(cell);
				clickListener = itemListener;
				cell.setOnClickListener(this);
				// With neither wallpaper nor sharing available there would be no menu entries, so
				// no menu is registered.
				if (wallpaperSupported || canShareFiles) {
					cell.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView)cell.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Square cells whose side is thumbSize, the width computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
					thumbnail.setLayoutParams(params);
				}
			}


			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					int position = this.getAdapterPosition();  // NOT getPosition()
					clickListener.onItemClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The item id carries the position. Groups Menu.FIRST (1) and Menu.FIRST + 2 (3)
				// are the cases that onContextItemSelected matches for wallpaper and share.
				int position = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperSupported) {
					menu.add(Menu.FIRST, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShareFiles) {
					menu.add(Menu.FIRST + 2, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	protected RecyclerView recyclerView;
	PhotoAdapter adapter;
	protected RecyclerView.LayoutManager layoutManager;
	
	/**
	 * Kept for the rationale dialog, which requests permission later with this code; 2 is the
	 * wallpaper request handled in onRequestPermissionsResult.
	 */
	int pendingRequestCode;
	private int pendingItemPosition;

	/**
	 * -1 marks "not yet chosen"; onCreate fills it from preferences.
	 */
	int themeId = -1;

	private int selectedPosition = -1;
	private boolean wallpaperPending = false;


	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery66199_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	

	private int thumbWidth = 0;
	private int spanCount = 0;
	/**
	 * 0 selects a list and 1 a grid with spacing; any other value falls back to a list.
	 */
	private int layoutType = 1;

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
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
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * The item id is the adapter position and the group id is the action. With write permission
	 * already granted the wallpaper is set at once. Otherwise a request is made, after a rationale
	 * dialog if the system asks for one, and the work resumes in onRequestPermissionsResult with
	 * pendingItemPosition.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();

		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 1: // Set as wallpaper
				if (wallpaperSupported) {
					pendingRequestCode = 2;
					pendingItemPosition = position;
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String msg = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dclick = new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery66199.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// nothing
									}
									
								}
							};
							new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, dclick).setNegativeButton(android.R.string.cancel, dclick).create().show();
							
						} else {
							 ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);

						}
						
						// Permission is still pending, so the menu event is consumed here and the
						// wallpaper is set from the permission callback.
						return true;
					} 
					setAsWallpaper(pendingItemPosition);
				}
				return true;				
			case 2:
				
				return true;				
			case 3: // Share
				if (canShareFiles) {
					Intent share = shareImage(position);
					if (share != null) {
						startActivity(share);
						return true;
					}
				}
				return true;
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Builds a share chooser for the photo as a content URI served by the app's asset provider,
	 * with the asset path appended. Returns null for an empty entry.
	 */
	private Intent shareImage(int position) {
		
		Intent intent = null;
		
		if (canShareFiles) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			String photoPath = getPhotoPath(position);
		
			if (photoPath != "") {
				Uri uri = Uri.parse("content://com.welnerio.Nail.Polish.provider.FileAssetProvider/" + photoPath);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				intent = Intent.createChooser(intent, getString(R.string.share_using));
			} else {
				intent = null;
			}
		}

		return intent;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The photo whose permission request is still open survives recreation.
		if (savedInstanceState != null) {
			pendingItemPosition = savedInstanceState.getInt("pendingItemPosition");
		}
		
		// Paired with the unregister call in onDestroy.
		IntentFilter filter = 
			    new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
			registerReceiver(wallpaperReceiver, filter);
		
		// -1 means unset, so a theme id assigned before onCreate is kept.
		if (themeId == -1) {
			themeId = Preferences.getThemeId(this);
		}
		 
		setToolbarTitle(R.string.Gallery66199_activity_title);


		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {

			Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

			// The shorter screen side divided by 3 gives a first cell width. For a 1080x1920
			// screen: 360 px, 1080/360 = 3 columns, final width 360. For 1920x1080: 360 px,
			// 1920/360 = 5 by integer division. That is below 5.33, so there are 6 columns, and
			// the final width is 1920/6 = 320 px.
			thumbWidth = display.getWidth() > display.getHeight() ? display.getHeight() : display.getWidth();
			thumbWidth = thumbWidth/3;
			
			spanCount = display.getWidth()/thumbWidth;
			if (spanCount < (((double)(display.getWidth()))/thumbWidth)) {
				spanCount++;
			}
			
			// The width is recomputed so that the columns fill the screen width exactly.
			thumbWidth = display.getWidth()/spanCount;
			
			recyclerView.setHasFixedSize(true);

			switch (layoutType) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default : 
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);
			// The activity itself is the click listener, so taps land in onItemClick.
			adapter = new PhotoAdapter(this, thumbWidth, this);
			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);


		}
		// Create the adView.
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Create the adView.
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}
	
	

	@Override 
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override 
	protected void onStop() {

		super.onStop();
	}

	/**
	 * Saved so that, after recreation, the permission callback sets the wallpaper for the photo
	 * the user picked.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("pendingItemPosition", pendingItemPosition);
	}

	/**
	 * Unregistering here matches the registration in onCreate; leaving it out would leak the
	 * receiver.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();       
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Code 2 resumes the wallpaper request once the first permission is granted. A denial ends it
	 * silently, and other codes go to the base class.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
		switch(requestCode) {
		case 2: // set as wallpaper
			if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
			 	
				setAsWallpaper(pendingItemPosition);
			
			}
			
			break;

		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
	

}
