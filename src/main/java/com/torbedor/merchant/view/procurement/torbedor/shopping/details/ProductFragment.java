/*
 * After the categories with their products load, builds two adapters over the same taxons list:
 * LeftAdapter for the categories, and TorbedorSectionedAdapter, which is given this fragment, for
 * the pinned-header product list. It then counts the cart. getCount refreshes the total, the
 * minimum hint and the highlighted category. Category taps, scrolling, product taps, the trolley
 * and the order button go to listener classes that are handed this fragment. The product-tap
 * listener reads taxons, shopId, minMoney and cartTotal from it.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torbedor.merchant.R;
import com.torbedor.merchant.view.base.BaseFragment;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetMessage;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.GetToken;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.MakeDiolag;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.CartBar;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.ShoppingCart;
import com.torbedor.merchant.view.procurement.torbedor.web.api.Loader;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Taxon;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CL;
import com.torbedor.merchant.view.procurement.torbedor.web.util.CallBackHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

import java.util.List;

/**
 * The supplier's catalogue: categories on the left with their cart counts, products by category
 * on the right, and the cart bar below. Arguments: shopId, minMoney.
 */
public class ProductFragment extends BaseFragment implements CountAllInterface {
    boolean isScroll = true;
    LeftAdapter leftAdapter;
    TorbedorSectionedAdapter sectionedAdapter;
    PinnedHeaderListView right_listview;
    ListView left_listView;
    Dialog dialog;
    Context context;
    String shopId;
    String minMoney;
    /** The cart total last shown, handed on to the product detail. */
    String cartTotal;
    List<Product> list;
    ShoppingCart cart;
    /**
     * Shared by both adapters and by ProductFragmentItemClickListener, which indexes it by section
     * and then by position.
     */
    List<Taxon> taxons;
    View all_layout;
    private View trolley;
    private TextView price_tv;
    private TextView hint_tv;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_procurement_product, container, false);
        context = getActivity();
        // The arguments bundle must be set, as ShopMainActivity.showTab does.
        shopId = getArguments().getString("shopId");
        minMoney = getArguments().getString("minMoney");
        left_listView = (ListView) v.findViewById(R.id.left_listView);
        right_listview = (PinnedHeaderListView) v.findViewById(R.id.right_listview);
        all_layout = v.findViewById(R.id.all_layout);
        trolley = v.findViewById(R.id.iv_trolley);
        price_tv = (TextView) v.findViewById(R.id.tv_cart_total);
        hint_tv = (TextView) v.findViewById(R.id.tv_cart_min_hint);
        dialog = MakeDiolag.createLoadingDialog(context);
        cart = new ShoppingCart(context, trolley, false);
        left_listView.setOnItemClickListener(new CategoryClickListener(this));
        // PinnedHeaderListView stores this listener and forwards events to it, so the pinned
        // header keeps working alongside it.
        right_listview.setOnScrollListener(new ProductScrollListener(this));
        // The sectioned listener type delivers product taps as a section and a position within it.
        right_listview.setOnItemClickListener(new ProductFragmentItemClickListener(this));
        trolley.setOnClickListener(new ProductFragmentPopupClickListener(this));
        v.findViewById(R.id.btn_order).setOnClickListener(new ProductFragmentOrderClickListener(this));
        return v;
    }

    @Override
    public void initViewData() {
        startLoading();
        RequestParams params = new RequestParams("access_token", GetToken.getToken(context));
        Loader.get(CL.BASEURL + CL.SHOPS + shopId + CL.TAXONS, params, context,
                new TypeToken<List<Taxon>>() {
                }.getType(), "taxons", new CallBackHandler<List<Taxon>>() {
                    @Override
                    public void onSuccess(List<Taxon> t) {
                        setLoadingStatus(true, null);
                        taxons = t;
                        // Both adapters use the same list, so left row i and product section i are
                        // the same category.
                        leftAdapter = new LeftAdapter(context, taxons, shopId);
                        left_listView.setAdapter(leftAdapter);
                        sectionedAdapter = new TorbedorSectionedAdapter(context, taxons, trolley,
                                ProductFragment.this, shopId);
                        right_listview.setAdapter(sectionedAdapter);
                        // Counts only after both adapters exist, so the category highlight in
                        // getCount runs on the first count.
                        getCount();
                    }

                    @Override
                    public void onFailure(JSONObject errorResponse) {
                        setLoadingStatus(false, GetMessage.getMessage(errorResponse));
                    }
                });
    }

    @Override
    public void refreshAfterError() {
        initViewData();
    }

    /**
     * Back from the product detail or the favourites, the cart may have changed.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null until the first load succeeds; before that, initViewData counts the
        // cart itself.
        if (sectionedAdapter != null) {
            sectionedAdapter.notifyDataSetChanged();
            getCount();
        }
    }

    @Override
    public void setCount(int addreduceFlag, int position) {
    }

    /**
     * The total and the trolley's badge, then the category badges. The highlighted category
     * follows the top of the product list, as ProductScrollListener colours it.
     */
    @Override
    public void getCount() {
        // Keeps the total as the BigDecimal's string; ProductFragmentItemClickListener sends it to
        // the detail screen as temp.
        cartTotal = CartBar.count(cart, trolley, price_tv, hint_tv, shopId, minMoney).toString();
        if (leftAdapter != null && sectionedAdapter != null) {
            // getFirstVisiblePosition is a raw position that includes header rows. With one header
            // row per section and three products in the first section, raw position 4 falls in
            // section 1, so left row 1 is highlighted.
            leftAdapter.setSelectItem(sectionedAdapter.getSectionForPosition(right_listview.getFirstVisiblePosition()));
            leftAdapter.notifyDataSetChanged();
        }
    }

    void showPopupWindow(Activity activity, View anchor) {
        CartBar.showPopup(activity, anchor, cart, shopId);
    }
}
