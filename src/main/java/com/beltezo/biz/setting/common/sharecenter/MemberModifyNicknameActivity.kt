/*
 * Lets the user edit their member nickname in the current account book. onCreate reads the old
 * name from the nickname extra (empty if absent) and pre-fills the edit box. The toolbar's save
 * button calls saveNickname, which sends the name to the server and updates the local default
 * member and cache. On success it returns the server's nickname in a nickname extra with
 * RESULT_OK.
 */
package com.beltezo.biz.setting.common.sharecenter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bookop.R
import com.beltezo.bookop.databinding.ActivityMemberNicknameBinding
import com.beltezo.ext.ioToMainFlowable
import unnamed.AccountBookService
import unnamed.BookMemberApi
import unnamed.LogHelper
import unnamed.EventTracker
import unnamed.MemberNicknameUpdater
import unnamed.ProgressDialog2
import unnamed.RxCacheManager
import unnamed.EventBus
import unnamed.StringUtils
import unnamed.ToastUtils
import unnamed.WidgetManager

/**
 * 编辑昵称的Activity
 */
class MemberModifyNicknameActivity : BaseToolBarActivity() {

    lateinit var binding: ActivityMemberNicknameBinding
    lateinit var oldNickName: String
    var loadingDialog: ProgressDialog2? = null

    override fun getContentLayoutResId(): Int {
        return R.layout.member_nickname_action_bar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMemberNicknameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // oldNickName later decides whether saving adds a new default member or renames an
        // existing one.
        oldNickName = intent?.getStringExtra("nickname") ?: ""
        binding.nicknameEdit.setText(oldNickName)
        // Puts the cursor after the pre-filled text.
        binding.nicknameEdit.setSelection(binding.nicknameEdit.text.length)
        EventTracker.logView("账本_昵称修改_浏览")
    }

    override fun onCustomLayoutInflated(customView: View?) {
        // The lookups use safe calls, so if the custom view lacks back_ll or save_ll, that button
        // simply gets no listener.
        customView?.findViewById<LinearLayout>(R.id.back_ll)?.setOnClickListener {
            finish()
        }
        customView?.findViewById<LinearLayout>(R.id.save_ll)?.setOnClickListener {
            saveNickname()
        }
    }

    @SuppressLint("CheckResult")
    private fun saveNickname() {
        // Only a fully empty box is rejected; a name made only of spaces still goes to the server.
        if (TextUtils.isEmpty(binding.nicknameEdit.text.toString())) {
            ToastUtils.show("请输入昵称")
            return
        }
        EventTracker.logClickEvent("账本_昵称修改_保存")
        loadingDialog = ProgressDialog2.createWithMessage(this, "正在保存，请稍后")
        val bookId = AccountBookService.bookId
        val api = BookMemberApi.createService()
        val newMemberEntryFlowable = MemberNicknameUpdater.update(api, bookId, binding.nicknameEdit.text.toString())
            .map {
                val rpcMember = it
                val newNickName = rpcMember.nikeName
                // The local change uses the nikeName the server returned, not the typed text. An
                // empty returned name skips both the member update and the cache write but still
                // reaches the success path.
                if (!StringUtils.isEmpty(newNickName)) {
                    if (StringUtils.isEmpty(oldNickName)) {
                        // 旧昵称为空时新增默认成员
                        WidgetManager.getTransProvider().addMemberAndSetDefaultMember(newNickName)
                    } else {
                        WidgetManager.getTransProvider()
                            .updateMemberAndSetDefaultMember(oldNickName, newNickName)
                    }
                    // 更新成员缓存
                    RxCacheManager.save(BookMemberApi.nicknameCacheKey(bookId), rpcMember)
                }
                rpcMember
            }
            .ioToMainFlowable()
            .doFinally {
                // doFinally closes the dialog after success, error or cancellation alike.
                loadingDialog?.dismiss()

            }
        newMemberEntryFlowable.subscribe({
            EventBus.post("member_nickname_change")
            ToastUtils.show("保存成功")
            val intent = Intent()
            // The result carries the server's nikeName, which may differ from what was typed.
            intent.putExtra("nickname", it.nikeName)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }, {
            ToastUtils.show("保存失败")
            LogHelper.logCaught("", "bookop", "MemberModifyNicknameActivity", it)
        })
    }

    companion object
}
