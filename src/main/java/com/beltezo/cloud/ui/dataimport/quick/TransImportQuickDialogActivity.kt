/*
 * Takes a file Uri from the launching intent and rejects it unless its name ends in .xls, .xlsx or
 * .csv. If read permission is missing, it asks for it, and it shows a Compose book picker backed
 * by TransImportQuickDialogVM. Picking a book stores its id in bookId and uploads the file on the
 * IO dispatcher. The collectors in subscriber then open TransImportConfirmActivity with the parse
 * result and that id, or close the dialog when loadingState emits true. Books are loaded in
 * onResume only after the login and phone check passes.
 */
package com.beltezo.cloud.ui.dataimport.quick

import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.ui.dataimport.confirm.TransImportConfirmActivity
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.trans.R
import com.pritaro.ui.suiTheme
import com.ixterio.permissionx.Permission
import com.ixterio.permissionx.SuiPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AccountManager
import unnamed.EventTracker2
import unnamed.StoragePermissions
import unnamed.ToastUtil
import unnamed.getFileName
import unnamed.openContentStream

/**
 * An Activity for selecting the book that a transaction file is imported into.
 * Shows a floating dialog to choose a book and opens the confirm page once the file is parsed.
 */
class TransImportQuickDialogActivity : BaseActivity() {

    private val viewModel: TransImportQuickDialogVM by ViewModelUtil.lazyViewModel(this, TransImportQuickDialogVM::class)
    /**
     * Set in onConfirm before the upload starts, so the parseResult collector forwards the book
     * that was chosen.
     */
    private var bookId = ""
    /**
     * Lets onFinish log the close event once, even if the screen calls onFinish more than once.
     */
    private var reportCloseEnabled = true

    private fun trackNextStep(bookId: String) {
        EventTracker2.logClickWithExtra("数据导入选择导入账本浮层_下一步", bookId)
    }

    private fun trackClose() {
        EventTracker2.logClickEvent("数据导入选择导入账本浮层_关闭")
    }

    private fun trackPageShow() {
        EventTracker2.logView("数据导入选择导入账本浮层")
    }

    private fun recordBookCheck(bookId: String) {
        // Track account book selection
        EventTracker2.logClickWithExtra("数据导入选择导入账本浮层_选择账本", bookId)
    }

    /**
     * Observes transaction ViewModel states
     */
    private fun subscriber() {
        // Open the confirm page once the file has been parsed
        lifecycleScope.launch {
            // Null emissions are ignored, so only a real parse result moves the flow on to the
            // confirm page.
            viewModel.parseResult.collect { uploadResult ->
                if (uploadResult != null) {
                    TransImportConfirmActivity.start(
                        mContext,
                        uploadResult,
                        bookId
                    )
                    // Dismiss the floating dialog immediately when parse success
                    finish()
                }
            }
        }

        lifecycleScope.launch {
            // A true value closes the dialog whatever step it is on.
            viewModel.loadingState.collect { shouldClose ->
                if (shouldClose) {
                    // Close the dialog when requested
                    finish()
                }
            }
        }
    }

    private fun uploadCloudData(uri: Uri, bookId: String) {
        // Returns without uploading when no file name can be resolved.
        val fileName = uri.getFileName(this) ?: return
        lifecycleScope.launch(Dispatchers.IO) {
            val encryptedToken = AccountManager.getEncryptedToken()
            // This stream only gates the upload and is closed by use. A second stream from
            // contentResolver is the one passed to uploadFile.
            uri.openContentStream(this@TransImportQuickDialogActivity)
                ?.use {
                    contentResolver.openInputStream(uri)?.use { inputStream ->
                        viewModel.uploadFile(
                            stream = inputStream,
                            fileName = fileName,
                            bookId = bookId,
                            userId = encryptedToken!!
                        )
                    }
                }
        }
    }

    override fun finish() {
        super.finish()
        // Runs after every finish, including the early exits in onCreate, so all closes use the
        // same transition.
        overridePendingTransition(R.anim.activity_open_nothing, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.activity_open_nothing, 0)

        val uri = intent.data
        // Without a Uri there is nothing to import, so the activity closes at once.
        if (uri == null) {
            finish()
            return
        }

        val fileName = uri.getFileName(this@TransImportQuickDialogActivity)
        if (fileName == null) {
            ToastUtil.show("无法匹配文件名")
            finish()
            return
        }

        // The match is case-sensitive. For example, "a.csv" passes but "a.CSV" is rejected.
        if (!fileName.endsWith(".xls") && !fileName.endsWith(".xlsx") && !fileName.endsWith(".csv")) {
            ToastUtil.show("请上传正确的流水文件")
            finish()
            return
        }

        if (!StoragePermissions.hasReadMediaPermission()) {
            // The request does not block the code below. The picker is still built and shown while
            // the request is pending, and a denial closes the activity.
            SuiPermission.requestPermissions(
                this,
                *arrayOf(
                    Permission(StoragePermissions.getStoragePermission())
                )
            ) { allGranted, _, _ ->
                if (allGranted.not()) {
                    ToastUtil.show("请授予存储权限")
                    finish()
                }
            }
        }

        setContent {
            suiTheme(
                transparentBarColor = true
            ) {
                CloudImportQuickDialogScreen(
                    vm = viewModel,
                    onCheck = ::recordBookCheck,
                    onFinish = {
                        if (reportCloseEnabled) {
                            trackClose()
                            reportCloseEnabled = false
                        }
                        finish()
                    },
                    onConfirm = { id ->
                        bookId = id
                        trackNextStep(id)
                        uploadCloudData(uri, id)
                    },
                )
            }
        }

        // Collectors start only after setContent, and they run in lifecycleScope until the
        // activity is destroyed.
        subscriber()
        trackPageShow()
    }

    override fun onResume() {
        super.onResume()
        // Load books only while they have not been loaded yet
        if (viewModel.importBooks.value == null) {
            CloudGuestCheckHelper.checkLoginAndBindPhone(this, "数据导入") {
                if (it) {
                    viewModel.loadBookListWithImportPermission()
                } else {
                    // When the check fails, the activity closes without loading any books.
                    finish()
                }
            }
        }
    }
}
