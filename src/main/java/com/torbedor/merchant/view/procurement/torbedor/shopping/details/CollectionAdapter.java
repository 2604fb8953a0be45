/*
 * Shows a list of products with name, unit, current price, a struck-through reference price and
 * add/reduce controls, and keeps each row's quantity in step with a ShoppingCart store. getView
 * reads each product's count from the cart for the given shop and copies it into the Product. The
 * per-row MyClickListener then starts from that count when the user taps add or reduce. Each tap
 * writes the cart first (insert, update or delete), then updates the Product and the row, and
 * calls the host's getCount.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbedor.merchant.R;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.AddtoCartAnim;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.DownImage;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.ShoppingCart;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;

import java.util.List;

public class CollectionAdapter extends BaseAdapter {
	private Context mContext;
	List<Product> products;
	private View trolley;
	CountAllInterface allInterface;
	ShoppingCart cart;
	String shopId;

	public CollectionAdapter(Context context, List<Product> products,
			View trolley, CountAllInterface setCountAll, String shopId) {
		mContext = context;
		this.shopId = shopId;
		this.products = products;
		cart = new ShoppingCart(context, trolley, false);
		allInterface = setCountAll;
		this.trolley = trolley;
		// Lets the host work out its totals before any row is drawn.
		allInterface.getCount();
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and then recycled through the tag-held ViewHolder, so every bind
		// below must set all views, not just the ones that changed.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.shop_product_item, null);
			holder = new ViewHolder();
			holder.img_product = (ImageView) convertView
					.findViewById(R.id.img_product);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.product_name);
			holder.product_unit_tv = (TextView) convertView
					.findViewById(R.id.product_unit_tv);
			holder.text_price = (TextView) convertView
					.findViewById(R.id.product_currentPrice);
			holder.originalPrice = (TextView) convertView
					.findViewById(R.id.product_originalPrice);
			holder.add_btn = (LinearLayout) convertView
					.findViewById(R.id.add_layout);
			holder.list_goodsNum_text = (TextView) convertView
					.findViewById(R.id.add_reduce_textview);
			holder.reduce_btn = (LinearLayout) convertView
					.findViewById(R.id.reduce_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final int currentPosition = position;
		// Fresh listeners are set on every bind, because a recycled row can now show a different
		// position.
		holder.add_btn.setOnClickListener(new MyClickListener(currentPosition,
				holder));
		holder.reduce_btn.setOnClickListener(new MyClickListener(
				currentPosition, holder));
		Product product = products.get(currentPosition);
		
		String url = "";
		// If the product has no photos, or reading the first one fails, url stays empty and the
		// loader is given an empty address.
		try {
			url = product.getPhotos().get(0).getUrl()+"!thumb";
		} catch (Exception e) {
			
		}
		
		ImageLoader.getInstance().displayImage(url,
				holder.img_product, DownImage.myOptions(R.drawable.weijiazai));
		
		holder.product_name.setText(product.getName());
		// Each product needs at least one variant; the first variant alone supplies the price, the
		// unit name and, for the cart, the variant id.
		holder.text_price.setText("￥"+product.getVariants().get(0).getPrice());
		String name= product.getVariants().get(0).getName();
		if (!TextUtils.isEmpty(name)) {
			// Unit names are cut to three characters, so a five-character name shows only its
			// first three.
			if (name.length()>3) {
				name=name.substring(0, 3);
			}
			holder.product_unit_tv.setText("单位:"+name);
			holder.product_unit_tv.setVisibility(View.VISIBLE);
		}else {
			holder.product_unit_tv.setVisibility(View.GONE);
		}
		
		// The reference price is built from the first variant's price and 10F, with a
		// strikethrough span over the whole string.
		String price=product.getVariants().get(0).getPrice()+10F+"元";
		SpannableString ss=new SpannableString(price);
		StrikethroughSpan span=new StrikethroughSpan();
		ss.setSpan(span, 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.originalPrice.setText(ss);
		// The cart is the source of truth: the count read here overwrites the Product's count,
		// which the click listener then increments or decrements.
		int count = cart.getGoodsCount(product.getId(), shopId);

		product.setCount(count);

		// Both branches set visibility because a recycled row may still carry the other state.
		if (count > 0) {
			holder.list_goodsNum_text.setVisibility(View.VISIBLE);
			holder.reduce_btn.setVisibility(View.VISIBLE);
			holder.list_goodsNum_text.setText(product.getCount() + "");
		} else {
			holder.list_goodsNum_text.setVisibility(View.GONE);
			holder.reduce_btn.setVisibility(View.GONE);
		}

		return convertView;
	}

	public class ViewHolder {
		public ImageView img_product;
		public TextView product_name;
		public TextView product_unit_tv;
		public TextView text_price;
		public TextView originalPrice;
		public LinearLayout add_btn;
		public TextView list_goodsNum_text;
		public LinearLayout reduce_btn;
	}

	/**
	 * One instance is created per button per bind; pos and myholder tie it to the row, and the
	 * tapped view's id decides between add and reduce.
	 */
	public class MyClickListener implements View.OnClickListener {
		private int pos;
		private ViewHolder myholder;
		private int slc;

		MyClickListener(int currentPosition, ViewHolder holder) {
			pos = currentPosition;
			myholder = holder;
		}

		@Override
		public void onClick(View v) {

			if (v.getId() == myholder.add_btn.getId()) {
				Product good = products.get(pos);// 当前点击的商品对象
				ContentValues values = new ContentValues();
				int listGoodsNum = good.getCount();
				// A zero count means there is no cart row yet for this product and shop, so the
				// first add inserts a full row with count 1. Later adds only update the count, so
				// a count of 2 becomes 3.
				if (listGoodsNum == 0) {
					myholder.list_goodsNum_text.setVisibility(View.VISIBLE);
					myholder.reduce_btn.setVisibility(View.VISIBLE);
					Animation mAnimation = AnimationUtils.loadAnimation(
							mContext, R.anim.avatar_animation_right_in);
					myholder.list_goodsNum_text.startAnimation(mAnimation);
					myholder.reduce_btn.startAnimation(mAnimation);

					// 向购物车中插入数据
					values.put("goodsId", good.getId());
					values.put("shopId", shopId);
					values.put("classId", good.getTaxon().getId());
					values.put("goodsName", good.getName());// 商品名字
					values.put("price", good.getVariants().get(0).getPrice());// 商品价格
					values.put("variant_id",good.getVariants().get(0).getId());
					values.put("count", 1);// 商品数量
					cart.insertToSql(values);
					listGoodsNum = listGoodsNum + 1;
				} else {
					listGoodsNum = listGoodsNum + 1;
					values.put("count", listGoodsNum);
					cart.updateSql(values, good.getId(), shopId ,good.getVariants().get(0).getId());
				}

				ImageView buyImg = new ImageView(mContext);
				buyImg.setImageResource(R.drawable.zhifu_cuxiao);
				buyImg.setVisibility(View.VISIBLE);
				// The cast requires the adapter to be created with an Activity context; the
				// animation starts from the tapped button's window position and heads to the
				// trolley view.
				AddtoCartAnim addtoCartAnim = new AddtoCartAnim(
						(Activity) mContext, trolley);
				int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
				v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标
				addtoCartAnim.setAnim(buyImg, start_location);

				allInterface.getCount();

				good.setCount(listGoodsNum);
				myholder.list_goodsNum_text.setText(listGoodsNum + "");

			}

			if (v.getId() == myholder.reduce_btn.getId()) {
				final Product good = products.get(pos);
				int listGoodsNum = good.getCount();
				ContentValues values = new ContentValues();

				// The count is decremented first and then branched on: from 1 it reaches 0 and the
				// cart row is deleted, while from 3 it becomes 2 and the row is updated.
				listGoodsNum = listGoodsNum - 1;

				if (listGoodsNum == 0) {

					cart.deleteSql(good.getId(), shopId);
					Animation mAnimation = AnimationUtils.loadAnimation(
							mContext, R.anim.avatar_animation_right_out);

					myholder.list_goodsNum_text.startAnimation(mAnimation);

					myholder.reduce_btn.startAnimation(mAnimation);

					// The count and reduce views are hidden only when the exit animation ends, so
					// they stay visible while they slide out.
					mAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							myholder.list_goodsNum_text
									.setVisibility(View.GONE);
							myholder.reduce_btn.setVisibility(View.GONE);

						}
					});

				} else {
					myholder.list_goodsNum_text.setText(listGoodsNum + "");
					values.put("count", listGoodsNum);
					cart.updateSql(values, good.getId(), shopId ,good.getVariants().get(0).getId());
				}

				// The Product's count is updated in both branches so the next tap starts from the
				// value now stored in the cart.
				good.setCount(listGoodsNum);

				allInterface.getCount();

			}

		}

	}

}
