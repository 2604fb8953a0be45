/*
 * Binds a list of user coupons to list rows, recycling row views through a ViewHolder kept in each
 * row's tag. One position can be marked selected with setSelectItem, and getView gives that row
 * the chosen background and text colours while every other row gets the unselected ones. The
 * amount and name come from the coupon's preferences map and coupon name, and the expiry line
 * comes from CountTime.getDay on the coupon's expiry value.
 */
package com.torbedor.merchant.view.procurement.torbedor.shop.cart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.view.procurement.torbedor.shejianmall.utils.CountTime;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.User_coupons;

import java.util.List;

public class UseCouponAdapter extends BaseAdapter{
	private Context mContext;
	private List<User_coupons> user_coupons;
	/**
	 * -1 matches no position, so until setSelectItem is called every row is drawn unselected.
	 */
	private int selectItem = -1;
	public UseCouponAdapter(Context context,List<User_coupons> user_coupons){
		mContext = context;
		this.user_coupons = user_coupons;
	}
	@Override
	public int getCount() {
		
		return user_coupons.size();
	}

	@Override
	public Object getItem(int position) {
		return user_coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only new rows are inflated and have their four text views looked up; recycled rows reuse
		// the holder saved in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =LayoutInflater.from(mContext).inflate(R.layout.gouwu_gouwuquan_item, null);
			holder.contition_tv = (TextView) convertView.findViewById(R.id.contition_tv);
			holder.account_tv = (TextView) convertView.findViewById(R.id.account_tv);
			holder.coupon_text = (TextView) convertView.findViewById(R.id.coupon_text);
			holder.effective_date_tv = (TextView) convertView.findViewById(R.id.effective_date_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and all four text colours because a recycled row may
		// still carry the other state's styling.
		if (position == selectItem) {
			convertView.setBackgroundResource(R.drawable.coupon_haschoice_bg);
			holder.contition_tv.setTextColor(Color.parseColor("#b1b1b1"));
			holder.account_tv.setTextColor(Color.parseColor("#b1b1b1"));
			holder.coupon_text.setTextColor(Color.parseColor("#b1b1b1"));
			holder.effective_date_tv.setTextColor(Color.parseColor("#FFFFFF"));
	    }else {
	    	convertView.setBackgroundResource(R.drawable.coupon_choice_bg);
	    	holder.contition_tv.setTextColor(Color.parseColor("#f8d71d"));
			holder.account_tv.setTextColor(Color.parseColor("#f8d71d"));
			holder.coupon_text.setTextColor(Color.parseColor("#f8d71d"));
			holder.effective_date_tv.setTextColor(Color.parseColor("#FFFFFF"));
	    }
		// Stays 0 when the coupon or its preferences are missing, so such rows show an amount of 0
		// and an empty name.
		float temp = 0 ;
		if(user_coupons.get(position).getCoupon() != null && user_coupons.get(position).getCoupon().getPreferences() != null){
			String amount = user_coupons.get(position).getCoupon().getPreferences().get("amount");
			// The amount string is parsed as a float; for example "10.5" becomes 10.5 and is then
			// shown as 10 after the int cast below.
			temp=  Float.parseFloat(amount);
			holder.contition_tv.setText(user_coupons.get(position).getCoupon().getName());
		}else {
			holder.contition_tv.setText("");
		}
		
		// The int cast truncates toward zero, so any fractional part of the amount is dropped from
		// the display.
		holder.account_tv.setText(""+(int)temp);
		// The expiry text is CountTime.getDay of the coupon's expires_at value followed by a fixed
		// suffix.
		holder.effective_date_tv.setText(CountTime.getDay(user_coupons.get(position).getExpires_at())+"过期");
		return convertView;
	}
	public class ViewHolder{
		public TextView contition_tv;
		public TextView account_tv;
		public TextView coupon_text;
		public TextView effective_date_tv;
	}
	/**
	 * This method only stores the index, so callers must notify the adapter afterwards for rows to
	 * repaint, as the item click listener does.
	 */
	public void setSelectItem(int selectItem) {
	    this.selectItem = selectItem;
}
}
