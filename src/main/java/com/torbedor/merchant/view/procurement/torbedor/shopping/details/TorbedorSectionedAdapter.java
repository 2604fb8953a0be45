/*
 * Supplies the rows of the right-hand product list, with one header per taxon and one row per
 * product. Each row shows the product's image, name, price and unit, and the quantity held in a
 * local ShoppingCart for this shop. The add and reduce buttons on a row go through
 * MyClickListener. It writes the change to the cart store, updates the product's in-memory count
 * and the row views, and calls CountAllInterface.getCount so the owner can refresh its totals.
 * getItemView copies each product's count from the cart, and the click handler builds on that
 * value.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbedor.merchant.R;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.AddtoCartAnim;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.DownImage;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.ShoppingCart;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Taxon;

import java.util.List;

public class TorbedorSectionedAdapter extends SectionedBaseAdapter  {

	private Context mContext;
	private View trolley;
	/**
	 * Taxons in display order: section i is taxons[i], and that taxon's product list supplies the
	 * section's rows.
	 */
	List<Taxon> taxons;
	ShoppingCart cart;
	/**
	 * Called once on construction and after every add or reduce, so the owner can recount.
	 */
	CountAllInterface	allInterface;
	String shopId;

	public TorbedorSectionedAdapter(Context context,List<Taxon> taxons, View trolley, CountAllInterface setCountAll, String shopId) {
		this.mContext = context;
		this.shopId = shopId;
		this.taxons = taxons;
		// Cart store that the rows read and write by goods id and shop id.
		this.cart = new ShoppingCart(context, trolley, false);
		this.allInterface =	setCountAll;
		this.trolley=trolley;
		// Triggers one recount as soon as the adapter is built, before any row is bound.
		allInterface.getCount();
	}


	@Override
	public Object getItem(int section, int position) {
		return taxons.get(section).getProducts().get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// Ids are only the position within the section, so rows in different sections share ids.
		return position;
	}

	@Override
	public int getSectionCount() {
		return taxons.size();
	}

	@Override
	public int getCountForSection(int section) {
		return taxons.get(section).getProducts().size();
	}

	@Override
	public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.shop_product_item, null);
			holder = new ViewHolder();
			holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
			holder.product_name = (TextView) convertView.findViewById(R.id.product_name);
			holder.product_unit_tv = (TextView) convertView.findViewById(R.id.product_unit_tv);
			holder.text_price = (TextView) convertView.findViewById(R.id.product_currentPrice);
			holder.originalPrice = (TextView) convertView.findViewById(R.id.product_originalPrice);
			holder.add_btn = (LinearLayout) convertView.findViewById(R.id.add_layout);
			holder.list_goodsNum_text = (TextView) convertView.findViewById(R.id.add_reduce_textview);
			holder.reduce_btn = (LinearLayout) convertView.findViewById(R.id.reduce_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// New listeners are attached on every bind because a recycled row's holder may now show a
		// different section and position.
		holder.add_btn.setOnClickListener(new MyClickListener(position, section, holder));
		holder.reduce_btn.setOnClickListener(new MyClickListener(position, section, holder));

		Product good = taxons.get(section).getProducts().get(position);
		//显示图片的配置
		String url = "";
		// Any failure reading the first photo, such as an empty photo list, is swallowed and
		// leaves url empty before it reaches the loader.
		try {
			url = good.getPhotos().get(0).getUrl() + "!thumb";
		} catch (Exception e) {

		}
		ImageLoader.getInstance().displayImage(url, holder.img_product, DownImage.myOptions(R.drawable.weijiazai));

		holder.product_name.setText(good.getName());
		holder.text_price.setText("￥" + good.getVariants().get(0).getPrice());//设置单品价格

		String unit = good.getVariants().get(0).getName();
		if (!TextUtils.isEmpty(unit)) {
			// Unit names longer than three characters are cut, so a five-character name keeps only
			// its first three.
			if (unit.length() > 3) {
				unit = unit.substring(0, 3);
			}
			holder.product_unit_tv.setText("单位:" + unit);
			holder.product_unit_tv.setVisibility(View.VISIBLE);
		} else {
			holder.product_unit_tv.setVisibility(View.GONE);
		}
		float zhekou = 10;
		// Built from the first variant's price and zhekou; the strikethrough spans the whole
		// string.
		String originalPrice = good.getVariants().get(0).getPrice() + zhekou + "元";
		SpannableString spannableString = new SpannableString(originalPrice);
		StrikethroughSpan span = new StrikethroughSpan();
		spannableString.setSpan(span, 0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.originalPrice.setText(spannableString);
		//get购物车的数据，对列表数量显示的判断

		int count = cart.getGoodsCount(good.getId(), shopId);
		// The cart store is the source for counts: the stored count is copied onto the product on
		// each bind. The number and reduce button appear only when that count is above zero.
		good.setCount(count);
		if (count > 0) {
			//显示数量
			holder.list_goodsNum_text.setVisibility(View.VISIBLE);
			holder.reduce_btn.setVisibility(View.VISIBLE);
			holder.list_goodsNum_text.setText(good.getCount() + "");
		} else {
			holder.list_goodsNum_text.setVisibility(View.GONE);
			holder.reduce_btn.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,ViewGroup parent){
	    LinearLayout layout = null;
	    if (convertView == null) {
		    layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.shop_header_item, null);
	    } else {
	    	layout = (LinearLayout) convertView;
	    }
	    layout.setClickable(false);
	    ((TextView) layout.findViewById(R.id.textItem))
	    .setText(taxons.get(section).getName());
	    return layout;
	}

    /**
     * Holds a row's child views in the row's tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
		public ImageView img_product;
		public TextView product_name;
		public TextView product_unit_tv;
		public TextView text_price; //当前价格
		public TextView originalPrice;//原价
		public LinearLayout add_btn;
		public TextView list_goodsNum_text; //数字
		public LinearLayout reduce_btn;
	}

	/**
	 * 监听器，getView调用
	 *
	 */
	public class MyClickListener implements View.OnClickListener{

		private int pos;//分组内位置
		private int slc;//分组下标
		private ViewHolder myholder;

		/**
		 * One instance serves both buttons of a row, and onClick tells them apart by comparing the
		 * clicked view's id with the holder's add and reduce button ids.
		 */
		MyClickListener(int pos,int slc,ViewHolder holder){
			this.pos=pos;
			this.slc=slc;
			this.myholder=holder;
		}

		@Override
		public void onClick(final View v) {
			//多个子空间公用一个监听器
			Product good;
			ContentValues values;//需要保存的数据
			int listGoodsNum;//赋值

			if(v.getId() == myholder.add_btn.getId()){
				good = taxons.get(slc).getProducts().get(pos);
				values = new ContentValues();
				listGoodsNum = good.getCount();
				// The first add for a product inserts a cart row with count 1 and animates the
				// number and reduce button into view. Later adds only update the stored count, so
				// a count of 2 becomes 3.
				if(listGoodsNum == 0){
					myholder.list_goodsNum_text.setVisibility(View.VISIBLE);
					myholder.reduce_btn.setVisibility(View.VISIBLE);

					Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.avatar_animation_right_in);

					myholder.list_goodsNum_text.startAnimation(mAnimation);
					myholder.reduce_btn.startAnimation(mAnimation);

					//插入数据库
					values.put("goodsId", good.getId());
					values.put("shopId",shopId);
					values.put("classId",taxons.get(slc).getId());
					values.put("goodsName",good.getName());
					values.put("price",good.getVariants().get(0).getPrice());
					values.put("variant_id",good.getVariants().get(0).getId());
					values.put("count",1);
					//插入数据库
					cart.insertToSql(values);
					//赋值
					listGoodsNum+=1;
				}else{

					listGoodsNum +=1;
					values.put("count", listGoodsNum);
					cart.updateSql(values,good.getId(),shopId,good.getVariants().get(0).getId());
				}
				//小圆圈动画效果
				ImageView buyImg = new ImageView(mContext);
				buyImg.setImageResource(R.drawable.zhifu_cuxiao);
				buyImg.setVisibility(View.VISIBLE);
				// Casts the adapter's context to Activity, so the adapter must be built with an
				// Activity context.
				AddtoCartAnim addtoCartAnim=new AddtoCartAnim((Activity)mContext,trolley);
				int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
				// The flying image starts from the clicked button's window coordinates.
				v.getLocationInWindow(start_location);
				addtoCartAnim.setAnim(buyImg,start_location);

				allInterface.getCount();
				good.setCount(listGoodsNum);
				//显示数量
				myholder.list_goodsNum_text.setText(listGoodsNum + "");
			}

			if(v.getId() == myholder.reduce_btn.getId()){
				good = taxons.get(slc).getProducts().get(pos);
				listGoodsNum = good.getCount();
				values = new ContentValues();

				// Reduce decrements the count. Going from 1 to 0 deletes the cart row. Going from
				// 3 to 2 shows and stores the new count.
				if((--listGoodsNum) ==0){
					//删除数据库
					cart.deleteSql(good.getId(),shopId);
					Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.avatar_animation_right_out);
					myholder.list_goodsNum_text.startAnimation(animation);
					myholder.reduce_btn.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {
						}
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						@Override
						public void onAnimationEnd(Animation animation) {
							// Hiding waits for the animation to end so the views stay visible
							// while they slide out.
							myholder.list_goodsNum_text.setVisibility(View.GONE);
							myholder.reduce_btn.setVisibility(View.GONE);
						}
					});
				}else{
					//显示数量
					myholder.list_goodsNum_text.setText(listGoodsNum+"");
					//更新数据库
					values.put("count", listGoodsNum);
					cart.updateSql(values,good.getId(),shopId,good.getVariants().get(0).getId());
				}
				// The in-memory count is written in both branches so the next click starts from
				// the new value.
				good.setCount(listGoodsNum);
				allInterface.getCount();//接口回调
			}
		}
	}
}
