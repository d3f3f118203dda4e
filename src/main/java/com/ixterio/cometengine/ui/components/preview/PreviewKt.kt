/*
 * Lets Compose previews render engine components without real services. CulPreviewTheme first sets
 * the shared previewEnabled flag. It then calls CulEngine.init with objects that return fixed
 * values or do nothing, plus a factory for PlaceholderStoreApi. Last, it lays the content out in
 * the engine theme on its background colour. createPreviewState reads the same flag, so it yields
 * true for any caller once CulPreviewTheme has composed.
 */
package com.ixterio.cometengine.ui.components.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.FragmentActivity
import com.ixterio.cometengine.core.CulEngine
import com.ixterio.cometengine.model.BarItemNotice
import com.ixterio.cometengine.model.CulAdData
import com.ixterio.cometengine.model.query.filter.TimeRange
import com.ixterio.cometengine.parser.node.card.BarItemNode
import com.ixterio.cometengine.parser.node.data.DataSourceNode
import com.ixterio.cometengine.ui.theme.CulEngineTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response
import unnamed.CulAdLoader
import unnamed.BookService
import unnamed.CulEngineThemeColors
import unnamed.DataNavigator
import unnamed.CardEngineEventLogger
import unnamed.NetworkCacheStore
import unnamed.SummaryCoverPictureData as SummaryCoverPicture

/**
 * 组件化页面颜色渲染预览，并以空实现初始化 CulEngine
 */
@Composable
fun CulPreviewTheme(content: @Composable () -> Unit) {
    // Runs during composition, so each recomposition of CulPreviewTheme sets the flag again and
    // repeats the init call. The flag is set first so that content composed below, and any later
    // createPreviewState call, already sees preview mode.
    previewEnabled = true  // 预览模式下启用
    // The arguments are positional: navigator, book service, ad loader, cache store, event logger,
    // and then the store API factory. Their order must match the order in which init declares its
    // parameters.
    CulEngine.init(
        object : DataNavigator {
            override fun openWithParams(context: Context, data: JSONObject) {
                TODO("Not yet implemented")
            }

            override fun buildIntent(
                context: Context,
                path: String,
                paramMap: Map<String, Any>
            ): Intent {
                TODO("Not yet implemented")
            }

            // openPage and openDataDetail return without acting, so taps that navigate from
            // previewed cards just do nothing.
            override fun openPage(context: Context, url: String) {
                // Do nothing
            }

            override fun openIdList(context: Context, imageUrlList: List<String>, index: Int) {
                TODO("Not yet implemented")
            }

            override fun openDataDetail(
                context: Context,
                bookId: String,
                dataSourceNode: DataSourceNode,
                range: TimeRange?,
                `object`: JSONObject?
            ) {
                // Do nothing
            }
        },
        object : BookService {
            override suspend fun getBookDetail(bookId: String): Flow<SummaryCoverPicture> {
                TODO("Not yet implemented")
            }

            // With no book ids, anything that loops over all books finds nothing to iterate.
            override suspend fun getAllBookIds(): List<String> {
                return emptyList()
            }

            override fun getCurrentBookId(): String {
                return ""
            }

            override fun getBookIds(filterAbnormalBook: Boolean): List<String> {
                TODO("Not yet implemented")
            }

            override suspend fun getBookInfo(
                bookId: String,
                userCache: Boolean
            ): Flow<String> {
                // The flow emits one fixed value and then completes, for any bookId and either
                // userCache setting.
                return flow { emit("") }
            }

            // A constant label for every bookId, so previews always show the same text.
            override fun getBookName(bookId: String): String {
                return "CNY"
            }

            override fun showBookSwitchDialog(
                activity: FragmentActivity,
                code: String,
                sourceFrom: String,
                onSuccess: () -> Unit
            ) {
                TODO("Not yet implemented")
            }

            override fun openBookManager(activity: Activity) {
            }

            override fun getCurrentUserId(): String {
                TODO("Not yet implemented")
            }

            override fun isLoggedIn(): Boolean {
                return false
            }

            // Fixed flags: syncing and cloud enabled are reported as true while logged in is
            // false. Previews therefore render this exact combination.
            override fun isSyncing(): Boolean {
                return true
            }

            override fun isNewUser(): Boolean {
                return false
            }

            override fun isCloudEnabled(): Boolean {
                return true
            }

            override suspend fun checkSyncPending(): Boolean {
                return false
            }

            override fun setSyncEnabled(enabled: Boolean) {
            }

            override fun refresh() {
            }

            override fun recordEvent(msg: String, accountType: Int) {
            }

            // Both the host choice and the create-limit default are constants for previews.
            override fun useAlternateOssHost(): Boolean = false

            override val defaultCanCreateLimit: Boolean = false

            // The argument is ignored; the same type value is returned for every book.
            override fun getBookType(bookId: String): Int {
                return 2
            }

            override fun getErrorMessage(throwable: Throwable): String {
                return ""
            }

            override suspend fun fetchCulUpgradeLog(
                fromCulVersion: String,
                toCulVersion: String
            ): Response<ResponseBody> {
                TODO("Not yet implemented")
            }

            override fun checkPermission(code: String): Boolean {
                TODO("Not yet implemented")
            }

            // A fixed display string, returned whatever bookId is passed.
            override fun getBookOwner(bookId: String): String {
                return "组件化账本名称"
            }

            override suspend fun getBarItemNotice(
                barItemNode: BarItemNode,
                isTopBar: Boolean
            ): BarItemNotice {
                // A fresh default notice is built on each call. The update method likewise ignores
                // oldItemNotice and returns a new default.
                return BarItemNotice()
            }

            override suspend fun updateBarItemNotice(
                barItemNode: BarItemNode,
                oldItemNotice: BarItemNotice,
                isTopBar: Boolean
            ): BarItemNotice {
                return BarItemNotice()
            }
        },
        object : CulAdLoader {
            // Click, close and report callbacks are all empty. closeAd never calls closeAction, so
            // close handlers passed in never run.
            override fun clickAd(context: Context, positionId: String, adData: JSONObject) {

            }

            override fun closeAd(
                context: Context,
                positionId: String,
                adData: JSONObject,
                checkPermission: Boolean,
                closeAction: () -> Unit
            ) {

            }

            override fun reportAdView(positionId: String, adData: JSONObject) {
            }

            // Returns false paired with an empty array, and the V2 loader returns an empty list.
            // Ad slots in previews therefore receive no ad data.
            override suspend fun startLoadAdData(positionId: String): Pair<Boolean, JSONArray> {
                return false to JSONArray()
            }

            override suspend fun startLoadAdDataV2(positionId: String, requestConfig: String): List<CulAdData> {
                return emptyList()
            }

            override fun reportAdShow(culAdData: CulAdData) {
            }

            override fun reportAdClose(culAdData: CulAdData) {
            }

            override fun reportAdClick(culAdData: CulAdData) {
            }

            override fun release() {
            }
        },
        object : NetworkCacheStore {
            // put discards its input, get returns null, and containsKey and remove return false.
            // Every lookup is a miss, and callers behave as if nothing is cached.
            override fun put(key: String?, value: String?) {
                // Do nothing
            }

            override fun get(key: String): String? {
                return null
            }

            override fun containsKey(key: String?): Boolean {
                return false
            }

            override fun remove(key: String): Boolean {
                return false
            }
        },
        object : CardEngineEventLogger {
            // All three logging hooks are empty, so previews record no click, exposure or generic
            // events.
            override fun logClick(event: String, custom: String) {
                // Do nothing
            }

            override fun logExposure(event: String, custom: String) {
                // Do nothing
            }

            override fun logEvent(event: String, custom: String) {
                // Do nothing
            }
        },
        { PlaceholderStoreApi() }
    )

    // The Box fills the available width and paints the theme background behind the content. It
    // also anchors the content to the top start corner.
    CulEngineTheme {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(CulEngineThemeColors.colors.backgroundColor()), // 统一背景色
            contentAlignment = Alignment.TopStart
        ){
            content()
        }
    }
}

/**
 * Creates a new MutableState on every call, and its value is fixed when it is made. For example,
 * with previewValue false it starts true only if CulPreviewTheme has already set previewEnabled.
 * Changing the flag later does not update states created earlier.
 */
fun createPreviewState(previewValue: Boolean): MutableState<Boolean> {
    return mutableStateOf(previewValue || previewEnabled)
}
