/*
 * Binds a list of members into rows of avatar, tag badge and name, where some entries act as add
 * or remove buttons instead of members. Assigning members or deleteMode rebinds every row. Each
 * bind installs a click listener that reports to the shared listener with the position and item
 * captured at bind time: add rows call onItemClick, remove rows call onItemLongPress and member
 * rows call onItemSelected. One row layout and one holder type serve all three kinds, so each
 * branch must reset the views the others change.
 */
package com.beltezo.widget.memberlist

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.beltezo.widget.R
import com.beltezo.widget.imageview.CircleImageView
import unnamed.MemberVo

class MemberListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Turning this on adds a delete badge to editable member rows, and the setter rebinds all
     * rows.
     */
    var deleteMode: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: MemberListLayout.MemberItemClickListener? = null
    /**
     * Only reassigning the list notifies the view. Changing the current list in place does not
     * refresh any rows.
     */
    var members: ArrayList<MemberVo> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return members.size
    }

    /**
     * isAddBtn is tested before isDelBtn, so an entry with both flags is shown as an add button.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = members[position]
        // The cast holds because onCreateViewHolder only creates MemberViewHolder.
        val viewHolder = holder as MemberViewHolder
        when {
            item.isAddBtn -> {
                val name = if (TextUtils.isEmpty(item.name)) {
                    context.getString(R.string.ui_kit_member_add)
                } else {
                    item.name
                }
                // The shadow view carries the action icon. Its label is the entry's name, or a
                // default string when the name is empty.
                viewHolder.headImage.visibility = View.GONE
                viewHolder.nameText.text = name
                viewHolder.tagImage.visibility = View.GONE
                viewHolder.headShadow.setImageResource(R.drawable.ui_kit_icon_member_add)
                viewHolder.headShadow.contentDescription = name

                viewHolder.itemView.setOnClickListener(OnAddClick(this, position, item))
            }
            item.isDelBtn -> {
                val name = if (TextUtils.isEmpty(item.name)) {
                    context.getString(R.string.ui_kit_member_remove)
                } else {
                    item.name
                }
                viewHolder.headImage.visibility = View.GONE
                viewHolder.nameText.text = name
                viewHolder.tagImage.visibility = View.GONE
                viewHolder.headShadow.setImageResource(R.drawable.ui_kit_icon_member_remove)
                viewHolder.headShadow.contentDescription = name

                // A tap on the remove row is reported through onItemLongPress.
                viewHolder.itemView.setOnClickListener(OnRemoveClick(this, position, item))
            }
            else -> {
                viewHolder.nameText.text = item.name
                // Shown again because a recycled add or remove row may have left the avatar
                // hidden.
                viewHolder.headImage.visibility = View.VISIBLE
                viewHolder.headShadow.setImageResource(R.drawable.ui_kit_member_item_shadow_bg)
                // Cleared so that only the avatar, not the shadow, carries the member's name for
                // accessibility.
                viewHolder.headShadow.contentDescription = null
                // 成员头像
                if (item.iconRes != 0) {
                    // A local resource wins over iconUrl, and both fall back to the placeholder
                    // while loading or on failure. With neither set, only the placeholder is
                    // loaded.
                    viewHolder.headImage.load(item.iconRes) {
                        placeholder(item.iconPlaceholderRes)
                        error(item.iconPlaceholderRes)
                    }
                } else if (!TextUtils.isEmpty(item.iconUrl)) {
                    viewHolder.headImage.load(item.iconUrl) {
                        placeholder(item.iconPlaceholderRes)
                        error(item.iconPlaceholderRes)
                    }
                } else {
                    viewHolder.headImage.load(item.iconPlaceholderRes)
                }
                viewHolder.headImage.contentDescription = item.name

                // 成员标签图像
                if (item.tagRes > 0) {
                    // The tag badge prefers tagRes when it is positive, then tagUrl, and is
                    // otherwise hidden. Each branch sets visibility because rows are reused.
                    viewHolder.tagImage.visibility = View.VISIBLE
                    viewHolder.tagImage.setImageResource(item.tagRes)
                } else if (!TextUtils.isEmpty(item.tagUrl)) {
                    viewHolder.tagImage.visibility = View.VISIBLE
                    viewHolder.tagImage.load(item.tagUrl)
                } else {
                    viewHolder.tagImage.visibility = View.GONE
                }

                // In delete mode an editable member's badge becomes the delete icon, replacing any
                // tag chosen above.
                if (deleteMode && item.editable) {
                    // 可编辑成员的删除按钮
                    viewHolder.tagImage.visibility = View.VISIBLE
                    viewHolder.tagImage.setImageResource(R.drawable.ui_kit_icon_delete_member)
                }
                // item 事件
                viewHolder.itemView.setOnClickListener(OnMemberClick(this, position, item))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        val view = LayoutInflater.from(context).inflate(R.layout.ui_kit_member_list_item_layout, parent, false)
        return MemberViewHolder(view)
    }

    /**
     * The listener classes hold the adapter rather than the listener, so a listener set after
     * binding is still reached. A null listener makes the tap do nothing.
     */
    private class OnAddClick(private val adapter: MemberListAdapter, private val position: Int, private val item :MemberVo) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.listener?.onItemClick(position, item)
        }
    }

    private class OnRemoveClick(private val adapter: MemberListAdapter, private val position: Int, private val item :MemberVo) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.listener?.onItemLongPress(position, item)
        }
    }

    private class OnMemberClick(private val adapter: MemberListAdapter, private val position: Int, private val item :MemberVo) : View.OnClickListener {
        override fun onClick(v: View?) {
            adapter.listener?.onItemSelected(position, item)
        }
    }

    /**
     * Views are looked up once per holder and reused on every bind.
     */
    class MemberViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var headImage: CircleImageView = view.findViewById(R.id.member_head_iv)
        var headShadow: ImageView = view.findViewById(R.id.member_head_shadow_iv)
        var tagImage: ImageView = view.findViewById(R.id.tag_iv)
        var nameText: TextView = view.findViewById(R.id.member_name_tv)
    }
}
