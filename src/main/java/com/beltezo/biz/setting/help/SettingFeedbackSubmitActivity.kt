/*
 * Hosts the feedback submission form in Compose, sending each screen callback either to a
 * FeedbackSubmitViewModel update or to a click log event. The view model's uiState drives the
 * screen, and onResume reloads its data each time the activity returns to the foreground. Photo
 * picking goes out through PickPhotoUtil with request code 7707. onActivityResult then passes the
 * returned paths back to the view model: picked paths are appended, while a request 103 result
 * replaces the list. The notify button either shows a notification dialog, limited by a per-source
 * counter, or opens the record list.
 */
package com.beltezo.biz.setting.help

import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.WindowCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.analytis.ZenlanixLogEvents
import com.beltezo.biz.setting.help.screen.FeedbackSubmitScreen
import com.beltezo.biz.setting.help.screen.FeedbackSubmitUiState
import com.beltezo.biz.setting.help.screen.FeedbackType
import com.beltezo.biz.setting.help.viewmodel.FeedbackSubmitViewModel
import com.beltezo.cloud.ui.widget.dialog.OperateDialogEntity
import com.beltezo.cloud.ui.widget.dialog.OperateNotificationDialog
import com.beltezo.data.kv.AppKv
import unnamed.AddTransCounterStore
import unnamed.DateUtil
import unnamed.PickPhotoUtil
import unnamed.ImagePickConfig
import com.pritaro.ui.SCTheme
import com.ixterio.android.extensions.collection.CollectionUtils
import com.zhihu.matisse.Matisse

@Route(path = "/setting/feedback/submit")
class SettingFeedbackSubmitActivity : BaseActivity() {

    val viewModel: FeedbackSubmitViewModel by ViewModelUtil.lazyViewModel(
        this,
        FeedbackSubmitViewModel::class
    )

    fun loadFeedbackSubmit() {
        viewModel.loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results that are not RESULT_OK are ignored for every request code.
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                // Matches the request code set in pickPhotos. Only a non-empty path list is handed
                // to addImages, which adds it to the current images.
                7707 -> {
                    if (data == null) {
                        return
                    }
                    val resultList = Matisse.obtainPathResult(data)
                    if (CollectionUtils.isNotEmpty(resultList)) {
                        viewModel.addImages(resultList)
                    }
                }

                // Request 103 returns a full path list under "extra_path_list" for updateImages.
                // If the extra is missing, an empty list is passed instead.
                103 -> {
                    if (data == null) {
                        return
                    }
                    val resultList =
                        data.getStringArrayListExtra("extra_path_list")
                            ?: emptyList()
                    viewModel.updateImages(resultList)
                }
            }
        }
    }

    companion object {
        @Composable
        private fun SettingFeedbackSubmitTheme(activity: SettingFeedbackSubmitActivity) {
            SCTheme {
                SettingFeedbackSubmitContent(activity)
            }
        }

        @Composable
        private fun SettingFeedbackSubmitContent(activity: SettingFeedbackSubmitActivity) {
            // The State holder itself is kept, not just its value, so that onFeedbackTypeSelected
            // reads the selection that is current at click time.
            val state = activity.viewModel.uiState.collectAsState()

            FeedbackSubmitScreen(
                state = state.value,
                onBack = {
                    goBack(activity)
                },
                onRecordClick = {
                    openRecordPage(activity)
                },
                onNotifyClick = {
                    openRecordPageOrRemind(activity)
                },
                logClickType = {
                    logFeedbackTypeClick()
                },
                onItemFeedbackTypeSelected = {
                    onFeedbackTypeSelected(activity, state, it)
                },
                onContentChanged = {
                    onContentChanged(activity, it)
                },
                onSelectPhotoRequest = {
                    pickPhotos(activity, it)
                },
                onUrlChanged = {
                    onUrlChanged(activity, it)
                },
                onCheckedChanged = {
                    onCheckedChanged(activity, it)
                },
                onContactChanged = {
                    onContactChanged(activity, it)
                },
                onClickSubmit = {
                    submit(activity)
                }
            )
        }

        private fun onFeedbackTypeSelected(
            activity: SettingFeedbackSubmitActivity,
            state: State<FeedbackSubmitUiState>,
            feedbackType: FeedbackType
        ) {
            // This runs before selectFeedbackType, so it compares against the previous selection.
            // Picking the already selected type logs the plain name, and picking a different type
            // logs the variant with the extra segment.
            val log = if (feedbackType == state.value.selectedType) {
                "意见反馈页_反馈类型浮层_${feedbackType.title}"
            } else {
                "意见反馈页_反馈类型浮层_问题_${feedbackType.title}"
            }
            // The click is logged before the view model changes the selection.
            ZenlanixLogEvents.logClick(log)
            activity.viewModel.selectFeedbackType(feedbackType)
        }

        private fun onContentChanged(
            activity: SettingFeedbackSubmitActivity,
            content: String
        ) {
            activity.viewModel.updateContent(content)
        }

        private fun pickPhotos(
            activity: SettingFeedbackSubmitActivity,
            i: Int
        ) {
            val action = ImagePickConfig(activity.mContext).apply {
                // Must match the 7707 branch in onActivityResult, otherwise the picked photos
                // never reach the view model.
                setRequestCode(7707)
                // i comes from the screen and caps how many photos the picker lets the user
                // choose.
                setMaxCount(i)
                setSelectionMode(1)
            }
            PickPhotoUtil.openCameraWithConfig(activity.mContext, action)
        }

        private fun onUrlChanged(
            activity: SettingFeedbackSubmitActivity,
            url: String
        ) {
            activity.viewModel.updateUrl(url)
        }

        private fun onCheckedChanged(
            activity: SettingFeedbackSubmitActivity,
            z: Boolean
        ) {
            activity.viewModel.updateChecked(z)
        }

        private fun goBack(activity: SettingFeedbackSubmitActivity) {
            activity.onBackPressedDispatcher.onBackPressed()
        }

        private fun onContactChanged(
            activity: SettingFeedbackSubmitActivity,
            contact: String
        ) {
            activity.viewModel.updateContact(contact)
        }

        private fun submit(activity: SettingFeedbackSubmitActivity) {
            ZenlanixLogEvents.logClick("意见反馈页_提交")
            // The submit click is logged before the view model starts the submission.
            activity.viewModel.submit()
        }

        private fun openRecordPage(activity: SettingFeedbackSubmitActivity) {
            ZenlanixLogEvents.logClick("意见反馈页_反馈记录")
            // Uses start, which adds no "type" extra, so the record page lists all records.
            FeedbackRecordActivity.start(activity.mContext)
        }

        // Prompts for notifications while they are off and the popup quota allows; otherwise opens the record list.
        private fun openRecordPageOrRemind(activity: SettingFeedbackSubmitActivity) {
            val operateDialogDFrom = OperateDialogEntity.DFrom.FEEDBACK

            // How many times the dialog has already been shown for the FEEDBACK source key.
            val dialogPopupCount: Int =
                AddTransCounterStore.getCountForSource(operateDialogDFrom.key)

            val hasNotificationPermission: Boolean =
                NotificationManagerCompat.from(activity).areNotificationsEnabled()

            // Both conditions must hold: hasValidFirstTimestamp is false, and the count is below
            // maxCount. For example, if maxCount were 3, a count of 2 would still show the dialog
            // and raise the count to 3, which blocks any later popup.
            val canPopup: Boolean =
                (!AddTransCounterStore.hasValidFirstTimestamp()
                        && dialogPopupCount < operateDialogDFrom.maxCount)

            if (!hasNotificationPermission && canPopup) {
                OperateNotificationDialog(
                    OperateDialogEntity.SceneID.FEEDBACK.value,
                    operateDialogDFrom.key
                ).show(activity.supportFragmentManager, "OperateNotificationDialog")

                // The show time and counter are updated as soon as show is called, so the quota is
                // used up whatever the user does in the dialog.
                AppKv.operateDialogPopupLastTimeMills = DateUtil.now()
                AddTransCounterStore.incrementCountForSource(operateDialogDFrom.key)
            } else {
                // With notifications enabled or the quota used up, this opens the record list like
                // the record link does, but logs no click.
                FeedbackRecordActivity.start(activity.mContext)
            }
        }

        private fun logFeedbackTypeClick() {
            ZenlanixLogEvents.logClick("意见反馈页_反馈类型")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContent, because window features can only be requested before
        // content is added.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        // Content draws edge to edge behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // Logged once per creation, while the data load repeats on every resume.
        ZenlanixLogEvents.logView("意见反馈页")

        val activity = this

        setContent {
            SettingFeedbackSubmitTheme(activity)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including when the user returns from the photo picker or the
        // record page.
        loadFeedbackSubmit()
    }
}
