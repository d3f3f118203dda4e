/*
 * Shows the shop's member tags as a vertical list of inflated rows and opens the tag editor when a
 * row is tapped. onCreate starts observing the view model's tags before asking it to load, so
 * every list it emits rebuilds the whole container. If the user's role can manage VIPs, a trailing
 * row for creating a tag is added, built from a placeholder tag with id -100. Each row stores its
 * tag in the view's tag field. The click handler reads that tag back, logs a click for certain ids
 * and then opens the editor.
 */
package com.beltezo.beautybook.member

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.beltezo.base.mvvm.activityViewModel
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.R.string
import com.beltezo.bizbook.databinding.MemberTagItemBinding
import com.beltezo.bizbook.databinding.MemberTagListActivityBinding
import com.beltezo.data.bean.ShopMemberTag
import com.beltezo.helper.BizBookHelper
import unnamed.EventTracker6
import unnamed.dipToPx

class MemberTagListActivity: BaseToolBarActivity() {

    companion object Launcher {
        fun launch(context: Context) {
            val intent = Intent(context, MemberTagListActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * This view model reloads the tags on tag add, edit or delete events, which re-runs renderTags
     * through the observer below.
     */
    private val viewModel: MemberTagListVM by activityViewModel(MemberTagListVM::class)

    private lateinit var binding: MemberTagListActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MemberTagListActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(string.title_member_tag_list))
        observeTags()

        viewModel.loadMemberTags()
    }

    private fun observeTags(){
        viewModel.tags.observe(this) {tags ->
            if (tags != null) {
                renderTags(tags)
            }
        }
    }

    private fun renderTags(tags: List<ShopMemberTag>) {
        // Clears earlier rows and dividers, so repeated emissions do not stack duplicate rows.
        binding.memberTagLl.removeAllViews()

        // Copied into a new list, so adding the create row does not change the list held by the
        // LiveData.
        val allTags = ArrayList(tags)
        if (BizBookHelper.getRoleConfig().canManageVip) {
            //可管理时追加新建标签项
            allTags.add(ShopMemberTag(-100L, "新建标签"))
        }

        allTags.forEachIndexed { index, tag ->
            val tagBinding = MemberTagItemBinding.inflate(
                layoutInflater, binding.memberTagLl, false
            )
            tagBinding.tagNameTv.text = tag.name
            tagBinding.tagIv.setImageResource(tag.getIconResId())
            tagBinding.tagRightArrowIv.visibility = if (tag.isAddTag()) View.GONE else View.VISIBLE
            // The click listener reads the tag back from here to know which row was tapped.
            tagBinding.root.tag = tag
            binding.memberTagLl.addView(tagBinding.root)

            tagBinding.root.setOnClickListener {
                val clickTag = it.tag as? ShopMemberTag
                if (clickTag != null) {
                    openEditor(clickTag)
                }
            }

            //添加分隔线
            if (index != allTags.size - 1) {
                val divider = View(this)
                divider.setBackgroundColor(Color.parseColor("#e4e4e4"))
                val layoutParams =
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dipToPx(0.5f))
                layoutParams.setMargins(dipToPx(18f), 0, 0, 0)
                binding.memberTagLl.addView(divider, layoutParams)
            }
        }
    }

    private fun openEditor(tag: ShopMemberTag) {
        // Only ids -1, -2 and -100 log a click event. Every tag, these included, then opens the
        // editor.
        when (tag.id) {
            -1L -> {
                EventTracker6.logClickEvent("美业账本_会员管理_最近加入")
            }
            -2L -> {
                EventTracker6.logClickEvent("美业账本_会员管理_最近消费")
            }
            -100L -> {
                EventTracker6.logClickEvent("美业账本_会员管理_新建标签")
            }
        }

        EditMemberTagActivity.start(this, tag)
    }
}
