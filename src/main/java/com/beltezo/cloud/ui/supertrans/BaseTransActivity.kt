/*
 * Shared base activity for transaction screens: it checks sub-permissions and the system
 * trade-type rule before opening the transaction editor, a delete confirmation or a denial toast.
 * Edit, add and update actions store the item acted on in currentTransItem, which subclasses read
 * through getTransItem. It also opens a read-only photo preview and a sealing-rule dialog whose
 * buttons either dismiss it or route to the sealing records page, logging view and click events
 * with the same content text.
 */
package com.beltezo.cloud.ui.supertrans

import android.content.DialogInterface
import android.content.Intent
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.addtrans.activity.PhotoPreviewActivity
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.data.Transaction
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.vendor.router.MRouter
import unnamed.BookKeepingNavigator
import unnamed.TextContentDialog
import unnamed.EventTracker6
import unnamed.FailRules as SealingInfo
import unnamed.ToastUtils
import unnamed.TransItem as TransactionItem

abstract class BaseTransActivity : BaseActivity() {
    companion object {
        /**
         * Positive-button handler for deleteTrans; the deletion itself is left entirely to the
         * callback the caller passed in.
         */
        private fun onDeleteConfirmed(onConfirmDelete: () -> Unit, dialog: DialogInterface, which: Int) {
            onConfirmDelete.invoke()
        }

        private fun onSealingCancelClicked(content: String, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // The event name is the dialog label and the button label joined by an underscore,
            // with the dialog text attached as a hand-built JSON object.
            EventTracker6.logClickWithExtra(String.format("封账规则约束弹窗_%s", "取消"), "{\"content\":\"${content}\"}")
        }

        private fun onSealingUnsealClicked(sealingIds: SealingInfo, content: String, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            // Passes the ids held by SealingInfo as a string array list, plus a source tag under
            // dfrom, to the sealing records route.
            MRouter.get().build("/cloudbook/cloud_sealing_account_records")
                    .withStringArrayList("sealingIds", sealingIds.sealingIds)
                    .withString("dfrom", "封账规则约束弹窗_去解封")
                    .navigation()
            EventTracker6.logClickWithExtra(String.format("封账规则约束弹窗_%s", "去解封"), "{\"content\":\"${content}\"}")
        }
    }

    var currentTransItem: TransactionItem? = null

    /**
     * just help util method
     */
    fun getTransItem(): TransactionItem? {
        return currentTransItem
    }

    /**
     * 编辑流水
     */
    fun editTrans(transItem: TransactionItem, transaction: Transaction) {
        // This is set before the trade-type check, so a blocked system transaction still becomes
        // the current item.
        currentTransItem = transItem
        // 系统账流水（余额变更、负债变更、债权变更）不可以编辑
        if (transaction.tradeType == TradeType.BALANCE_CHANGED.value
                || transaction.tradeType == TradeType.LIABILITY_CHANGED.value
                || transaction.tradeType == TradeType.CREDITOR_CHANGED.value) {
            ToastUtils.show("抱歉，${TradeType.getTitleByValue(transaction.tradeType)}不可以编辑")
        } else {
            BookKeepingNavigator.openTransactionEditor(this, transaction)
        }
    }

    /**
     * 再记一笔
     */
    fun addTrans(transItem: TransactionItem, transaction: Transaction) {
        // The current item changes only when ADD_SUB passes; the editor call differs from
        // editTrans and updateTrans only by the extra true argument.
        if (PermissionManager.checkSubPermission(Option.ADD_SUB)) {
            currentTransItem = transItem
            BookKeepingNavigator.openTransactionEditor(this, transaction, true)
        } else {
            showNoPermissionToast()
        }
    }

    /**
     * 删除流水
     */
    fun deleteTrans(transItem: TransactionItem, onConfirmDelete: () -> Unit) {
        // This is set before the permission check, so a denied delete still replaces the current
        // item.
        currentTransItem = transItem
        if (PermissionManager.checkSubPermission(Option.DELETE)) {
            // The dialog cannot be cancelled; only the confirm button triggers onConfirmDelete,
            // and the cancel button has no listener.
            TextContentDialog.Builder(this)
                    .setTitle("删除提示")
                    .setContent("是否确认删除此流水？")
                    .setCancelable3(false)
                    .setPositiveButton("确认") { dialog, which -> onDeleteConfirmed(onConfirmDelete, dialog, which) }
                    .setNegativeButton("取消", null)
                    .show()
        } else {
            showNoPermissionToast()
        }
    }

    /**
     * 修改流水
     */
    fun updateTrans(transItem: TransactionItem, transaction: Transaction) {
        if (PermissionManager.checkSubPermission(Option.UPDATE_SUB)) {
            currentTransItem = transItem
            BookKeepingNavigator.openTransactionEditor(this, transaction)
        } else {
            showNoPermissionToast()
        }
    }

    /**
     * 预览图片
     */
    fun previewImages(imageUrlList: List<String>, index: Int) {
        // An empty list returns silently; index is not range-checked here and is passed on as the
        // starting position.
        if (imageUrlList.isNotEmpty()) {
            val intent = Intent(this, PhotoPreviewActivity::class.java)
            // The list is copied into an ArrayList because putStringArrayListExtra accepts only
            // that type.
            intent.putStringArrayListExtra("extra_path_list", ArrayList<String>(imageUrlList))
            intent.putExtra("extra_only_look", true)
            intent.putExtra("extra_item_position", index)
            intent.putExtra("extra_photo_type", 3)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    /**
     * 封账提示、去解封
     */
    fun showSealingDialog(sealingIds: SealingInfo) {
        // actionText is spliced into the message, and this string is reused as the payload for the
        // view event and both click events.
        val content = "此条流水依赖已封账规则，若要${sealingIds.actionText}，请先解封"
        TextContentDialog.Builder(this)
                .setTitle("温馨提示")
                .setContent(content)
                .setCancelable3(false)
                .setNegativeButton("取消") { dialog, which -> onSealingCancelClicked(content, dialog, which) }
                .setPositiveButton("去解封") { dialog, which -> onSealingUnsealClicked(sealingIds, content, dialog, which) }
                .show()
        // The view event is logged as soon as the dialog is shown, whatever button is later
        // pressed.
        EventTracker6.logViewWithExtra("封账规则约束弹窗", "{\"content\":\"${content}\"}")
    }

    /**
     * Same ADD_SUB gate as addTrans, but the action is left to the caller and currentTransItem is
     * not touched.
     */
    fun addTransIfPermitted(onAddTrans: () -> Unit) {
        if (PermissionManager.checkSubPermission(Option.ADD_SUB)) {
            onAddTrans.invoke()
        } else {
            showNoPermissionToast()
        }
    }

    fun showNoPermissionToast() {
        ToastUtils.show("无此操作权限")
    }
}
