/*
 * Groups file and image helpers. The PATH_ constants are relative paths resolved against external
 * storage by getRootDir or against a cache directory by getFileDir, and the TYPE_ constants choose
 * a Universal Image Loader preset in getImageOption. getBitmapFile runs the picture pipeline:
 * getThumbnail decodes each Uri at a power-of-two sample size, the width picks an extra divisor,
 * ImageUtils.zoomBitmap gets that size plus the EXIF angle from getBitmapDegree, and
 * saveBitmap2file writes a JPEG. The rest move files, clear two cache folders, and copy, check or
 * launch the install of APK files.
 */
package com.torbedor.merchant.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.cache.DataCleanManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtil {

	/**
	 * Each path starts with a separator because getRootDir appends it directly to the external
	 * storage path string.
	 */
	public static final String PATH_GAME_APK_TEMP_DOWNLOAD = "/Torbedor/download/temp/";

	public static final String PATH_APK_DOWNLOAD = "/Torbedor/download/";

	public static final String PATH_IMAGE_DOWNLOAD = "/Torbedor/Photos/";
	
	public static final String PATH_ROOT = "/Torbedor/";

	public static final String PATH_LOCAL_THUMB = "/Torbedor/caches/thumbs/";

	public static final String PATH_IMAGES_CACHE = "/Torbedor/caches/images/";

	public static final String PATH_CRASH_LOG = "/Torbedor/caches/logs/";

	public static final String PATH_CAMERA_PHOTO = "/Torbedor/caches/camera/";

	/**
	 * TYPE_NEWS_IMG_LOAD has no case of its own in getImageOption and takes the default branch.
	 */
	public static final int TYPE_AVATAR_IMG_LOAD = 0;

	public static final int TYPE_NEWS_IMG_LOAD = 1;

	public static final int TYPE_BRAND_IMG_LOAD = 2;

	public static final int TYPE_AD_BIG_IMG_LOAD = 3;

	public static final int TYPE_AD_SMALL_IMG_LOAD = 4;
	
	public static final int TYPE_ALBUM_IMG_LOAD = 5;

	public static File getFileDir(Context context, String path) {
		return StorageUtils.getOwnCacheDirectory(context, path);
	}

	/**
	 * A null or empty diskName returns the external storage root itself; mkdir creates only the
	 * last level, so for a nested path the returned File exists only when its parent already did.
	 */
	public static File getRootDir(String diskName) {
		File root;
		root = Environment.getExternalStorageDirectory();
		if(!TextUtils.isEmpty(diskName)) {
			String pathRoot = root.getAbsolutePath();
			pathRoot += diskName;
			root = new File(pathRoot);
			if(!root.exists()) {
				root.mkdir();
			}
		}
		return root;
	}

	/**
	 * move file from source dir to dest dir
	 * @param srcFileName the source file path
	 * @param destDirName the dest file path
	 * @return if file move successful return true else return false
	 */
	public boolean moveFile(String srcFileName, String destDirName) {

		File srcFile = new File(srcFileName);
		if (!srcFile.exists() || !srcFile.isFile()) {
			return false;
		}

		// destDirName names the target directory and the file keeps its own name inside it;
		// renameTo reports failure by returning false, not by throwing.
		File destDir = new File(destDirName);
		if (!destDir.exists()) {
			destDir.mkdirs();
		}

		// 如果文件存在, move it
		return srcFile.renameTo(new File(destDirName + File.separator
				+ srcFile.getName()));
	}

	/**
	 * move file from source dir to dest dir
	 * @param srcFile the source file path
	 * @param destDir the dest file path
	 * @return if file move successful return true else return false
	 */
	public boolean moveFile(File srcFile, File destDir) {
		if (!srcFile.exists() || !srcFile.isFile()) {
			return false;
		}

		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// 如果文件存在, move it
		return srcFile.renameTo(new File(destDir, srcFile.getName()));
	}
	
	/**
	 * Starts from a 500 ms fade and the default logo; of the switch cases only TYPE_BRAND_IMG_LOAD
	 * keeps the fade, and every other type, including unknown ones, swaps in
	 * SimpleBitmapDisplayer.
	 */
	public static DisplayImageOptions getImageOption(int type, boolean isCacheDisk) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		BitmapDisplayer bitmapFade = new FadeInBitmapDisplayer(500);
		int defaultImgSrc = R.drawable.img_logo_default;
		switch (type) {
		case TYPE_AVATAR_IMG_LOAD:
			bitmapFade = new SimpleBitmapDisplayer();
			defaultImgSrc = R.color.day_img_logo_bg_color;
			break;
		case TYPE_BRAND_IMG_LOAD:
			defaultImgSrc = R.drawable.img_logo_default;
			break;
			
		case TYPE_ALBUM_IMG_LOAD:
			bitmapFade = new SimpleBitmapDisplayer();
			defaultImgSrc = R.color.day_img_logo_bg_color;
			break;
		case TYPE_AD_BIG_IMG_LOAD:
			bitmapFade = new SimpleBitmapDisplayer();
			defaultImgSrc = R.drawable.img_home_viewpager_bg;
			break;
		case TYPE_AD_SMALL_IMG_LOAD:
			bitmapFade = new SimpleBitmapDisplayer();
			defaultImgSrc = R.drawable.img_home_viewpager_bg_s;
			break;
		default:
			bitmapFade = new SimpleBitmapDisplayer();
			break;
		}
		
		// One placeholder serves loading, empty URI and failure. RGB_565 stores two bytes per
		// pixel without alpha, half of ARGB_8888; memory caching is always on, disk caching
		// follows isCacheDisk.
		builder.showImageOnLoading(defaultImgSrc);
		builder.showImageForEmptyUri(defaultImgSrc);
		builder.showImageOnFail(defaultImgSrc);
		builder.displayer(bitmapFade);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(isCacheDisk);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.build();
		return builder.build();
	}
	
	public static DisplayImageOptions getImageOption(int type) {
		return getImageOption(type, true);
	}
	
	/**
	 * No placeholders are set here; the fade is 200 ms only when isPagerShow is true, and
	 * considerExifParams lets the loader apply the photo's EXIF orientation.
	 */
	public static DisplayImageOptions getNewsImageOption(boolean isPagerShow) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.displayer(isPagerShow? new FadeInBitmapDisplayer(200) : new SimpleBitmapDisplayer());
		builder.considerExifParams(true);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.build();
		return builder.build();
	}

	/**
	 * install the application
	 * @param context the current context
	 * @param apkfile the local file path where the apk file is
	 */
	public static void installApk(Context context, File apkfile) {
		// A missing file is ignored silently. FLAG_ACTIVITY_NEW_TASK is needed when context is not
		// an Activity, since starting an activity from another context requires it.
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.fromFile(apkfile),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	public static boolean isApkInSDCard(File file) {
		return file.exists();
	}

	/**
	 * The returned array has one slot per Uri; a slot stays null when getThumbnail yields no
	 * bitmap, and the whole result becomes null when any IOException escapes.
	 */
	public static File[] getBitmapFile(Context context, File dir, final Uri[] uris) {
		context.getContentResolver();
		File[] files = null;
		try {
			int count = uris.length;
			files = new File[count];
			for (int i = 0; i < count; i++) {
				Uri uri = uris[i];
				Bitmap bmp = getThumbnail(context, uri, 480);
				if (bmp != null) {// 这里对图片进行一次质量压缩处理
					// Width picks the divisor: up to 600 keeps 1, 601 to 1000 gives 2, 1001 to
					// 2000 gives 4, above that 6. Example: a 4000 x 3000 photo thumbnailed at 480
					// decodes at 500 x 375, so factor 1 saves it unscaled.
					int scaleFactor =1;
					int w = bmp.getWidth();
					if (w > 1000 && w <= 2000)
						scaleFactor = 4;
					else if (w > 2000)
						scaleFactor = 6;
					else if (w > 600 && w <= 1000)
						scaleFactor = 2;
					Bitmap scaledBitmap = null;
					// The name comes from the Uri's hash, so the same Uri overwrites its earlier
					// file and two Uris with equal hashes would share one file.
					files[i] = new File(dir, uri.hashCode() + ".jpg");
					if (scaleFactor == 1) {
						saveBitmap2file(bmp, files[i]);
						// Each bitmap is recycled right after it is written, freeing its pixel
						// memory; it must not be used afterwards.
						bmp.recycle();
					} else {
						scaledBitmap = ImageUtils.zoomBitmap(bmp, bmp.getWidth() / scaleFactor,
								bmp.getHeight() / scaleFactor, getBitmapDegree(uri.getPath()));
						bmp.recycle();
						saveBitmap2file(scaledBitmap, files[i]);
						scaledBitmap.recycle();
					}
				}
			}	} catch (IOException e) {
			e.printStackTrace();
			files = null;
		}
		return files;
	}

	public static boolean saveBitmap2file(Bitmap bmp, File filename) {
		Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
		// JPEG at quality 60 is used whatever the file extension. The stream is closed by
		// try-with-resources; a missing parent directory makes FileOutputStream throw, and the
		// method returns false.
		int quality = 60;//a little quality compression
		try (OutputStream stream = new FileOutputStream(filename)) {
			return bmp.compress(format, quality, stream);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// read the degree of the photo rotation
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three rotation tags map to angles; normal, flipped or transposed
			// orientations, a missing tag and a read error all give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	public static void clearPhotoCache(Context context) {
		// Only the thumbnail and camera folders are cleared; the image cache, logs and downloads
		// are left alone.
		DataCleanManager.cleanCustomCache(FileUtil.getFileDir(context,
    	        FileUtil.PATH_LOCAL_THUMB));
		DataCleanManager.cleanCustomCache(FileUtil.getFileDir(context,
				FileUtil.PATH_CAMERA_PHOTO));
	}
	
	public static boolean copyApkFromAssets(Context context, String fileName, File file) {
		boolean copyIsFinish = false;
		// createNewFile does nothing for an existing file and FileOutputStream truncates it, so an
		// old copy is overwritten. true is returned only after the whole asset is written; on an
		// IOException a partly written file may stay behind.
		try (InputStream is = context.getAssets().open(fileName)) {
			file.createNewFile();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			}
			copyIsFinish = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return copyIsFinish;
	}
	
	public static boolean isApkInstalled(Context context, String targetPackageName) {
		boolean isInstalled = false;
		PackageManager pManager = context.getPackageManager();
		// Linear scan of all installed packages with a case-insensitive name match, stopping at
		// the first hit.
		List<PackageInfo> packages = pManager.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).packageName.equalsIgnoreCase(targetPackageName)) {
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}
	
	public static Bitmap getThumbnail(Context context, Uri uri, int size)
			throws FileNotFoundException, IOException {
		Bitmap bitmap = null;
		BitmapFactory.Options bitmapOptions;
		InputStream input = null;

		input = context.getContentResolver().openInputStream(uri);

		bitmapOptions = new BitmapFactory.Options();
		// The first pass reads only the dimensions, with no pixels allocated; an outWidth or
		// outHeight of -1 means the stream could not be decoded, and null is returned.
		bitmapOptions.inJustDecodeBounds = true;
		bitmapOptions.inDither = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

		BitmapFactoryInstrumentation.decodeStream(input, null, bitmapOptions);
		input.close();

		if ((bitmapOptions.outWidth == -1)
				|| (bitmapOptions.outHeight == -1))
			return null;

		int originalSize = (bitmapOptions.outHeight > bitmapOptions.outWidth) ? bitmapOptions.outHeight
				: bitmapOptions.outWidth;

		// ratio is the longest side over size, never below 1, so images no larger than size are
		// decoded at full scale.
		double ratio = (originalSize > size) ? (double) originalSize
				/ size : 1.0;

		// fresh options for the real decode, the bounds-only pass is done
		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = getPowerOfTwoForSampleRatio(ratio);
		bitmapOptions.inDither = true; // optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		input = context.getContentResolver().openInputStream(uri);
		bitmap = BitmapFactoryInstrumentation.decodeStream(input, null, bitmapOptions);
		input.close();
		return bitmap;
	}

	private static int getPowerOfTwoForSampleRatio(double ratio) {
		// highestOneBit of the floored ratio gives the largest power of two not above it: 8.33
		// gives 8, 6.0 gives 4, 1.0 gives 1; the guard returns 1 if the floor is 0.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}
}
