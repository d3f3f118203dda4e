/*
 * Shows the top-level categories or projects loaded by the shared view model and lets the user
 * create a new top-level tag or a second-level tag under a tapped node. onCreate reads the trade
 * type and tag kind from the intent, sets the title, builds the adapter and then starts loading.
 * Both the toolbar button and list taps pass a permission check before opening
 * AddOrEditTagActivity through one shared launcher. This screen closes once that screen returns
 * RESULT_OK.
 */
package com.beltezo.cloud.ui.basicdata

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.zenlanix.lib.base.R
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.data.TagTypeForPicker
import com.beltezo.cloud.data.TradeType
import com.beltezo.cloud.databinding.ActivityRecycerViewPageBinding
import com.beltezo.cloud.manager.PermissionManager
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.ToastParams

class AddSecondLevelTagActivity : BaseToolBarActivity() {

    private val viewModel by ViewModelUtil.lazyViewModel(this, AllDataVM::class)
    private lateinit var binding: ActivityRecycerViewPageBinding
    private lateinit var transOption: TagTypeForPicker
    private lateinit var tradeType: TradeType
    private lateinit var mAdapter: SecondLevelTagAdapter
    /**
     * Built from the tag kind's title in onCreate, this label is reused as the source page for
     * every click event and as the dFrom passed to AddOrEditTagActivity.
     */
    private lateinit var dFrom: String
    /**
     * Registered as a field initializer so it exists before the activity starts, as the Activity
     * Result API requires. Any result other than RESULT_OK leaves this list open.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRecycerViewPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setMenuIconRes(R.drawable.icon_action_bar_add)
        // A missing trade type extra falls back to PAYOUT. A missing option falls back to None,
        // which loads nothing and gives an empty resource id.
        val typeValue = intent.getStringExtra("extra_key_trade_type")
            ?: TradeType.PAYOUT.value
        tradeType = TradeType.findByValue(typeValue)
        val tageTypeValue = intent.getStringExtra("extra_key_trans_option")
            ?: TagTypeForPicker.None.value
        transOption = TagTypeForPicker.fromValue(tageTypeValue)
        dFrom = "新建${transOption.title}页"


        // For categories, REFUND is titled as a payout, matching resolveTransOption, which maps
        // REFUND to PayoutCategory.
        if (transOption == TagTypeForPicker.Category) {
            when (tradeType) {
                TradeType.REFUND -> setBackTitle2("新建支出" + transOption.title)
                TradeType.INCOME, TradeType.PAYOUT -> setBackTitle2("新建" + tradeType.title + transOption.title)
                else -> setBackTitle2("新建" + transOption.title)
            }
        } else {
            setBackTitle2("新建" + transOption.title)
        }

        // initAdapter must run first because the observer set up in loadData calls
        // mAdapter.setList, and reading the lateinit field before it is assigned throws.
        initAdapter()
        loadData()
    }

    private fun initAdapter() {
        mAdapter = SecondLevelTagAdapter().apply {
            itemClickListener = { baseNode ->
                val tag =
                    transOption.title
                if (baseNode.parentId.isNullOrEmpty()) {
                    EventTracker.logClickEvent("${dFrom}_新建$tag" + "_点击")
                    openAddOrEdit("中部按钮_新建$tag", dFrom)
                } else {
                    EventTracker.logClickWithExtra(
                        "${dFrom}_新建${tag}_下一步",
                        "{\"content\":${JSONObject.quote(baseNode.title)}}"
                    )
                    openAddOrEditFromButton(baseNode.parentId)
                }
            }
        }
        binding.mainRv.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = mAdapter
            // Zero remove duration and no change animations keep rows from fading when the list is
            // replaced.
            val animator = it.itemAnimator
            if (animator != null) {
                animator.removeDuration = 0
                (animator as? SimpleItemAnimator)?.run { supportsChangeAnimations = false }
            }
            it.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(it.context).drawableProvider { position, _ ->
                    ContextCompat.getDrawable(it.context, R.drawable.recycler_line_divider_v12)
                }.build()
            )
        }
    }

    /**
     * Handles the add icon set in onCreate.
     */
    override fun onCustomMenuClick(item: ToastParams) {
        EventTracker.logClickEvent("${dFrom}_添加")
        openAddOrEdit("顶部按钮_新增", dFrom)
    }

    private fun openAddOrEdit(dClick: String, dFrom: String) {
        // Top-level creation uses different resource ids from the second-level path in
        // openAddOrEditFromButton. Any option other than Category or Project checks an empty id.
        val resourceId = when (transOption) {
            TagTypeForPicker.Category -> {
                "02000201"
            }
            TagTypeForPicker.Project -> {
                "02000309"
            }
            else -> {
                ""
            }
        }
        // Both permission callbacks are empty, so a grant that arrives later does not reopen the
        // form. The user must tap again.
        if (!checkCommonPermission(resourceId, dClick)) {
            return
        }
        // Top-level creation passes no parentId. The second-level path passes parentId instead.
        AddOrEditTagActivity.startForResult(
            context = mContext,
            type = resolveTransOption(tradeType, transOption),
            dFrom = dFrom,
            launcher = resultLauncher
        )
    }

    private fun openAddOrEditFromButton(parentId: String) {
        val resourceId = when (transOption) {
            TagTypeForPicker.Category -> {
                "02000211"
            }
            TagTypeForPicker.Project -> {
                "02000301"
            }
            else -> {
                ""
            }
        }
        val dClick = "中部按钮_新建二级${transOption.title}"
        if (!checkCommonPermission(resourceId, dClick)) {
            return
        }
        AddOrEditTagActivity.startForResult(
            context = mContext,
            type = resolveTransOption(tradeType, transOption),
            parentId = parentId,
            dFrom = dFrom,
            launcher = resultLauncher
        )
    }

    private fun loadData() {
        when (transOption) {
            TagTypeForPicker.Category -> viewModel.loadCategory(tradeType)
            TagTypeForPicker.Project -> viewModel.loadProjects()
            else -> {}
        }
        // Each emitted list replaces the adapter's whole contents.
        viewModel.nodes.observe(this) {
            mAdapter.setList(it)
        }
    }

    // Category resolves to the payout or income category depending on the trade type
    private fun resolveTransOption(tradeType: TradeType, transOption: TagTypeForPicker): TagTypeForPicker {
        // Example: Category with INCOME gives IncomeCategory, and with REFUND gives
        // PayoutCategory. Project passes through unchanged.
        if (transOption == TagTypeForPicker.Category) {
            return when (tradeType) {
                TradeType.PAYOUT, TradeType.REFUND -> TagTypeForPicker.PayoutCategory
                else -> TagTypeForPicker.IncomeCategory
            }
        }
        return transOption
    }

    private fun checkCommonPermission(resourceId: String, dClick: String): Boolean {
        // Example: a Category screen with PAYOUT builds "新建" + PayoutCategory's title + "页_" +
        // dClick.
        val dPage = "新建" + resolveTransOption(tradeType, transOption).title + "页_$dClick"
        PermissionManager.requestPermission(
            this,
            resourceId,
            dPage,
            onSuccess = {},
            notPermission = {},
        )
        // Reads the permission state right after the request, so the result reflects what is
        // allowed at the moment of the click.
        return PermissionManager.isAllowed(resourceId)
    }

    companion object {}
}
