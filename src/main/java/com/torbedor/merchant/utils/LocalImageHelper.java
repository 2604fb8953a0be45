package com.torbedor.merchant.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.torbedor.merchant.bean.AlbumEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's photo albums, read from the media store, and the photos picked from them. The
 * picked list is one list for the whole app, shared with the goods screen.
 */
public class LocalImageHelper {

    private static LocalImageHelper sInstance;

    private final Context mContext;
    private final List<AlbumEntity> mCheckedItems = new ArrayList<>();
    private final Map<String, List<AlbumEntity>> mFolders = new LinkedHashMap<>();
    private boolean mResultOk;

    private LocalImageHelper(Context context) {
        mContext = context;
    }

    public static void init(Context context) {
        sInstance = new LocalImageHelper(context.getApplicationContext());
    }

    public static LocalImageHelper getInstance() {
        return sInstance;
    }

    public List<AlbumEntity> getCheckedItems() {
        return mCheckedItems;
    }

    public boolean isResultOk() {
        return mResultOk;
    }

    public void setResultOk(boolean resultOk) {
        mResultOk = resultOk;
    }

    public void clear() {
        mCheckedItems.clear();
        mResultOk = false;
    }

    /** Album names, newest photo's album first, read again from the media store. */
    public List<String> getFolderNames() {
        mFolders.clear();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                AlbumEntity entity = new AlbumEntity();
                // The media id only names the picture; AlbumEntity.id is the server's photo id.
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + cursor.getInt(0));
                entity.originalUri = uri.toString();
                entity.thumbnailUri = uri.toString();
                entity.orientation = cursor.getInt(2);
                String folder = cursor.getString(1);
                if (!mFolders.containsKey(folder)) mFolders.put(folder, new ArrayList<AlbumEntity>());
                mFolders.get(folder).add(entity);
            }
            cursor.close();
        }
        return new ArrayList<>(mFolders.keySet());
    }

    public List<AlbumEntity> getFolder(String folderName) {
        List<AlbumEntity> folder = mFolders.get(folderName);
        return folder == null ? new ArrayList<AlbumEntity>() : folder;
    }
}
