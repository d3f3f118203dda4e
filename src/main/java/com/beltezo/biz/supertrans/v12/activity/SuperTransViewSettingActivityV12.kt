/*
 * Shows and edits the view settings of one transaction-list template: the filter toolbar, bottom
 * toolbar and target (budget) toolbar switches, and the choice between standard and complete view.
 * onCreate reads the intent extras, wires the listeners, creates the presenter and asks it to
 * load. The config comes back only through onTemplateLoaded, and until then templateConfig stays
 * null. The switch listeners and onClick change that one ViewPort object in place. onBackPressed
 * passes it to the presenter to save and sets the result. Each change also logs analytics events
 * whose keys depend on transFrom and isCrossBook.
 */
package com.beltezo.biz.supertrans.v12.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.presenter.TemplateConfigPresenter
import com.beltezo.book.db.model.SuperTransTemplateConfig
import com.beltezo.model.AccountBookVo
import com.beltezo.trans.R
import com.beltezo.trans.databinding.SuperTransViewSettingActivityV12Binding
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.EventTracker6
import unnamed.GuideEntranceCache
import unnamed.TemplateApplier
import unnamed.TemplateCallback
import unnamed.WidgetManager

class SuperTransViewSettingActivityV12 : BaseToolBarActivity(), TemplateCallback {
    private lateinit var binding: SuperTransViewSettingActivityV12Binding
    private var presenter: TemplateApplier? = null
    /**
     * Null until onTemplateLoaded runs. It is the same object the presenter returned, so edits
     * here are what saveTemplateConfig later hands back to applyTemplate.
     */
    private var templateConfig: SuperTransTemplateConfig.ViewPort? = null
    /**
     * The value -1 means no template id was passed. Together with a templateSourceType of -1 (the
     * intent default), it makes a non-cross-book screen close at once.
     */
    private var templateId: Long = -1
    private var templateSourceType: Int = 0
    /**
     * Only picks which tracking keys the track* helpers log. It defaults to 0 when the extra is
     * absent, and 0 matches no branch in any of them.
     */
    private var transFrom = 0
    private var isCrossBook: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            SuperTransViewSettingActivityV12Binding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2(getString(R.string.NavTransViewSettingActivity_res_id_2))

        val intent = intent
        transFrom = intent.getIntExtra("trans_from", 0)
        isCrossBook = intent.getBooleanExtra("is_cross_book", false)
        templateSourceType = intent.getIntExtra("template_source_type", -1)
        templateId = intent.getLongExtra("template_id", -1L)

        // The screen closes only when both the id and the source type are missing. For example,
        // templateId -1 with templateSourceType 0 still goes on and loads.
        if (!isCrossBook && templateId == -1L && templateSourceType == -1) {
            finish()
            return
        }
        // The target switch is shown only for non-cross-book templates whose source type is 0, 6,
        // 7 or 8. Source type 3, or any cross-book screen, hides it.
        if (!isCrossBook && (templateSourceType == 0
                || templateSourceType == 6
                || templateSourceType == 7
                || templateSourceType == 8)
        ) {
            binding.targetCell.visibility = View.VISIBLE
        } else {
            binding.targetCell.visibility = View.GONE
        }

        if (isCrossBook) { // 跨账本报表没有筛选条件
            // No listener is attached in this branch, so a cross-book screen never logs filter
            // events.
            binding.filterConditionCell.visibility = View.GONE
        } else {
            // If the config has not loaded yet, the switch changes nothing in the template and
            // skips trackFilterBarEvent. The generic open or close click is still logged.
            binding.filterConditionCell.setOnCheckedChangeListener { isChecked ->
                templateConfig?.let {
                    it.isFilterToolbarShown = isChecked
                    // trackFilterBarEvent reads the state back from the cell itself rather than
                    // taking isChecked as an argument.
                    trackFilterBarEvent()
                }

                if (isChecked) {
                    EventTracker6.logClick("超级流水_视图_打开筛选条件")
                } else {
                    EventTracker6.logClick("超级流水_视图_关闭筛选条件")
                }
            }
        }

        binding.bottomTabCell.setOnCheckedChangeListener { isChecked ->
            templateConfig?.let {
                it.isBottomToolbarShown = isChecked
                trackBottomToolbarEvent()
            }
            // Cross-book screens log under their own key set. The transFrom-based detail tracking
            // above still runs for both kinds of screen.
            if (isCrossBook) {
                if (isChecked) {
                    EventTracker6.logClick("跨账本报表_视图_打开底部工具条")
                } else {
                    EventTracker6.logClick("跨账本报表_视图_关闭底部工具条")
                }
            } else {
                if (isChecked) {
                    EventTracker6.logClick("超级流水_视图_打开底部工具条")
                } else {
                    EventTracker6.logClick("超级流水_视图_关闭底部工具条")
                }
            }
        }

        binding.targetCell.setOnCheckedChangeListener { isChecked ->
            templateConfig?.let {
                it.isBudgetToolbarShown = isChecked
                trackBudgetToolbarEvent()
            }
            if (isChecked) {
                EventTracker6.logClick("超级流水_视图_打开目标")
            } else {
                EventTracker6.logClick("超级流水_视图_关闭目标")
            }
        }

        // The entry button below appears only if the current book can migrate, a user account
        // exists, the book type is not "share" and the guide entrance for this mode is enabled. If
        // any one of these fails, it is hidden.
        val bookVo: AccountBookVo = AccountBookManager.getInstance().currentBook
        val bookCanMigrate: Boolean =
            WidgetManager.getBookMigrationService().getBookCanMigrate(bookVo.syncAccountBookID.toString())
        val accountCanShow: Boolean =
            bookCanMigrate && AccountManager.hasUserAccount() && bookVo.type != "share"
        val hasGuideEntrance: Boolean =
            GuideEntranceCache.isGuideEntranceEnabled("transaction_content_custom_mode")
        binding.bookUpgradeHook.visibility =
            if (bookCanMigrate && accountCanShow && hasGuideEntrance) View.VISIBLE else View.GONE
        binding.bookUpgradeHook.setOnClickListener { view ->
            EventTracker6.logClickEvent("超级流水_视图_自定义模式")

            // The current book is looked up again at click time rather than reusing bookVo
            // captured during onCreate.
            WidgetManager.getBookMigrationDialogService().openBookMigrationDialog(
                this@SuperTransViewSettingActivityV12,
                AccountBookManager.getInstance().currentBook.syncAccountBookID.toString(),
                "billCustomization630",
                true,
                "视图页_中部按钮_自定义模式"
            )
        }

        // Both view-type cells send clicks to this activity's onClick, which tells them apart by
        // view id.
        binding.viewTypeStandardCell.setOnClickListener(this)
        binding.viewTypeCompleteCell.setOnClickListener(this)

        // The presenter receives this activity as its TemplateCallback, and the load starts right
        // after. The listeners are all in place before any result can come back.
        presenter = TemplateConfigPresenter(this, isCrossBook)
        loadTemplateConfig()

        if (isCrossBook) {
            EventTracker6.logClick("跨账本报表_视图")
        } else {
            EventTracker6.logClick("超级流水_视图")
        }
    }

    private fun loadTemplateConfig() {
        presenter?.clearTemplate(templateId, templateSourceType)
    }

    /**
     * Returns false when no config was ever loaded, which makes back press report RESULT_CANCELED.
     * Otherwise the result of applyTemplate decides OK or CANCELED.
     */
    private fun saveTemplateConfig(): Boolean {
        if (templateConfig == null) {
            return false
        }
        return presenter!!.applyTemplate(templateId, templateSourceType, templateConfig!!)
    }

    /**
     * Keeps the two view-type cells mutually exclusive. Exactly one is checked, matching
     * isCompleteView, for example true checks only the complete cell.
     */
    private fun refreshSwitches() {
        templateConfig?.let {
            binding.viewTypeStandardCell.setChecked(!it.isCompleteView)
            binding.viewTypeCompleteCell.setChecked(it.isCompleteView)
        }
    }

    /**
     * The config's viewPort is kept by reference. Each toolbar switch is then set from its stored
     * flag.
     */
    override fun onTemplateLoaded(config: SuperTransTemplateConfig) {
        templateConfig = config.viewPort
        templateConfig?.let {
            binding.filterConditionCell.setChecked(it.isFilterToolbarShown, false)
            binding.bottomTabCell.setChecked(it.isBottomToolbarShown, false)
            binding.targetCell.setChecked(it.isBudgetToolbarShown, false)
        }

        refreshSwitches()
    }

    /**
     * Any load failure closes the screen without an explicit result.
     */
    override fun onTemplateError(templateId: Long?, templateSourceType: Int?, e: Throwable) {
        finish()
    }

    /**
     * Settings are saved only here, so every change made on this screen is applied at the moment
     * the user goes back.
     */
    override fun onBackPressed() {
        val isSaved = saveTemplateConfig()

        val intent = Intent()
        if (isSaved) {
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED, intent)
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the presenter after the activity's own teardown. The presenter is null only if
        // onCreate finished early, and the safe call covers that case.
        presenter?.dispose()
    }

    override fun onClick(v: View) {
        // Clicks before the config has loaded are ignored entirely, including tracking.
        val config = templateConfig ?: return
        val id = v.id
        if (id == R.id.viewTypeStandardCell) {
            config.isCompleteView = false
            trackStandardViewMode()
            if (isCrossBook) {
                EventTracker6.logClick("跨账本报表_视图_标准模式")
            } else {
                EventTracker6.logClick("超级流水_视图_标准模式")
            }
        } else if (id == R.id.viewTypeCompleteCell) {
            config.isCompleteView = true
            trackCompleteViewMode()
            if (isCrossBook) {
                EventTracker6.logClick("跨账本报表_视图_完整模式")
            } else {
                EventTracker6.logClick("超级流水_视图_完整模式")
            }
        }
        // Called after either branch so both cells reflect the new mode. A click from any other
        // view id just re-syncs them.
        refreshSwitches()
    }

    /**
     * Sources 6 to 9 share one generic key pair, while 1 to 4 each have their own. Any other
     * value, such as 5 or 0, logs nothing.
     */
    private fun trackBudgetToolbarEvent() {
        val isChecked = binding.targetCell.isChecked()
        when (transFrom) {
            6, 7, 8, 9 -> if (isChecked) {
                EventTracker6.logClickEvent("视图_开启目标")
            } else {
                EventTracker6.logClickEvent("视图_关闭目标")
            }

            3 -> if (isChecked) {
                EventTracker6.logClickEvent("项目详情页_设置_打开预算工具条")
            } else {
                EventTracker6.logClickEvent("项目详情页_设置_关闭预算工具条")
            }

            4 -> if (isChecked) {
                EventTracker6.logClickEvent("成员详情页_设置_打开预算工具条")
            } else {
                EventTracker6.logClickEvent("成员详情页_设置_关闭预算工具条")
            }

            1 -> if (isChecked) {
                EventTracker6.logClickEvent("账户详情页_更多_视图_打开预算工具条")
            } else {
                EventTracker6.logClickEvent("账户详情页_更多_视图_关闭预算工具条")
            }

            2 -> if (isChecked) {
                EventTracker6.logClickEvent("分类详情页_设置_打开预算工具条")
            } else {
                EventTracker6.logClickEvent("分类详情页_设置_关闭预算工具条")
            }
            else -> {}
        }
    }

    /**
     * Sources 1 to 4 and 6 to 8 have their own keys. Sources 0, 5 and 9 log nothing, unlike the
     * target tracker, which does cover 9.
     */
    private fun trackBottomToolbarEvent() {
        val isChecked = binding.bottomTabCell.isChecked()
        when (transFrom) {
            3 -> if (isChecked) {
                EventTracker6.logClickEvent("项目详情页_设置_打开底部工具条")
            } else {
                EventTracker6.logClickEvent("项目详情页_设置_关闭底部工具条")
            }

            4 -> if (isChecked) {
                EventTracker6.logClickEvent("成员详情页_设置_打开底部工具条")
            } else {
                EventTracker6.logClickEvent("成员详情页_设置_关闭底部工具条")
            }

            1 -> if (isChecked) {
                EventTracker6.logClickEvent("账户详情页_更多_视图_打开底部工具条")
            } else {
                EventTracker6.logClickEvent("账户详情页_更多_视图_关闭底部工具条")
            }

            2 -> if (isChecked) {
                EventTracker6.logClickEvent("分类详情页_设置_打开底部工具条")
            } else {
                EventTracker6.logClickEvent("分类详情页_设置_关闭底部工具条")
            }

            6 -> if (isChecked) {
                EventTracker6.logClickEvent("流水详情页_视图_打开底部工具条")
            } else {
                EventTracker6.logClickEvent("流水详情页_视图_关闭底部工具条")
            }

            7 -> if (isChecked) {
                EventTracker6.logClickEvent("本月流水_视图_打开底部工具条")
            } else {
                EventTracker6.logClickEvent("本月流水_视图_关闭底部工具条")
            }

            8 -> if (isChecked) {
                EventTracker6.logClickEvent("本周流水_视图_打开底部工具条")
            } else {
                EventTracker6.logClickEvent("本周流水_视图_关闭底部工具条")
            }
            else -> {}
        }
    }

    /**
     * Covers the same source values as trackBottomToolbarEvent. It is reached only on
     * non-cross-book screens, because the filter listener is never attached otherwise.
     */
    private fun trackFilterBarEvent() {
        val isChecked = binding.filterConditionCell.isChecked()
        when (transFrom) {
            3 -> if (isChecked) {
                EventTracker6.logClickEvent("项目详情页_设置_打开筛选工具条")
            } else {
                EventTracker6.logClickEvent("项目详情页_设置_关闭筛选工具条")
            }


            4 -> if (isChecked) {
                EventTracker6.logClickEvent("成员详情页_设置_打开筛选工具条")
            } else {
                EventTracker6.logClickEvent("成员详情页_设置_关闭筛选工具条")
            }


            1 -> if (isChecked) {
                EventTracker6.logClickEvent("账户详情页_更多_视图_打开筛选工具条")
            } else {
                EventTracker6.logClickEvent("账户详情页_更多_视图_关闭筛选工具条")
            }

            2 -> if (isChecked) {
                EventTracker6.logClickEvent("分类详情页_设置_打开筛选工具条")
            } else {
                EventTracker6.logClickEvent("分类详情页_设置_关闭筛选工具条")
            }

            6 -> if (isChecked) {
                EventTracker6.logClickEvent("流水详情页_视图_打开筛选工具条")
            } else {
                EventTracker6.logClickEvent("流水详情页_视图_关闭筛选工具条")
            }

            7 -> if (isChecked) {
                EventTracker6.logClickEvent("本月流水_视图_打开筛选工具条")
            } else {
                EventTracker6.logClickEvent("本月流水_视图_关闭筛选工具条")
            }

            8 -> if (isChecked) {
                EventTracker6.logClickEvent("本周流水_视图_打开筛选工具条")
            } else {
                EventTracker6.logClickEvent("本周流水_视图_关闭筛选工具条")
            }
            else -> {}
        }
    }

    /**
     * Every source from 1 to 8 has a key, including 5, which the toolbar trackers skip. Sources 0
     * and 9 log nothing.
     */
    private fun trackStandardViewMode() {
        when (transFrom) {
            3 -> EventTracker6.logClickEvent("项目详情页_视图_标准模式")
            4 -> EventTracker6.logClickEvent("成员详情页_视图_标准模式")
            1 -> EventTracker6.logClickEvent("账户详情页_视图_标准模式")
            2 -> EventTracker6.logClickEvent("分类详情页_视图_标准模式")
            5 -> EventTracker6.logClickEvent("商家详情页_视图_标准模式")
            6 -> EventTracker6.logClickEvent("本年流水_视图_标准模式")
            7 -> EventTracker6.logClickEvent("本月流水_视图_标准模式")
            8 -> EventTracker6.logClickEvent("本周流水_视图_标准模式")
            else -> {}
        }
    }

    /**
     * Mirrors trackStandardViewMode with the complete-mode keys, so any source value logs in both
     * helpers or in neither.
     */
    private fun trackCompleteViewMode() {
        when (transFrom) {
            3 -> EventTracker6.logClickEvent("项目详情页_视图_完整模式")
            4 -> EventTracker6.logClickEvent("成员详情页_视图_完整模式")
            1 -> EventTracker6.logClickEvent("账户详情页_视图_完整模式")
            2 -> EventTracker6.logClickEvent("分类详情页_视图_完整模式")
            5 -> EventTracker6.logClickEvent("商家详情页_视图_完整模式")
            6 -> EventTracker6.logClickEvent("本年流水_视图_完整模式")
            7 -> EventTracker6.logClickEvent("本月流水_视图_完整模式")
            8 -> EventTracker6.logClickEvent("本周流水_视图_完整模式")
            else -> {}
        }
    }

    companion object
}
