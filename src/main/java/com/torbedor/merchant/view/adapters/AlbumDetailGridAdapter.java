package com.torbedor.merchant.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.AlbumEntity;
import com.torbedor.merchant.utils.FileUtil;
import com.torbedor.merchant.utils.LocalImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one album folder. Tapping a photo picks it or puts it back: the pick lives in
 * LocalImageHelper's shared list.
 */
public class AlbumDetailGridAdapter extends BaseAdapter {

    private final Context mContext;
    private List<AlbumEntity> mListData = new ArrayList<>();

    public AlbumDetailGridAdapter(Context context) {
        mContext = context;
    }

    public void upadteData(List<AlbumEntity> items) {
        mListData = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public AlbumEntity getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_detail_grid, parent, false);
        }
        final AlbumEntity entity = getItem(position);
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_album_detail_check);
        final List<AlbumEntity> checked = LocalImageHelper.getInstance().getCheckedItems();
        check.setChecked(checked.contains(entity));
        ImageLoader.getInstance().displayImage(entity.thumbnailUri, new ImageViewAware(
                (ImageView) convertView.findViewById(R.id.iv_album_detail_photo), false), FileUtil.getImageOption(5, false));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked.contains(entity)) {
                    checked.remove(entity);
                } else {
                    checked.add(entity);
                }
                check.setChecked(checked.contains(entity));
            }
        });
        return convertView;
    }
}
