/*
 * Long-pressing a collected product asks for confirmation before removing it. The negative button
 * closes the dialog through CancelClickListener, and the positive one hands the pressed position
 * to ConfirmClickListener. Returning true consumes the long press, so the item's normal click does
 * not also fire.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ProductLongClickListener implements AdapterView.OnItemLongClickListener {

	final CollectionFragment fragment;

	ProductLongClickListener(CollectionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getActivity());
		builder.setMessage("确认取消此收藏吗？");
		builder.setTitle("提示");

		// 设置不取消按钮
		builder.setNegativeButton("暂不取消", new CancelClickListener(this));
		// 设置取消按钮
		builder.setPositiveButton("确定", new ConfirmClickListener(this, position));

		// 使用builder创建对话框
		AlertDialog dialog = builder.create();
		// 显示对话框
		dialog.show();

		return true;
	}

}
