/*
 * Binds SelectedBookUser rows that each show an avatar, a nickname, up to three role chips and a
 * selection checkbox. For each item, convert loads the avatar with Coil, marks the row whose user
 * id matches the decrypted session id, picks how many chips to show from the tag count, and
 * rebinds the checkbox. Checkbox changes go to the one listener set through setUserSelectListener.
 * Every chip in a row gets the same highlight, chosen by hasMasterRole.
 */
package com.beltezo.cloud.ui.premiumfeature.adapter

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import coil.load

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.cloud.R

import unnamed.AccountManager
import unnamed.CipherUtils
import unnamed.SelectedBookUser

class PermissionOpenSelectAdapter : BaseQuickAdapter<SelectedBookUser, PermissionOpenSelectAdapter.PermissionOpenViewHolder>(
    R.layout.item_permission_open
) {
    /**
     * Looks up the row's views once; each role chip is a foreground card, a background card and a
     * text view, kept private so they change only through bindRole1 to bindRole3.
     */
    class PermissionOpenViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val avatarView: ImageView = itemView.findViewById(R.id.iv_open_user_photo)
        val usernameView: TextView = itemView.findViewById(R.id.tv_open_username)

        private val role1View: TextView = itemView.findViewById(R.id.tv_open_role1)
        private val background1View: CardView = itemView.findViewById(R.id.cv_open_background1)
        private val foreground1View: CardView = itemView.findViewById(R.id.cv_open_foreground1)

        private val role2View: TextView = itemView.findViewById(R.id.tv_open_role2)
        private val background2View: CardView = itemView.findViewById(R.id.cv_open_background2)
        private val foreground2View: CardView = itemView.findViewById(R.id.cv_open_foreground2)

        private val role3View: TextView = itemView.findViewById(R.id.tv_open_role3)
        private val background3View: CardView = itemView.findViewById(R.id.cv_open_background3)
        private val foreground3View: CardView = itemView.findViewById(R.id.cv_open_foreground3)

        val selectCheckBox: CheckBox = itemView.findViewById(R.id.cb_open_select)

        /**
         * Only the foreground card is shown or hidden; when hasRole is false no style or text is
         * applied, so the other arguments are ignored. bindRole2 and bindRole3 follow the same
         * pattern.
         */
        fun bindRole1(hasRole: Boolean, isHighlighted: Boolean = false, roleName: String = "") {
            if (hasRole) {
                foreground1View.setVisibility(View.VISIBLE)
                applyRoleStyle(foreground1View, background1View, role1View, isHighlighted)
                role1View.setText(roleName)
            } else {
                foreground1View.setVisibility(View.GONE)
            }
        }

        fun bindRole2(hasRole: Boolean, isHighlighted: Boolean = false, roleName: String = "") {
            if (hasRole) {
                foreground2View.setVisibility(View.VISIBLE)
                applyRoleStyle(foreground2View, background2View, role2View, isHighlighted)
                role2View.setText(roleName)
            } else {
                foreground2View.setVisibility(View.GONE)
            }
        }

        fun bindRole3(hasRole: Boolean, isHighlighted: Boolean = false, roleName: String = "") {
            if (hasRole) {
                foreground3View.setVisibility(View.VISIBLE)
                applyRoleStyle(foreground3View, background3View, role3View, isHighlighted)
                role3View.setText(roleName)
            } else {
                foreground3View.setVisibility(View.GONE)
            }
        }

        /**
         * Sets both cards and the text colour from one of two fixed palettes, so a reused chip
         * shown again is always fully restyled.
         */
        fun applyRoleStyle(foregroundCv: CardView, backgroundCv: CardView, roleTv: TextView, isHighlighted: Boolean) {
            if (isHighlighted) {
                foregroundCv.setCardBackgroundColor(Color.parseColor("#FFF3F1"))
                backgroundCv.setCardBackgroundColor(Color.parseColor("#FFE8E4"))
                roleTv.setTextColor(Color.parseColor("#F1523A"))
            } else {
                foregroundCv.setCardBackgroundColor(Color.parseColor("#FEFAF6"))
                backgroundCv.setCardBackgroundColor(Color.parseColor("#FCF0E5"))
                roleTv.setTextColor(Color.parseColor("#EBA05E"))
            }
        }
    }

    /**
     * Nullable, so toggles made before a listener is registered are dropped.
     */
    private var userSelectListener: ((SelectedBookUser, Boolean) -> Unit)? = null

    override fun convert(holder: PermissionOpenViewHolder, item: SelectedBookUser) {
        var username = item.bookUser.nickname

        // When user is null, the row shows only the nickname. When user or the image url is null,
        // the avatar view is not reloaded and keeps whatever image it held.
        item.bookUser.user?.run {

            image?.url?.let { url ->
                holder.avatarView.load(url) {
                    placeholder(BaseR.drawable.icon_account_avatar_v12)
                }
            }

            // Example: if the decrypted session id equals this user's id and the nickname is "A",
            // the row reads "A (我)".
            if (id == CipherUtils.decrypt(AccountManager.getSessionId())) {
                username = "$username (我)"
            }
        }

        holder.usernameView.setText(username)

        // The chip count follows the size of tagList: 0 hides all three chips, 1 or 2 show that
        // many tag names, and 3 or more show three chips.
        when (item.bookUser.tagList.size) {
            0 -> {
                holder.bindRole1(false)
                holder.bindRole2(false)
                holder.bindRole3(false)
            }

            1 -> {
                holder.bindRole1(true, item.bookUser.hasMasterRole(), item.bookUser.tagList[0].name)
                holder.bindRole2(false)
                holder.bindRole3(false)
            }

            2 -> {
                holder.bindRole1(true, item.bookUser.hasMasterRole(), item.bookUser.tagList[0].name)
                holder.bindRole2(true, item.bookUser.hasMasterRole(), item.bookUser.tagList[1].name)
                holder.bindRole3(false)
            }

            // 标签超过两个时展示前三个角色名
            else -> {
                // This branch reads names from roles, so roles must hold at least three entries or
                // the indexing throws.
                holder.bindRole1(
                    true,
                    item.bookUser.hasMasterRole(),
                    item.bookUser.roles[0].roleName
                )
                holder.bindRole2(
                    true,
                    item.bookUser.hasMasterRole(),
                    item.bookUser.roles[1].roleName
                )
                holder.bindRole3(
                    true,
                    item.bookUser.hasMasterRole(),
                    item.bookUser.roles[2].roleName
                )
            }
        }

        holder.selectCheckBox.run {
            // The old listener is removed before isChecked is set; otherwise restoring a recycled
            // row's state would fire the previous binding's listener with the wrong item.
            setOnCheckedChangeListener(null)
            isChecked = item.isSelected
            // This lambda only reports the item and its new state; it does not update
            // item.isSelected itself.
            setOnCheckedChangeListener { _, isChecked -> userSelectListener?.invoke(item, isChecked) }
        }
    }

    fun setUserSelectListener(onUserSelectChange: (SelectedBookUser, Boolean) -> Unit) {
        userSelectListener = onUserSelectChange
    }
}
