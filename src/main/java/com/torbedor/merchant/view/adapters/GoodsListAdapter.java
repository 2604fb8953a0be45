/*
 * Feeds a ListView of goods rows for a BaseActivity and keeps at most one "stuck to top" item at
 * the head of the list. updateView takes a list, moves the first item whose position is 1 to the
 * front and redraws. Tapping an unpinned row's button sends a modify request with position 1. On
 * success the adapter demotes the old pin, re-sorts with the current comparator and puts the
 * returned item first. In search mode the pin button is hidden.
 */
package com.torbedor.merchant.view.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.merchant.net.JsonResponseUtil;
import com.torbedor.merchant.net.ShopHttpManager;
import com.torbedor.merchant.utils.DateUtil;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.utils.FileUtil;
import com.torbedor.merchant.utils.LogUtil;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.comparator.GoodsSortComparator;

import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GoodsListAdapter extends BaseAdapter {

    /**
     * Replaced by whichever list the caller passes, not a copy, so the reordering in updateView
     * and after a pin request changes the caller's list as well.
     */
    private List<GoodsEntity> mList = Collections.emptyList();
    private BaseActivity mContext;
    /**
     * Used to re-sort the list after a successful pin; updateView can swap it, and the
     * one-argument overload keeps the current one.
     */
    private GoodsSortComparator mComparator;
    /**
     * Hides the stick-top button when true. Setting it does not redraw, so it takes effect at the
     * next getView.
     */
    private boolean mIsSearchMode;

    public GoodsListAdapter(BaseActivity context) {
        mContext = context;
        mComparator = new GoodsSortComparator();
    }

    public void setSearchMode(boolean isSearchMode) {
        mIsSearchMode = isSearchMode;
    }

    public void updateView(List<GoodsEntity> list) {
        updateView(list, mComparator);
    }

    /**
     * The list must allow remove and add. The loop breaks right after moving the item, which
     * avoids modifying the list while still iterating it. Only the first item with position 1
     * moves. Example: [A, B(pinned), C] becomes [B, A, C]; a null position counts as unpinned.
     */
    public void updateView(List<GoodsEntity> list, GoodsSortComparator comparator) {
        mList = list;
        mComparator = comparator;
        for (GoodsEntity entity : mList) {
            if(entity.position!=null&&entity.position==1){
                mList.remove(entity);
                mList.add(0, entity);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without moving the pinned item or redrawing; the caller must call
     * notifyDataSetChanged when ready.
     */
    public void updateData(List<GoodsEntity> list) {
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GoodsEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates a new row only when nothing is recycled; otherwise it reuses the holder stored
        // in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        setGoodsView(viewHolder, position);
        return convertView;
    }

    /**
     * Fills a row's views from the item at position. It needs at least one variant, because the
     * price is read from variants.get(0). Null sales or like counts are shown as 0, and an item
     * with no photos passes an empty URI to the image loader. The stock view is never written, so
     * a recycled row keeps whatever text it had.
     */
    private void setGoodsView(ViewHolder viewHolder, int position) {
        final GoodsEntity entity = getItem(position);
        viewHolder.tvGoodsTitle.setText(entity.name);
        viewHolder.tvGoodsMoney.setText("￥" + entity.variants.get(0).price);
        viewHolder.tvGoodsTime.setText("时间：" + DateUtil.getLongTimeFromUTC(entity.created_at));
        viewHolder.tvGoodsSalesVolume.setText("销量：" + (entity.sales_count == null ? 0 : entity.sales_count));
        viewHolder.tvGoodsCollect.setText("收藏：" + (entity.likes_count == null ? 0 : entity.likes_count));
        ImageLoader.getInstance().displayImage(entity.photos.isEmpty() ? "" : entity.photos.get(0).toString(), new ImageViewAware
                (viewHolder.ivGoodsAvatar, false), FileUtil.getImageOption(5));
        // The branches reset the button's look every time because rows are recycled between pinned
        // and unpinned items.
        if (mIsSearchMode) {
            viewHolder.btnGoodsStickTop.setVisibility(View.GONE);
        } else {
            viewHolder.btnGoodsStickTop.setVisibility(View.VISIBLE);
            // Only unpinned rows get a click listener; a recycled pinned row drops the one it had.
            // A null position counts as unpinned.
            if(entity.position!=null&&entity.position==1){
                viewHolder.btnGoodsStickTop.setOnClickListener(null);
                viewHolder.btnGoodsStickTop.setBackgroundResource(R.drawable.selector_normal_btn);
                viewHolder.btnGoodsStickTop.setTextColor(mContext.getResources().getColor(android.R.color.white));
                viewHolder.btnGoodsStickTop.setText("已置顶");
            } else {
                viewHolder.btnGoodsStickTop.setBackgroundResource(R.drawable.selector_edit_box);
                viewHolder.btnGoodsStickTop.setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));
                viewHolder.btnGoodsStickTop.setText("置顶");
                setStickTopClick(entity, viewHolder);
            }
        }
    }

    /**
     * Redraws one row in place without notifying the whole list. The child index is the adapter
     * position minus the first visible position: with row 10 at the top, position 12 is child 2.
     * Rows above the screen give a negative offset and are skipped, and rows below it have no
     * child, so getChildAt returns null.
     */
    public void listRefreshPartly(ListView listView, int position) {
        int visiblePos = listView.getFirstVisiblePosition();
        int offset = position - visiblePos;
        if (offset >= 0) {
            View view = listView.getChildAt(offset);
            if (view != null) {
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    setGoodsView(holder, position);
                }
            }
        }
    }

    /**
     * Sets the click listener that sends the pin request for this entity; setGoodsView calls it
     * only for unpinned rows outside search mode.
     */
    public void setStickTopClick(final GoodsEntity entity, ViewHolder viewHolder) {
        viewHolder.btnGoodsStickTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsStickTop(entity);
            }
        });
    }

    /**
     * The request carries only the item id, the stored OAuth access token and position 1, so the
     * server changes just the pin. The progress dialog is shown before the call and closed first
     * thing in onSuccess.
     */
    private void goodsStickTop(final GoodsEntity entity) {
        GoodsEntity pinRequest = new GoodsEntity();
        pinRequest.id = entity.id;
        pinRequest.access_token = mContext.getSpUtil().getOauthInfo().access_token;
        pinRequest.position = 1;

        mContext.showRequestDialog("加载中", true);
        ShopHttpManager.modifyGoodsRequest(mContext, pinRequest, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mContext.closeRequestDialog();
                LogUtil.info("成功返回", "response == " + response);
                JsonResponseUtil jsonUtil = new JsonResponseUtil(response);
                if (jsonUtil.isStatusOk()) {
                    DialogUtil.showToast(mContext, "已置顶");
                    // Demotes the first item in the list currently marked pinned to 0, so that
                    // after the sort only the new item can carry position 1.
                    for (GoodsEntity goods : mList) {
                        if(goods.position!=null&&goods.position ==1){
                            goods.position = 0;
                            break;
                        }
                    }
                    // Sorts before inserting the new pin, so the comparator orders only the rest
                    // of the list and the stored item then goes to index 0.
                    Collections.sort(mList, mComparator);
                    // The row placed first is the item returned by the server, not the local
                    // object that was tapped.
                    GoodsEntity stored = jsonUtil.modelFromData(GoodsEntity.class);
                    // The caller's full list, which refills its tabs, still holds the tapped
                    // entity, so that is marked pinned too.
                    entity.position = 1;
                    // Removes the tapped entity by equals and inserts the server's copy at the
                    // head. Example: [A(pinned), B, C] with C tapped ends as [C', A, B] if the
                    // comparator puts A before B.
                    mList.remove(entity);
                    mList.add(0, stored);
                    notifyDataSetChanged();
                } else {
                    DialogUtil.showToast(mContext, jsonUtil.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject responseString) {
                mContext.showFailedRequestToast(statusCode, throwable, responseString);
            }
        });
    }

    /**
     * Holds one goods row's views, bound once by ButterKnife in the constructor and reused when
     * the row is recycled.
     */
    static class ViewHolder {
        @Bind(R.id.iv_goods_item_avatar)
        ImageView ivGoodsAvatar;
        @Bind(R.id.tv_goods_item_title)
        TextView tvGoodsTitle;
        @Bind(R.id.tv_goods_item_money)
        TextView tvGoodsMoney;
        @Bind(R.id.tv_goods_item_sales_volume)
        TextView tvGoodsSalesVolume;
        @Bind(R.id.tv_goods_item_collect)
        TextView tvGoodsCollect;
        @Bind(R.id.tv_goods_item_repertory)
        TextView tvGoodsRepertory;
        @Bind(R.id.tv_goods_item_time)
        TextView tvGoodsTime;
        @Bind(R.id.btn_goods_item_stick_top)
        Button btnGoodsStickTop;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
