/*
 * Hosts one record-editing fragment, chosen by the "fragmentType" intent extra, and routes the
 * toolbar menu, the save button and the delete dialog to that fragment's own methods. The fragment
 * is built lazily on first access in onCreate. For types 10 to 15 it receives the parcelable
 * "edit_data" extra, and for 12 to 15 it also gets a listener that hides or shows the save bar as
 * its panels change. The save bar is also driven by AddTransViewModel.lastStatus, so both the
 * fragment callbacks and that observer write the same view. Fragments without a dedicated branch
 * in a dispatch fall back to calls on the view model.
 */
package com.beltezo.biz.addtrans.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.beltezo.biz.addtrans.BaseObserverTitleBarTransActivityV12
import com.beltezo.biz.addtrans.fragment.AidFeedTransFragment
import com.beltezo.biz.addtrans.fragment.BreastFeedTransFragment
import com.beltezo.biz.addtrans.fragment.ExcrementTransFragment
import com.beltezo.biz.addtrans.fragment.GrowTransFragment
import com.beltezo.biz.addtrans.fragment.HeightAndWeightFragment
import com.beltezo.biz.addtrans.fragment.SleepTransFragment
import com.beltezo.biz.addtrans.viewmodel.AddTransViewModel
import com.beltezo.book.xbook.trans.BaseAddTransTabFragment
import com.beltezo.trans.R
import com.beltezo.trans.databinding.ActivityEditGrowBinding
import com.beltezo.widget.toolbar.SuiToolbar
import unnamed.BaseApplication
import unnamed.TextContentDialog
import unnamed.ToastParams
import unnamed.TransactionTypeConfig
import androidx.core.os.bundleOf

/**
 * 编辑成长历程的容器 Activity
 */
class EditGrowActivity : BaseObserverTitleBarTransActivityV12() {

    /**
     * 通过注册 viewModel 监听来统一 viewModel 的事件回调
     */
    private val viewModel by lazy {
        // Scoped to this activity through ViewModelProvider, so the same instance comes back
        // across configuration changes. It is lazy, so it is only requested once the activity
        // exists: first in initListeners, or in an else branch of a dispatch.
        ViewModelProvider(this)[AddTransViewModel::class.java]
    }

    /**
     * 当前托管的 fragment
     * ||        fragmentType        ||    fragmentName
     * ||            9               ||  [GrowTransFragment]
     * ||            10 ｜ 11         ||  [HeightAndWeightFragment]
     * ||            12              ||  [BreastFeedTransFragment]
     * ||            13              ||  [AidFeedTransFragment]
     * ||            14              ||  [ExcrementTransFragment]
     * ||            15              ||  [SleepTransFragment]
     */
    private val currentFragment: BaseAddTransTabFragment by lazy {
        // A missing intent or a missing extra both give 9, and any value outside 9 to 15 also
        // lands on GrowTransFragment. The lazy is first read in onCreate, after construction, so
        // the listener fields declared lower in the class are already set when they are passed in
        // here.
        when (val fragmentType = intent?.getIntExtra("fragmentType", 9) ?: 9) {
            12 -> {//喂养-母乳
                BreastFeedTransFragment().apply {
                    arguments = bundleOf(
                        "edit_data" to intent?.getParcelableExtra<Parcelable>("edit_data")
                    )
                    // Connects breastFeedListener's save bar toggling to this fragment's panel
                    // events; types 13, 14 and 15 do the same with their own listener types.
                    setCallback(breastFeedListener)
                }
            }

            13 -> {//辅食
                AidFeedTransFragment().apply {
                    arguments = bundleOf(
                        "edit_data" to intent?.getParcelableExtra<Parcelable>("edit_data")
                    )
                    setListener(aidFeedListener)
                }
            }

            14 -> {//排泄
                ExcrementTransFragment().apply {
                    arguments = bundleOf(
                        "edit_data" to intent?.getParcelableExtra<Parcelable>("edit_data")
                    )
                    setListener(excrementListener)
                }
            }

            15 -> {//睡眠
                SleepTransFragment().apply {
                    arguments = bundleOf(
                        "edit_data" to intent?.getParcelableExtra<Parcelable>("edit_data")
                    )
                    setListener(sleepListener)
                }
            }

            // Height and weight share one fragment class, told apart by the transactionType
            // argument; for example, fragmentType 11 passes transactionType 11 plus the edit_data
            // parcelable. No listener is set, so the save bar for these types follows only
            // lastStatus.
            10,
            11 -> {
                HeightAndWeightFragment().apply {
                    arguments = bundleOf(
                        "transactionType" to fragmentType,
                        "edit_data" to intent?.getParcelableExtra<Parcelable>(
                            "edit_data"
                        )
                    )
                }
            }

            // GrowTransFragment gets no arguments, so no edit_data extra reaches it from here.
            9 -> GrowTransFragment()
            else -> GrowTransFragment()
        }
    }

    /**
     * view binding
     */
    private lateinit var binding: ActivityEditGrowBinding

    override fun onPreCreate() {
        super.onPreCreate()
        getStateHelper().setEnabled(false)
    }

    override fun styleToolbar(suiToolbar: SuiToolbar?) {
        super.styleToolbar(suiToolbar)

        setMenuVisible(true)
        setMenuIconRes(com.zenlanix.lib.base.R.drawable.icon_search_frame_copy_v12)
        setMenuTitle(BaseApplication.context.getString(R.string.trans_common_res_id_201))

        // The !! throws if the base class passes a null toolbar.
        suiToolbar!!.setRightMenuColor(resources.getColor(com.zenlanix.lib.base.R.color.color_h))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // binding is assigned before the fragment transaction is committed, and each listener
        // object below reads binding.saveLy.
        binding = ActivityEditGrowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        /**
         * 设置 toolbar title
         */
        val transType = intent?.getIntExtra("fragmentType", 9) ?: 9
        // Uses the same extra and default as currentFragment, so for 9 to 15 the title names the
        // hosted type; for example, fragmentType 12 gives 编辑 followed by the name for type 12.
        val transName = TransactionTypeConfig.getTypeName(transType)
        setBackTitle2("编辑${transName}")

        // This replace is the first access to currentFragment, which creates it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_fl, currentFragment).commit()

        // currentFragment already exists at this point, so the handlers set up here reuse that
        // instance.
        initListeners()
    }

    /**
     * toolbar 操作回调
     */
    override fun onCustomMenuClick(menuItem: ToastParams) {
        // currentFragment is a lazy delegated property, so Kotlin cannot smart-cast it, and each
        // branch casts explicitly. HeightAndWeightFragment has no branch and reaches the else,
        // which calls setVisible on the view model instead of a fragment save.
        when (currentFragment) {
            is GrowTransFragment -> {
                (currentFragment as GrowTransFragment).saveMoment()
            }

            is BreastFeedTransFragment -> {
                (currentFragment as BreastFeedTransFragment).saveTrans(true, false)
            }

            is AidFeedTransFragment -> {
                (currentFragment as AidFeedTransFragment).saveFeed(true, false)
            }

            is ExcrementTransFragment -> {
                (currentFragment as ExcrementTransFragment).saveTrans(true, false)
            }

            is SleepTransFragment -> {
                (currentFragment as SleepTransFragment).saveTrans(true, false)
            }

            else -> {
                viewModel.setVisible()
            }

        }
    }

    /**
     * 监听键盘变化
     * @param visible 键盘是否显示
     */
    override fun onKeyboardVisibilityChanged(visible: Boolean) {
        // Forwards keyboard visibility to each fragment's memo or edit-mode handling;
        // HeightAndWeightFragment matches no branch and ignores it.
        when (currentFragment) {
            is GrowTransFragment -> {
                (currentFragment as GrowTransFragment).setEditMode(visible)
            }

            is BreastFeedTransFragment -> {
                (currentFragment as BreastFeedTransFragment).onMemoFocusChanged(visible)
            }

            is AidFeedTransFragment -> {
                (currentFragment as AidFeedTransFragment).updateMemoFocus(visible)
            }

            is ExcrementTransFragment -> {
                (currentFragment as ExcrementTransFragment).resetFieldFocus(visible)
            }

            is SleepTransFragment -> {
                (currentFragment as SleepTransFragment).onMemoFocusChanged(visible)
            }
        }
    }

    private fun initListeners() {
        /**
         * 根据 viewModel 的状态控制保存栏显示，仅状态为 0 时显示
         */
        viewModel.lastStatus.observe(this) {
            // Tied to this activity's lifecycle, so updates arrive only while it is at least
            // started. Any status other than 0 hides the bar, overriding whatever a panel listener
            // last set.
            binding.saveLy.isVisible = it == 0
        }

        // Same dispatch as onCustomMenuClick, so the toolbar menu and the save button behave the
        // same.
        binding.saveBtn.setOnClickListener {
            when (currentFragment) {
                is GrowTransFragment -> {
                    (currentFragment as GrowTransFragment).saveMoment()
                }

                is BreastFeedTransFragment -> {
                    (currentFragment as BreastFeedTransFragment).saveTrans(true, false)
                }

                is AidFeedTransFragment -> {
                    (currentFragment as AidFeedTransFragment).saveFeed(true, false)
                }

                is ExcrementTransFragment -> {
                    (currentFragment as ExcrementTransFragment).saveTrans(true, false)
                }

                is SleepTransFragment -> {
                    (currentFragment as SleepTransFragment).saveTrans(true, false)
                }

                else -> {
                    viewModel.setVisible()
                }
            }
        }

        binding.deleteBtn.setOnClickListener {
            val message = getString(R.string.delete_message)

            // The fragment is only acted on when the positive button is pressed; the cancel button
            // is given no listener.
            TextContentDialog.TextContentDialogBuilder(mContext)
                .setTitle(R.string.trans_common_res_id_2)
                .setContent(message)
                .setPositiveButton(com.zenlanix.lib.base.R.string.action_delete) { _, _ ->
                    when (currentFragment) {
                        is GrowTransFragment -> {
                            (currentFragment as GrowTransFragment).fetchMoment()
                        }

                        is BreastFeedTransFragment -> {
                            (currentFragment as BreastFeedTransFragment).resetSavedState()
                        }

                        is AidFeedTransFragment -> {
                            (currentFragment as AidFeedTransFragment).resetFeedState()
                        }

                        is ExcrementTransFragment -> {
                            (currentFragment as ExcrementTransFragment).prepareNewTrans()
                        }

                        is SleepTransFragment -> {
                            (currentFragment as SleepTransFragment).prepareSaveAndClose()
                        }

                        else -> {
                            // Height and weight types have no branch above, so they call
                            // showDialog on the view model instead.
                            viewModel.showDialog()
                        }
                    }
                }
                .setNegativeButton(com.zenlanix.lib.base.R.string.action_cancel, null)
                .show()
        }
    }

    /**
     * 母乳回调
     */
    private val breastFeedListener = object : BreastFeedTransFragment.PanelListener {

        override fun notifyAllHidden() {
            // Shows the save bar on this callback; the isGone check skips a redundant visibility
            // write.
            if (binding.saveLy.isGone) binding.saveLy.visibility = View.VISIBLE
        }

        override fun notifyPanelHidden() {
            // Hides the save bar on this callback. Together with notifyAllHidden, these are the
            // only methods in this listener with an effect; the rest are no-ops.
            if (binding.saveLy.isVisible) binding.saveLy.visibility = View.GONE
        }

        override fun onMemoChanged(memo: String) {
            /* no-op */
        }

        override fun notifyListenerReady(fragment: Fragment) {
            /* no-op */
        }

        override fun notifyKeyboardVisibility(lock: Boolean) {
            /* no-op */
        }

        override fun setSaveEnabled(lock: Boolean) {
            /* no-op */
        }

        override fun setNavigationEnabled(lock: Boolean) {
            /* no-op */
        }

    }

    /**
     * 辅食回调
     */
    private val aidFeedListener = object : AidFeedTransFragment.AidFeedTransListener {

        // onPanelReset shows the save bar and onContentUpdated hides it; the remaining callbacks
        // are no-ops.
        override fun onPanelReset() {
            if (binding.saveLy.isGone) binding.saveLy.visibility = View.VISIBLE
        }

        override fun onContentUpdated() {
            if (binding.saveLy.isVisible) binding.saveLy.visibility = View.GONE
        }

        override fun onMemoChanged(memo: String) {
            /* no-op */
        }

        override fun onFragmentReady(fragment: Fragment) {
            /* no-op */
        }

        override fun setPanelVisible(lock: Boolean) {
            /* no-op */
        }

        override fun setInputEnabled(enable: Boolean) {
            /* no-op */
        }

        override fun setSaveEnabled(enable: Boolean) {
            /* no-op */
        }

    }

    /**
     * 排泄回调
     */
    private val excrementListener = object : ExcrementTransFragment.ExcrementTransListener {

        // Same save bar rule as the other listeners: a shown panel hides it, and a reset shows it
        // again.
        override fun onPanelShown() {
            if (binding.saveLy.isVisible) binding.saveLy.visibility = View.GONE
        }

        override fun onPanelReset() {
            if (binding.saveLy.isGone) binding.saveLy.visibility = View.VISIBLE
        }

        override fun onMemoChanged(memo: String) {
            /* no-op */
        }

        override fun onFragmentAttached(fragment: Fragment) {
            /* no-op */
        }

        override fun setPanelVisible(lock: Boolean) {
            /* no-op */
        }

        override fun setSaving(lock: Boolean) {
            /* no-op */
        }

        override fun setLoading(lock: Boolean) {
            /* no-op */
        }

    }

    /**
     * 睡眠回调
     */
    private val sleepListener = object : SleepTransFragment.SleepTransListener {

        // Hides the save bar when the sleep panel opens; onPanelHiding restores it.
        override fun onPanelShown() {
            if (binding.saveLy.isVisible) binding.saveLy.visibility = View.GONE
        }

        override fun onPanelHiding() {
            if (binding.saveLy.isGone) binding.saveLy.visibility = View.VISIBLE
        }

        override fun onMemoChanged(memo: String) {
            /* no-op */
        }

        override fun onFragmentAttached(fragment: Fragment) {
            /* no-op */
        }

        override fun setKeyboardVisible(lock: Boolean) {
            /* no-op */
        }

        override fun setSaveEnabled(enable: Boolean) {
            /* no-op */
        }

        override fun setTabsEnabled(enable: Boolean) {
            /* no-op */
        }

    }
}
