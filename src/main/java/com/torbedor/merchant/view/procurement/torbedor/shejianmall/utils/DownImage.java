/*
 * Image helpers. One builds Universal Image Loader options that show a single placeholder resource
 * while loading and on failure, and cache in memory and on disk. The other writes a bitmap as JPEG
 * under /sdcard/userHead/.
 */
package com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileOutputStream;

public class DownImage
{
	public static DisplayImageOptions myOptions(int imageRes)
	{

		// RGB_565 stores two bytes per pixel and has no alpha channel.
		return new DisplayImageOptions.Builder().showImageOnLoading(imageRes)
				.showImageOnFail(imageRes).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 保存头像图片
	 * 
	 */
	public static void setPicToView(Bitmap mBitmap, String mPath)
	{
		String USET_HEAD_PATH = "/sdcard/userHead/";

		FileOutputStream fos = null;
		// Nothing is written unless external storage is mounted; otherwise the method returns
		// silently.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{

			File dirFile = new File(USET_HEAD_PATH);
			dirFile.mkdirs(); // 创建文件夹
			String CurFilename = USET_HEAD_PATH + mPath;

			try
			{
				fos = new FileOutputStream(CurFilename);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					fos.flush();
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

		}

	}
}
