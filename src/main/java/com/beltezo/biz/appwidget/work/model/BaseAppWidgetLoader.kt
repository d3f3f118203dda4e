/*
 * Base for widget work tasks: doWork returns success at once when intercept reports nothing to
 * refresh, else runs the subclass's loadData, which can use the shared account-scoped cache and
 * the API built on first access.
 */
package com.beltezo.biz.appwidget.work.model

import androidx.work.ListenableWorker

import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.helper.AccBookHelper
import com.beltezo.model.AccountBookVo

import unnamed.StoragePathBuilder
import unnamed.WorkTask

abstract class BaseAppWidgetLoader : WorkTask {

    companion object

    /**
     * 小部件缓存Helper
     */
    val cacheHelper: RxCacheHelper = RxCacheHelper(StoragePathBuilder.buildAccountPath("AppWidget"))

    /**
     * 小部件接口
     */
    val appWidgetApi: IAppWidgetApi by lazy {
        IAppWidgetApi.createApi()
    }

    /**
     * Read once, when the loader is constructed.
     */
    val accountBook: AccountBookVo? = AccBookHelper.ensureCurrentAccountBook()

    /**
     * 没有需要刷新的小部件时直接返回成功，否则加载数据
     */
    override suspend fun doWork(): ListenableWorker.Result =
        if (intercept()) ListenableWorker.Result.success() else loadData()

    abstract suspend fun loadData(): ListenableWorker.Result
}
