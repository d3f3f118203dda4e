package com.beltezo.widget.accounter

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import coil.request.ImageRequest
import unnamed.ImageLoaderProvider
import unnamed.BookMemberInfo
import unnamed.MemberListResult
import unnamed.dipToPx

/**
 * The settings page's member row: the role label, the members' avatars (a tap hands the member to
 * setOnMemberClick), the member count with the invite promotion's tip (tap: setOnClickMore) and the
 * add / join button (setOnClickAddMember). The type 4 item the member services append is the add cell.
 */
class AccountBookMemberLayoutV12 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** The member count last shown. */
    var mMemberNum: Int = 0

    private val roleView = TextView(context)
    private val avatarsLayout = LinearLayout(context)
    private val countView = TextView(context)
    private val addButton = TextView(context)
    private var memberInfo: MemberListResult? = null
    private var onMemberClick: ((BookMemberInfo) -> Unit)? = null
    private var onClickMore: (() -> Unit)? = null
    private var onClickAddMember: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(roleView)
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.addView(avatarsLayout, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(countView)
        row.addView(addButton)
        addView(row)
        addButton.text = "邀请"
        countView.setOnClickListener { onClickMore?.invoke() }
        addButton.setOnClickListener { onClickAddMember?.invoke() }
    }

    fun setOnMemberClick(listener: (BookMemberInfo) -> Unit) {
        onMemberClick = listener
    }

    fun setOnClickMore(listener: () -> Unit) {
        onClickMore = listener
    }

    fun setOnClickAddMember(listener: () -> Unit) {
        onClickAddMember = listener
    }

    fun setMemberInfo(info: MemberListResult) {
        memberInfo = info
        avatarsLayout.removeAllViews()
        val size = context.dipToPx(36f)
        for (item in info.members) {
            val avatar = ImageView(context)
            if (item.isTypeFour()) {
                avatar.setImageResource(com.beltezo.R.drawable.bg_share_book_add_friend)
                avatar.setOnClickListener { onClickAddMember?.invoke() }
            } else {
                ImageLoaderProvider.imageLoader(context).enqueue(
                    ImageRequest.Builder(context)
                        .data(item.avatarUrl)
                        .target(avatar)
                        .placeholder(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
                        .build()
                )
                avatar.setOnClickListener { onMemberClick?.invoke(item) }
            }
            avatarsLayout.addView(avatar, LayoutParams(size, size))
        }
    }

    /** The count, in the promotion's tip when it has one ("%d" takes the count). */
    fun updateMemberCount(count: Int, tip: String?, showJoinButton: Boolean) {
        mMemberNum = count
        countView.text = if (!tip.isNullOrEmpty() && tip.contains("%d")) String.format(tip, count) else "${count}人"
        addButton.visibility = if (showJoinButton) VISIBLE else GONE
    }

    fun setMemberRole(title: String? = null, showDefault: Boolean = false) {
        roleView.text = if (showDefault) "记账人" else title.orEmpty()
    }

    /** Shows the last member list again (after the invitation page changed it). */
    fun refreshInvitation() {
        memberInfo?.let { setMemberInfo(it) }
    }
}
