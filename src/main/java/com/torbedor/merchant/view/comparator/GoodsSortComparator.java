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
        // Null entries go last, so every pair keeps one fixed order.
        if (o1 == null || o2 == null) {
            return o1 == o2 ? 0 : (o1 == null ? 1 : -1);
        }
        int result = 0;
        if (mIsSortByTime) { //按照发布时间降序排列
            Date time1 = DateUtil.getDateFromUTC(o1.created_at);
            Date time2 = DateUtil.getDateFromUTC(o2.created_at);
            // Goods without a readable time go last, as null entries do.
            if (time1 == null || time2 == null) {
                return time1 == time2 ? 0 : (time1 == null ? 1 : -1);
            }
            // Newer first: a later created_at gives -1 and sorts ahead.
            result = time1.after(time2) ? -1 : (time1.before(time2) ? 1 : 0);
        } else { //按照销量降序排列
            // A missing sales count counts as none sold, as the list row shows it.
            int count1 = o1.sales_count == null ? 0 : o1.sales_count;
            int count2 = o2.sales_count == null ? 0 : o2.sales_count;
            result = count1 < count2 ? 1 : (count1 > count2 ? -1 : 0);
        }

        return result;
    }
}
