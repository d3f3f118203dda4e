/*
 * Lets the user delete one shop member, whose id comes in through the launching intent. Clicking
 * the delete button shows a confirm dialog. Confirming sends the delete request behind a progress
 * dialog. On success the screen shows a toast, posts a member-deleted event, sets RESULT_OK and
 * finishes. The request handle and the progress dialog are shared between the click handler and
 * onDestroy, which releases both.
 */
package com.beltezo.beautybook.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.beltezo.api.BizMemberApi
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.MemberDetailEditActivityBinding
import com.beltezo.ext.ioToMainFlowable
import unnamed.AccountBookService
import unnamed.BizInputDialogs
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker6
import unnamed.ProgressDialog2
import unnamed.ToastUtils
import io.reactivex.disposables.Disposable
import unnamed.setClickListener

class MemberDetailEditActivity : BaseToolBarActivity() {

    companion object {

        /**
         * The caller's requestCode is passed straight through, so its onActivityResult can match
         * the RESULT_OK set after a successful delete.
         */
        fun start(activity: Activity, requestCode: Int, memberId: Long) {

            val intent = Intent(activity, MemberDetailEditActivity::class.java)
            intent.putExtra("extra.memberId", memberId)
            activity.startActivityForResult(intent, requestCode)

        }

    }

    private var progressDialog: ProgressDialog2? = null
    private var disposable: Disposable? = null

    lateinit var binding: MemberDetailEditActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = MemberDetailEditActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2("编辑")

        // A missing extra falls back to -1. The check below then closes the screen before the
        // delete listener is attached, so no request is ever sent with a negative id.
        val memberId = intent.getLongExtra("extra.memberId", -1)
        if (memberId < 0) {
            finish()
            return
        }

        binding.delBtn.setClickListener {
            EventTracker6.logClickEvent("美业账本_会员详情_删除会员")
            BizInputDialogs.showDeleteConfirmDialog(
                this,
                "确定要删除此会员吗？",
                "美业账本_会员详情_删除弹窗_取消",
                "美业账本_会员详情_删除弹窗_删除"
            ) {
                // Any earlier request and its dialog are dropped before a new one starts, so
                // confirming twice never leaves two requests or two dialogs running.
                disposable?.dispose()
                progressDialog?.dismiss()
                progressDialog = ProgressDialog2.createWithTitle(this, "", "正在删除")
                disposable = BizMemberApi.create()
                    .delShopMember(getShopId(), memberId)
                    .ioToMainFlowable()
                    .map { true }
                    .doOnNext { progressDialog?.dismiss() }
                    .subscribe({
                        ToastUtils.show("删除成功")
                        EventNotifier.post("biz_shop_member_delete")
                        // RESULT_OK is set only on this path, so the caller can tell that the
                        // member no longer exists.
                        setResult(RESULT_OK)
                        finish()
                    }, { e: Throwable ->
                        progressDialog?.dismiss()
                        val msg = ErrorMessage.from(e)
                        ToastUtils.show(msg ?: "删除失败")
                    })
            }
        }

    }

    /**
     * Cancels any delete still in flight, so its callbacks never touch this finished activity.
     */
    override fun onDestroy() {
        disposable?.dispose()
        progressDialog?.dismiss()
        super.onDestroy()

    }

    private fun getShopId(): Long {
        return AccountBookService.currentShopId()
    }

}
