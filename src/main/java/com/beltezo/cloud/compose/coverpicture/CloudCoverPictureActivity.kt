/*
 * Hosts the cover picture market screen. It reads the replace scene and page index from its launch
 * intent, maps the scene to a use-scene key, and has the view model select the preview type and
 * load the pager list before the Compose UI is set. User actions come back through the view
 * model's event stream, which opens the camera or album sheet, the long-press sheet for custom
 * pictures, or the preview screen. A picked or captured image waits in photoUri until a successful
 * activity result hands it to the cropper. Named app events for a finished replacement close the
 * screen, and an upload success reloads the mine page list for the current scene.
 */
package com.beltezo.cloud.compose.coverpicture

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.compose.coverpicture.custom.CloudCoverPictureCropperActivity
import com.beltezo.cloud.compose.coverpicture.model.CloudCoverPictureVM
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureEvent
import com.beltezo.cloud.compose.coverpicture.model.CoverPicturePreviewType
import com.beltezo.cloud.compose.coverpicture.model.CoverPictureUiState
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.widget.dialog.SimpleOptBottomSheetDialog
import com.pritaro.ui.suiTheme
import unnamed.CameraCaptureHelper
import unnamed.CollectionUtils
import unnamed.EventTracker6
import unnamed.ImagePicker
import unnamed.LogHelper
import unnamed.PhotoFileManager
import unnamed.PickPhotoUtil
import unnamed.SimpleOptBottomSheetItem
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.observeEvents as observe

class CloudCoverPictureActivity: BaseActivity() {

    /**
     * Use-scene key set in initData from the replace scene. It stays null only when the scene
     * matched none of the three preview types.
     */
    private var useScene: String?= null
    /**
     * Image waiting to be cropped. It is set to a temp file's URI before the camera opens,
     * replaced by the album pick's URI on that result, and read by startCropper.
     */
    private var photoUri: Uri? = null
    val viewModel by ViewModelUtil.lazyViewModel(this, CloudCoverPictureVM::class)

    private fun showImageSourceDialog() {
        val optionsDialog = SimpleOptBottomSheetDialog(this)
        // Item ids drive the click handler below: 0 takes a photo and 1 picks from the album.
        val options = CollectionUtils.toList(
            SimpleOptBottomSheetItem(0, "相机"),
            SimpleOptBottomSheetItem(1, "从相册中选择")
        )
        optionsDialog.initData(options.toMutableList()) { item: SimpleOptBottomSheetItem ->
            when(item.id) {
                1-> {
                    pickFromAlbum()
                    EventTracker6.logClickEvent("图片商城页_自定义图片浮层_从相册中选择")
                }
                0-> {
                    takePhoto()
                    EventTracker6.logClickEvent("图片商城页_自定义图片浮层_拍照")
                }
                -1-> {
                    // -1 is not among the items added above, and this branch only logs the cancel.
                    EventTracker6.logClickEvent("图片商城页_自定义图片浮层_取消")
                }
            }
        }
        optionsDialog.show()
        EventTracker6.logView("图片商城页_自定义图片浮层")
    }

    private fun checkPersonalPermission() {
        // Asks for the permission keyed "800006", the same key the Back event checks first, with
        // showImageSourceDialog passed as the callback.
        PermissionManager.requestPermission(
            this, "800006",
            "图片商城页_顶部按钮_我的图片_上传",
            true,
            { this.showImageSourceDialog() }
        )
    }

    /**
     * Long-press sheet for a custom picture. Deleting asks for confirmation first, and using it
     * goes through the same handleItemClick path as a normal selection.
     */
    private fun showCustomPictureMoreDialog(data: CoverPictureUiState.CoverPictureItemGroup) {
        val optionsDialog = SimpleOptBottomSheetDialog(this)
        val android = ArrayList<SimpleOptBottomSheetItem>()
        // "使用" is offered only while the custom-picture feature is on (a custom picture is locked
        // without it), so id 0 can never select a locked one.
        if(viewModel.featureEnabled){
            android.add(SimpleOptBottomSheetItem(0, "使用"))
        }
        android.add(SimpleOptBottomSheetItem(1, "删除"))
        optionsDialog.initData(android) { item: SimpleOptBottomSheetItem ->
            when(item.id) {
                1-> {
                    EventTracker6.logClickEvent("图片商城页_长按自定义图片浮层_删除")
                    // Deletion runs only from the positive button, and a null materialId is passed
                    // as an empty string.
                    TextContentDialog.TextContentDialogBuilder(this)
                        .setTitle("确定删除？")
                        .setContent("删除后不影响当前使用该图片的账本显示")
                        .setCancelable3(false)
                        .setPositiveButton("确定"
                        ) { _: DialogInterface?, _: Int ->
                            viewModel.deleteCustomPicture(data.item.materialId?:"")
                            EventTracker6.logClickEvent("图片商城页_删除自定义图片二次确认弹窗_确定")
                        }
                        .setNegativeButton("取消"
                        ) { _: DialogInterface?, _: Int ->
                            EventTracker6.logClickEvent("图片商城页_删除自定义图片二次确认弹窗_取消")
                        }
                        .createDialog()
                        .show()
                    EventTracker6.logView("图片商城页_删除自定义图片二次确认弹窗")
                }
                0-> {
                    // Passes the current total amount as it stands at the moment of the click.
                    viewModel.handleItemClick(data.item, viewModel.totalAmountLiveData.value)
                    EventTracker6.logClickEvent("图片商城页_长按自定义图片浮层_使用")
                }
                -1-> {
                    EventTracker6.logClickEvent("图片商城页_长按自定义图片浮层_取消")
                }
            }
        }
        optionsDialog.show()
        EventTracker6.logView("图片商城页_长按自定义图片浮层")
    }

    private fun takePhoto() {
        // The temp file is made before the camera launches so its URI is already known when the
        // result arrives, and CameraCaptureHelper is handed that same file.
        val photoFile = PhotoFileManager.getTempFile()
        photoUri = Uri.fromFile(photoFile)
        val builder = ImagePicker.builder(this)
        builder.addOption(CameraCaptureHelper(this, photoFile)).build().show()
    }

    private fun pickFromAlbum() {
        // The result comes back in onActivityResult under REQUEST_CODE_PICK_FROM_ALBUM.
        PickPhotoUtil.pickImageFromActivity(this, REQUEST_CODE_PICK_FROM_ALBUM)
    }

    /**
     * Passed to getPagerList, and nothing here changes it from "home".
     */
    private var pageSource: String = "home"

    private fun initData() {
        // The index travels as a String extra, and a missing one becomes "0". Example: "3" gives
        // 3, while "-1" fails isDigitsOnly and gives 0.
        val pageIndexStr = intent.getStringExtra(KEY_REPLACE_PAGE_INDEX) ?: "0"
        val pageIndex =
            if (TextUtils.isDigitsOnly(pageIndexStr)) {
                pageIndexStr.toInt()
            } else {
                0
            }
        val replaceScene = intent.getStringExtra(KEY_REPLACE_SCENE)
        // Compares against type.toString(), the same form launch writes. A BOOK scene maps to
        // "cover", HOME to "home_card" and TRANS to "transaction_top". Anything else, including a
        // missing extra, leaves null.
        useScene = if(replaceScene == CoverPicturePreviewType.BOOK.type.toString()){
            "cover"
        }else if(replaceScene == CoverPicturePreviewType.HOME.type.toString()){
            "home_card"
        }else if(replaceScene == CoverPicturePreviewType.TRANS.type.toString()){
            "transaction_top"
        }else{
            null
        }
        // An unknown scene is logged, shown as a toast and finishes the screen, so no load request
        // is made.
        if(useScene.isNullOrEmpty()){
            LogHelper.logDetailed("", "suicloud", "CloudCoverPictureActivity", "initData:useScene=null")
            ToastUtils.showToast("加载失败，请稍后重试或联系客服")
            finish()
            return
        }
        // useScene is non-null from here on, because the guard above returns for any scene that
        // did not match. The Preview handler relies on this with useScene!!.
        viewModel.selectPreviewType(useScene!!)
        // Loads the pager list for the scene and starts on the requested page.
        viewModel.getPagerList(pageSource, useScene!!, pageIndex)
    }

    private fun startCropper() {
        // Does nothing when no image is pending, so a result without a URI never opens the
        // cropper.
        photoUri?.let {uri->
            CloudCoverPictureCropperActivity.launch(
                context = this,
                type = viewModel.previewType,
                picUri = uri,
            )
        }
    }

    private fun subscribe(){
        // Null or empty messages are skipped rather than shown as blank toasts.
        viewModel.errorLiveData.observe(this){ errorMessage->
            if(!errorMessage.isNullOrEmpty()) {
                ToastUtils.showToast(errorMessage)
            }
        }
        viewModel.eventLiveData.observe(this){ event->
            when (event) {
                // Back acts as the upload trigger here. With the permission already granted the
                // source sheet opens at once; otherwise the permission flow opens it through its
                // callback.
                CoverPictureEvent.Back -> {
                    EventTracker6.logClickEvent("图片商城页_我的图片_自定义图片_上传")
                    if(PermissionManager.isAllowed("800006", true)){
                        showImageSourceDialog()
                    }else{
                        checkPersonalPermission()
                    }
                }
                CoverPictureEvent.Confirm -> {
                    // Goes through onBackPressed so the return click is logged as well.
                    onBackPressed()
                }

                is CoverPictureEvent.LongClick -> {
                    // Long presses on pictures that are not custom are ignored.
                    if(event.itemData.isBelongCustom){
                        EventTracker6.logClickEvent("图片商城页_我的图片_自定义图片_长按图片")
                        showCustomPictureMoreDialog(event.itemData)
                    }
                }

                is CoverPictureEvent.Preview -> {
                    // Forwards the scene, the item, its preview type and the current feature flag
                    // to the preview screen.
                    CloudPreviewCoverPictureActivity.start(this, useScene!!,
                        event.itemData,  event.type,
                        isSubscribe = viewModel.featureEnabled)
                }
                CoverPictureEvent.Refresh -> {
                    // Reads the same intent extras again and reloads, so a refresh also selects
                    // the preview type again.
                    initData()
                }
                else -> {}
            }
        }
        // Each of the three replace events closes this screen, whichever scene it was opened for.
        observe(
            "cover_picture_book_replace"
        ){
            finish()
        }
        observe(
            "cover_picture_home_replace"
        ){
            finish()
        }
        observe(
            "cover_picture_trans_replace"
        ){
            finish()
        }
        observe(
            "cover_picture_upload_success"
        ){
            // Reloads the mine page list for the current scene, and the null check skips this when
            // initData found no scene.
            useScene?.let {
                viewModel.updateMinePageList(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or failed results go to super and never reach the cropper.
        if (resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        when (requestCode) {
            REQUEST_CODE_PICK_FROM_ALBUM -> {
                // Only the first returned URI is used. It replaces any pending temp-file URI
                // before cropping.
                data?.let {
                    ImagePicker.getFirstUri(it)?.let { uri ->
                        photoUri = uri
                        startCropper()
                    }
                }
            }

            REQUEST_CODE_TAKE_PHOTO -> {
                // Crops the temp file set up by takePhoto, since photoUri already points at it.
                startCropper()
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker6.logClickEvent("图片商城页_返回")
    }

    @OptIn(ExperimentalFoundationApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initData runs before setContent and subscribe, so the first load is requested before the
        // UI and the observers are attached.
        initData()
        setContent {
            suiTheme {
                // Providing null turns off the overscroll effect for the whole screen.
                CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                    CoverPictureUI(
                        vm = viewModel
                    )
                }
            }
        }
        subscribe()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only on creation, so the query repeats each time the user
        // returns to the page.
        viewModel.queryPersonalFeatureDetails("theme_mall_subscribe")
        EventTracker6.logView("图片商城页")
    }

    override fun onStop() {
        super.onStop()
        // Reports time on the page as the milliseconds elapsed since resumeTimeMillis, sent as a
        // string.
        EventTracker6.logLeave("图片商城页_离开", (System.currentTimeMillis() - resumeTimeMillis).toString())
    }

    companion object Launcher {

        private const val KEY_REPLACE_PAGE_INDEX = "extra_key_picture_market_page_index"
        private const val KEY_REPLACE_SCENE = "extra_key_picture_market_replace_scene"
        /**
         * Request codes matched in onActivityResult.
         */
        private const val REQUEST_CODE_PICK_FROM_ALBUM = 7707
        private const val REQUEST_CODE_TAKE_PHOTO = 7708

        fun launch(
            context: Context,
            replaceScene: CoverPicturePreviewType,
            index: Int = 0
        ) {
            val intent = Intent(context, CloudCoverPictureActivity::class.java)
            // The scene is written as type.toString() so initData can compare it in the same form.
            intent.putExtra(KEY_REPLACE_SCENE, replaceScene.type.toString())
            // initData reads the page index back as a String extra
            intent.putExtra(KEY_REPLACE_PAGE_INDEX, index.toString())
            context.startActivity(intent)
        }
    }
}
