/*
 * Shows a list of goods categories, switches the adapter in and out of edit mode from a label that
 * toggles, and opens a dialog for naming a new category. The edit label's own text serves as the
 * mode state, so the label and the adapter's mode change together in a single click. The list is
 * filled with placeholder entries when the view is created.
 */
package com.torbedor.merchant.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.GoodsCategoryEntity;
import com.torbedor.merchant.view.adapters.GoodsCategoryListAdapter;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.components.CommonDialog;

import java.util.ArrayList;
import java.util.List;

public class GoodsCategoryFragment extends BaseFragment {

    @Bind(R.id.list_view_goods_category)
    ListView listViewGoods;
    @Bind(R.id.tv_goods_category_edit)
    TextView tvGoodsCategoryEdit;

    private List<GoodsCategoryEntity> mListData;
    private GoodsCategoryListAdapter mAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_goods_category, container, false);
        ButterKnife.bind(this, contentView);
        init();
        return contentView;
    }

    @OnClick({R.id.tv_goods_category_add, R.id.tv_goods_category_edit})
    public void onBtnClick(View v) {
        // Both labels share this handler, and the view id decides the action.
        switch (v.getId()) {
            case R.id.tv_goods_category_add:
                //添加分类
                showCategoryAddDialog();
                break;
            case R.id.tv_goods_category_edit:
                //编辑分类,具体视content而定
                if (tvGoodsCategoryEdit.getText().equals("编辑分类")) {
                    tvGoodsCategoryEdit.setText("取消编辑");
                    mAdapter.updateWithEditMode(true);
                } else {
                    tvGoodsCategoryEdit.setText("编辑分类");
                    mAdapter.updateWithEditMode(false);
                }
                break;
        }
    }

    private void init() {
        mListData = new ArrayList<GoodsCategoryEntity>();
        listViewGoods.setAdapter(mAdapter);

        //添加测试假数据
        for (int i = 0; i < 5; i++) {
            GoodsCategoryEntity entity = new GoodsCategoryEntity();
            mListData.add(entity);
        }
        mAdapter.updateView(mListData);
    }

    private void showCategoryAddDialog() {
        // A new dialog is built on each click, with only its title and the input hint set before
        // it is shown.
        CommonDialog commonDialog = new CommonDialog(getActivity());
        commonDialog.setTitle("添加分类");
        commonDialog.getEditText().setHint("新分类名称");
        commonDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls the bound fields once the view is destroyed.
        ButterKnife.unbind(this);
    }
}
