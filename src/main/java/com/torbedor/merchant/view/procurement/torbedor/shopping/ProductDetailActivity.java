/*
 * Shows a single Product from the intent and lets the user add it to a local cart, mark it as a
 * favourite, or open the cart. createView reads the extras and fills the photo, name, price and
 * unit from the first photo and first variant. It then builds a ShoppingCart bound to the trolley
 * view, wires the clicks, and draws the favourite label and cart totals. Favourites live as one
 * comma-joined string under Products in the private prefs collection. After every change the label
 * and totals are redrawn from the stored state.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbedor.merchant.R;
import com.torbedor.merchant.utils.DialogUtil;
import com.torbedor.merchant.view.base.BaseActivity;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.AddtoCartAnim;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.DownImage;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.CartBar;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.ShoppingCart;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Variant;

import java.util.Arrays;
import java.util.List;

/**
 * One product: its photo, name, price and unit; it can be added to the cart and to the favourites
 * (prefs collection/Products), and the cart can be ordered from here. Extras: goods, classId,
 * shopId, minMoney, temp.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
	Context context;
	String shopId;
	List<Product> list;
	ShoppingCart cart;
	private Product goods;
	private String classId;
	private String minMoney;
	private View trolley;
	private TextView collect_tv;

	@Override
	public void createView(Bundle savedInstanceState) {
		context = this;
		setContentView(R.layout.activity_procurement_product_detail);
		setActionBarTitle(R.string.procurement_detail_title);
		goods = (Product) getIntent().getSerializableExtra("goods");
		classId = getIntent().getStringExtra("classId");
		shopId = getIntent().getStringExtra("shopId");
		minMoney = getIntent().getStringExtra("minMoney");
		// The product must have at least one variant; the first one supplies the price, the unit
		// and the cart row.
		Variant variant = goods.getVariants().get(0);
		String url = "";
		// Any failure here, such as no photos, leaves the URL empty instead of ending the screen.
		try {
			url = goods.getPhotos().get(0).getUrl();
		} catch (Exception e) {
		}
		ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.iv_detail_photo),
				DownImage.myOptions(R.drawable.weijiazai));
		((TextView) findViewById(R.id.tv_detail_name)).setText(goods.getName());
		((TextView) findViewById(R.id.tv_detail_price)).setText("￥" + variant.getPrice());
		((TextView) findViewById(R.id.tv_detail_unit)).setText(TextUtils.isEmpty(variant.getName()) ? ""
				: "单位:" + variant.getName());
		trolley = findViewById(R.id.iv_trolley);
		collect_tv = (TextView) findViewById(R.id.tv_detail_collect);
		cart = new ShoppingCart(this, trolley, false);
		collect_tv.setOnClickListener(this);
		findViewById(R.id.btn_add_cart).setOnClickListener(this);
		trolley.setOnClickListener(this);
		findViewById(R.id.btn_order).setOnClickListener(new ProductDetailOrderClickListener(this));
		findViewById(R.id.iv_detail_photo).setOnClickListener(new ProductDetailPhotoClickListener(this, goods));
		showCollected();
		// Draws the cart totals for this shop against minMoney.
		getCount();
	}

	private void getCount() {
		CartBar.count(cart, trolley, (TextView) findViewById(R.id.tv_cart_total),
				(TextView) findViewById(R.id.tv_cart_min_hint), shopId, minMoney);
	}

	private boolean isCollected() {
		String ids = getSharedPreferences("collection", MODE_PRIVATE).getString("Products", "");
		// split drops trailing empty parts, so "12,34," gives 12 and 34, and contains("34") is
		// true.
		return Arrays.asList(ids.split(",")).contains(goods.getId());
	}

	private void showCollected() {
		collect_tv.setText(isCollected() ? R.string.procurement_collected : R.string.procurement_collect);
	}

	/**
	 * Kept ids are comma-separated with a trailing comma, as ConfirmClickListener writes them.
	 */
	private void toggleCollected() {
		SharedPreferences share = getSharedPreferences("collection", MODE_PRIVATE);
		// Read before rewriting, so the toggle and the toast use the old state.
		boolean collected = isCollected();
		String ids = "";
		// Rebuilds the list without this id and without empties: "12,34," with 34 kept becomes
		// "12,"; with 56 not kept it becomes "12,34,56,".
		for (String id : share.getString("Products", "").split(",")) {
			if (!id.isEmpty() && !id.equals(goods.getId())) {
				ids = ids + id + ",";
			}
		}
		if (!collected) {
			ids = ids + goods.getId() + ",";
		}
		// commit writes before returning, so showCollected reads the new value.
		share.edit().putString("Products", ids).commit();
		DialogUtil.showToast(this, collected ? R.string.procurement_uncollect_done : R.string.procurement_collect_done);
		showCollected();
	}

	/**
	 * One more of this product, written like a row's "+" in the catalogue.
	 */
	private void addToCart(View v) {
		Variant variant = goods.getVariants().get(0);
		// Count stored for this product and shop plus one; a result of 1 means no row exists yet,
		// so every column is inserted. Otherwise only the count is updated, keyed by product, shop
		// and variant.
		int count = cart.getGoodsCount(goods.getId(), shopId) + 1;
		ContentValues values = new ContentValues();
		values.put("count", count);
		if (count == 1) {
			values.put("goodsId", goods.getId());
			values.put("shopId", shopId);
			values.put("classId", classId);
			values.put("goodsName", goods.getName());
			values.put("price", variant.getPrice());
			values.put("variant_id", variant.getId());
			cart.insertToSql(values);
		} else {
			cart.updateSql(values, goods.getId(), shopId, variant.getId());
		}
		// A new image each tap, since AddtoCartAnim places it on its own overlay and a view can
		// have only one parent.
		ImageView buyImg = new ImageView(this);
		buyImg.setImageResource(R.drawable.zhifu_cuxiao);
		int[] start = new int[2];
		// Window coordinates, the same space AddtoCartAnim reads the trolley's position in.
		v.getLocationInWindow(start);
		new AddtoCartAnim(this, trolley).setAnim(buyImg, start);
		// Totals are redrawn right after the write, while the flight is still running.
		getCount();
	}

	@Override
	public void onClick(View v) {
		// Three views share this listener; anything other than favourite and add is the trolley,
		// which opens the cart popup.
		if (v.getId() == R.id.tv_detail_collect) {
			toggleCollected();
		} else if (v.getId() == R.id.btn_add_cart) {
			addToCart(v);
		} else {
			CartBar.showPopup(this, findViewById(R.id.all_layout), cart, shopId);
		}
	}
}
