package com.torbedor.merchant.view.comparator;

import com.torbedor.merchant.bean.GoodsEntity;
import com.torbedor.merchant.utils.DateUtil;

import java.util.Comparator;
import java.util.Date;

/**
 * 商品排序对比器
 */
public class GoodsSortComparator implements Comparator<GoodsEntity> {

    // 是否按发布时间降序排列：true 按照发布时间降序排列，false 按照销量降序排列
    private boolean mIsSortByTime = true;

    /**
     * 设置是否按发布时间降序排列
     *
     * @param byTime true 按照发布时间降序排列，false 按照销量降序排列
     */
    public void setSortByTime(boolean byTime) {
        mIsSortByTime = byTime;
    }

    @Override
    public int compare(GoodsEntity o1, GoodsEntity o2) {
        // A null on either side counts as equal, so null entries keep no fixed place in the order.
        if (o1 == null || o2 == null) {
            return 0;
        }
        int result = 0;
        if (mIsSortByTime) { //按照发布时间降序排列
            Date time1 = DateUtil.getDateFromUTC(o1.created_at);
            Date time2 = DateUtil.getDateFromUTC(o2.created_at);
            // Newer first: a later created_at gives -1 and sorts ahead.
            result = time1.after(time2) ? -1 : (time1.before(time2) ? 1 : 0);
        } else { //按照销量降序排列
            // A missing sales count on either side also counts as equal.
            if (o1.sales_count == null || o2.sales_count == null) {
                return result;
            }
            result = o1.sales_count < o2.sales_count ? 1 : (o1.sales_count > o2.sales_count ? -1 : 0);
        }

        return result;
    }
}
