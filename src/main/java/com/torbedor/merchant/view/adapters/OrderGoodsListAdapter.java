/*
 * Feeds a list of order goods to an AdapterView, one row per item, each showing the item's name, a
 * price-and-quantity line and its first photo. updateView swaps in a new list and asks the view to
 * redraw. getView inflates the row layout once, keeps a ViewHolder in the row's tag and reuses it
 * whenever the row is recycled. The list starts empty, so the adapter reports zero rows until
 * updateView is called.
 */
package com.torbedor.merchant.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.utils.FileUtil;

import java.util.Collections;
import java.util.List;

/**
 * @Title: OrderGoodsListAdapter.java
 */

public class OrderGoodsListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up on the next
     * redraw.
     */
    private List<OrderEntity.Goods> mList = Collections.emptyList();

    private Context mContext;

    public OrderGoodsListAdapter(Context context) {
        this.mContext = context;
    }

    public void updateView(List<OrderEntity.Goods> items) {
        mList = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public OrderEntity.Goods getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Runs only for a new row; the holder stored in the tag lets recycled rows skip the id
            // lookups.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_order_goods_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderEntity.Goods entity = mList.get(position);
        viewHolder.tvGoodsTitle.setText(entity.name);
        // The fullwidth yen sign is followed by price, " x " and quantity; price 12.5 and quantity
        // 3 give "￥12.5 x 3".
        String amount = "\uffe5" + entity.price + " x " + entity.quantity;
        viewHolder.tvGoodsAmount.setText(amount);
        // Only the first photo is shown; with no photos an empty URL puts the placeholder over
        // whatever a recycled row showed.
        ImageLoader.getInstance().displayImage(entity.photos == null || entity.photos.isEmpty() ? "" : entity.photos.get(0).toString(),
                new ImageViewAware(viewHolder.ivGoodsAvatar, false), FileUtil.getImageOption(0));
        return convertView;
    }

    /**
     * Views of one goods row, filled by ButterKnife.bind in the constructor through the matching
     * view binder.
     */
    static class ViewHolder {
        @Bind(R.id.iv_goods_item_avatar)
        ImageView ivGoodsAvatar;
        @Bind(R.id.tv_goods_info_title)
        TextView tvGoodsTitle;
        @Bind(R.id.tv_goods_info_style)
        TextView tvGoodsStyle;
        @Bind(R.id.tv_goods_info_amount)
        TextView tvGoodsAmount;
        ViewHolder(View view){
            ButterKnife.bind(this, view);
        }
    }

}
