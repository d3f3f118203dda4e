/*
 * Renders one RecyclerView list that mixes role headers, book members, pending applicants, invite
 * candidates, a WeChat prompt card and robot rows, picking a layout from each entity's itemType.
 * Callers fill data with the nested item classes. init maps each type constant to a layout, and
 * convert binds each row and wires its click, which opens another screen, logs an event or calls
 * one of the adapter's callback properties. PermissionManager checks decide both whether actions
 * are shown and whether taps do anything. The two id lists drive red-dot badges, and selectMode
 * with selectedPosition drives single selection across rebinds.
 */
package com.beltezo.cloud.ui.invite.bookkeeper

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import coil.load
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.cloud.R
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.RobotApi
import com.beltezo.cloud.api.addRobotAdapter
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.data.MergeMember
import com.beltezo.cloud.data.Tag
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.manager.Option
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.basicdata.AddOrEditTagActivity
import com.beltezo.cloud.ui.invite.bookkeeper.audit.CloudMemberAuditActivity
import com.beltezo.cloud.ui.invite.bookkeeper.detail.CloudMemberDetailActivity
import com.beltezo.cloud.ui.invite.bookkeeper.robot.RobotDetailActivity
import com.beltezo.cloud.ui.invite.model.RolePendingHandleStatus
import com.beltezo.cloud.ui.invite.model.SelectStatus
import com.beltezo.cloud.ui.invite.role.RoleListActivity
import com.beltezo.cloud.ui.robot.model.Robot
import com.beltezo.cloud.ui.robot.model.RobotUseStatusEnum
import com.beltezo.data.kv.AccountBookKv
import com.beltezo.widget.imageview.CircleImageView
import com.beltezo.widget.textview.TagTextView
import com.beltezo.widget.textview.TagTextView.TagStyle
import java.net.URLDecoder
import kotlinx.coroutines.launch
import unnamed.CloudPageUrls
import unnamed.EventTracker6
import unnamed.WxMiniProgramHelper
import unnamed.dipToPx
import unnamed.multiplyToInt

/**
 * Views are looked up by id on every bind and holders are recycled within a view type, so each
 * branch must set every view it changes in all cases, or a reused row keeps what an earlier bind
 * of the same type left.
 */
class BookKeeperListAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>() {

    /**
     * Read only while binding TYPE_BOOK_USER, TYPE_MERGE_MEMBER and TYPE_BOOK_USER_BOTTOM rows;
     * assigning a new list does not refresh anything, so a notify call has to follow.
     */
    var bookUserNoticeIds = listOf<String>()//未通知过的bookUserId（已经通知过的不再小红点通知）
    /**
     * Matched against PendingUserData.userId in TYPE_EXAMINE_MEMBER rows; like bookUserNoticeIds
     * it only takes effect on the next bind.
     */
    var examineMemberNoticeIds = listOf<String>()//未通知过的待处理成员bookUserId（已经通知过的不再小红点通知）

    /**
     * Shared by every group title whose optText is non-empty, so the handler cannot tell which
     * title was tapped.
     */
    var onMoreClick: (() -> Unit)? = null
    /**
     * Invoked from the invite button of TYPE_INVITE_MEMBER rows; while it is null a tap does
     * nothing and no event is logged.
     */
    var onInviteClick: (() -> Unit)? = null
    /**
     * Receives the role page URL when a role header is tapped and the item VIEW permission check
     * passes.
     */
    var onUrlClick: ((url: String) -> Unit)? = null
    /**
     * Called only after a robot was added successfully, from either the empty-robot row or the
     * robot bottom row.
     */
    var onAddClick: (() -> Unit)? = null
    /**
     * Created on first access, which happens only when an add-robot row is tapped.
     */
    val yunRobotApi by lazy { RobotApi.getRobotApi() }
    /**
     * When false, book-user rows hide their arrow and ignore taps entirely, in both selection
     * schemes.
     */
    var selectable = true
    /**
     * Adapter position of the one chosen book-user row; -1 means nothing chosen yet, and while it
     * is -1 each row keeps its own select status.
     */
    private var selectedPosition = -1
    /**
     * Switches book-user rows to single selection: a tap records selectedPosition and rebinds
     * every row so only that row shows SELECTING.
     */
    var selectMode = false

    /**
     * Registers one layout per type. Several types share a layout, for example TYPE_BOOK_USER and
     * TYPE_MERGE_MEMBER both inflate item_book_keeper, but holders are still pooled per type, so
     * each branch only inherits state from its own earlier binds.
     */
    init {
        addItemType(TYPE_ROLE_HEAD, R.layout.item_role_manager)
        addItemType(TYPE_BOOK_USER, R.layout.item_book_keeper)
        addItemType(TYPE_CLOUD_BOOK_USER, R.layout.item_cloud_book_keeper)
        addItemType(TYPE_GROUP_TITLE, R.layout.item_group_title)
        addItemType(TYPE_DELETED_MEMBER_COUNT, R.layout.item_count_book_keeper_layout)
        addItemType(TYPE_MERGE_MEMBER, R.layout.item_book_keeper)
        addItemType(TYPE_INVITE_MEMBER, R.layout.item_cloud_member_no_relation_layout)
        addItemType(TYPE_DIVIDER, R.layout.item_divider_layout)
        addItemType(TYPE_EXAMINE_MEMBER, R.layout.item_cloud_book_keeper)
        addItemType(TYPE_BOOK_HEAD_LEVEL, R.layout.item_cloud_book_role_head)
        addItemType(TYPE_BOOK_USER_BOTTOM, R.layout.item_cloud_book_keeper)
        addItemType(TYPE_WECHAT_SUBSCRIPTION_ITEM, R.layout.item_wechat_subscription)
        addItemType(TYPE_ROBOT_ICON, R.layout.item_robot_head)
        addItemType(TYPE_ROBOT_ITEM, R.layout.item_robot)
        addItemType(TYPE_EMPTY_ROBOT, R.layout.item_empty_robot)
        addItemType(TYPE_ROBOT_BOTTOM, R.layout.item_robot_bottom)
    }

    /**
     * Dispatches on holder.itemViewType and casts item to the entity class that reports that type.
     * Texts are built by concatenation and String.format, hence the lint suppression. Listeners
     * are replaced on every bind, so each closure captures the current item and holder.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        when (holder.itemViewType) {
            // Role count header; a tap anywhere on the panel opens the role list.
            TYPE_ROLE_HEAD -> {
                val panelLayout = holder.itemView.findViewById<ConstraintLayout>(R.id.panel_layout)
                val countTv = holder.itemView.findViewById<TextView>(R.id.count_tv)
                // A hard cast: an entity reporting TYPE_ROLE_HEAD that is not a RoleHeadItem
                // throws ClassCastException here.
                val head = item as RoleHeadItem
                countTv.text = "${head.roleNum} 个"
                panelLayout.setOnClickListener {
                    RoleListActivity.start(context)
                }
            }

            // Member row with two selection schemes: the per-row bookKeeperItem.selectMode toggles
            // that row alone, while the adapter-level selectMode picks exactly one row.
            TYPE_BOOK_USER -> {
                val bookKeeperItem = item as BookUserItem
                val bookUser = bookKeeperItem.member

                val iconIv = holder.itemView.findViewById<ImageView>(R.id.icon_iv)
                val newLy = holder.itemView.findViewById<View>(R.id.new_user_notice_ly)
                val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
                val subtitleTv = holder.itemView.findViewById<TextView>(R.id.subtitle_tv)
                val acceptedTv = holder.itemView.findViewById<TextView>(R.id.accepted_tv)
                val selectIv = holder.itemView.findViewById<ImageView>(R.id.select_iv)
                val arrowIv = holder.itemView.findViewById<ImageView>(R.id.arrow_iv)
                val roleTv = holder.itemView.findViewById<TextView>(R.id.role_tv)
                val role2Tv = holder.itemView.findViewById<TextView>(R.id.role2_tv)
                val role3Tv = holder.itemView.findViewById<TextView>(R.id.role3_tv)
                val isMasterIv = holder.itemView.findViewById<CircleImageView>(R.id.is_master_iv)

                //是否是主人
                val isMaster = bookUser.hasMasterRole()
                isMasterIv.isVisible = isMaster

                selectIv.isVisible = bookKeeperItem.selectMode
                // The arrow shows only on a plain navigable row: not in either selection mode and
                // selectable; it is hidden again below without VIEW record permission.
                arrowIv.isVisible = !bookKeeperItem.selectMode && selectable && !selectMode
                subtitleTv.isVisible = false

                // Single-select pass: once a row is chosen, every bound row overwrites its status
                // from selectedPosition. Example: tap the row at position 3, then the one at 5;
                // after the second rebind row 3 is UNSELECT and row 5 is SELECTING.
                if (selectMode && selectedPosition != -1) {
                    bookUser.select = if (selectedPosition == holder.bindingAdapterPosition) {
                        SelectStatus.SELECTING
                    } else SelectStatus.UNSELECT
                }
                // SELECTED rows get a fixed icon; in per-row mode the toggle in the click handler
                // leaves SELECTED untouched, so such rows stay selected.
                when (bookUser.select) {
                    SelectStatus.SELECTED -> selectIv.setImageResource(R.drawable.icon_selected)
                    SelectStatus.SELECTING -> selectIv.setImageResource(R.drawable.icon_selecting)
                    SelectStatus.UNSELECT -> selectIv.setImageResource(R.drawable.icon_unselect)
                    else -> {}
                }

                iconIv.load(bookUser.user?.image?.url) {
                    transformations(CircleCropTransformation())
                }
                nameTv.text = bookUser.nickname

                acceptedTv.isVisible = false

                //过滤掉 账本免广告标签
                val tmpTagList = bookUser.tagList.toMutableList()
                // Iterates the original list while removing from the copy, so the model's tagList
                // is never changed and no ConcurrentModificationException arises; every matching
                // tag is dropped, not only the first.
                for (tag in bookUser.tagList) {
                    if (tag.name.contains("账本免广告")) {
                        tmpTagList.remove(tag)
                    }
                }
                // At most three tags are shown, in list order. Example: five remaining tags fill
                // roleTv, role2Tv and role3Tv with the first three and drop the other two; zero
                // tags hide all three views.
                when (tmpTagList.size) {
                    0 -> {
                        roleTv.isVisible = false
                        role2Tv.isVisible = false
                        role3Tv.isVisible = false
                    }
                    1 -> {
                        roleTv.isVisible = true
                        roleTv.text = tmpTagList[0].name
                        role2Tv.isVisible = false
                        role3Tv.isVisible = false
                    }
                    2 -> {
                        roleTv.isVisible = true
                        roleTv.text = tmpTagList[0].name
                        role2Tv.isVisible = true
                        role2Tv.text = tmpTagList[1].name
                        role3Tv.isVisible = false
                    }
                    else -> {
                        roleTv.isVisible = true
                        roleTv.text = tmpTagList[0].name
                        role2Tv.isVisible = true
                        role2Tv.text = tmpTagList[1].name
                        role3Tv.isVisible = true
                        role3Tv.text = tmpTagList[2].name
                    }
                }

                // All three tag views are restyled even when hidden, so a reused row never keeps
                // the other color scheme from an earlier bind.
                if (isMaster) {
                    roleTv.setBackgroundResource(BaseR.drawable.bg_simple_tag_dark_color)
                    roleTv.setTextColor(Color.parseColor("#EA522D"))
                    role2Tv.setBackgroundResource(BaseR.drawable.bg_simple_tag_dark_color)
                    role2Tv.setTextColor(Color.parseColor("#EA522D"))
                    role3Tv.setBackgroundResource(BaseR.drawable.bg_simple_tag_dark_color)
                    role3Tv.setTextColor(Color.parseColor("#EA522D"))
                } else {
                    roleTv.setBackgroundResource(BaseR.drawable.bg_simple_tag_light_color)
                    roleTv.setTextColor(Color.parseColor("#EBA05E"))
                    role2Tv.setBackgroundResource(BaseR.drawable.bg_simple_tag_light_color)
                    role2Tv.setTextColor(Color.parseColor("#EBA05E"))
                    role3Tv.setBackgroundResource(BaseR.drawable.bg_simple_tag_light_color)
                    role3Tv.setTextColor(Color.parseColor("#EBA05E"))
                }

                // Without VIEW record permission the arrow stays hidden whatever the selection
                // flags say.
                if (!PermissionManager.checkRecordPermission(Option.VIEW)) {
                    arrowIv.isVisible = false
                }

                //未通知的显示小红点提示
                newLy.isVisible = bookUserNoticeIds.contains(bookUser.userId)

                // The permission is checked at tap time rather than bind time, so a change in
                // permission applies without a rebind.
                holder.itemView.setOnClickListener {
                    if (!PermissionManager.checkRecordPermission(Option.VIEW)) {
                        return@setOnClickListener
                    }
                    if (selectable) {
                        if (bookKeeperItem.selectMode) {
                            if (selectMode) {
                                // notifyDataSetChanged rather than notifyItemChanged, because the
                                // previously chosen row must also rebind to fall back to UNSELECT.
                                selectedPosition = holder.bindingAdapterPosition
                                notifyDataSetChanged()
                            } else {
                                // Per-row toggle between UNSELECT and SELECTING; only this row
                                // changes, so a single-item notify is enough.
                                if (bookUser.select == SelectStatus.UNSELECT) {
                                    bookUser.select = SelectStatus.SELECTING
                                } else if (bookUser.select == SelectStatus.SELECTING) {
                                    bookUser.select = SelectStatus.UNSELECT
                                }
                                notifyItemChanged(holder.bindingAdapterPosition)
                            }
                        } else {
                            // A missing user id or avatar is passed as an empty string; the master
                            // flag is read from hasMasterRole at tap time.
                            CloudMemberDetailActivity.start(
                                context,
                                bookUser.id,
                                bookUser.user?.id ?: "",
                                bookUser.nickname,
                                bookUser.user?.image?.url ?: "",
                                bookUser.remark,
                                bookUser.hasMasterRole()
                            )
                        }
                    }
                }
            }

            // Pending member row: both the action label and the tap target follow member.status,
            // and both need EXAMINE record permission.
            TYPE_CLOUD_BOOK_USER -> {
                val examineMemberItem = item as ExamineMemberItem
                val member = examineMemberItem.member
                val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
                val subtitleTv = holder.itemView.findViewById<TextView>(R.id.subtitle_tv)
                val iconIv = holder.itemView.findViewById<ImageView>(R.id.icon_iv)
                val arrowIv = holder.itemView.findViewById<ImageView>(R.id.arrow_iv)
                val roleTv = holder.itemView.findViewById<TextView>(R.id.role_tv)
                val role2Tv = holder.itemView.findViewById<TextView>(R.id.role2_tv)
                val role3Tv = holder.itemView.findViewById<TextView>(R.id.role3_tv)
                val acceptedTv = holder.itemView.findViewById<TextView>(R.id.accepted_tv)
                // itemBg is a drawable resource id supplied with the item and applied to the row
                // root.
                holder.itemView.findViewById<View>(R.id.item_cloud_book_keeper)
                    .setBackgroundResource(examineMemberItem.itemBg)

                iconIv.load(member.avatarUrl) {
                    transformations(CircleCropTransformation())
                }

                // This row never shows tags or the arrow, so they are hidden on every bind.
                arrowIv.isVisible = false
                roleTv.isVisible = false
                role2Tv.isVisible = false
                role3Tv.isVisible = false

                if (member.desc.isNotEmpty()) {
                    subtitleTv.text = member.desc
                    subtitleTv.isVisible = true
                } else {
                    subtitleTv.isVisible = false
                }
                nameTv.text = member.nickname

                acceptedTv.isVisible = true
                // PENDING_ACCEPTED shows the assign label, TO_BE_ACCEPTED and TO_BE_AUTHORIZED
                // show the audit label, and any other status hides the label.
                when (member.status) {
                    RolePendingHandleStatus.PENDING_ACCEPTED.value -> {
                        acceptedTv.text = "去分配"
                    }
                    RolePendingHandleStatus.TO_BE_ACCEPTED.value, RolePendingHandleStatus.TO_BE_AUTHORIZED.value -> {
                        acceptedTv.text = "去审核"
                    }
                    else -> {
                        acceptedTv.text = "权限申请"
                        acceptedTv.isVisible = false
                    }
                }
                // Without EXAMINE permission the label is hidden even for actionable statuses.
                if (!PermissionManager.checkRecordPermission(Option.EXAMINE)) {
                    acceptedTv.isVisible = false
                }

                holder.itemView.setOnClickListener {
                    if (!PermissionManager.checkRecordPermission(Option.EXAMINE)) {
                        return@setOnClickListener
                    }

                    // There is no else branch, so a tap on a row with any other status does
                    // nothing.
                    when (member.status) {
                        RolePendingHandleStatus.PENDING_ACCEPTED.value -> {
                            // Opens the member detail with the master flag fixed to false.
                            CloudMemberDetailActivity.start(
                                context,
                                member.bookUserId,
                                member.userId,
                                member.nickname,
                                member.avatarUrl,
                                member.remark,
                                false
                            )

                            // The event name is the pending-section prefix with the action label
                            // filled in; the extra data is a hand-built JSON object holding the
                            // member nickname.
                            EventTracker6.logClickWithExtra(
                                String.format("成员与角色管理页_待处理_%s", "去分配"),
                                "{\"member\":\"${member.nickname}\"}")
                        }

                        RolePendingHandleStatus.TO_BE_ACCEPTED.value, RolePendingHandleStatus.TO_BE_AUTHORIZED.value -> {
                            // The applied role id falls back to an empty string when applyRole is
                            // null.
                            CloudMemberAuditActivity.start(
                                context,
                                member.bookUserId,
                                member.userId,
                                member.nickname,
                                member.avatarUrl,
                                member.remark,
                                member.applyRole?.id ?: ""
                            )
                            EventTracker6.logClickWithExtra(
                                String.format("成员与角色管理页_待处理_%s", "去审核"),
                                "{\"member\":\"${member.nickname}\"}")
                        }
                    }
                }
            }

            // Section header; the more link appears only when optText is non-empty, and its
            // listener is reattached on every bind.
            TYPE_GROUP_TITLE -> {
                val titileTv = holder.itemView.findViewById<TextView>(R.id.title_tv)
                val moreOptLy = holder.itemView.findViewById<LinearLayout>(R.id.more_opt_ll)
                val moreOptTv = holder.itemView.findViewById<TextView>(R.id.more_opt_tv)

                val groupTitle = item as GroupTitleItem
                titileTv.text = groupTitle.title
                if (groupTitle.optText.isNotEmpty()) {
                    moreOptTv.text = groupTitle.optText
                    moreOptLy.isVisible = true
                    moreOptLy.setOnClickListener {
                        onMoreClick?.invoke()
                    }
                } else {
                    moreOptLy.isVisible = false
                }
            }

            // Deleted-member count row; the tap opens another BookKeeperListActivity with the
            // argument 3 and logs the event.
            TYPE_DELETED_MEMBER_COUNT -> {
                val countTv = holder.itemView.findViewById<TextView>(R.id.count_tv)
                val tipsTv = holder.itemView.findViewById<TextView>(R.id.tips_tv)
                val deletedItem = item as DeletedMemberCountItem
                countTv.text = "${deletedItem.count}人"
                tipsTv.text = "已删除"
                holder.itemView.setOnClickListener {
                    BookKeeperListActivity.start(context, 3)
                    EventTracker6.logClickEvent("成员与角色管理页_已删除")
                }
            }

            // Merged member row. member is asserted non-null, so a MergeMemberItem must have
            // member assigned before it is bound; the divider, master badge, label and select icon
            // are never shown here.
            TYPE_MERGE_MEMBER -> {
                val mergeMemberItem = item as MergeMemberItem
                val member = mergeMemberItem.member!!
                val iconIv = holder.itemView.findViewById<ImageView>(R.id.icon_iv)
                val newLy = holder.itemView.findViewById<View>(R.id.new_user_notice_ly)
                val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
                val subtitleTv = holder.itemView.findViewById<TextView>(R.id.subtitle_tv)
                val acceptedTv = holder.itemView.findViewById<TextView>(R.id.accepted_tv)
                val selectIv = holder.itemView.findViewById<ImageView>(R.id.select_iv)
                val arrowIv = holder.itemView.findViewById<ImageView>(R.id.arrow_iv)
                val roleTv = holder.itemView.findViewById<TextView>(R.id.role_tv)
                val role2Tv = holder.itemView.findViewById<TextView>(R.id.role2_tv)
                val role3Tv = holder.itemView.findViewById<TextView>(R.id.role3_tv)
                val isMasterIv = holder.itemView.findViewById<CircleImageView>(R.id.is_master_iv)
                holder.itemView.findViewById<View>(R.id.book_keeper_divider)
                    .isVisible = false

                isMasterIv.isVisible = false
                acceptedTv.isVisible = false
                selectIv.isVisible = false

                iconIv.load(member.iconUrl) {
                    placeholder(R.drawable.icon_avatar_no_login)
                    transformations(CircleCropTransformation())
                }
                nameTv.text = member.name
                // The subtitle is the linked bookkeeper's nickname; with no bookkeeper it is set
                // to null, which a TextView shows as empty text.
                val bookKeeper = member.bookKeeper
                subtitleTv.text = bookKeeper?.nickname
                // Roles come from the linked bookkeeper; no bookkeeper means an empty list, which
                // hides all three tag views.
                val roleList = member.bookKeeper?.roles ?: listOf()
                when (roleList.size) {
                    0 -> {
                        roleTv.isVisible = false
                        role2Tv.isVisible = false
                        role3Tv.isVisible = false
                    }
                    1 -> {
                        roleTv.isVisible = true
                        roleTv.text = roleList[0].roleName
                        role2Tv.isVisible = false
                        role3Tv.isVisible = false
                    }
                    2 -> {
                        roleTv.isVisible = true
                        roleTv.text = roleList[0].roleName
                        role2Tv.isVisible = true
                        role2Tv.text = roleList[1].roleName
                        role3Tv.isVisible = false
                    }
                    else -> {
                        roleTv.isVisible = true
                        roleTv.text = roleList[0].roleName
                        role2Tv.isVisible = true
                        role2Tv.text = roleList[1].roleName
                        role3Tv.isVisible = true
                        role3Tv.text = roleList[2].roleName
                    }
                }

                // Dark scheme when hasActiveBookKeeper is true, light otherwise; all three views
                // are styled whatever their visibility.
                if (member.hasActiveBookKeeper()) {
                    roleTv.setBackgroundResource(BaseR.drawable.bg_simple_tag_dark_color)
                    roleTv.setTextColor(Color.parseColor("#EA522D"))
                    role2Tv.setBackgroundResource(BaseR.drawable.bg_simple_tag_dark_color)
                    role2Tv.setTextColor(Color.parseColor("#EA522D"))
                    role3Tv.setBackgroundResource(BaseR.drawable.bg_simple_tag_dark_color)
                    role3Tv.setTextColor(Color.parseColor("#EA522D"))
                } else {
                    roleTv.setBackgroundResource(BaseR.drawable.bg_simple_tag_light_color)
                    roleTv.setTextColor(Color.parseColor("#EBA05E"))
                    role2Tv.setBackgroundResource(BaseR.drawable.bg_simple_tag_light_color)
                    role2Tv.setTextColor(Color.parseColor("#EBA05E"))
                    role3Tv.setBackgroundResource(BaseR.drawable.bg_simple_tag_light_color)
                    role3Tv.setTextColor(Color.parseColor("#EBA05E"))
                }

                // INVISIBLE, unlike isVisible = false, keeps the arrow's space in the layout.
                arrowIv.visibility = View.INVISIBLE

                //未通知的显示小红点提示
                val bookUserId = member.bookKeeper?.user?.id
                if (bookUserNoticeIds.contains(bookUserId ?: "")) {
                    newLy.isVisible = true
                } else {
                    newLy.isVisible = false
                }
                holder.itemView.setOnClickListener {
                    if (!PermissionManager.checkRecordPermission(Option.VIEW)) {
                        return@setOnClickListener
                    }

                    // Each bookkeeper field falls back to an empty string, and hasActiveBookKeeper
                    // is passed where other rows pass the master flag.
                    CloudMemberDetailActivity.start(
                        context,
                        member.bookKeeper?.id ?: "",
                        member.bookKeeper?.user?.id ?: "",
                        member.bookKeeper?.nickname ?: "",
                        member.iconUrl,
                        member.bookKeeper?.remark ?: "",
                        member.hasActiveBookKeeper()
                    )
                    EventTracker6.logClickEvent("成员与角色管理页_成员编辑")
                }
            }

            // Invite candidate row. With the as? cast, an entity of another class carrying this
            // type binds nothing. Inside member?.apply, name, icon and id refer to the member,
            // while it is the InviteMemberItem.
            TYPE_INVITE_MEMBER -> {
                val item = item as? InviteMemberItem
                item?.let {
                    val member = it.member
                    member?.apply {
                        val iconIv = holder.itemView.findViewById<ImageView>(R.id.iconIv)
                        // Reassigning layoutParams is what applies the new margins, since setting
                        // layoutParams requests a new layout.
                        val layoutParams =
                            iconIv.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.marginStart = context.dipToPx(16f)
                        iconIv.layoutParams = layoutParams
                        val titileTv = holder.itemView.findViewById<TextView>(R.id.titleTv)
                        val inviteLl = holder.itemView.findViewById<LinearLayout>(R.id.inviteLl)
                        val divider = holder.itemView.findViewById<View>(R.id.divider)
                        holder.itemView.findViewById<View>(R.id.cloud_member_item_rl)
                            .setBackgroundResource(it.itemBg)
                        val layoutParams2 =
                            iconIv.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams2.marginStart = context.dipToPx(16f)
                        layoutParams2.marginEnd = context.dipToPx(8f)
                        iconIv.layoutParams = layoutParams2
                        divider.isVisible = false

                        iconIv.load(icon.url) {
                            placeholder(R.drawable.icon_avatar_no_login)
                            transformations(CircleCropTransformation())
                        }
                        titileTv.text = name
                        // The invite button is shown only with ADD_SUB record permission; its
                        // listener is attached either way.
                        if (!PermissionManager.checkRecordPermission(Option.ADD_SUB)) {
                            inviteLl.isVisible = false
                        } else {
                            inviteLl.isVisible = true
                        }
                        inviteLl.setOnClickListener {
                            onInviteClick?.let { inviteClick ->
                                inviteClick.invoke()
                                EventTracker6.logClickWithExtra(
                                    "成员与角色管理页_邀请好友",
                                    "{\"member\":\"${name}\"}"
                                )
                            }
                        }

                        // Row taps go through checkCommonPermission, which also asks
                        // PermissionManager to request the resource permission, logged under this
                        // member's name.
                        holder.itemView.setOnClickListener {
                            if (!checkCommonPermission("02000502", name)) {
                                return@setOnClickListener
                            }

                            // Opens the tag editor for this member as a Member-type tag; a null
                            // icon URL becomes an empty string.
                            AddOrEditTagActivity.start(
                                context,
                                TagTypeForPicker.Member,
                                Tag(id, name, icon.url ?: ""),
                                null,
                                dFrom = "成员与角色管理页"
                            )

                            EventTracker6.logClickEvent("成员与角色管理页_成员编辑")
                        }
                    }
                }
            }

            // Spacer row: the height comes from DividerItem.heightPx by changing the existing
            // layout params in place; a non-DividerItem entity leaves the height as it was.
            TYPE_DIVIDER -> {
                val params = holder.itemView.rootView.layoutParams
                val item = item as? DividerItem
                item?.let {
                    params.height = it.heightPx
                }
            }

            // Pending applicant row backed by YunRoleApi.PendingUserData. Inside member?.apply the
            // bare names iconUrl, nickname, status, userId, bookUserId, remark and role are the
            // member's properties.
            TYPE_EXAMINE_MEMBER -> {
                val item = item as? CloudMemberItem
                item?.let {
                    val member = it.member
                    member?.apply {
                        val layout =
                            holder.itemView.findViewById<ConstraintLayout>(R.id.item_cloud_book_keeper)
                        val newLy = holder.itemView.findViewById<View>(R.id.new_user_notice_ly)
                        val iconIv = holder.itemView.findViewById<ImageView>(R.id.icon_iv)
                        val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
                        val subtitleTv = holder.itemView.findViewById<TextView>(R.id.subtitle_tv)
                        val acceptedTv = holder.itemView.findViewById<TextView>(R.id.accepted_tv)
                        val arrowIv = holder.itemView.findViewById<ImageView>(R.id.arrow_iv)
                        holder.itemView.findViewById<View>(R.id.role_tv).isVisible = false
                        holder.itemView.findViewById<View>(R.id.role2_tv).isVisible = false
                        holder.itemView.findViewById<View>(R.id.role3_tv).isVisible = false
                        layout.setBackgroundResource(it.itemBg)

                        iconIv.load(iconUrl) {
                            placeholder(R.drawable.icon_avatar_no_login)
                            transformations(CircleCropTransformation())
                        }
                        nameTv.text = nickname

                        arrowIv.isVisible = false
                        subtitleTv.text = description
                        // Only PENDING_ACCEPTED gets the assign label and every other status gets
                        // the audit label, while the tap below acts only on the three statuses it
                        // checks.
                        acceptedTv.text = if (status == RolePendingHandleStatus.PENDING_ACCEPTED.value) {
                            "去分配"
                        } else {
                            "去审核"
                        }

                        //未通知的显示小红点提示
                        if (examineMemberNoticeIds.contains(userId)) {
                            newLy.isVisible = true
                        } else {
                            newLy.isVisible = false
                        }

                        // EXAMINE permission is checked at tap time. PENDING_ACCEPTED opens the
                        // detail page with the master flag false; TO_BE_ACCEPTED or
                        // TO_BE_AUTHORIZED opens the audit page with the role id or an empty
                        // string.
                        holder.itemView.setOnClickListener {
                            if (!PermissionManager.checkRecordPermission(Option.EXAMINE)) {
                                return@setOnClickListener
                            }

                            if (status == RolePendingHandleStatus.PENDING_ACCEPTED.value) {
                                CloudMemberDetailActivity.start(
                                    context,
                                    bookUserId,
                                    userId,
                                    nickname,
                                    iconUrl,
                                    remark,
                                    false
                                )
                                EventTracker6.logClickWithExtra(
                                    String.format("成员与角色管理页_待处理_%s", "去分配"),
                                    "{\"member\":\"${nickname}\"}")
                            } else if (status == RolePendingHandleStatus.TO_BE_ACCEPTED.value || status == RolePendingHandleStatus.TO_BE_AUTHORIZED.value) {
                                CloudMemberAuditActivity.start(
                                    context,
                                    bookUserId,
                                    userId,
                                    nickname,
                                    iconUrl,
                                    remark,
                                    role.id ?: ""
                                )
                                EventTracker6.logClickWithExtra(
                                    String.format("成员与角色管理页_待处理_%s", "去审核"),
                                    "{\"member\":\"${nickname}\"}")
                            }
                        }
                    }
                }
            }

            // Top of a role card: rounded top background, the role name, an optional description
            // and a price tag.
            TYPE_BOOK_HEAD_LEVEL -> {
                val item = item as CloudBookKeeperHeadItem
                val bookKeeper = item.bookKeeper
                val layout =
                    holder.itemView.findViewById<ConstraintLayout>(R.id.item_cloud_book_keeper)
                val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
                val roleTv = holder.itemView.findViewById<TextView>(R.id.role_tv)
                val roleTv2 = holder.itemView.findViewById<TextView>(R.id.role_tv2)
                val subtitleTv = holder.itemView.findViewById<TextView>(R.id.subtitle_tv)
                layout.setBackgroundResource(R.drawable.bg_white_top_radius_8dp)

                nameTv.text = bookKeeper.roleName
                if (bookKeeper.roleDesc.isNullOrEmpty()) {
                    subtitleTv.isVisible = false
                } else {
                    subtitleTv.isVisible = true
                    subtitleTv.text = bookKeeper.roleDesc
                }
                // isFree equal to 1 shows the free tag in roleTv; any other value shows the price
                // in roleTv2. Example: rolePrice 5 gives the text 5贝/人/天.
                if (bookKeeper.isFree == 1) {
                    roleTv.isVisible = true
                    roleTv2.isVisible = false
                    roleTv.text = "免费"
                } else {
                    roleTv.isVisible = false
                    roleTv2.isVisible = true
                    roleTv2.text = "${bookKeeper.rolePrice}贝/人/天"
                }
                // The URL is built at tap time by appending roleId to CloudPageUrls.rolePage. This
                // branch checks item permission, not record permission, and ignores the tap
                // without it.
                holder.itemView.setOnClickListener {
                    val url = "${CloudPageUrls.rolePage}${bookKeeper.roleId}"
                    if (PermissionManager.checkItemPermission(Option.VIEW)) {
                        onUrlClick?.invoke(url)
                    }
                }
            }

            // Member inside a role card. isBottom marks the last member, which gets bottomSpace
            // and the bottom-rounded background; other members get a plain white background under
            // the top-rounded role header.
            TYPE_BOOK_USER_BOTTOM -> {
                val item = item as BookUserBottomItem
                val bookUser = item.bookUser
                val layout =
                    holder.itemView.findViewById<ConstraintLayout>(R.id.item_cloud_book_keeper)
                val newLy = holder.itemView.findViewById<View>(R.id.new_user_notice_ly)
                val nameTv = holder.itemView.findViewById<TextView>(R.id.name_tv)
                val iconIv = holder.itemView.findViewById<ImageView>(R.id.icon_iv)
                val roleTv = holder.itemView.findViewById<TextView>(R.id.role_tv)
                val subTitleTv = holder.itemView.findViewById<TextView>(R.id.subtitle_tv)
                val tv = holder.itemView.findViewById<TextView>(R.id.accepted_tv)
                val bottomSpace = holder.itemView.findViewById<View>(R.id.bottomSpace)
                tv.isVisible = false
                bottomSpace.isVisible = item.isBottom
                layout.setBackgroundResource(if (item.isBottom) R.drawable.bg_white_bottom_radius_8dp else R.drawable.bg_white)

                iconIv.load(bookUser.user.icon?.url) {
                    placeholder(R.drawable.icon_avatar_no_login)
                    transformations(CircleCropTransformation())
                }
                nameTv.text = bookUser.nickname
                // Owner rows carry a single owner tag; the layout's other tag views are not
                // touched here.
                if (bookUser.isOwner) {
                    roleTv.isVisible = true
                    roleTv.text = "账本主人"
                } else {
                    roleTv.isVisible = false
                }
                // With a remark, the title shows the remark and the subtitle the nickname: remark
                // R and nickname N give title R and subtitle N. Without a remark the title stays
                // the nickname and the subtitle is hidden.
                if (bookUser.remark.isNullOrEmpty()) {
                    subTitleTv.isVisible = false
                } else {
                    subTitleTv.isVisible = true
                    nameTv.text = bookUser.remark
                    subTitleTv.text = bookUser.nickname
                }

                //未通知的显示小红点提示
                if (bookUserNoticeIds.contains(bookUser.userId)) {
                    newLy.isVisible = true
                } else {
                    newLy.isVisible = false
                }

                holder.itemView.setOnClickListener {
                    if (!PermissionManager.checkRecordPermission(Option.VIEW)) {
                        return@setOnClickListener
                    }
                    // Passes isOwner where other rows pass the master flag; a null user id or icon
                    // URL becomes an empty string.
                    CloudMemberDetailActivity.start(
                        context,
                        bookUser.id,
                        bookUser.user.id ?: "",
                        bookUser.nickname,
                        bookUser.user.icon?.url ?: "",
                        bookUser.remark,
                        bookUser.isOwner
                    )
                    EventTracker6.logClickEvent("成员与角色管理页_成员编辑")
                }
            }

            // WeChat prompt card. The early returns end convert without binding when the entity is
            // not a WechatSubscriptionItem or carries no member.
            TYPE_WECHAT_SUBSCRIPTION_ITEM -> {
                val item = item as? WechatSubscriptionItem ?: return
                val member = item.member ?: return
                val icon = member.icon
                val title = member.title
                val desc = member.remark
                val btn = member.buttonName
                val url = member.url

                // Logged on every bind, so each rebind of the card, for example after scrolling it
                // out and back in, logs another exposure.
                EventTracker6.logViewWithExtra(String.format("成员与角色管理页_待处理_运营位_%s", "曝光"), title)

                val iconIv = holder.itemView.findViewById<ImageView>(R.id.wechat_subscription_icon)
                val titleTv = holder.itemView.findViewById<TextView>(R.id.wechat_subscription_title_tv)
                val descTv = holder.itemView.findViewById<TextView>(R.id.wechat_subscription_desc_tv)
                val goTv = holder.itemView.findViewById<TextView>(R.id.wechat_subscription_go_tv)
                val deleteIv = holder.itemView.findViewById<View>(R.id.wechat_subscription_close_iv)

                // The same bundled drawable is both placeholder and error image, so a failed load
                // still shows an icon.
                iconIv.load(icon) {
                    error(R.drawable.ic_shenxiang_cloud_wx)
                    placeholder(R.drawable.ic_shenxiang_cloud_wx)
                }
                titleTv.text = title
                descTv.text = desc
                goTv.text = btn

                // url is the AppID, Path and Deployment string that openMiniProgramUrl parses
                // before launching the mini program.
                goTv.setOnClickListener {
                    val eventName = String.format("成员与角色管理页_待处理_运营位_%s", "点击")
                    EventTracker6.logClickWithExtra(eventName, title)
                    openMiniProgramUrl(context, url)
                }

                // Closing removes the card and its neighbours through removeItemWithDivider, using
                // the item's index in data rather than the holder's adapter position, so header
                // views do not shift it; an item no longer in data yields -1.
                deleteIv.setOnClickListener {
                    val eventName = String.format("成员与角色管理页_待处理_运营位_%s", "关闭")
                    EventTracker6.logClickWithExtra(eventName, title)
                    removeItemWithDivider(getItemPosition(item))
                }
            }

            // Robot section header with the daily price: price 10 gives 10贝/天, on a top-rounded
            // background.
            TYPE_ROBOT_ICON -> {
                val item = item as? RobotMoneyItem ?: return
                val price = item.price

                holder.itemView.setBackgroundResource(R.drawable.bg_white_top_radius_8dp)
                val robotMoneyPerDayTv = holder.itemView.findViewById<TagTextView>(R.id.robotMoneyPerDayTv)
                robotMoneyPerDayTv.text = String.format("%s贝/天", price)
                robotMoneyPerDayTv.setStyle(TagStyle.YELLOW, 4f)
            }

            // Robot row; the status enum picks the hint text, the tag text and the tag color.
            TYPE_ROBOT_ITEM -> {
                val item = item as? RobotItem ?: return
                val robot = item.robot ?: return

                val robotIconIv = holder.itemView.findViewById<ImageView>(R.id.robotIconIv)
                val robotNameTv = holder.itemView.findViewById<TextView>(R.id.robotNameTv)
                val robotJobHintTv = holder.itemView.findViewById<TextView>(R.id.robotJobHintTv)
                val robotStatusTagTv = holder.itemView.findViewById<TagTextView>(R.id.robotStatusTagTv)

                robotIconIv.load(robot.imgUrl) {
                    transformations(RoundedCornersTransformation(context.dipToPx(16f).toFloat()))
                    error(R.drawable.logo_robot)
                    placeholder(R.drawable.logo_robot)
                }
                robotNameTv.text = robot.robotName

                val useStatus = RobotUseStatusEnum.findByStatus(robot.robotUseStatus)
                when (useStatus) {
                    RobotUseStatusEnum.IS_UNABLE -> { //不可用
                        // For a robot that is not enabled, the hint shows free task slots.
                        // Example: supportJobNumber 5 and currentJobNumber 2 give 3.
                        robotJobHintTv.text = String.format("启用机器人可添加%s个任务", robot.supportJobNumber - robot.currentJobNumber)
                        robotStatusTagTv.text = "未启用"
                        robotStatusTagTv.setStyle(TagStyle.GRAY, 4f)
                    }
                    RobotUseStatusEnum.IS_IN_SERVICE -> { //使用中
                        robotJobHintTv.text = String.format("%s个任务执行中", robot.currentJobNumber)
                        robotStatusTagTv.text = "使用中"
                        robotStatusTagTv.setStyle(TagStyle.BLUE, 4f)
                    }
                    RobotUseStatusEnum.IS_OUT_OF_SERVICE -> { //已停用
                        robotJobHintTv.text = String.format("%s个任务已暂停", robot.currentJobNumber)
                        robotStatusTagTv.text = "已停用"
                        robotStatusTagTv.setStyle(TagStyle.RED, 4f)
                    }
                    RobotUseStatusEnum.IS_NEED_RENEW -> { //续费
                        robotJobHintTv.text = String.format("%s个任务已失效", robot.currentJobNumber)
                        robotStatusTagTv.text = "待续费"
                        robotStatusTagTv.setStyle(TagStyle.RED, 4f)
                    }
                    else -> {}
                }

                // The tap logs useStatus.value as robot_status and opens the robot detail with the
                // whole Robot object.
                holder.itemView.setOnClickListener {
                    EventTracker6.logClickWithExtra("成员与角色管理页_选择机器人", "{\"robot_status\": \"${useStatus.value}\"}")
                    RobotDetailActivity.startWithRobot(context, robot)
                }
            }

            // Empty-state add button: the icon becomes a loading drawable that spins one full turn
            // per second, with no end, until addRobotAdapter reports back.
            TYPE_EMPTY_ROBOT -> {
                val robotAddLy = holder.itemView.findViewById<LinearLayout>(R.id.robotAddLy)
                val robotAddIv = holder.itemView.findViewById<ImageView>(R.id.robotAddIv)

                robotAddLy.setOnClickListener {
                    robotAddIv.setImageResource(R.drawable.loading_weak_mode)
                    val animator = ObjectAnimator.ofFloat(robotAddIv, "rotation", 0f, 360f)
                    animator.duration = 1000
                    animator.repeatCount = ObjectAnimator.INFINITE
                    animator.interpolator = LinearInterpolator()
                    animator.start()
                    (context as? FragmentActivity)?.lifecycleScope?.launch {
                        // On completion the spinner stops; success hands over to onAddClick and
                        // keeps the loading icon, while failure puts the grey add icon back.
                        yunRobotApi.addRobotAdapter(context) { success, _ ->
                            animator.cancel()
                            if (success) {
                                onAddClick?.invoke()
                            } else {
                                robotAddIv.setImageResource(R.drawable.icon_bold_add_gray)
                            }
                        }
                    }
                }
            }

            // Same add flow as the empty state, plus a click event and the bottom-rounded
            // background that closes the robot card.
            TYPE_ROBOT_BOTTOM -> {
                val robotAddLy = holder.itemView.findViewById<LinearLayout>(R.id.robotAddLy)
                holder.itemView.setBackgroundResource(R.drawable.bg_white_bottom_radius_8dp)
                val robotAddIv = holder.itemView.findViewById<ImageView>(R.id.robotAddIv)

                robotAddLy.setOnClickListener {
                    EventTracker6.logClickEvent("成员与角色管理页_添加机器人")
                    robotAddIv.setImageResource(R.drawable.loading_weak_mode)
                    val animator = ObjectAnimator.ofFloat(robotAddIv, "rotation", 0f, 360f)
                    animator.duration = 1000
                    animator.repeatCount = ObjectAnimator.INFINITE
                    animator.interpolator = LinearInterpolator()
                    animator.start()
                    (context as? FragmentActivity)?.lifecycleScope?.launch {
                        yunRobotApi.addRobotAdapter(context) { success, _ ->
                            animator.cancel()
                            if (success) {
                                onAddClick?.invoke()
                            } else {
                                robotAddIv.setImageResource(R.drawable.icon_bold_add_gray)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the WeChat card at position, the divider right after it, and also the row above when
     * no CloudMemberItem follows. Example: with [title, card, divider, member], removing 1 drops
     * card and divider, count 2; with [title, card, divider, title2] the title at 0 goes too,
     * start 0, count 3.
     */
    fun removeItemWithDivider(position: Int) {
        // An out-of-range position, including -1, changes nothing and leaves the stored flag as it
        // was.
        if (position >= 0 && position < data.size) {
            data.removeAt(position)
            var removeItemCount = 1
            var startPosition = position
            // After the first removal the next item has moved into position, so the same index now
            // names the follower.
            if (position in data.indices && data[position] is DividerItem) {
                data.removeAt(position)
                removeItemCount += 1
            }
            if (position !in data.indices
                || data[position] !is CloudMemberItem) {
                // if no `CloudMemberItem` follows the removed `WechatSubscriptionItem`, the item above it is removed too
                startPosition = position - 1
                // startPosition moves up one, so the range notified below begins at the removed
                // row above.
                data.removeAt(startPosition)
                removeItemCount += 1
            }
            // headerLayoutCount turns the data index into an adapter position, because header
            // views come before data in the adapter.
            notifyItemRangeRemoved(startPosition + headerLayoutCount, removeItemCount)

            // Stores the dismissal in the current account book's settings.
            AccountBookKv.current().isShowWechatSubscriptionItem = false
        }
    }

    /**
     * Parses pageUrl as &-separated key=value pairs split at the first '=', so values may contain
     * further '='; a repeated key keeps its last value. Example:
     * AppID=a1&Path=pages%2Fhome&Deployment=0 gives app a1, path pages/home and deployment 0.
     */
    fun openMiniProgramUrl(context: Context, pageUrl: String) {
        val params = pageUrl.split('&').associate { par ->
            val index = par.indexOf('=')
            par.substring(0, index) to par.substring(index + 1)
        }
        // AppID is required, since a missing key throws a NullPointerException; a part with no '='
        // makes indexOf return -1 and substring throw.
        val appId = params["AppID"]!!
        val path = URLDecoder.decode(params["Path"], "UTF-8")
        // Deployment is optional and passed as null when absent; a non-numeric value makes toInt
        // throw NumberFormatException.
        val dev = params["Deployment"]

        WxMiniProgramHelper.launchMiniProgram(
            context,
            appId,
            path,
            dev?.toInt()
        )
    }

    /**
     * Returns whether resourceCode is allowed. Outside a FragmentActivity it returns true with no
     * check. Otherwise it calls requestPermission with empty callbacks and then reads isAllowed at
     * once, so the answer is whatever PermissionManager holds at that moment.
     */
    fun checkCommonPermission(resourceCode: String, logTitle: String): Boolean {
        val context = context as? FragmentActivity ?: return true
        // The log id joins a fixed page prefix with logTitle, which is the member name for invite
        // rows.
        val internalId = "成员与角色管理页_中部按钮_$logTitle"
        PermissionManager.requestPermission(
            context,
            resourceCode,
            internalId,
            onSuccess = {},
            notPermission = {}
        )
        return PermissionManager.isAllowed(resourceCode)
    }

    /**
     * roleNum is a var read on each bind and shown with the 个 suffix.
     */
    class RoleHeadItem(var roleNum: Int = 0) : MultiItemEntity {
        override val itemType: Int = TYPE_ROLE_HEAD
    }

    /**
     * selectMode here is per row: true shows the select icon and turns taps into selection instead
     * of navigation.
     */
    class BookUserItem(val member: MemberInvite.BookUser, val selectMode: Boolean = false, val type: Int = TYPE_BOOK_USER) : MultiItemEntity {
        override val itemType: Int = TYPE_BOOK_USER
    }

    /**
     * Pending member with a drawable resource id for the row background.
     */
    class ExamineMemberItem(val member: MemberInvite.ExamineMember, val itemBg: Int) : MultiItemEntity {
        override val itemType: Int = TYPE_CLOUD_BOOK_USER
    }

    //已删除成员数量
    class DeletedMemberCountItem(val count: Int = 0) : MultiItemEntity {
        override val itemType: Int = TYPE_DELETED_MEMBER_COUNT
    }

    /**
     * An empty optText hides the group's more link.
     */
    class GroupTitleItem(val title: String, val optText: String = "") : MultiItemEntity {
        override val itemType: Int = TYPE_GROUP_TITLE
    }

    /**
     * heightPx is fixed at construction from the system display density. Example: the default 20dp
     * on a screen of density 3.0 gives 60px.
     */
    class DividerItem(heightDp: Float = 20f): MultiItemEntity {
        override val itemType: Int = TYPE_DIVIDER
        val heightPx: Int = multiplyToInt(Resources.getSystem().displayMetrics.density, heightDp)
    }

    /**
     * member starts null and must be assigned before binding, since the TYPE_MERGE_MEMBER branch
     * asserts it non-null.
     */
    class MergeMemberItem : MultiItemEntity {
        var member: MergeMember? = null

        override val itemType: Int = TYPE_MERGE_MEMBER
    }

    /**
     * Reports TYPE_EXAMINE_MEMBER, so it shares that row type and layout with CloudMemberItem.
     */
    class MergeMemberBgItem(val member: MergeMember, val itemBg: Int) : MultiItemEntity {
        override val itemType: Int = TYPE_EXAMINE_MEMBER
    }

    /**
     * Role header data: name, description, free flag, price and the role id used in the page URL.
     */
    class CloudBookKeeperHeadItem(val bookKeeper: YunRoleApi.RealBookkeeper) : MultiItemEntity {
        override val itemType: Int = TYPE_BOOK_HEAD_LEVEL
    }

    /**
     * isBottom set to true gives the row bottom spacing and bottom-rounded corners.
     */
    class BookUserBottomItem(val bookUser: YunRoleApi.BookUser, val isBottom: Boolean) : MultiItemEntity {
        override val itemType: Int = TYPE_BOOK_USER_BOTTOM
    }

    /**
     * Pending applicant for TYPE_EXAMINE_MEMBER rows; itemBg is a drawable resource id.
     */
    class CloudMemberItem(val member: YunRoleApi.PendingUserData, val itemBg: Int) : MultiItemEntity {
        override val itemType: Int = TYPE_EXAMINE_MEMBER
    }

    /**
     * Invite candidate; itemBg is applied to the cloud_member_item_rl view.
     */
    class InviteMemberItem(val member: YunRoleApi.Member2, val itemBg: Int) : MultiItemEntity {
        override val itemType: Int = TYPE_INVITE_MEMBER
    }

    /**
     * Reports TYPE_INVITE_MEMBER, so it uses the invite row layout.
     */
    class MergeInviteMemberItem(val member: MergeMember, val itemBg: Int) : MultiItemEntity {
        override val itemType: Int = TYPE_INVITE_MEMBER
    }

    /**
     * Carries the prompt's icon, title, remark, button name and mini program url.
     */
    class WechatSubscriptionItem(val member: YunRoleApi.InvitationPendingPrompt) : MultiItemEntity {
        override val itemType: Int = TYPE_WECHAT_SUBSCRIPTION_ITEM
    }

    /**
     * Price shown in the robot section header per day.
     */
    class RobotMoneyItem(val price: Int) : MultiItemEntity {
        override val itemType: Int = TYPE_ROBOT_ICON
    }

    class RobotItem(val robot: Robot) : MultiItemEntity {
        override val itemType: Int = TYPE_ROBOT_ITEM
    }

    class EmptyRobotItem : MultiItemEntity {
        override val itemType: Int = TYPE_EMPTY_ROBOT
    }

    class RobotBottomItem : MultiItemEntity {
        override val itemType: Int = TYPE_ROBOT_BOTTOM
    }

    /**
     * View type ids; each must stay unique and be registered in init with a layout and handled in
     * convert, since addItemType maps one id to one layout.
     */
    companion object {

        const val TYPE_ROLE_HEAD = 1

        const val TYPE_BOOK_USER = 2

        const val TYPE_CLOUD_BOOK_USER = 3

        //分组标题
        const val TYPE_GROUP_TITLE = 4

        //已删除成员
        const val TYPE_DELETED_MEMBER_COUNT = 6

        const val TYPE_MERGE_MEMBER = 7

        //邀请成员
        const val TYPE_INVITE_MEMBER = 8

        const val TYPE_DIVIDER = 9

        //待处理成员
        const val TYPE_EXAMINE_MEMBER = 10

        //角色标题
        const val TYPE_BOOK_HEAD_LEVEL = 11

        //角色成员
        const val TYPE_BOOK_USER_BOTTOM = 12

        //公众号
        const val TYPE_WECHAT_SUBSCRIPTION_ITEM = 13

        const val TYPE_ROBOT_ICON = 15

        const val TYPE_ROBOT_ITEM = 16

        const val TYPE_EMPTY_ROBOT = 17

        const val TYPE_ROBOT_BOTTOM = 18
    }
}
