/*
 * Wraps a SQLite table named trolley that holds cart rows with goods, shop, variant, class, name,
 * price and count columns. Callers insert, update or delete rows and query per-shop counts and
 * totals. Every query filters by shopId, and most also skip rows whose count is not positive.
 * countAll also writes the total item count into a BadgeView attached to a given view and the
 * total price into a TextView. The database handle is static, so all instances and the static
 * deleteAll share the one most recently opened.
 */
package com.torbedor.merchant.view.procurement.torbedor.shopping.carthelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.torbedor.merchant.view.procurement.torbedor.shejianmall.database.SQLiteCreateHelper;
import com.torbedor.merchant.view.procurement.torbedor.shopping.views.BadgeView;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Product;
import com.torbedor.merchant.view.procurement.torbedor.web.modle.Variant;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ShoppingCart {
	/**
	 * Each constructor assigns this handle, so deleteAll requires at least one ShoppingCart to
	 * have been created first.
	 */
	static SQLiteDatabase mdb;
	SQLiteCreateHelper createHelper;
	Context mContext;
	BadgeView bv;

	/**
	 * When flag is true the badge is created immediately; otherwise countAll creates it on first
	 * use.
	 */
	public ShoppingCart(Context context, View view, Boolean flag) {
		createHelper = new SQLiteCreateHelper(context); // 初始化，
		mdb = createHelper.getWritableDatabase(); // 设置为可修改

		mContext = context;
		if (flag) {
			bv = new BadgeView(mContext, view);
		}
	}
	public void insertToSql(ContentValues values) {		
		 mdb.insert("trolley", null, values);		
	}
	/**
	 * Removes every cart row of the shop, regardless of goods or variant.
	 */
	public static void deleteAll(String shopId) {
		String sql = "shopId=?";
		String[] whereValue = { shopId };
		 mdb.delete("trolley", sql, whereValue);
	}
	/**
	 * Deletes all variants of the goods in that shop, because the variant is not part of the
	 * filter.
	 */
	public void deleteSql(String id,String shopId) {

		String sql = "goodsId=? and shopId=?";

		String[] whereValue = { id,shopId };
	 mdb.delete("trolley", sql, whereValue);
	}
	/**
	 * Unlike deleteSql, the match includes the variant, so only that goods-and-variant row in the
	 * shop is changed.
	 */
	public void updateSql(ContentValues values, String id,String shopId,String variantId) {
		String update = "goodsId=? and shopId=? and variant_id=?";
		String[] whereValues = { id,shopId,variantId};
		 mdb.update("trolley",values, update,whereValues);
	}
	/**
	 * Returns the stored count of a goods in a shop, or 0 when no row matches or the count is not
	 * positive.
	 */
	public int getGoodsCount(String id,String shopId) {
		int num = 0;
		// 返回该商品在购物车中的数量
		String[] columns = { "count" };
		String selection = "goodsId=? and shopId=?";
		String[] selectionArgs = { id,shopId };
		Cursor re = mdb.query("trolley", columns, selection, selectionArgs, null, null,
				null);
		// If several variants of the same goods match, the loop keeps the count of the last row
		// the cursor returns rather than adding them together.
		while (re.moveToNext()) {
			num = re.getInt(re.getColumnIndex("count"));
		}
		re.close();
		if (num <= 0) {
			num = 0;
		}
		return num;
	}

	/**
	 * Returns one single-entry map per positive row, mapping goodsId to count; a goods with two
	 * variant rows appears as two maps with the same key.
	 */
	public List<HashMap<String, Integer>> initCount(String shopId) {
		List<HashMap<String, Integer>> list = new ArrayList<HashMap<String, Integer>>();
		String[] columns = { "goodsId", "count", "shopId" };
		String selection = "count>? and shopId=?";
		String[] selectionArgs = { "0", shopId };
		Cursor re = mdb.query("trolley", columns, selection, selectionArgs,null,
				null, null);
		while (re.moveToNext()) {
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			int count = re.getInt(re.getColumnIndex("count"));
			String goodsId = re.getString(re.getColumnIndex("goodsId"));
			map.put(goodsId, count);
			list.add(map);
		}
		re.close();
		return list;
	}

	/**
	 * Sums the counts of all positive rows in the shop; for example, rows with counts 2 and 3 give
	 * 5.
	 */
	public int getShopCount(String shopId) {
		int shopNum = 0;
		String[] columns = { "count" };
		String selection = "count>? and shopId=?";
		String[] selectionArgs = { "0", shopId };
		Cursor re = mdb.query("trolley", columns, selection, selectionArgs,
				null, null, null);
		while (re.moveToNext()) {
			int count = re.getInt(re.getColumnIndex("count"));
			shopNum = shopNum + count;
		}
		re.close();
		return shopNum;
	}
	/**
	 * Computes the same sum as getShopCount, limited to rows with the given classId.
	 */
	public int getClassCount(String classId, String shopId) {
		int classNum = 0;
		String[] columns = { "count" };
		String selection = "count>? and classId=? and shopId=?";
		String[] selectionArgs = { "0", classId, shopId };
		Cursor re = mdb.query("trolley", columns, selection, selectionArgs,
				null, null, null);
		while (re.moveToNext()) {
			int count = re.getInt(re.getColumnIndex("count"));
			classNum = classNum + count;
		}
		re.close();
		return classNum;
	}

	public BigDecimal countAll(View view, TextView price_tv, Boolean flag,
			String shopId) {
		String[] columns = { "price", "count" };
		String selection = "count>? and shopId=?";
		String[] selectionArgs = { "0", shopId };
		Cursor re = mdb.query("trolley", columns, selection, selectionArgs,
				null, null, null);
		int allNum = 0;
		BigDecimal volumn = new BigDecimal("0");
		while (re.moveToNext()) {
			// Each price is rounded to two decimals with a '.' separator before it becomes a
			// BigDecimal, so 19.999 becomes 20.00. With a row of count 2 at 3.5 and a row of count
			// 1 at 20.00, the total is 27.00 and the badge shows 3.
			DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
			String str = df.format(re.getDouble(re
					.getColumnIndex("price")));
			BigDecimal price = new BigDecimal(str);
			int num = re.getInt(re.getColumnIndex("count"));
			if (num > 0) {
				BigDecimal temp = price.multiply(new BigDecimal(num));
				allNum = allNum + num;
				volumn = volumn.add(temp);
			}
		}
		// Creates the badge lazily when the constructor was called with flag false.
		if (bv == null) {
			bv = new BadgeView(mContext, view);
		}
		bv.setText(allNum + "");
		bv.setBadgeMargin(0, 0);
		bv.show();
		price_tv.setText("￥" + volumn);
		re.close();

		return volumn;
	}

	/**
	 * Builds one Product per positive-count row in the shop, each with a single Variant carrying
	 * the row's variant id and price. ProductDetailOrderClickListener reads that first variant to
	 * build the order's line items.
	 */
	public List<Product> getList(String shopId) {
		List<Product> list = new ArrayList<Product>();

		String[] columns = { "goodsName", "price", "count", "goodsId","variant_id" };
		String selection = "count>? and shopId=?";
		String[] selectionArgs = { "0", shopId };
		Cursor re = mdb.query("trolley", columns, selection, selectionArgs,
				null, null, null);

		while (re.moveToNext()) {
			String price = re.getString(re.getColumnIndex("price"));
			int num = re.getInt(re.getColumnIndex("count"));
			String goodsName = re.getString(re.getColumnIndex("goodsName"));
			String goodsId = re.getString(re.getColumnIndex("goodsId"));
			String variantId = re.getString(re.getColumnIndex("variant_id"));
			if (num > 0) {
				Product listGood = new Product();
				List<Variant> variants = new ArrayList<Variant>();
				Variant variant = new Variant();
				variant.setPrice(Float.parseFloat(price));
				variant.setId(variantId);
				variants.add(variant);
				listGood.setVariants(variants);
				listGood.setCount(num);
				listGood.setName(goodsName);
				listGood.setId(goodsId);

				list.add(listGood);
			}
		}
		re.close();
		return list;
	}

}
