/*
 * Sets up process-wide services when the app starts, and holds the static state that other screens
 * share. onCreate stores this instance for getAppContext, then starts logging, the local image
 * helper, push and map SDKs, and the cache folders. It then starts the image loader and a location
 * client, and makes an empty bank card list. The static refresh, login-expiry and new-version
 * flags are plain public fields, and nothing here resets them. The static getters return null, or
 * throw for the image folder, until onCreate has run.
 */
package com.torbedor.merchant;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.torbedor.merchant.bean.BankInfoEntity;
import com.torbedor.merchant.utils.FileUtil;
import com.torbedor.merchant.utils.LocalImageHelper;
import com.torbedor.merchant.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppContext extends Application {

	/**
	 * Assigned only in onCreate, so getAppContext returns null before the application has been
	 * created.
	 */
	private static AppContext mContext;
	public LocationClient mLocationClient;

	/**
	 * 保存银行卡集合
	 */
	public static List<BankInfoEntity> sBankcardList;
	/**
	 * 判断主页是否刷新的全局变量
	 */
	public static boolean sIsGoodsInfoChanged;
	/**
	 * 判断订单页面是否刷新的全局变量
	 */
	public static boolean sIsOrderInfoChanged;
	/**
	 * 判断登录状态是否过期的全局变量
	 */
	public static boolean sIsLoginStatusExpired;
	/**
	 * 是否有新版本
	 */
	public static boolean hasNewVersion;
	private static File sImageCacheDir;
	private static File sCameraDir;

	public static AppContext getAppContext() {
		return mContext;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The cast holds because getApplicationContext on an Application returns that same
		// application object.
		mContext = (AppContext) getApplicationContext();
		LogUtil.error("AppContext", "onCreate()");
		// Debug mode must be set before the push SDK line below, because that line reads
		// LogUtil.isDebug to set the push SDK's own debug mode.
		LogUtil.setDebugMode(true);
		LocalImageHelper.init(this);
		JPushInterface.setDebugMode(LogUtil.isDebug);
		JPushInterface.init(this);
		SDKInitializer.initialize(this);
		// Both folders are resolved before initImageLoader, because the loader's disk cache is
		// built on sImageCacheDir.
		sImageCacheDir = FileUtil.getFileDir(this, "/Torbedor/caches/images/");
		sCameraDir = FileUtil.getFileDir(this, "/Torbedor/caches/camera/");
		initImageLoader(sImageCacheDir);
		mLocationClient = new LocationClient(mContext);
		sBankcardList = new ArrayList<BankInfoEntity>();
	}

    /**
     * 配置ImageLoader
     * 
     * @param cacheDir 缓存目录
     */
    private ImageLoaderConfiguration initImageLoaderConfig(File cacheDir) {
        // Loader threads run at priority 3 (NORM_PRIORITY 5 minus 2), and newest requests load
        // first (LIFO). The memory cache gets a quarter of the max heap, so a 128 MB heap gives 32
        // MB. The disk cache size is 64 MB, that is 67,108,864 bytes.
        @SuppressWarnings("deprecation")
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .diskCacheSize(64 * 1024 * 1024)
                .build();
        return config;
    }

	private void initImageLoader(File cacheDir){		
		ImageLoader.getInstance().init(initImageLoaderConfig(cacheDir));
	}

    /**
     * 获取ImageLoader默认缓存目录
     */
	public static String getImageCacheDir(){
		// Throws NullPointerException if called before onCreate has set sImageCacheDir.
		return sImageCacheDir.getPath();
	}

	public static File getCameraDir(){
		return sCameraDir;
	}
}
