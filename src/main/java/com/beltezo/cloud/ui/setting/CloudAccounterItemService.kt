/*
 * Loads the current account book's members for a row of avatars and reports them to one
 * MemberInfoListener. loadMembers records the listener and the current book. It publishes a
 * placeholder list at once, then runs LoadMemberInfoTask when online and logged in. The task maps
 * accepted and pending members into a MemberListResult. On a result, updateMemberInfo caches it,
 * copies its quota counters under the lock and hands the lists to dispatchMembers. dispatchMembers
 * reports the count, trims the row to the column count and fires the callbacks. A failed load
 * calls onCancel instead.
 */
package com.beltezo.cloud.ui.setting

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.exception.NetworkException
import com.beltezo.exception.SocketCloseException
import com.beltezo.model.AccountBookVo
import com.ixterio.worker.IOAsyncTask
import java.io.IOException
import unnamed.AccountBookManager
import unnamed.AccountBookUtils
import unnamed.AccountInfoPrefs
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.BookMemberInfo
import unnamed.LogHelper
import unnamed.MemberListResult
import unnamed.NetworkUtils2
import unnamed.ToastUtils
import unnamed.dimensionToPx
import unnamed.getScreenShortSide
import unnamed.CollectionUtils.isNotEmptyCollection

//列表数据解析
class CloudAccounterItemService(context: Context) {


    private val tag = "AccounterItemService"
    /**
     * Written into every quota field of the placeholder result, to mark the counts as not yet
     * known.
     */
    private val unsetValue = -1
    /**
     * Only updateMemberInfo takes this lock, around copying the counters and dispatching the
     * lists.
     */
    private val lock = Any() //线程锁

    private var accountBook: AccountBookVo? = null
    private var listener: MemberInfoListener? = null
    /**
     * Avatars per row, fixed at construction and copied into each loaded result.
     */
    private var columnCount = 0
    private var totalMembers = -1
    private var normalMembers = -1
    private var pendingMembers = -1
    private var invitedMembers = -1
    /**
     * Set on each load. When true, trimToColumnCount leaves one fewer place for members.
     */
    private var hasOwner = false
    //缓存处理好的数据
    private var memberInfo: MemberListResult? = MemberListResult()

    init {
        columnCount = calculateColumnCount(context)
    }

    /**
     * 计算一行可显示的头像列数
     */
    fun calculateColumnCount(context: Context): Int {
        val screenShort = getScreenShortSide(context)
        // Integer division of the usable width by the cell width. If the short side is 1080 and
        // dimensionToPx returns 36 and 228, this gives 1044 / 228 = 4.
        return (screenShort - dimensionToPx(context,12f)) / dimensionToPx(context,76f)
    }

    /**
     * 获取成员信息接口TASK
     */
    inner class LoadMemberInfoTask : IOAsyncTask<Void?, Void?, MemberListResult?>() {

        private var shouldNotify = true
        private var errorMessage: String? = null

        override fun onPreExecute() {
        }
        /**
         * Returns null for an unsuccessful response, for any caught exception, and when there are
         * no accepted members.
         */
        override fun doInBackground(vararg params: Void?): MemberListResult? {
            try {
                val result = MemberInvite.create().bookMembersV5().execute()

                if (result.isSuccessful) {
                    val bookMembers = result.body()
                    //正式成员部分
                    val acceptedMembers = bookMembers?.acceptedList
                    var memberListInfo: MemberListResult? = null

                    //审核成员部分
                    val pendingMembers = bookMembers?.pendingHandleList

                    // memberListInfo is created only here, so a response with applicants but no
                    // accepted members still returns null.
                    if (isNotEmptyCollection(acceptedMembers)) {
                        memberListInfo = MemberListResult()
                        val acceptedMembersList = mutableListOf<BookMemberInfo>()
                        acceptedMembers!!.forEachIndexed { index, accepted ->
                            val itemInfox = BookMemberInfo()
                            itemInfox.avatarUrl = accepted.user?.image?.url ?: ""

                            // The type follows the position in the raw list. If the first entry is
                            // dropped below for an empty avatar, no kept item has type 0.
                            itemInfox.type = if (index == 0) {
                                0
                            } else {
                                1
                            }
                            itemInfox.isEnabled = accepted.self
                            itemInfox.id = accepted.nickname
                            if (accepted.user?.id != null) {
                                // A non-numeric id throws NumberFormatException here. The general
                                // Exception handler then gives a null result and a toast with its
                                // message.
                                itemInfox.time = accepted.user?.id!!.toLong()
                            }

                            // Entries without an avatar URL are left out.
                            if (itemInfox.avatarUrl.isNotEmpty()) {
                                acceptedMembersList.add(itemInfox)
                            }
                        }

                        memberListInfo.members = acceptedMembersList
                    }
                    if (isNotEmptyCollection(pendingMembers)) {
                        val pendingMembersList = mutableListOf<BookMemberInfo>()
                        pendingMembers!!.forEachIndexed { index, pendingList ->
                            val itemInfox = BookMemberInfo()
                            itemInfox.avatarUrl = pendingList.avatarUrl
                            itemInfox.type = if (index == 0) {
                                0
                            } else {
                                1
                            }
                            itemInfox.id = pendingList.nickname
                            if (pendingList.userId.isNotEmpty()) {
                                itemInfox.time = pendingList.userId.toLong()
                            }
                            if (itemInfox.avatarUrl.isNotEmpty()) {
                                pendingMembersList.add(itemInfox)
                            }
                        }

                        // The safe call skips applicants when no accepted members created
                        // memberListInfo.
                        memberListInfo?.applicants = pendingMembersList
                    }

                    return memberListInfo
                }
            } catch (e: SocketCloseException) {
                LogHelper.logDebug(tag, "${e.cause}")
            } catch (e: IOException) {
                LogHelper.logDebug(tag, "${e.cause}")
            } catch (e: NetworkException) {
                // Only this handler and the general one set errorMessage. Socket and IO failures
                // end in onCancel with no toast.
                errorMessage = "网络异常，无法获取数据"
                LogHelper.logCaught("", "suicloud", tag, e)
            } catch (e: Exception) {
                errorMessage = e.message
                LogHelper.logCaught("", "suicloud", tag, e)
            }
            return null
        }

        override fun onPostExecute(result: MemberListResult?) {
            if (result != null) {
                if (!shouldNotify) {
                    return
                }
                val bundle = Bundle()
                bundle.putParcelable("accountBookVo", accountBook)

                // More than one kept member marks the current book as having participants.
                // accountBook was read in loadMembers before the task started.
                if (result.members!= null && result.members!!.size > 1) {
                    AccountBookVo.setHasParticipant(accountBook!!, true)
                }

                updateMemberInfo(result) //刷新成员列表

            } else {
                notifyCancel()

                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(errorMessage)
                }
            }
        }
    }

    /**
     * 计算可显示的成员数
     */
    private fun trimToColumnCount(list: MutableList<BookMemberInfo>) {
        // Keeps columnCount items, or one fewer when hasOwner is set, and drops the rest from the
        // end. With 4 columns, an owner and 6 members, remain is 3 and 3 items stay. The list is
        // changed in place, so the cached result sees it trimmed.
        val remain = list.size - (if (hasOwner) columnCount - 1 else columnCount)
        if (remain > 0) {
            for (i in 0 until remain) {
                list.removeAt(list.size - 1)
            }
        }
    }

    private fun updateMemberInfo(result: MemberListResult?) {
        //更新信息
        var memberList: MutableList<BookMemberInfo>? = null
        var examineMemberList: MutableList<BookMemberInfo>? = null

        // Replaces the cached placeholder. A later showDefaultMembers call then overwrites this
        // loaded object's fields but keeps its applicants.
        this.memberInfo = result
        result!!.columnCount = columnCount

        synchronized(lock) {
            totalMembers = result.shareQuota
            normalMembers = result.usedShare
            pendingMembers = result.invitationQuota
            invitedMembers = result.usedInvitation

            //获取参与值
            memberList = result.members
            examineMemberList = result.applicants

            // Must run before dispatchMembers, because trimToColumnCount reads hasOwner.
            hasOwner = hasOwnerMember(memberList!!)

            dispatchMembers(memberList, examineMemberList)
        }
    }

    /**
     * Only the first item with isEnabled set, which the task takes from accepted.self, decides:
     * its isTypeZero is returned. A list with no such item gives false.
     */
    fun hasOwnerMember(memberList: List<BookMemberInfo>): Boolean {
        //添加是否有所有者的判断
        for (item in memberList) {
            if (item.isEnabled) {
                return item.isTypeZero
            }
        }

        return false
    }

    /**
     * 展示默认头像
     */
    fun showDefaultMembers(isLoggedIn: Boolean) {
        //设置默认头像
        val memberList: MutableList<BookMemberInfo> = mutableListOf()
        // The placeholder row is the user's own avatar, or a not-logged-in label with no avatar,
        // followed by an add item of type 4.
        val defaultItem = BookMemberInfo()
        defaultItem.type = 0
        defaultItem.id = if (!isLoggedIn) {
            "未登录"
        } else {
            AccountManager.getAlternateLoginKey()
        }
        if (isLoggedIn) {
            defaultItem.avatarUrl = AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName())
        }
        memberList.add(defaultItem)

        //设置默认添加图标
        val addItem = BookMemberInfo()
        addItem.type = 4
        memberList.add(addItem)

        // memberInfo is never set to null in this class. These writes go to either the initial
        // object or the last loaded result.
        memberInfo!!.shareQuota = unsetValue
        memberInfo!!.usedShare = unsetValue
        memberInfo!!.invitationQuota = unsetValue
        memberInfo!!.usedInvitation = unsetValue
        memberInfo!!.members = memberList

        // Only onDataLoaded fires for the placeholder. The count and list callbacks wait for a
        // successful load.
        notifyDataLoaded(memberInfo)
    }

    fun notifyDataLoaded(memberInfo: MemberListResult?) {
        this.listener?.onDataLoaded(memberInfo)
    }

    private fun notifyCancel() {
        this.listener?.onCancel()
    }

    /**
     * Each call publishes the placeholder. The task starts only when the device is both online and
     * logged in, and being offline also shows a toast.
     */
    fun loadMembers(listener: MemberInfoListener?) {
        this.listener = listener
        val application: Application = BaseApplication.context
        val isNetworkAvailable = NetworkUtils2.isNetworkAvailable(application)
        val isLoggedIn = AccountManager.hasUserAccount()
        if (!isNetworkAvailable) {
            ToastUtils.show("网络已经断开连接，请重新连接")
        }

        //更新账本信息
        accountBook = AccountBookManager.getInstance().currentBook

        showDefaultMembers(isLoggedIn)

        if (isNetworkAvailable && isLoggedIn) {
            LoadMemberInfoTask()
                .bindLifecycle(this)
                .execute()
        }
    }

    /**
     * After a successful load the callbacks come in this order: onCountChanged, onMembersLoaded,
     * onExamineMembersLoaded, onDataLoaded. onCancel comes only after a failed load.
     */
    interface MemberInfoListener {
        fun onCountChanged(count: Int)
        fun onCancel()
        fun onMembersLoaded(memberList: List<BookMemberInfo>?)
        fun onExamineMembersLoaded(examineMemberList: List<BookMemberInfo>?)
        fun onDataLoaded(memberInfo: MemberListResult?)
    }
    private fun notifyCount(count: Int) {
        listener?.onCountChanged(count)
    }

    private fun dispatchMembers(
        memberList: MutableList<BookMemberInfo>?,
        examineMemberList: MutableList<BookMemberInfo>?
    ) {
        // A null member list is logged and no callback fires.
        if (memberList == null) {
            LogHelper.logInfo("suicloud", tag, "refresh - memberList is null")
            return
        }
        // The count is taken before trimming, so it can exceed the number of avatars shown.
        notifyCount(memberList.size)

        // When isCurrentBookFlag is true, trimming is skipped and every member is passed on.
        if (!AccountBookUtils.isCurrentBookFlag()) {
            trimToColumnCount(memberList)
        }

        listener?.let {
            it.onMembersLoaded(memberList)
            it.onExamineMembersLoaded(examineMemberList)
            it.onDataLoaded(memberInfo)
        }
    }
}
