/*
 * Drives a photo grid whose last cell is an add button, represented by a marker AlbumEntity with
 * add_id 1000 and isAddBtn set. The list given to the constructor or to upadteData is used
 * directly and changed in place, and addAlbumBtn appends the marker unless the last entry already
 * has add_id 1000. getView draws the marker as the add icon without a delete control and gives
 * every other entry a delete control. Pressing delete removes the entry locally. In edit mode, an
 * entry that has an id is instead sent to ShopHttpManager for deletion and removed only once the
 * server reports success. The listener reads the edit-mode flag at click time, so setEditMode
 * affects later clicks.
 */
package com.torbedor.merchant.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbedor.merchant.AppContext;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.AlbumEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.FileUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.base.BaseActivity;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Title: PhotoAddGridAdapter.java
 * @Package com.torbedor.merchant.view.adapters
 */

public class PhotoAddGridAdapter extends BaseAdapter {

    /**
     * After addAlbumBtn this ends with the marker. It is the same object as the caller's list, so
     * removals here change that list too.
     */
    private List<AlbumEntity> mListData;

    /**
     * Used to inflate cells and for the activity's request dialog, failure toast and stored access
     * token.
     */
    private BaseActivity mContext;

    /**
     * Rebuilt on each addAlbumBtn call, so every append uses a new marker object.
     */
    private AlbumEntity mImageAddEntity;

    /**
     * False means every delete is local only.
     */
    private boolean mIsEditMode;

    public PhotoAddGridAdapter(BaseActivity context, List<AlbumEntity> listData) {
        this.mContext = context;
        this.mListData = listData;
        addAlbumBtn();
    }

    public void setEditMode(boolean isEditMode) {
        this.mIsEditMode = isEditMode;
    }

    public void addAlbumBtn() {
        initImageAdd();
        // With [photoA, photoB] the marker is appended, giving three cells. A second call finds
        // add_id 1000 at the end and adds nothing. The last element must therefore have a non-null
        // add_id.
        int count = mListData.size();
        if (count == 0) {
            mListData.add(mImageAddEntity);
        } else if (mListData.get(count - 1).add_id.intValue() != 1000) {
            mListData.add(mImageAddEntity);
        }
    }

    private void initImageAdd() {
        mImageAddEntity = new AlbumEntity();
        mImageAddEntity.add_id = 1000;
        mImageAddEntity.isAddBtn = true;
    }

    /**
     * Appends the marker through upadteData, then asks the grid to redraw.
     */
    public void replaceWith(List<AlbumEntity> items) {
        upadteData(items);
        notifyDataSetChanged();
    }

    /**
     * Adds the marker to items itself, so the caller's list grows by one unless it already ends
     * with one. No redraw happens here.
     */
    public void upadteData(List<AlbumEntity> items) {
        mListData = items;
        LogUtil.info("已经添加的图片", "mListData size = " + mListData.size());
        addAlbumBtn();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_add_grid, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 显示图片的配置
        AlbumEntity entity = getItem(position);
        // The marker's originalUri is pointed at the bundled asset on every draw so the loader
        // below shows the add icon. setImageResource shows it at once until the loader finishes.
        if (entity.isAddBtn) {
            entity.originalUri = ImageDownloader.Scheme.ASSETS.wrap("ic_add_photo.png");
            viewHolder.ivAlbumDetailPhoto.setImageResource(R.drawable.ic_add_photo);
            viewHolder.ivAlbumAddDelete.setVisibility(View.GONE);
        } else {
            viewHolder.ivAlbumAddDelete.setVisibility(View.VISIBLE);
            // A new listener is set on each draw, so a recycled cell always deletes the entity it
            // currently shows.
            addDeletePhotoListener(viewHolder.ivAlbumAddDelete, entity);
        }
        ImageLoader.getInstance().displayImage(entity.originalUri,
                new ImageViewAware(viewHolder.ivAlbumDetailPhoto, false), FileUtil.getImageOption(5, false));
        return convertView;
    }

    private void addDeletePhotoListener(final ImageView deleteBtn, final AlbumEntity entity) {
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entries with no id, and any entry outside edit mode, are only removed from the
                // list. Only an entry with an id in edit mode goes to the server.
                if (!mIsEditMode || entity.id == null) {
                    mListData.remove(entity);
                    notifyDataSetChanged();
                } else {
                    deletePhotos(entity);
                }
            }
        });
    }

    public void deletePhotos(final AlbumEntity entity) {
        // Size 2 means one photo plus the marker. Deleting that last photo when it has an id is
        // refused with a toast, and no request is sent.
        if(mListData.size() == 2 && entity.id != null){
            DialogUtil.showToast(mContext, "无法删除商品图片");
        }else {
            // The dialog is opened before the request and closed at the start of onSuccess.
            mContext.showRequestDialog("正在删除图片", true);
            ShopHttpManager.deleteAssetsRequest(mContext.getSpUtil().getOauthInfo().access_token,
                    entity.id, new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            mContext.closeRequestDialog();
                            LogUtil.info("成功返回", "response == " + response);
                            JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                            // Either a delete-style status code or an ok status in the body counts
                            // as success. Only then is the entry removed, the grid redrawn and the
                            // shared goods-changed flag raised.
                            if (jsonUtil.isDeleteRequest(statusCode) || jsonUtil.isStatusOk()) {
                                mListData.remove(entity);
                                notifyDataSetChanged();
                                AppContext.sIsGoodsInfoChanged = true;
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                            // The entry stays in the list; the activity reports the status and
                            // error.
                            mContext.showFailedRequestToast(statusCode, throwable, responseString);
                        }
                    });
        }
    }

    /**
     * Views of one grid cell, filled by ButterKnife.bind in the constructor through the matching
     * view binder.
     */
    static class ViewHolder {
        @Bind(R.id.iv_album_detail_photo)
        ImageView ivAlbumDetailPhoto;
        @Bind(R.id.iv_album_add_delete)
        ImageView ivAlbumAddDelete;
        @Bind(R.id.layout_album_add_delete)
        LinearLayout layoutAlbumAddDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
