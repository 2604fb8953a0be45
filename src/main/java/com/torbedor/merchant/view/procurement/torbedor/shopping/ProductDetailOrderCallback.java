/*
 * Receives the result of the order POST started by ProductDetailOrderClickListener and reaches the
 * product detail activity through that listener. On success it shows a toast and opens
 * CommitOrderActivity with the returned order and the shop id. On failure it shows a toast with
 * the message GetMessage extracts from the error JSON.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.content.Intent;
import android.widget.Toast;

import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shop.cart.CommitOrderActivity;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Order;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;

import org.json.JSONObject;

class ProductDetailOrderCallback implements CallBackHandler<Order> {
    final ProductDetailOrderClickListener listener;

    ProductDetailOrderCallback(ProductDetailOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Order t) {
        Toast.makeText(listener.activity.context, "信息提交成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(listener.activity, CommitOrderActivity.class);
        // The returned order and the current shop id are passed to the next screen as intent
        // extras under the keys "order" and "shopId".
        intent.putExtra("order", t);
        intent.putExtra("shopId", listener.activity.shopId);
        listener.activity.startActivity(intent);
    }

    @Override
    public void onFailure(JSONObject errorResponse) {
        Toast.makeText(listener.activity.context, GetMessage.getMessage(errorResponse), Toast.LENGTH_SHORT).show();
    }
}
