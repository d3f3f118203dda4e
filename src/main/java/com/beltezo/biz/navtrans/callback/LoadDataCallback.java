package com.beltezo.biz.navtrans.callback;

import com.beltezo.biz.navtrans.activity.NavTransCopyToActivity;

/**
 * 加载数据回调
 */
public interface LoadDataCallback {

    /**
     * 加载数据回调
     * @param loadData 加载数据
     * */
    void onLoadData(NavTransCopyToActivity.LoadResult loadData);

}
