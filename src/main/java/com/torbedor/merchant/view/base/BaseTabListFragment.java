/*
 * Defers a tab fragment's data load until the pager marks it visible: the first visible call runs
 * initViewData once, later visible calls run onFragmentShow, and hiding runs onFragmentHidden.
 */
package com.torbedor.merchant.view.base;

import android.os.Bundle;

import com.torbedor.merchant.utils.LogUtil;

/**
 * [基础视图] Fragment
 */
public abstract class BaseTabListFragment extends BaseFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before the super call so the base fragment's setup already sees these values.
        mIsDataShowInit = true;
        mIsFragmentVisible = false;
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 重写此方法，当Fragment 可见时，才加载数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.warning(getFragmentTag(), "isVisibleToUser = " + isVisibleToUser);
        mIsFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (!isDataLoaded) {
                // Set before initViewData so the first load runs only once.
                isDataLoaded = true;
                initViewData();
            } else {
                LogUtil.debug(getFragmentTag(), "碎片当前可见状态，并更新数据");
                onFragmentShow();
            }
        } else {
            onFragmentHidden();
        }
    }
}
