/*
 * Saves Serializable objects as Java-serialized files in the app's private files directory and
 * reads them back, with helpers that check whether a file exists, delete it, and judge it stale
 * from its last-modified time. Every method is static, and the only shared state is the two expiry
 * durations. readObject checks for the file first, so a missing cache gives null without opening a
 * stream. isCacheDataFailure picks its expiry window by whether the device is on Wi-Fi.
 */
package com.torbedor.merchant.utils.cache;

import android.content.Context;

import com.torbedor.merchant.utils.CommonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager {
    /**wifi下缓存时间*/
    private static long wifi_cache_time=5 * 60 * 1000;
    /**3G等网络下的缓存时间*/
    private static long other_cache_time=60 * 60 * 1000;

    /**
     * 保存对象
     * @param context
     * @param ser
     * @param file
     * @return 是否保存成功
     */
    public static boolean saveObject(Context context, Serializable ser, String file) {
        boolean isSuccess = false;
        if (context != null) {
            FileOutputStream fos = null;
            ObjectOutputStream oos = null;
            try {
                // MODE_PRIVATE replaces any existing file of this name, so each save overwrites
                // the previous cached object.
                fos = context.openFileOutput(file, Context.MODE_PRIVATE);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(ser);
                oos.flush();
                // Reached only after both the write and the flush succeed; any exception leaves
                // the result false.
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each close has its own try, so a failure in one, such as a stream that was never
                // opened, does not skip the other.
                try {

                    oos.close();
                } catch (Exception e) {
                }
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        return isSuccess;
    }

    /**
     * 读取保存的对象
     * @param context
     * @param file
     * @return 读取到的对象，失败时为null
     */
    public static  Serializable readObject(Context context, String file){
        // Returns null both for a null context and for a missing file.
        if(!isExistDataCache(context, file))
            return null;
        Serializable ser = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context.openFileInput(file);
            ois = new ObjectInputStream(fis);
            ser = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            //反序列化失败 - 删除缓存文件
            if(e instanceof InvalidClassException){
                // A class-incompatibility error removes the file, so later reads get null from the
                // existence check instead of failing again; other errors leave the file in place.
                File data = context.getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return ser;
    }

    /**
     * 缓存文件删除
     *
     * @param context
     * @param cachefile
     */
    public static boolean deleteDataCache(Context context, String cachefile) {
        if (context == null) {
            return false;
        }
        File data = context.getFileStreamPath(cachefile);
        // Also returns false when the file does not exist.
        return data.delete();
    }

    /**
     * 判断缓存数据是否存在
     *
     * @param context
     * @param cachefile
     * @return true存在 false不存在
     */
    public static boolean isExistDataCache(Context context, String cachefile) {
        boolean exist = false;
        if (context == null) {
            return false;
        }
        File data = context.getFileStreamPath(cachefile);
        if (data.exists()) {
            exist = true;
        }
        return exist;
    }


    /* 判断缓存数据是否失效 */
	/* @param cachefile */
	/* @return */
    public static boolean isCacheDataFailure(Context context, String cachefile) {
        /* 缓存失效标识 */
        boolean failure = false;
        /* 获取数据缓存文件 */
        File data = context.getFileStreamPath(cachefile);
        /* 判断缓存文件是否存在 */
        if (data.exists()) {
            /* 获取毫秒差值 */
            long existTime = System.currentTimeMillis()
                    - data.lastModified();

            // Example: for a file written 10 minutes ago, existTime is 600000 ms; on Wi-Fi that
            // exceeds 300000 and counts as expired, while on other networks it stays under 3600000
            // and is fresh.
            boolean isWifi= CommonUtil.isWifiNetwork(context);
            //wifi过期时间短，移动网络过期时间长
            if(isWifi){
                // The comparison is strict, so a file exactly 300000 ms old still counts as fresh.
                if (existTime > wifi_cache_time) {
                    failure = true;
                } else {
                    failure = false;
                }
            }
            else{
                if (existTime > other_cache_time) {
                    failure = true;
                } else {
                    failure = false;
                }
            }
        }
        // A missing file is reported as not expired.
        return failure;
    }

}
