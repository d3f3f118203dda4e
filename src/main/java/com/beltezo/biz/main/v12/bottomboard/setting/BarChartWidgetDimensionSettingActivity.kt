/*
 * Lets the user pick one statistics dimension for the first home flow config. setupCells tags each
 * check cell with an Int dimension code and checks the stored one; a click on a cell writes its
 * code to type3, re-checks the cells, sets RESULT_OK only if the value changed, then closes the
 * screen.
 */
package com.beltezo.biz.main.v12.bottomboard.setting

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.widget.v12.GenericCheckCell
import unnamed.HomeFlowManager
import unnamed.ToastUtils

internal class BarChartWidgetDimensionSettingActivity : BaseToolBarActivity() {
    /**
     * Filled by setupCells; updateCheckedCells walks only these cells.
     */
    private val cells = ArrayList<GenericCheckCell>()

    lateinit var binding: com.beltezo.databinding.ActivityBarChartWidgetDimensionSettingBinding

    override fun onClick(v: View?) {
        super.onClick(v)
        // Other views are left to super.onClick.
        if (v is GenericCheckCell && v.tag is Int) {
            val flowItem = HomeFlowManager.getInstance().findFirstFlowConfig()
            val isCurrentType = flowItem?.type3 == (v.tag as Int)
            // Picking the stored dimension just closes the screen, leaving the result unset.
            if (!isCurrentType) {
                updateCheckedCells(v.tag as Int)
                flowItem?.type3 = v.tag as Int
                setResult(Activity.RESULT_OK)
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            com.beltezo.databinding.ActivityBarChartWidgetDimensionSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackTitle2("统计维度")
        setupCells()
        bindClickListeners()
    }

    private fun setupCells() {
        val flowItem = HomeFlowManager.getInstance().findFirstFlowConfig()
        // Without a config there is nothing to edit, so the screen closes and shows a toast before
        // any cell is tagged.
        if (flowItem == null) {
            finish()
            ToastUtils.show("参数异常，请稍后再试！")
            return
        }

        // Tags are the codes stored in type3: payout 1–5 and 11, income 6–10, asset 101, liability
        // 102; project payout is 4 and corporation payout 5, so the codes do not follow cell
        // order.
        binding.categoryPayout.tag = 1

        binding.secondLevelCategoryPayout.tag = 2
        binding.accountPayout.tag = 3
        binding.corporationPayout.tag = 5
        binding.projectPayout.tag = 4
        binding.memberPayout.tag = 11

        binding.categoryIncome.tag = 6
        binding.secondLevelCategoryIncome.tag = 7
        binding.accountIncome.tag = 8
        binding.projectIncome.tag = 9
        binding.memberIncome.tag = 10

        binding.asset.tag = 101
        binding.liability.tag = 102

        cells.add(binding.categoryPayout)
        cells.add(binding.secondLevelCategoryPayout)
        cells.add(binding.accountPayout)
        cells.add(binding.corporationPayout)
        cells.add(binding.projectPayout)
        cells.add(binding.memberPayout)

        cells.add(binding.categoryIncome)
        cells.add(binding.secondLevelCategoryIncome)
        cells.add(binding.accountIncome)
        cells.add(binding.projectIncome)
        cells.add(binding.memberIncome)

        cells.add(binding.asset)
        cells.add(binding.liability)

        // E.g. type3 8 checks only accountIncome; a value matching no tag leaves all cells
        // unchecked.
        updateCheckedCells(flowItem.type3)
    }

    private fun updateCheckedCells(dimension: Int) {
        for (cell in cells) {
            // The boxed Int tag is compared by value, and the tags are distinct, so at most one
            // cell ends checked.
            cell.setChecked(cell.tag == dimension)
            cell.refreshViews()
        }
    }

    private fun bindClickListeners() {
        binding.categoryPayout.setOnClickListener(this)
        binding.secondLevelCategoryPayout.setOnClickListener(this)
        binding.accountPayout.setOnClickListener(this)
        binding.corporationPayout.setOnClickListener(this)
        binding.projectPayout.setOnClickListener(this)
        binding.memberPayout.setOnClickListener(this)

        binding.categoryIncome.setOnClickListener(this)
        binding.secondLevelCategoryIncome.setOnClickListener(this)
        binding.accountIncome.setOnClickListener(this)
        binding.projectIncome.setOnClickListener(this)
        binding.memberIncome.setOnClickListener(this)

        binding.asset.setOnClickListener(this)
        binding.liability.setOnClickListener(this)
    }
}
