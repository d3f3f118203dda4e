/*
 * Declares the services an embedding host supplies to the engine: configuration and feature flags,
 * user and book lookups keyed by a book id string, patch download between two version strings,
 * code actions, URLs, permissions, toasts, error formatting and bar item notices. Several suspend
 * methods return a nullable response, flow or list, so callers must handle null as well as a
 * value.
 */
package com.ixterio.cometengine.core.config

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.ixterio.cometengine.model.BarItemNotice
import com.ixterio.cometengine.model.NavigationBarConfig
import com.ixterio.cometengine.parser.node.card.BarItemNode
import unnamed.SummaryCoverPictureData
import kotlinx.coroutines.flow.Flow
import okhttp3.ResponseBody
import retrofit2.Response

interface IConfigSetting {
    fun refreshConfig()
    fun isFeatureEnabled(): Boolean
    fun getCulVersion(): String
    fun getUserId(): String

    fun getBookUrl(bookId:String):String
    fun getBookName(bookId:String):String
    fun getBookProgress(bookId:String):Int
    /**
     * The flag selects whether abnormal books are left out of the returned id list.
     */
    fun getBookIds(filterAbnormalBook:Boolean):List<String>
    suspend fun downloadCulPatch(fromCulVersion:String, toCulVersion:String):Response<ResponseBody>?
    fun handleCodeAction(activity: FragmentActivity, code:String, sourceFrom:String, onSuccess:()->Unit)
    fun openUrl(url:String)
    fun checkPermission(code:String):Boolean
    suspend fun observeBookContent(bookId:String, userCache:Boolean): Flow<String>?
    fun attachToActivity(activity: Activity)
    fun isNetworkAvailable():Boolean
    suspend fun loadCoverPictures(bookId:String): Flow<SummaryCoverPictureData>?
    suspend fun loadHistory():List<String>?
    fun getNavigationBarConfig(): NavigationBarConfig?

    fun setHidden(hide:Boolean)
    fun isHidden():Boolean
    fun isDebugMode():Boolean

    fun formatErrorMessage(throwable: Throwable):String

    /**
     * 处理 barItem 的 notice
     */
    suspend fun resolveBarItemNotice(barItemNode: BarItemNode,isTopBar:Boolean):BarItemNotice?

    /**
     * 更新 barItem 的 notice
     */
    suspend fun updateBarItemNotice(
        barItemNode: BarItemNode, oldItemNotice: BarItemNotice,
        isTopBar:Boolean
    ):BarItemNotice?

    fun showToast(msg:String, gravity:Int)

    suspend fun checkVipStatus(): Boolean?
}
