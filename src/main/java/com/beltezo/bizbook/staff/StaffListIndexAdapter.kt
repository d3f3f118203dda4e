/*
 * Shows a shop's staff as an indexed list grouped either by role or by the first pinyin letter of
 * each member's name, choosing the mode from whether `roles` is empty. Assigning `roles` or
 * `staffList` calls `updateIndex`, which wraps each `Staff` in a `StaffIndexItem` subclass and
 * hands the list to `setItems`. The base adapter then asks for title and content view holders.
 * Content binding fills the avatar, name and phone, and colours a role badge by the role's
 * position in `roles`. It also wires the click callback, which receives the member and its matched
 * role.
 */
package com.beltezo.bizbook.staff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.ImageLoader
import coil.request.ImageRequest
import com.zenlanix.lib.base.R.drawable
import com.beltezo.bizbook.R
import com.beltezo.data.bean.Staff
import com.beltezo.data.bean.StaffRole
import com.beltezo.widget.indexablerecyclerview.IndexableAdapter
import unnamed.Indexed
import unnamed.PinyinConverter
import unnamed.clickWithTrigger
import unnamed.formatPhoneNumber

class StaffListIndexAdapter : IndexableAdapter<StaffListIndexAdapter.StaffIndexItem>() {


    /** 角色列表 */
    var roles: List<StaffRole> = emptyList()
        set(value) {
            field = value
            // Rebuilding here keeps the index in step with the new roles; setting both properties
            // rebuilds the items twice.
            updateIndex()
        }

    /** 店铺成员 */
    var staffList: List<Staff> = emptyList()
        set(value) {
            field = value
            updateIndex()
        }

    /** 成员点击事件 */
    var onStaffClickListener: ((staff: Staff, role: StaffRole?) -> Unit)? = null

    /**
     * Content rows get their badge colour and click target here, after the view holder fills the
     * member's details.
     */
    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        indexStaff: StaffIndexItem
    ) {
        (holder as StaffViewHolder).bindStaff(indexStaff.staff)

        // 匹配角色
        val matchedRoleIndex = roles.indexOfFirst { it.roleId == indexStaff.staff.roleId }
        // A member with no matching role gets -1 from `indexOfFirst`, and this clamps it to 0 so
        // it borrows the first colour and background.
        val roleIndex = matchedRoleIndex.coerceAtLeast(0)
        // The modulo cycles through the palette when there are more roles than colours; with 5
        // colours, role index 7 gives 7 rem 5 = 2.
        val roleColor = StaffRole.getRoleColors()[roleIndex.rem(StaffRole.getRoleColors().size)]
        val roleBackgroundId =
            StaffRole.getRoleBackgrounds()[roleIndex.rem(StaffRole.getRoleBackgrounds().size)]

        val roleNameTv = holder.itemView.findViewById<TextView>(R.id.roleNameTv)
        roleNameTv.text = indexStaff.index
        roleNameTv.setTextColor(roleColor)
        roleNameTv.setBackgroundResource(roleBackgroundId)
        // In pinyin mode the index is just a letter, so the badge is hidden whenever there are no
        // roles.
        roleNameTv.visibility =
            if (roles.isEmpty()) View.GONE else View.VISIBLE

        // This is null when roles is empty or when no role matches the staff member.
        val role = roles.getOrNull(matchedRoleIndex)

        holder.itemView.clickWithTrigger {
            onStaffClickListener?.invoke(indexStaff.staff, role)
        }
    }


    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as? SectionViewHolder)?.bindTitle(indexTitle)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return StaffViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.clerk_list_item, parent, false)
        )
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return SectionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(com.zenlanix.lib.base.R.layout.clerk_list_section_item, parent, false)
        )
    }

    /**
     * The mode is re-chosen on every call, so clearing `roles` switches the list back to
     * alphabetical sections.
     */
    fun updateIndex() {
        if (roles.isEmpty()) {
            buildPinYinIndexItems()
        } else {
            buildRoleIndexItems()
        }
    }

    fun buildPinYinIndexItems() {
        val indexItems = staffList.map { staff ->
            object : StaffIndexItem(staff) {
                override fun getIndex(): String {
                        // The text converted is nickname followed by phone, so an empty nickname
                        // falls back to any letters the phone yields.
                        val name by lazy {
                            PinyinConverter.getInstance().toPinyin(staff.nickname + staff.phone)
                        }
                        // Only ASCII letters count. For example, a name whose pinyin starts with
                        // "zh" gives 'Z', while digits-only text such as a bare phone number gives
                        // '#'.
                        val firstChar = name.firstOrNull { it in 'a'..'z' || it in 'A'..'Z' }
                        return (firstChar?.uppercaseChar() ?: '#').toString()
                }

                // Every letter section shares order 0, and "#" gets `Int.MAX_VALUE` so it ranks
                // after them; "常用" would rank ahead of all.
                override fun getOrder(): Int = when (index) {
                        "常用" -> Int.MIN_VALUE
                        "#" -> Int.MAX_VALUE
                        else -> 0
                    }
            }
        }
        setItems(indexItems)
    }

    fun buildRoleIndexItems() {
        // Roles that no member holds are dropped, so no empty role section appears and positions
        // count only occupied roles in their `roles` order.
        val exitRoleIds = staffList.map { it.roleId }.toSet()
        val exitRoles = roles.filter { it.roleId in exitRoleIds }
        val indexItems = staffList.map { staff ->
            StaffRoleIndexItem(staff, exitRoles)
        }
        setItems(indexItems)
    }

    /**
     * Subclasses supply the section key, and the wrapped `Staff` stays reachable for binding and
     * clicks.
     */
    abstract class StaffIndexItem(val staff: Staff) : Indexed {
        abstract override fun getIndex(): String
    }

    class StaffRoleIndexItem(staff: Staff, private val roles: List<StaffRole>) :
            StaffIndexItem(staff) {
        override fun getIndex(): String {
                // A member whose `roleId` matches none of the given roles is filed under "未指定".
                val role = roles.firstOrNull { it.roleId == staff.roleId }
                return role?.name ?: "未指定"
        }

        override fun getOrder(): Int {
                // The order is the role's position in the filtered list, and unmatched members
                // return -1.
                return roles.indexOfFirst { it.roleId == staff.roleId }
        }
    }

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindTitle(indexTitle: String) {
            val sectionTextView: TextView = itemView.findViewById(com.zenlanix.lib.base.R.id.sectionTv)
            sectionTextView.text = indexTitle
        }

    }

    class StaffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindStaff(staff: Staff) {
            val iconIv: ImageView = itemView.findViewById(R.id.iconIv)
            val nameTv: TextView = itemView.findViewById(R.id.nameTv)
            val phoneTv: TextView = itemView.findViewById(R.id.phoneTv)

            // The request is enqueued asynchronously into the view. The same avatar drawable
            // serves as placeholder and error image, so a missing or failing icon shows the
            // default avatar.
            val imageLoader: ImageLoader = Coil.imageLoader(iconIv.context)
            val request = ImageRequest.Builder(iconIv.context).data(staff.icon).target(iconIv).apply {
                placeholder(drawable.icon_account_avatar_v12)
                error(drawable.icon_account_avatar_v12)
            }.build()
            imageLoader.enqueue(request)

            nameTv.text = staff.nickname

            // An empty phone hides the row, but its text is still set to the formatted value.
            phoneTv.isVisible = staff.phone.isNotEmpty()

            phoneTv.text = staff.phone.formatPhoneNumber()

        }
    }
}
