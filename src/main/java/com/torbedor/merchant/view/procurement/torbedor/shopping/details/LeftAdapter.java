/*
 * Draws the category list: each taxon's name, a highlight for the selected position, and a red
 * badge with the cart count for that taxon and shop. Rows are cached per position in rowViews
 * rather than recycled, so each position keeps its own ViewHolder and BadgeView across binds.
 * setSelectItem only records the index, so the list must be redrawn, for example through
 * notifyDataSetChanged, before the highlight moves.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.details;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbedor.merchant.R;
import com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper.ShoppingCart;
import com.torbedor.merchant.view.procurement.torbedor.shopping.views.BadgeView;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Taxon;

import java.util.HashMap;
import java.util.List;

public class LeftAdapter extends BaseAdapter {
	private Context mContext;
	private int selectItem = 0;

	String shopId;
	ShoppingCart cart;
	List<Taxon> taxons;
	/**
	 * Holds one inflated row for each position ever shown; entries are added and never removed
	 * here, so a position always gets back the same View.
	 */
	HashMap<Integer, View> rowViews = new HashMap<Integer, View>();

	public LeftAdapter(Context context, List<Taxon> taxons, String shopId) {
		mContext = context;
		this.taxons = taxons;
		this.shopId = shopId;
		cart = new ShoppingCart(context, null, false);
	}

	@Override
	public int getCount() {
		return taxons.size();
	}

	@Override
	public Object getItem(int position) {
		return taxons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = null;

		// 每个位置的视图单独缓存，不复用convertView
		if (rowViews.get(position) == null) {

			holder = new ViewHolder();
			rowView = LayoutInflater.from(mContext).inflate(
					R.layout.shopleft_list_item, null);

			holder.itemName = (TextView) rowView
					.findViewById(R.id.left_text_item);
			holder.bvParent = rowView.findViewById(R.id.class_num);
			holder.left_view=rowView.findViewById(R.id.left_green_view);
			rowViews.put(position, rowView);
			rowView.setTag(holder);
		} else {
			rowView = rowViews.get(position);
			holder = (ViewHolder) rowView.getTag();

		}

		final int currentPosition = position;
		// 如果当前位置等于选中的position
		if (currentPosition == selectItem) {
			// 设置选中项显示为白色
			holder.left_view.setVisibility(View.VISIBLE);
			// The selected row gets a white background, green text and the indicator view shown;
			// other rows go transparent with grey text.
			rowView.setBackgroundColor(Color.WHITE);
			holder.itemName.setTextColor(Color.parseColor("#22A402"));
		} else {
			// 设置未选中项
			holder.left_view.setVisibility(View.GONE);
			rowView.setBackgroundColor(Color.TRANSPARENT);
			holder.itemName.setTextColor(Color.parseColor("#666666"));
		}
		holder.itemName.setText(taxons.get(currentPosition).getName());
		int num = cart.getClassCount(taxons.get(currentPosition).getId(),
				shopId);
		// The badge is created lazily on the first positive count and then reused; when the count
		// falls to zero it is only made invisible, and a later positive count calls show() again.
		if (num > 0) {
			if (holder.itemNum == null) {
				holder.itemNum = new BadgeView(mContext, holder.bvParent);
			}
			holder.itemNum.setText(num + "");
			Log.i("num", num + "");
			holder.itemNum.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			holder.itemNum.setBadgeMargin(0, 10);
			holder.itemNum.setBadgeBackgroundColor(Color.RED);
			holder.itemNum.setTextColor(Color.WHITE);
			holder.itemNum.show();
		} else if (holder.itemNum != null) {
			holder.itemNum.setVisibility(View.INVISIBLE);
		}

		return rowView;

	}

	// 添加一个设置选中item信息的方法
	public void setSelectItem(int position) {
		// Stores the index only; nothing is redrawn here.
		selectItem = position;
	}

	public class ViewHolder {
		public TextView itemName;
		public BadgeView itemNum;
		public View bvParent;
		public View left_view;
	}
}
