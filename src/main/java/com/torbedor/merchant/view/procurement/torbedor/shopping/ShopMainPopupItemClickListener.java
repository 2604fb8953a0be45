/*
 * Routes popup menu selections back to the shop activity through the menu listener that created
 * this object: the first item fetches the balance, the second fetches the card, and any other item
 * is ignored.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import com.torbedor.merchant.view.procurement.torbedor.shopping.details.PopupMenu;

class ShopMainPopupItemClickListener implements PopupMenu.OnItemClickListener {
    final ShopMainMenuClickListener listener;

    ShopMainPopupItemClickListener(ShopMainMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(PopupMenu.MENUITEM item) {
        if (item == PopupMenu.MENUITEM.ITEM1) {
            listener.activity.getBalance();
        } else if (item == PopupMenu.MENUITEM.ITEM2) {
            listener.activity.getCard();
        }
    }
}
