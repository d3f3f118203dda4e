/*
 * Lets the user send one coupon batch to shop members, picked one by one, by member tag, or both.
 * The companion start passes the batch as a parcelable extra, and onCreate wires up the views,
 * listeners and observers before asking the ViewModel for tags. TagAdapter holds all selection
 * state: the list of picked members and the IDs of checked tags, which the send button reads when
 * tapped. Member picking goes out to SelectShopMemberActivity, and its result comes back through
 * onActivityResult, which replaces the adapter's member list. The send button starts disabled and
 * is re-evaluated after each tag toggle and each member result.
 */
package com.beltezo.beautybook.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.request.ImageRequest

import com.zenlanix.lib.base.R.drawable
import com.beltezo.api.BizCouponApi
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.beautybook.member.EditMemberTagActivity
import com.beltezo.beautybook.member.SelectShopMemberActivity
import com.beltezo.bizbook.R
import com.beltezo.bizbook.databinding.SendCouponActivityBinding
import com.beltezo.data.bean.ShopMember
import com.beltezo.data.bean.ShopMemberTag

import unnamed.EventTracker
import unnamed.ImageLoaderProvider
import unnamed.ToastUtils
import unnamed.clicks

class SendCouponActivity : BaseToolBarActivity() {
    companion object {
        /**
         * The batch must be non-null, because couponBatch reads the extra back with a non-null
         * assertion.
         */
        fun start(context: Context, batch: BizCouponApi.CouponBatch) {
            val intent = Intent(context, SendCouponActivity::class.java)
            intent.putExtra("extra.couponBatch", batch)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: SendCouponActivityBinding
    private val viewModel: SendCouponVM by ViewModelUtil.activityViewModel(this, SendCouponVM::class)
    /**
     * Lazy, so the extra is first read in initViews during onCreate; if it is missing, that first
     * access throws.
     */
    private val couponBatch: BizCouponApi.CouponBatch by lazy {
        intent.getParcelableExtra<BizCouponApi.CouponBatch>("extra.couponBatch")!!
    }
    private val tagAdapter = TagAdapter()

    private fun bindListeners() {
        binding.sendBtn.clicks {
            // Members come from the adapter's current list, and tags from the rows whose checkbox
            // is ticked.
            val vipIds = tagAdapter.getSelectedMembers().map { it.id }
            val tagIds = tagAdapter.getSelectedTagIds()
            viewModel.sendCoupon(couponBatch.id, vipIds, tagIds)
            EventTracker.logClickEvent("美业账本_在线发券_立即发送")
        }
        // The listener receives the adapter's current member list so the picker can start from it;
        // request code 0 is never checked on return.
        tagAdapter.setOnSelectMembersListener {
            SelectShopMemberActivity.startForResult(
                this,
                0,
                getString(R.string.send_coupon_select),
                it
            )
        }
        // The tag and flag passed to the callback are ignored, and the state is recomputed from
        // both selections, so unticking the last tag while members remain keeps the button
        // enabled.
        tagAdapter.setOnTagCheckedListener { _, _ ->
            val memberSelected =
                tagAdapter.getSelectedMembers().isNotEmpty() || tagAdapter.getSelectedTagIds()
                    .isNotEmpty()
            binding.sendBtn.isEnabled = memberSelected
        }
    }

    private fun initViews() {
        binding.tagRv.layoutManager = LinearLayoutManager(this)
        binding.tagRv.adapter = tagAdapter
        binding.nameCell.mainText = couponBatch.name
        // Nothing is selected yet, so sending starts disabled.
        binding.sendBtn.isEnabled = false
    }

    private fun observeViewModel() {
        viewModel.tagsLiveData.observe(this, Observer {
            // Null values are skipped.
            it ?: return@Observer
            tagAdapter.setTags(it)
        })
        viewModel.sentLiveData.observe(this, Observer {
            it ?: return@Observer
            // Only a true value shows the toast and closes the screen.
            if (it) {
                ToastUtils.show(getString(R.string.send_coupon_success))
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without data returns early; requestCode is not checked, so any OK result
        // carrying the member list replaces the selection.
        data ?: return
        if (resultCode == RESULT_OK) {
            val result = data.getParcelableArrayListExtra<ShopMember>("extra.selectMemberList")
            if (result != null) {
                // The result is copied into a new ArrayList so the adapter owns its list.
                tagAdapter.setSelectedMembers(ArrayList(result))
                val memberSelected =
                    tagAdapter.getSelectedMembers()
                        .isNotEmpty() || tagAdapter.getSelectedTagIds().isNotEmpty()
                binding.sendBtn.isEnabled = memberSelected
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is lateinit and must be assigned before initViews, bindListeners or the
        // observers touch it.
        binding = SendCouponActivityBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setBackTitleRes(R.string.title_send_coupon)

        initViews()
        bindListeners()
        observeViewModel()

        // The observers are already registered when the tag request starts.
        viewModel.loadMemberTags()

        EventTracker.logView("美业账本_在线发券")
    }

    class MemberVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun showAvatars(members: List<ShopMember>) {
            // The order is reversed: members[0] goes to member5Iv and members[1] to member4Iv.
            // With 2 members, member5Iv and member4Iv show and the other three are GONE.
            val imageViews = arrayOf(
                itemView.findViewById<ImageView>(R.id.member5Iv),
                itemView.findViewById<ImageView>(R.id.member4Iv),
                itemView.findViewById<ImageView>(R.id.member3Iv),
                itemView.findViewById<ImageView>(R.id.member2Iv),
                itemView.findViewById<ImageView>(R.id.member1Iv),
            )
            // Members past the fifth get no avatar.
            for (i in 0 until 5) {
                val imageView = imageViews[i]
                if (i < members.size) {
                    imageView.visibility = View.VISIBLE
                    val avatarUrl = members[i].icon
                    val imageLoader = ImageLoaderProvider.get(imageView.context)
                    val request = ImageRequest.Builder(imageView.context)
                        .data(avatarUrl)
                        .target(imageView)
                        .placeholder(drawable.icon_account_avatar_v12)
                        .build()
                    imageLoader.enqueue(request)
                } else {
                    imageView.visibility = View.GONE
                }
            }
        }
    }

    class TagVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(tag: ShopMemberTag, selected: Boolean) {
            val tagTv = itemView.findViewById<TextView>(R.id.tagTv)
            val iconIv = itemView.findViewById<ImageView>(R.id.iconIv)
            val checkIv = itemView.findViewById<ImageView>(R.id.checkIv)
            tagTv.text = tag.name
            iconIv.setImageResource(tag.getIconResId())
            // itemView.isSelected is set here because the adapter's click handler reads it to
            // decide whether to add or remove the tag.
            checkIv.setImageResource(if (selected) drawable.icon_check_box_sel_v12 else drawable.icon_check_box_nor_v12)
            checkIv.isSelected = selected
            itemView.isSelected = selected
        }
    }

    /**
     * Shows one row per tag and then a single member row. With 3 tags, positions 0–2 are tag rows
     * and position 3 is the member row. With no tags, only the member row appears.
     */
    class TagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var tags: List<ShopMemberTag> = listOf()
        private var onTagCheckedListener: ((ShopMemberTag, Boolean) -> Unit)? = null
        private var onSelectMembersListener: ((ArrayList<ShopMember>) -> Unit)? = null
        /**
         * This list is replaced wholesale by setSelectedMembers, and the getter returns the live
         * list.
         */
        private var selectedMembers = ArrayList<ShopMember>()
        /**
         * Kept across setTags calls, so IDs of tags that disappear from a reload stay selected.
         */
        private val selectedTagIds = ArrayList<Long>()

        companion object {
            private const val VIEW_TYPE_TAG = 0
            private const val VIEW_TYPE_MEMBER = 1
        }

        fun getSelectedMembers(): ArrayList<ShopMember> {
            return selectedMembers
        }

        /**
         * Returns the live mutable list behind a read-only type, so callers see later toggles.
         */
        fun getSelectedTagIds(): List<Long> {
            return selectedTagIds
        }

        override fun getItemViewType(position: Int): Int {
            // Any position at or past tags.size is the trailing member row.
            return if (position >= tags.size) {
                VIEW_TYPE_MEMBER
            } else {
                VIEW_TYPE_TAG
            }
        }

        fun setTags(tags: List<ShopMemberTag>) {
            this.tags = tags
            notifyDataSetChanged()
        }

        fun setOnTagCheckedListener(listener: ((ShopMemberTag, Boolean) -> Unit)) {
            this.onTagCheckedListener = listener
        }

        fun setOnSelectMembersListener(listener: ((ArrayList<ShopMember>) -> Unit)) {
            onSelectMembersListener = listener
        }

        fun setSelectedMembers(selectedMembers: ArrayList<ShopMember>) {
            this.selectedMembers = selectedMembers
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == VIEW_TYPE_TAG) {
                TagVH(inflater.inflate(R.layout.send_coupon_tag_item, parent, false))
            } else {
                MemberVH(inflater.inflate(R.layout.send_coupon_member_item, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MemberVH) {
                // The click hands the adapter's own list to the listener rather than a copy.
                holder.showAvatars(selectedMembers)
                holder.itemView.setOnClickListener {
                    onSelectMembersListener?.invoke(selectedMembers)
                }
            } else if (holder is TagVH) {
                val tag = tags[position]
                val selected = selectedTagIds.contains(tag.id)
                holder.bind(tag, selected)
                holder.itemView.setOnClickListener {
                    // The direction comes from the view's selected flag set in the last bind,
                    // which matches selectedTagIds at that moment.
                    if (it.isSelected) {
                        selectedTagIds.remove(tag.id)
                    } else {
                        selectedTagIds.add(tag.id)
                    }
                    // The new state is read back from the list instead of negating the old flag.
                    val newSelected = selectedTagIds.contains(tag.id)
                    // Only this holder is rebound, and no notify call is made.
                    holder.bind(tag, newSelected)
                    onTagCheckedListener?.invoke(tag, newSelected)
                }
                val infoIv: View = holder.itemView.findViewById(R.id.infoIv)
                infoIv.clicks {
                    // Opens the tag editor for this tag, passing false as the third argument.
                    EditMemberTagActivity.start(holder.itemView.context, tag, false)
                }
            }
        }

        override fun getItemCount(): Int {
            // The extra 1 is the member row, which is always present.
            return tags.size + 1
        }

    }
}
