/*
 * Reports a fixed order-fragment count of 3 and builds the fragment for an index by passing that
 * index unchanged to OrdersFragment.newInstance.
 */
package com.torbedor.merchant.view;

import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.fragments.OrdersFragment;

public class FragmentFactory {
    /**
     * 订单的Fragment的数目
     * @return
     */
    public static int getOrderFragmentCount(){
        return 3;
    }

    /**
     * 根据索引获取fragment
     * @param index
     * @return
     */
    public static BaseFragment getOrderFragmentByIndex(int index)
    {
        return OrdersFragment.newInstance(index);
    }
}
