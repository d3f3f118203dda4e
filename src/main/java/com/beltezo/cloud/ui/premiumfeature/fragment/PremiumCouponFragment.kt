/*
 * Shows a list of discount offers (coupons and packages, each with a title, a description line and
 * an expiry date) inside the host activity's dialog container. The companion show() places the
 * fragment there and adds it to the back stack. onViewCreated then observes two activity-scoped
 * view models, one with role discount data and one with personal discount data. Whichever emits a
 * non-null value has its entries turned into ComboItemData rows for a PremiumCouponAdapter. The
 * back callback registered in onAttach decides whether leaving pops this fragment or finishes the
 * whole activity.
 */
package com.beltezo.cloud.ui.premiumfeature.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.beltezo.cloud.api.YunPersonalPremiumFeatureApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.databinding.FragmentPremiumCouponBinding
import com.beltezo.cloud.ui.premiumfeature.PremiumFeatureVM
import com.beltezo.cloud.ui.premiumfeature.adapter.PremiumCouponAdapter
import com.beltezo.cloud.ui.premiumfeature.personal.PersonalPremiumFeatureVM
import unnamed.AdvancedMerchantGuideTracker
import unnamed.ComboItemData
import unnamed.DateUtil
import unnamed.EventTracker
import unnamed.click
import unnamed.dipToPx

/**
 * 优惠说明页
 */
class PremiumCouponFragment(private val logHelper: Any? = null, private val isOutActivityIn: Boolean = false) : BaseFragment() {
    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentPremiumCouponBinding
    /**
     * Both view models are scoped to the parent activity, so this fragment reads data that the
     * activity's other screens have already posted.
     */
    private val premiumFeatureVm by ViewModelUtil.parentActivityViewModel(this, PremiumFeatureVM::class)
    private val personalPremiumFeatureVm by ViewModelUtil.parentActivityViewModel(this, PersonalPremiumFeatureVM::class)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Passing this as the owner ties the callback to the fragment's lifecycle, so it is
        // removed once the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (logHelper is AdvancedMerchantGuideTracker) logHelper.trackExposure("_优惠说明浮层_返回")
                    EventTracker.logClickEvent("增值功能权限引导_优惠说明浮层_返回")
                    // The callback disables itself before delegating, so the onBackPressed call
                    // below reaches the next handler (normally the back-stack pop) instead of
                    // re-entering this one.
                    isEnabled = false
                    // isOutActivityIn comes from show(); when true, back closes the activity
                    // instead of just popping this overlay.
                    if (isOutActivityIn) {
                        activity?.finish()
                    } else {
                        requireActivity().onBackPressed()
                    }
                }
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentPremiumCouponBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        subscribeUi()
        if (logHelper is AdvancedMerchantGuideTracker) logHelper.trackExposure("_优惠说明浮层")
        EventTracker.logView("增值功能权限引导_优惠说明浮层")
    }

    private fun initView() {
        binding.backIv.click {
            // This goes through the back dispatcher, so the header's back icon triggers the same
            // tracking and finish-or-pop logic as the system back key.
            requireActivity().onBackPressed()
        }
    }

    private fun subscribeUi() {
        // Null values are skipped, and this fragment itself posts null after rendering, so those
        // resets do not clear the list.
        premiumFeatureVm.discountInfo.observe(viewLifecycleOwner) { discountInfo ->
            discountInfo?.let {
                loadRoleCoupons(it)
            }
        }
        personalPremiumFeatureVm.discountLiveData.observe(viewLifecycleOwner) { discountInfo ->
            discountInfo?.let {
                loadPersonalCoupons(it)
            }
        }
    }

    /**
     * Builds rows in this order: coupons first, then packages. Entries missing a name or time are
     * dropped rather than shown blank.
     */
    private fun loadRoleCoupons(it: YunRoleApi.DiscountInfo) {
        val adapter = PremiumCouponAdapter()
        val list = ArrayList<ComboItemData>()

        it.couponList?.filter { !it.couponName.isNullOrEmpty() &&
                !it.roleName.isNullOrEmpty() && it.invalidTime != null }
            ?.forEach {
                // The !! cannot throw because the filter above already rejected a null
                // invalidTime.
                val invalidTime = it.invalidTime!!
                val date = "有效期至${DateUtil.formatDateYmd(invalidTime)}"
                val adapterData = ComboItemData(
                    it.couponName ?: "",
                    "免费体验“${it.roleName}”功能",
                    date
                )
                list.add(adapterData)
            }

        it.comboList?.filter { !it.comboName.isNullOrEmpty() && it.expirationTime != null }
            ?.forEach {
                val time = it.expirationTime!!
                val date = "有效期至${DateUtil.formatDateYmd(time)}"
                // A missing specAttrs or userNum counts as 0. -1 maps to the all-members text, and
                // any positive count, e.g. 5, gives the "可用5人" text. 0 or any other negative gives
                // an empty line.
                val userNum: Int = it.specAttrs?.userNum?.value ?: 0
                val adapterData = ComboItemData(
                    it.comboName ?: "",
                    when (userNum) {
                        -1 -> "所有成员"
                        in 1..Int.MAX_VALUE -> "可用${userNum}人"
                        else -> ""
                    },
                    date
                )
                list.add(adapterData)
            }

        adapter.addData(list)
        binding.couponRv.layoutManager = LinearLayoutManager(mContext)
        binding.couponRv.adapter = adapter
        // Adds 12dp above the first row and 30dp below the last. A `when` applies only its first
        // matching branch, so a single-item list gets only the top offset.
        binding.couponRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                when (position) {
                    0 -> outRect.top = mContext.dipToPx(12f)
                    parent.adapter!!.itemCount - 1 -> outRect.bottom = mContext.dipToPx(30f)
                }
            }
        })

        // Clearing the LiveData stops the stored value from being delivered again, and rendered
        // again, when a new view observes it.
        premiumFeatureVm.discountInfo.postValue(null)

        // Clicks are only tracked, and only when the helper is an AdvancedMerchantGuideTracker.
        // The row's title goes into the event name and its extra goes in as the payload.
        adapter.setOnItemClickListener { adjutseadapter, view, position ->
            val item = adjutseadapter.data[position] as? ComboItemData
            item?.let {
                if (logHelper is AdvancedMerchantGuideTracker) {
                    logHelper.trackEvent("_优惠说明浮层_${item.title}", METHOD_NAME, item.extra)
                }
            }
        }
    }

    /**
     * Builds rows in this order: packages first, then coupons, which is the reverse of the role
     * version.
     */
    private fun loadPersonalCoupons(discountInfo: YunPersonalPremiumFeatureApi.PersonalDiscountInfo) {
        val adapter = PremiumCouponAdapter()
        val list = ArrayList<ComboItemData>()

        discountInfo.combos?.filterNotNull()?.filter { !it.comboName.isNullOrBlank() && !it.expirationTime.isNullOrBlank() }
            ?.forEach {
                val time = it.expirationTime
                // A non-numeric expiry string falls back to 0L rather than throwing.
                val timeLong = time?.toLongOrNull() ?: 0L
                val date = "有效期至${DateUtil.formatDateYmd(timeLong)}"
                // Standard-type info shows the package remark unchanged. Otherwise a non-empty
                // remark is wrapped in the free-trial sentence, and an empty one becomes null,
                // which is shown as an empty string.
                val remark = if (discountInfo.isStandardType) {
                    it.comboRemark
                } else {
                    val remark1 = it.comboRemark
                    (!remark1.isNullOrEmpty()).let {
                        if (it) {
                            "免费体验“$remark1”功能"
                        } else {
                            null
                        }
                    }
                }

                val adapterData = ComboItemData(
                    it.comboName ?: "",
                    remark ?: "",
                    date
                )
                list.add(adapterData)
            }

        // Here couponName and expirationTime are used as non-null strings, so emptiness is the
        // only check.
        discountInfo.coupons?.filterNotNull()?.filter { it.couponName.isNotEmpty() && it.expirationTime.isNotEmpty() }
            ?.forEach {
                val date = "有效期至${DateUtil.formatDateYmd(it.expirationTime.toLong())}"

                val adapterData = ComboItemData(
                    it.couponName,
                    it.couponRemark,
                    date
                )
                list.add(adapterData)
            }

        adapter.addData(list)
        binding.couponRv.layoutManager = LinearLayoutManager(mContext)
        binding.couponRv.adapter = adapter
        binding.couponRv.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                when (position) {
                    0 -> outRect.top = mContext.dipToPx(12f)
                    parent.adapter!!.itemCount - 1 -> outRect.bottom = mContext.dipToPx(30f)
                }
            }
        })

        premiumFeatureVm.discountInfo.postValue(null)

        adapter.setOnItemClickListener { adjutseadapter, view, position ->
            val item = adjutseadapter.data[position] as? ComboItemData
            item?.let {
                if (logHelper is AdvancedMerchantGuideTracker) {
                    logHelper.trackEvent("_优惠说明浮层_${item.title}", METHOD_NAME, item.extra)
                }
            }
        }
    }

    companion object {
        /**
         * Passed to trackEvent as the fixed second argument for every row click.
         */
        private const val METHOD_NAME = "content"

        /**
         * Replaces whatever is in dialogContentLy and adds the change to the back stack. The
         * slide-in animation plays on enter and on pop-enter, and exits have no animation.
         */
        fun show(activity: FragmentActivity, logHelper: Any? = null, outActivityIn: Boolean = false) {
            PremiumCouponFragment(logHelper, outActivityIn)
                .run {
                    activity.supportFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            com.zenlanix.lib.base.R.anim.slide_in_from_bottom,
                            0,
                            com.zenlanix.lib.base.R.anim.slide_in_from_bottom,
                            0
                        )
                        .replace(R.id.dialogContentLy, this)
                        .addToBackStack(null)
                        .commit()
                }
        }
    }

}
