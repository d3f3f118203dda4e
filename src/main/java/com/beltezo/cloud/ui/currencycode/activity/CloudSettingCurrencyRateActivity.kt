/*
 * Lists the currencies from the shared CloudCurrencyInfoVM, except the one matching
 * CurrencyRateCache.getCurrencyCode(), and opens CloudEditCurrencyRateActivity for a tapped entry.
 * onCreate sets up the adapter, asks the view model to load and observes currencyItems. Every
 * emission refills the list and rewrites the update-time label. The toolbar gets refresh and
 * search items, which onMenuItemSelect dispatches by number.
 */
package com.beltezo.cloud.ui.currencycode.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.cloud.R
import com.beltezo.cloud.databinding.ActivityCloudSettingCloudCurrencyRateBinding
import com.beltezo.cloud.ui.currencycode.CloudCurrencyInfoVM
import com.beltezo.cloud.ui.currencycode.adapter.CurrencyAdapter
import com.beltezo.cloud.ui.currencycode.CloudCurrencyData as CurrencyItem
import com.beltezo.cloud.ui.currencycode.CloudCurrencyHelper as CurrencyRateCache
import unnamed.DateUtil
import unnamed.ToastParams

class CloudSettingCurrencyRateActivity : BaseToolBarActivity() {
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, CloudSettingCurrencyRateActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityCloudSettingCloudCurrencyRateBinding
    private lateinit var adapter: CurrencyAdapter
    private val viewModel: CloudCurrencyInfoVM by ViewModelUtil.activityViewModel(this, CloudCurrencyInfoVM::class)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCloudSettingCloudCurrencyRateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackTitle2(getString(R.string.setting_currency_rate_activity_res_id_0))

        initRecyclerView()
        loadData()
        observeVm()
    }

    private fun initRecyclerView() {
        adapter = CurrencyAdapter().apply {
            type = 2
        }
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))
        binding.recyclerView.addDecorations()

        adapter.setItemClickListener { position -> handleCurrencyClick(position) }
    }

    private fun loadData() {
        viewModel.loadCurrencies()
    }

    private fun observeVm() {
        viewModel.currencyItems.observe(this) { updateRateList(it) }
    }

    private fun updateRateList(items: List<CurrencyItem>) {
        // Matching items are dropped before they reach the adapter, so click positions index into
        // this filtered list, not the view model's full list.
        items.filter { it.currencyInfo?.currencyCode != CurrencyRateCache.getCurrencyCode() }
            .also { adapter.setItems(it) }

        // Stamped with the current time when the list arrives, formatted as year, month and day
        // without leading zeros.
        binding.updateTimeTv.setText(
            String.format(
                getString(R.string.SettingExchangeRateActivity_res_id_5),
                DateUtil.formatDate(System.currentTimeMillis(), "yyyy年M月d日")
            )
        )
    }

    private fun handleCurrencyClick(position: Int) {
        val currencyInfo = adapter.getItem(position).data.currencyInfo

        // Entries without currency info do nothing when tapped.
        if (currencyInfo != null) {
            CloudEditCurrencyRateActivity.start(this, currencyInfo)
        }
    }

    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        // The numbers 103 here and 102 below are the values onMenuItemSelect reads from gravity to
        // choose refresh or search.
        ToastParams(
            activity,
            0,
            103,
            1,
            getString(R.string.mymoney_common_res_id_565)
        ).apply {
            setIconRes(BaseR.drawable.icon_action_bar_refresh)
            menuItemList.add(this)
        }

        ToastParams(
            activity,
            0,
            102,
            0,
            getString(R.string.SettingExchangeRateActivity_res_id_4)
        ).apply {
            setIconRes(BaseR.drawable.icon_action_bar_search)
            menuItemList.add(this)
        }
        return true
    }


    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        // Any other value goes to the base class, whose return is passed on; the two handled
        // values always report true.
        when (suiMenuItem.gravity) {
            102 -> openSearch()
            103 -> refreshRates()
            else -> return super.onMenuItemSelect(suiMenuItem)
        }
        return true
    }

    private fun refreshRates() {
        // The reload's result comes back through the currencyItems observer, which also refreshes
        // the date label.
        loadData()
    }

    private fun openSearch() {
        // No request code is passed and this page has no onActivityResult, so it reads nothing the
        // search page returns.
        CloudSearchCurrencyActivity.start(this, 2)
    }
}
