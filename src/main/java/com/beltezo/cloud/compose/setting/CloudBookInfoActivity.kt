/*
 * Shows the current account book's info screen in Compose, with all UI state held in one
 * MutableStateFlow that AccBookInfoUI reads and the activity updates through copy. Each non-null
 * emission of the current-book LiveData rebuilds the name, cover and info list, then starts two
 * requests: one inserts the template name into the list and the other sets whether the
 * cover-picture entry is shown. UI events come back through onItemClick, which dispatches on the
 * event type. The lifecycle overrides record view, close and leave events.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
package com.beltezo.cloud.compose.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.lifecycle.coroutineScope
import com.zenlanix.lib.base.R.anim
import com.zenlanix.lib.base.R.drawable
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.R.layout
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePreviewType
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.bananabill.data.BookUserType
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.data.kv.AppKv
import com.beltezo.vendor.router.MRouter
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CloudBookInfoState
import unnamed.LogHelper
import unnamed.SaveEvent
import unnamed.ToastUtils
import unnamed.EventTracker6
import unnamed.DateUtil

class CloudBookInfoActivity: BaseActivity() {

    /**
     * Used only by the edit-name branch. It is updated only when a click passes the one-second
     * window.
     */
    private var lastClickTime = 0L

    private val bookApi: CloudBookApi by lazy { CloudBookApi.PROVIDER.create() }
    private val roleApi by lazy { YunRoleApi.getApi() }

    /**
     * Updates go through copy, so fields a step does not touch keep their last values.
     */
    private val bookInfoState = MutableStateFlow(CloudBookInfoState())

    private var curBookInfoJob: Job? = null

    private fun getCurBookInfo() {
       // Cancelling the previous request means a response from an earlier LiveData emission cannot
       // insert its name into a list rebuilt after it.
       curBookInfoJob?.cancel()
       curBookInfoJob = lifecycle.coroutineScope.launch {
            try {
                val bookTemplate = withContext(Dispatchers.IO) {
                    bookApi.queryCurBookInfo()
                }.bookTemplateVo

                // A null or blank template name leaves the list unchanged.
                if (bookTemplate != null && bookTemplate.name.isNotBlank()) {
                    val list = bookInfoState.value.infoList.toMutableList()
                    // Index 1 puts the name right after the creation-time entry. For example,
                    // [time, templateId, bookId] becomes [time, templateName, templateId, bookId].
                    // An empty list gets the name appended instead.
                    if (list.size >= 1) {
                        list.add(
                            1, Pair("账本模板名称",
                                bookTemplate.name)
                        )
                    } else {
                        list.add(
                            Pair("账本模板名称",
                                bookTemplate.name)
                        )
                    }
                    bookInfoState.update {
                        it.copy(infoList = list)
                    }
                }
            } catch (e: Exception) {
                LogHelper.logException("", "suicloud", "CloudBookInfoActivity", "getCurBookInfo", e)
            }
        }
    }

    private fun isShowCoverPicture() {
        lifecycle.coroutineScope.launch {
            try {
                // The flag is set from whether the user's type for the current book counts as a
                // manager type. On failure the error is logged and the flag keeps its previous
                // value. This request is not cancelled when a new emission starts another.
                val result = roleApi.getBookUserType(StoreManager.getCurrentBook()?.bookId ?: "")
                bookInfoState.update { it.copy(showCoverPicture = BookUserType.isManagerType(result.userType)) }
            } catch (e: Exception) {
                LogHelper.logException("", "suicloud", "CloudBookInfoActivity", "isShowCoverPicture", e)
            }
        }
    }

    private fun onItemClick(event: SaveEvent) {
        // Every event is logged before dispatch, including types that no branch handles.
        EventTracker6.logClick("账本信息页_" + event.content)
        when(event.type) {
            // 关闭
            -1 -> {
                finish()
            }
            // 编辑账本名称
            20 -> {
                // Example: with lastClickTime at 0, a click at t is accepted. A second click at
                // t+600 ms is ignored, and one at t+1200 ms is accepted. The demo-mode toast also
                // counts as an accepted click.
                if (System.currentTimeMillis() - lastClickTime > 1000L) {
                    if (AppKv.isDemoAccBookMode) {
                        ToastUtils.show("当前为演示账本，不支持该功能")
                    } else {
                        startActivity(Intent(this, CloudEditBookNameActivity::class.java))
                        overridePendingTransition(anim.slide_in_from_bottom_2, anim.slide_do_nothing)
                    }
                    lastClickTime = System.currentTimeMillis()
                }
            }
            // 账本封面
            26 -> {
                // Navigation happens only when the check's callback receives true.
                CloudGuestCheckHelper.checkLoginAndBindPhone(this, "账本信息页_" + event.content) {
                    if (it) {
                        MRouter.get().build("/cloudbook/picture_market")
                            .withString("extra_key_picture_market_replace_scene", CoverPicturePreviewType.BOOK.type.toString())
                            .navigation()
                    }
                }
            }
            // 复制账本ID
            29 -> {
                val clipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // The clipboard gets the event's content, the same string used in the tracking
                // label above.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", event.content))
                // The layout and gravity are set on ToastUtils before show, so this toast appears
                // centred with the custom layout.
                ToastUtils.setLayout(layout.sui_ui_center_round_toast_tip_layout)
                ToastUtils.setGravity(Gravity.CENTER, 0.0f, 0.0f)
                ToastUtils.show("已复制账本ID")
            }
        }
    }

    override fun finish() {
        super.finish()
        // Exit animation for every finish, including the close event handled in onItemClick.
        overridePendingTransition(anim.slide_do_nothing, anim.slide_in_from_top_2)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The close event is logged after the default back handling has run.
        EventTracker6.logClick("账本信息页_关闭")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 状态栏和底部Nav完全沉浸
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

        setContent {
            suiThemeImmersion {
                AccBookInfoUI(bookInfoState = bookInfoState) { event ->
                    onItemClick(event)
                }
            }
        }

        // Each emission starts from a fresh list, which drops any template name inserted earlier.
        // The getCurBookInfo call below inserts it again. Null emissions are ignored.
        StoreManager.getCurrentBookLiveData().observe(this) {
            it?.run {
                val infoList = arrayListOf<Pair<String, String>>()
                //账本创建时间
                infoList.add(Pair("创建时间", DateUtil.formatDateTime(createdTime, "yyyy年M月d日 HH:mm")))
                //账本模版id
                bookTemplateId?.let { tid ->
                    infoList.add(Pair("账本模板ID", tid))
                }
                //账本id，支持复制
                infoList.add(Pair("账本ID", bookId))
                // Cover priority: rawIcon URL, then cover URL, then icon URL, and only when all
                // are empty a drawable resource.
                val coverPic = if (rawIcon?.url?.isNotEmpty() == true) {
                    rawIcon?.url
                } else if (cover.url.isNotEmpty()) {
                    cover.url
                } else if (icon?.url?.isNotEmpty() == true){
                    icon?.url
                } else {
                    drawable.suite_bg_for_standard_0
                }

                bookInfoState.update {
                    it.copy(
                        cover = coverPic,
                        name = bookName,
                        infoList = infoList,
                        canEdit = PermissionManager.checkSettingPermission(Option.UPDATE_SUB)
                    )
                }

                // Both requests are started only after the base list is in the state, because
                // getCurBookInfo inserts into that list.
                getCurBookInfo()
                isShowCoverPicture()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        EventTracker6.logView("账本信息页")
    }

    override fun onStop() {
        super.onStop()
        // time_op is the elapsed milliseconds since resumeTimeMillis. For example, resumed at
        // 10000 and stopped at 25500 gives "15500".
        EventTracker6.logLeave("账本信息页_离开",
            "{\"time_op\":\"" + (System.currentTimeMillis() - resumeTimeMillis) + "\"}")
    }
}
