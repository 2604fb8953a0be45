package com.torbedor.merchant.view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.bean.LocationEntity;
import com.torbedor.merchant.bean.OrderEntity;
import com.torbedor.merchant.utils.DateUtil;
import com.torbedor.merchant.view.adapters.OrderGoodsListAdapter;
import com.torbedor.merchant.view.base.BaseActivity;

/**
 * One order: its status (for the tab it was opened from, "Key_State_flag"), number, times,
 * address, methods, goods and totals.
 */
public class OrderDetailActivity extends BaseActivity {

    @Override
    public void createView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ui_order_detail);
        setActionBarTitle(R.string.text_order_detail);
        OrderEntity order = (OrderEntity) getIntent().getSerializableExtra("Key_OrderEntity");
        String stateFlag = getIntent().getStringExtra("Key_State_flag");

        show(R.id.tv_order_detail_state, "订单状态：" + OrderManagerActivity.getOrderState(order, stateFlag));
        show(R.id.tv_order_detail_number, "订单号：" + order.number);
        String time = order.completed_at == null ? null : "下单时间：" + DateUtil.getLongTimeFromUTC(order.completed_at);
        if (order.canceled_at != null) time += "\n取消时间：" + DateUtil.getLongTimeFromUTC(order.canceled_at);
        show(R.id.tv_order_detail_time, time);
        LocationEntity address = order.ship_address;
        show(R.id.tv_order_detail_address, address == null ? null : "收货人：" + address.name + "  " + address.phone
                + "\n地址：" + address.state + address.city + address.address);
        show(R.id.tv_order_detail_method, "支付方式：" + (order.payment_method == null ? "" : order.payment_method.name)
                + "\n配送方式：" + (order.shipping_method == null ? "" : order.shipping_method.name));
        show(R.id.tv_order_detail_remark, order.special_instructions == null || order.special_instructions.isEmpty()
                ? null : "备注：" + order.special_instructions);
        show(R.id.tv_order_detail_total, "商品金额：￥" + order.item_total + "\n运费：￥" + order.shipment_total
                + "\n实付：￥" + order.total);

        OrderGoodsListAdapter adapter = new OrderGoodsListAdapter(this);
        ((ListView) findViewById(R.id.list_view_order_goods)).setAdapter(adapter);
        adapter.updateView(order.line_items);
    }

    /** A null text hides the line. */
    private void show(int id, String text) {
        TextView view = (TextView) findViewById(id);
        view.setVisibility(text == null ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
