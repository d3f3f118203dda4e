/*
 * Shows a detail panel for one premium feature, filled from a PremiumFeatureVM shared with the
 * host activity. Once the view exists, subscribeUi observes the view model's detail, apply-result,
 * member-list and notice streams. Each detail rebuilds the text, image, price and submit button.
 * Button clicks go through requestOpen: opening loads members, and the selection screen opens when
 * bookUsers emits; otherwise an application is submitted and its answer arrives on
 * applyResultLiveData. Views, clicks, close and back presses are all logged through EventTracker6.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import coil.request.ImageRequest
import com.zenlanix.lib.base.R.anim
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.databinding.FragmentPremiumDetailBinding
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureVM
import com.beltezo.vendor.router.MRouter
import unnamed.EventTracker6
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.SelectedBookUser
import unnamed.ToastUtils
import unnamed.ViewClickBinder

class PremiumDetailFragment : BaseFragment() {
    private lateinit var binding: FragmentPremiumDetailBinding
    val viewModel by ViewModelUtil.parentActivityViewModel(this, PremiumFeatureVM::class)
    /**
     * Last bookUsers list seen, compared by reference, so the selection screen opens once per new
     * list instance; a re-delivered identical list, such as LiveData replaying its current value
     * to a new view's observer, is skipped.
     */
    private var items: List<SelectedBookUser>? = null

    /**
     * Optional parts are only ever switched to VISIBLE and filled here; a later detail whose field
     * is empty leaves the view as it already was.
     */
    private fun bindRoleInfo(detail: YunRoleApi.PremiumDetail) {
        val title = detail.title
        binding.detailTitleTv.text = title ?: ""
        val content = detail.content
        // Collects which description parts exist, for the tracking call at the end.
        var contentType = ""
        if (!(content == null || content.length == 0)) {
            binding.detailContentTv.visibility = View.VISIBLE
            binding.detailContentTv.text = detail.content
        }
        val imageUrl = detail.imageUrl
        if (!(imageUrl == null || imageUrl.length == 0)) {
            binding.detailImageIv.visibility = View.VISIBLE
            val view = binding.detailImageIv
            val activity = mContext
            // Loads asynchronously through Coil with a crossfade, so the image can appear after
            // the rest of the panel is bound.
            ImageLoader3.imageLoader(activity).enqueue(
                ImageRequest.Builder(view.context)
                    .data(imageUrl)
                    .target(view)
                    .crossfade(true)
                    .build()
            )
        }
        val price = detail.price
        if (!(price == null || price.length == 0)) {
            val string = SpannableString(price + viewModel.priceUnitText + "，系统每日自动扣除香蕉贝")
            // The range 0..price.length colors only the
            // price. For price "5", just "5" turns orange, not the unit or the suffix.
            string.setSpan(ForegroundColorSpan(Color.parseColor("#EBA05E")), 0, price.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.priceTipTv.visibility = View.VISIBLE
            binding.priceTipTv.text = string
        }
        val subscript = detail.subscript
        if (!(subscript == null || subscript.length == 0)) {
            binding.submitMarkTv.visibility = View.VISIBLE
            binding.submitMarkTv.text = subscript
        }
        // Three button states: permission held means open, a pending review disables it, and
        // anything else allows applying. Only the enabled states attach a listener.
        if (PermissionManager.hasBasicPermission()) {
            binding.submitBtn.text = "开通"
            binding.submitBtn.isEnabled = true
            binding.submitBtn.setOnClickListener(::onOpenClick)
        } else if (detail.applyUnderReview == true) {
            binding.submitBtn.text = "已申请，待管理员审核"
            binding.submitBtn.isEnabled = false
        } else {
            binding.submitBtn.text = "申请开通"
            binding.submitBtn.isEnabled = true
            binding.submitBtn.setOnClickListener(::onApplyClick)
        }
        // A null title formats as the text "null" in the event name, although the title view shows
        // an empty string.
        val eventName = String.format("增值功能权限引导_功能说明浮层_%s", *arrayOf<Any?>(detail.title))
        // Extra tracking info describes which parts of the description are shown
        if (!(content == null || content.length == 0)) {
            contentType += "文本"
        }
        val imageUrl2 = detail.imageUrl
        if (!(imageUrl2 == null || imageUrl2.length == 0)) {
            // With both text and image the label becomes "文本+图片"; with only an image it is "图片";
            // with neither it stays empty.
            if (contentType.length > 0) {
                contentType += "+图片"
            } else {
                contentType += "图片"
            }
        }
        EventTracker6.logViewWithExtra(eventName, contentType)
    }

    /**
     * The event name records the button text and badge at click time. For example, an empty badge
     * with button "开通" gives "..._开通_无".
     */
    fun requestOpen(open: Boolean) {
        if (open) {
            viewModel.loadSelectMembers()
        } else {
            viewModel.applyPremiumFeature()
        }
        val eventName = String.format(
            "增值功能权限引导_功能说明浮层_底部按钮_%s_%s",
            *arrayOf<Any?>(binding.submitBtn.text, binding.submitMarkTv.text.isEmpty().let {
                if (it) "无" else null
            } ?: binding.submitMarkTv.text)
        )
        EventTracker6.logClickEvent(eventName)
    }

    fun subscribeUi() {
        viewModel.premiumDetailLiveData.observe(this.viewLifecycleOwner) { detail ->
            detail?.let {
                bindRoleInfo(it)
            }
        }
        // A non-empty applyId counts as success and puts the button in the same disabled state as
        // a pending review. A null result or empty id shows a failure toast.
        viewModel.applyResultLiveData.observe(this.viewLifecycleOwner) { result ->
            val applyId = result?.applyId
            if (applyId != null && applyId.length != 0) {
                binding.submitBtn.text = "已申请，待管理员审核"
                binding.submitBtn.isEnabled = false
            } else {
                ToastUtils.show("申请失败")
            }
        }
        viewModel.bookUsers.observe(this.viewLifecycleOwner) { list ->
            if (items !== list) {
                items = list
                PremiumOpenSelectFragment.open(requireActivity())
            }
        }
        // A null notice leaves the operation area as it was. A click only logs and routes when the
        // notice has a non-empty url.
        viewModel.operationNotice.observe(this.viewLifecycleOwner) { noticeResp ->
            if (noticeResp != null) {
                EventTracker6.logViewWithExtra("增值功能权限引导_功能说明浮层_顶部运营位_曝光", noticeResp.text)
                binding.operationLy.visibility = View.VISIBLE
                binding.operationTv.text = noticeResp.text
                binding.operationCv.setOnClickListener {
                    val url = noticeResp.url
                    if (!(url == null || url.length == 0)) {
                        EventTracker6.logClickWithExtra("增值功能权限引导_功能说明浮层_顶部运营位_点击", noticeResp.text)
                        MRouter.autoRouter(url)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Replaces whatever is in dialogContentLy, sliding in from the bottom with no exit
         * animation. The transaction is not added to the back stack.
         */
        fun start(activity: FragmentActivity) {
            val fragment = PremiumDetailFragment()
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(anim.slide_in_from_bottom, 0, anim.slide_in_from_bottom, 0)
                .replace(R.id.dialogContentLy, fragment).commit()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle. It disables itself before calling
        // onBackPressed again, so the next handler runs instead of this one being entered again.
        requireActivity().onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    EventTracker6.logClickEvent("增值功能权限引导_功能说明浮层_返回")
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and first assigned here, so reading it before onCreateView throws.
        binding = FragmentPremiumDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Observers use viewLifecycleOwner, so they stop when the view is destroyed and bind anew
        // on recreation.
        subscribeUi()
    }

    fun initView() {
        ViewClickBinder.bindClick(binding.closeIv) {
            EventTracker6.logClickEvent("增值功能权限引导_功能说明浮层_关闭")
            // Closing finishes the whole host activity, not just this fragment.
            requireActivity().finish()
        }
    }

    /**
     * Passed as a method reference to setOnClickListener; the view argument is unused.
     */
    private fun onOpenClick(view: View) {
        requestOpen(true)
    }

    private fun onApplyClick(view: View) {
        requestOpen(false)
    }
}
