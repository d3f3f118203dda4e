/*
 * Lists currencies loaded by the view model and filters them by the text typed into the toolbar's
 * search box. What a tapped row does depends on the "extra_key_from" value: type 1 saves it as the
 * preferred currency and returns it once currencyCodeUpdated reports true, type 2 opens the rate
 * editor, and type 4 returns it at once. The screen closes immediately when the extra is missing.
 */
package com.beltezo.cloud.ui.currencycode.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.databinding.ActivityCloudSearchCurrencyBinding
import com.beltezo.cloud.ui.currencycode.CloudCurrencyInfoVM
import com.beltezo.cloud.ui.currencycode.adapter.CurrencySearchAdapter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.ToastUtils
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.trans.R as TransR

/**
 * 搜索币种界面
 * 根据入口类型处理选中的币种：
 *        1 -> 设置首选币种
 *        2 -> 设置自定义汇率
 *        4 -> 返回选中的币种
 */
class CloudSearchCurrencyActivity : BaseToolBarActivity() {
    private lateinit var binding: ActivityCloudSearchCurrencyBinding
    private val viewModel: CloudCurrencyInfoVM by ViewModelUtil.activityViewModel(this, CloudCurrencyInfoVM::class)

    private lateinit var adapter: CurrencySearchAdapter
    /**
     * Replaced in checkParams; -1 means the extra was missing.
     */
    private var fromType = 1
    /**
     * The last tapped row, kept so handleSaved can return it after the asynchronous save.
     */
    private var currencyInfo: CurrencyInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudSearchCurrencyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取入参，如果入参错误，将退出界面
        checkParams().apply {
            if (this.not()) {
                ToastUtils.show(getString(R.string.trans_common_res_id_222))
                finish()
                // Returning here skips setupRecyclerView and observeViewModel, so the list and
                // observers are never set up.
                return
            }
        }

        // 初始化列表
        setupRecyclerView()

        // 加载列表数据
        viewModel.loadSearchResult()

        // 监听数据变更
        observeViewModel()
    }

    /**
     * 检查入参
     */
    private fun checkParams(): Boolean {
        fromType = intent.getIntExtra("extra_key_from", -1)
        // Any value except -1 passes; a value with no branch below, such as 3, makes row taps do
        // nothing.
        return fromType != -1
    }

    /**
     * 初始化列表
     */
    private fun setupRecyclerView() {
        adapter = CurrencySearchAdapter()
        // 设置自定义汇率入口时，列表显示金额
        if (fromType == 2) {
            // Only the rate-editing entry sets this adapter flag.
            adapter.showMoney = true
        }
        // 设置列表点击事件
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            // 获取当前点击的币种信息
            val currencyInfo = quickAdapter.getItem(position) as CurrencyInfo
            this.currencyInfo = currencyInfo
            when (fromType) {
                // The save result arrives later through currencyCodeUpdated and handleSaved, not
                // here.
                1 -> {
                    // 设置首选币种
                    viewModel.updateCurrencyCode(currencyInfo.currencyCode)
                }
                // This screen stays open underneath the rate editor.
                2 -> {
                    //设置自定义汇率
                    CloudEditCurrencyRateActivity.start(this, currencyInfo)
                }
                // Returns the row without saving anything.
                4 -> {
                    // 1 -> 返回选中的币种
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("extra_currency_info", currencyInfo)
                    })
                    // 2 -> 退出界面
                    finish()
                }
            }
        }

        // No item animator, so each replaceData on a keystroke swaps rows without change
        // animations.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .drawable(BaseR.drawable.recycler_line_divider_margin_left_18_v12)
                .build()
        )
    }

    /**
     * 初始化搜索框（Toolbar 的自定义布局）
     */
    override fun onCustomLayoutInflated(customView: View) {
        val cancelTv: TextView = customView.findViewById(R.id.cancel_tv)
        val searchEt: EditText = customView.findViewById(R.id.search_et)

        // Cancel closes without setting a result.
        cancelTv.setOnClickListener { finish() }

        searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, including clearing the box; how an empty keyword filters is
            // up to filterCurrencies.
            override fun afterTextChanged(s: Editable?) {
                // 搜索
                search(s.toString())
            }
        })
    }

    private fun search(keyword: String) {
        viewModel.filterCurrencies(keyword)
    }

    private fun observeViewModel() {
        // 监听：币种列表更新事件
        viewModel.searchResult.observe(this) {
            // replaceData swaps the whole list for the filtered result.
            updateList(it)
        }

        // 监听：首选币种更新事件
        viewModel.currencyCodeUpdated.observe(this) {
            handleSaved(it)
        }
    }

    /**
     * 更新列表
     */
    private fun updateList(list: List<CurrencyInfo>) {
        adapter.replaceData(list)
    }

    /**
     * 处理更新结果
     */
    private fun handleSaved(saved: Boolean) {
        // A false value keeps the screen open; a true one returns the tapped row under RESULT_OK.
        if (saved) {
            // 数据更新成功
            // 返回上个界面：结果码、币种信息
            setResult(RESULT_OK, Intent().apply {
                putExtra("extra_currency_info", currencyInfo)
            })
            finish()
        }
    }

    override fun getContentLayoutResId(): Int {
        return TransR.layout.toolbar_search_layout_v12
    }


    companion object {
        /**
         * @param context 当前 Activity
         * @param from 入口类型
         * @param requestCode 请求码，为 0 时不需要返回结果
         */
        fun start(context: Activity, from: Int, requestCode: Int = 0) {
            Intent(context, CloudSearchCurrencyActivity::class.java).apply {
                putExtra("extra_key_from", from)
                // Example: start(activity, 4, 1) uses startActivityForResult with 1, while
                // start(activity, 2) uses startActivity, so any setResult on the started screen
                // reaches no caller.
                if(requestCode == 0){
                    context.startActivity(this)
                }else{
                    context.startActivityForResult(this, requestCode)
                }
            }
        }
    }
}
