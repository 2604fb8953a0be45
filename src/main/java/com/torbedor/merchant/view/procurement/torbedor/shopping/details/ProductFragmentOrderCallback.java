/*
 * Receives the Order from the order post and reaches the fragment through the listener's fragment
 * field for its dialog, context and shopId. On success it opens CommitOrderActivity with the order
 * and shopId; on failure it shows the server's message as a toast.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Intent;
import android.widget.Toast;

import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shop.cart.CommitOrderActivity;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Order;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

/**
 * Handles the order post made by ProductFragmentOrderClickListener. Both outcomes dismiss its progress dialog
 * before reporting.
 */
class ProductFragmentOrderCallback implements CallBackHandler<Order> {
    final ProductFragmentOrderClickListener listener;

    ProductFragmentOrderCallback(ProductFragmentOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Order data) {
        // The isShowing check means dismiss is called only on a dialog that is actually on screen.
        if (listener.fragment.dialog.isShowing()) {
            listener.fragment.dialog.dismiss();
        }
        // Shows a fixed success toast before moving on to the order screen.
        Toast.makeText(listener.fragment.context, "信息提交成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(listener.fragment.getActivity(), CommitOrderActivity.class);
        // Order travels as an intent extra, so it must be Serializable or Parcelable.
        intent.putExtra("order", data);
        // Forwards the shop id so the next screen knows which shop the order belongs to.
        intent.putExtra("shopId", listener.fragment.shopId);
        listener.fragment.startActivity(intent);
    }

    @Override
    public void onFailure(JSONObject data) {
        if (listener.fragment.dialog.isShowing()) {
            listener.fragment.dialog.dismiss();
        }
        // The failure text is taken from the error JSON through GetMessage, the same helper the
        // shop screens use.
        Toast.makeText(listener.fragment.context,GetMessage.getMessage(data),Toast.LENGTH_SHORT).show();
    }
}
