/*
 * Lets the user pick a currency and returns it to the caller under the "extra_currency_info"
 * result extra. Both companion entry points store the caller's scene number, which onCreate reads
 * before it loads the list through the shared CloudCurrencyInfoVM and observes it. In scene 4 a
 * tap returns the choice at once. In scene 3 the code is first saved through the view model, and
 * the page returns only after currencyCodeUpdated reports success. A choice made in the search
 * page comes back through onActivityResult and is passed on unchanged.
 */
package com.beltezo.cloud.ui.currencycode.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.data.CurrencyInfo
import com.beltezo.cloud.databinding.ActivityCloudSelectCurrencyCodeBinding
import com.beltezo.cloud.ui.currencycode.CloudCurrencyInfoVM
import com.beltezo.cloud.ui.currencycode.adapter.CurrencyAdapter
import com.beltezo.cloud.ui.currencycode.CloudCurrencyData as CurrencyItem
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.WidgetManager

class CloudSelectCurrencyCodeActivity : BaseToolBarActivity() {

    // ────────────────── 常量 / 入口 API ──────────────────
    companion object {
        /**
         * Key under which both entry points store the scene number; onCreate reads it back with -1
         * as the default when it is missing.
         */
        private const val EXTRA_KEY_FROM = "extra_key_from"

        /**
         * 启动“选择币种”页面
         *
         * @param activity    调用页 Activity
         * @param from        用于区分不同选币场景
         * @param requestCode 非 0 走 startActivityForResult；0 走普通 startActivity
         */
        fun start(activity: Activity, from: Int, requestCode: Int) {
            val intent = Intent(activity, CloudSelectCurrencyCodeActivity::class.java).apply {
                putExtra(EXTRA_KEY_FROM, from)
            }
            if (requestCode != 0) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivity(intent)
            }
        }

        /**
         * Activity-Result 方式入口
         */
        fun startForResult(
            activity: Activity,
            from: Int,
            launcher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, CloudSelectCurrencyCodeActivity::class.java).apply {
                putExtra(EXTRA_KEY_FROM, from)
            }
            launcher.launch(intent)
        }
    }

    // ────────────────── 字段 ──────────────────
    // extras 参数
    var from = 0

    private lateinit var binding: ActivityCloudSelectCurrencyCodeBinding
    private lateinit var adapter: CurrencyAdapter
    private val viewModel: CloudCurrencyInfoVM by ViewModelUtil.activityViewModel(this, CloudCurrencyInfoVM::class)

    /**
     * Kept as a field, not a local, because in scene 3 the result is built later in
     * onCurrencySaved from this value.
     */
    private var selectedCurrency: CurrencyInfo? = null   // 用户选中的币种

    // ────────────────── 生命周期 ──────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudSelectCurrencyCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2("币种")
        setMenuIconRes(BaseR.drawable.icon_action_bar_search)
        setMenuTitle(getString(R.string.trans_common_res_id_224))

        // A launch without the extra yields -1, so the page shows a toast and closes before any
        // list setup or loading.
        from = intent.getIntExtra(EXTRA_KEY_FROM, -1)
        if (from == -1) {
            ToastUtils.show(getString(R.string.trans_common_res_id_222))
            finish(); return
        }

        initRecyclerView()
        loadCurrencyList()
        observeVm()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setEnabled(false)
    }

    // ────────────────── 初始化 ──────────────────
    private fun initRecyclerView() {
        adapter = CurrencyAdapter()
        adapter.type = 1
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.addDecorations()

        adapter.setItemClickListener { position -> handleCurrencyItemClick(position) }
    }

    /**
     * 页面内部搜索按钮点击
     */
    override fun onCustomMenuClick(suiMenuItem: ToastParams?) {
        super.onCustomMenuClick(suiMenuItem)
        openSearch()
    }

    private fun openSearch() {
        // from 为 4 时搜索页沿用 4，其余场景传 1
        val targetFrom = if (from == 4) 4 else 1
        // The trailing 1 is the value onActivityResult compares requestCode against to recognise
        // the search page's result.
        CloudSearchCurrencyActivity.start(this, targetFrom, 1)
    }

    // ────────────────── 数据加载 ──────────────────
    private fun loadCurrencyList() = viewModel.loadCurrencies()

    private fun observeVm() {
        viewModel.currencyItems.observe(this) { updateCurrencyList(it) }
        // Tied to this activity's lifecycle; only a true emission ends the page, and only scene 3
        // triggers the update.
        viewModel.currencyCodeUpdated.observe(this) { onCurrencySaved(it) }
    }

    private fun updateCurrencyList(items: List<CurrencyItem>) {
        adapter.setItems(items)
    }

    // ────────────────── 事件处理 ──────────────────
    private fun handleCurrencyItemClick(position: Int) {
        selectedCurrency = adapter.getItem(position).data.currencyInfo

        when (from) {
            // A null currency or code is sent as an empty string; nothing is returned here, since
            // onCurrencySaved does that once the save succeeds.
            3 -> viewModel.updateCurrencyCode(selectedCurrency?.currencyCode ?: "")
            // Scene 4 skips saving: it starts the widget work, returns the selected CurrencyInfo
            // and closes at once.
            4 -> {
                WidgetManager.getInstance().startAppWidgetWorkManger()
                setResult(
                    RESULT_OK,
                    Intent().putExtra("extra_currency_info", selectedCurrency)
                )
                finish()
            }
        }
    }

    private fun onCurrencySaved(success: Boolean) {
        // On false, the page stays open and no result is set; on true, it returns the same extra
        // as scene 4.
        if (!success) return
        WidgetManager.getInstance().startAppWidgetWorkManger()

        setResult(
            RESULT_OK,
            Intent().putExtra("extra_currency_info", selectedCurrency)
        )
        finish()
    }

    // ────────────────── 结果透传 ──────────────────
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or empty results from any child page are ignored, and this page stays open.
        if (resultCode != RESULT_OK || data == null) return

        if (requestCode == 1) { // 来自搜索页
            // The search page's CurrencyInfo, possibly null, is copied into a new Intent under the
            // same key, so this page's caller gets it as if it had been picked here.
            val currencyInfo = data.getParcelableExtra<CurrencyInfo?>("extra_currency_info")
            setResult(RESULT_OK, Intent().putExtra("extra_currency_info", currencyInfo))
            finish()
        }
    }
}
