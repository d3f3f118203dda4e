/*
 * Holds the header cover of the current account book as Compose state. `updateBookId` first shows
 * the cached URL and then fetches a fresh one. Two bus events trigger a reload. The view model
 * registers with `EventBus` at construction and unregisters in `onCleared`.
 */
package com.beltezo.cloud.ui.widget.galre

import android.os.Bundle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.data.kv.AccountBookKv
import unnamed.AccountBookUtils
import unnamed.EventBus
import unnamed.GroupedEventReceiver

/**
 * Header封面的加载与刷新
 *
 */
class GlareProjectVM : BaseViewModel(), GroupedEventReceiver {
    private val coverPictureApi by lazy { YunCoverPictureApi.createApi() }
    private val cloudBookApi by lazy { CloudBookApi.getInstance() }

    private var bookId: String = AccountBookUtils.getCurrentBookName()
    /**
     * After a load this holds a URL string, an empty string or a drawable resource `Int`, so the
     * UI must handle each of these forms.
     */
    var cover: Any? by mutableStateOf(null)
        private set

    /**
     * Makes the first `updateBookId` call load even when its ID equals the initial value.
     */
    private var firstLoad: Boolean = true

    override fun getGroup(): String = ""

    init {
        EventBus.register(this)
    }

    /**
     * @param bookId 账本的id
     */
    fun updateBookId(bookId: String) {
        // Later calls with an unchanged ID do nothing. The cached cover is shown before the
        // network result arrives.
        if (firstLoad || this.bookId != bookId) {
            this.bookId = bookId
            firstLoad = false
            loadCachedCover()
            loadHeader()
        }
    }

    fun loadHeader() {
        // Captures the ID so that a result for a book switched away from mid-request can be
        // dropped.
        val loadBookId = bookId
        vmScopeLaunch(
            onError = {
                if (cover == null) {
                    // The default drawable is used only if nothing is shown yet, so a cached cover
                    // survives a failure.
                    cover = R.drawable.bg_glare_defult_header
                }
            }
        ) {
            val url = coverPictureApi.getSceneCoverPicture(
                bookId = loadBookId,
                useScene = "transaction_top"
            ).list.firstOrNull()?.let {
                // Prefers a non-empty dynamic image URL and otherwise takes the static one. If the
                // list is empty or both are null, the book template cover is used.
                it.dynamicImage?.url?.takeIf { url -> url.isNotEmpty() } ?: it.image?.url
            } ?: cloudBookApi.queryCurBookInfo().bookTemplateVo?.cover?.url
            if (loadBookId != bookId) return@vmScopeLaunch
            // A null URL becomes `""`, which replaces any cached cover.
            cover = url ?: ""

            //缓存当前账本的Header背景图
            if (!url.isNullOrEmpty() && bookId == AccountBookUtils.getCurrentBookName()) {
                // Only one cached slot exists, so only non-empty covers of the current book are
                // stored.
                AccountBookKv.getDefault().glareProjectHeaderBackgroundImageUrl = url
            }
        }
    }

    fun loadCachedCover() {
        // Covers of other books are not cached, so their previous cover stays until the fetch
        // finishes.
        if (bookId == AccountBookUtils.getCurrentBookName()) {
            cover = AccountBookKv.getDefault().glareProjectHeaderBackgroundImageUrl
        }
    }

    override fun onReceive2(event: String, eventArgs: Bundle) {
        // Both events reload the cover for the book ID already held.
        if ("cover_picture_trans_replace" == event || "glare_project_header_refresh" == event) {
            loadHeader()
        }
    }

    override fun getSupportedKeys(): Array<String> =
        arrayOf("cover_picture_trans_replace", "glare_project_header_refresh")

    override fun onCleared() {
        super.onCleared()
        EventBus.unregister(this)
    }
}
