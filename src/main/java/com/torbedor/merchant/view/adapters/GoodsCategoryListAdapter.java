/*
 * Backs a ListView of goods categories for a GoodsFragment, drawing each category's name beside a
 * coloured flag. The fragment pushes data through updateView and toggles an edit mode through
 * updateWithEditMode; both redraw the list. In edit mode each row shows edit and delete buttons.
 * Edit and delete call back into the fragment: edit opens its category dialog, and delete confirms
 * first and then asks it to delete the category.
 */
package com.torbedor.merchant.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.view.components.CommonDialog;
import com.torbedor.merchant.view.fragments.GoodsFragment;

import java.util.Collections;
import java.util.List;

public class GoodsCategoryListAdapter extends BaseAdapter {

    /**
     * Flag icons cycle by row position, so neighbouring rows get different colours; getView relies
     * on this array holding exactly four entries.
     */
    private static final int[] DRAWABLE_FLAG = new int[]{R.drawable.ic_category_flag_blue, R.drawable.ic_category_flag_orange,
            R.drawable.ic_category_flag_green, R.drawable.ic_category_flag_red};

    /**
     * Starts as an immutable empty list, so the list shows nothing and does not crash before the
     * first updateView.
     */
    private List<GoodsCategoryEntity> mList = Collections.emptyList();
    private Context mContext;
    private GoodsFragment mFragment;
    private boolean mIsEditMode;

    /**
     * The context comes from the fragment's activity, which is null until the fragment is
     * attached, so build the adapter only after attachment.
     */
    public GoodsCategoryListAdapter(GoodsFragment fragment) {
        mFragment = fragment;
        mContext = mFragment.getActivity();
    }

    public void updateView(List<GoodsCategoryEntity> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Only changes the visibility of the edit buttons; the data stays the same, and every visible
     * row is redrawn.
     */
    public void updateWithEditMode(boolean isEditMode) {
        mIsEditMode = isEditMode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public GoodsCategoryEntity getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are list positions, not category ids, so an id changes when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; the holder stored in its tag
        // saves repeating the view lookups on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_category_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind because a recycled row may still carry the previous
        // mode's state.
        viewHolder.layoutEdit.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
        final GoodsCategoryEntity entity = mList.get(position);
        viewHolder.tvCategoryTitle.setText(entity.name);
        // Example: position 5 gives 5 % 4 = 1, the orange flag; positions 0, 4 and 8 all get blue.
        viewHolder.ivCategoryFlag.setImageResource(DRAWABLE_FLAG[position % 4]);
        // The amount view is hidden on every row, so categories are shown without a count.
        viewHolder.tvCategoryAmount.setVisibility(View.GONE);
        // Listeners are replaced on each bind so that a recycled row acts on its current category,
        // not the one it showed before.
        addBtnClickEvent(entity, viewHolder);
        return convertView;
    }

    private void addBtnClickEvent(final GoodsCategoryEntity entity, ViewHolder viewHolder) {
        viewHolder.ivBtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragment.showCategoryDialog("编辑分类", entity);
            }
        });

        viewHolder.ivBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog(entity);
            }
        });

        viewHolder.ivBtnSubstract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Asks for confirmation before deleting. On confirm, the dialog is dismissed first and the
     * fragment is then asked to delete the captured category.
     */
    private void deleteDialog(final GoodsCategoryEntity entity) {
        final CommonDialog dialog = new CommonDialog(mContext, true);
        dialog.setTitle(R.string.msg_dialog_title_prompt);
        dialog.setMessage(R.string.msg_delete_category);
        dialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mFragment.deleteGoodsCategory(entity);
            }
        });
        dialog.show();
    }

    /**
     * Holds the row's views, bound once by ButterKnife in the constructor and then reused whenever
     * the row is recycled.
     */
    static class ViewHolder {
        @Bind(R.id.iv_goods_category_item_flag)
        ImageView ivCategoryFlag;
        @Bind(R.id.tv_goods_category_item_title)
        TextView tvCategoryTitle;
        @Bind(R.id.tv_goods_category_item_amount)
        TextView tvCategoryAmount;

        @Bind(R.id.layout_goods_category_edit)
        LinearLayout layoutEdit;
        @Bind(R.id.iv_btn_category_edit)
        ImageView ivBtnEdit;
        @Bind(R.id.iv_btn_category_delete)
        ImageView ivBtnDelete;
        @Bind(R.id.iv_btn_category_substract)
        ImageView ivBtnSubstract;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
