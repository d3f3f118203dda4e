/*
 * Shows an ad settings list whose fixed row is a switch that blocks shake-to-redirect ads, with
 * its state stored in AppKv. A second row appears above it once the view model supplies an ad
 * config with a non-empty title; that row opens the config's URL as a deep link. onCreate reads
 * the title extra and asks the view model to load the config. It then builds the list with only
 * the switch row and observes the config. Each config that has a title rebuilds the shared items
 * list and passes it back to the adapter.
 */
package com.beltezo.biz.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.setting.viewmodel.SettingViewModel
import com.beltezo.cloud.R
import com.beltezo.cloud.ui.adapter.AppSettingAdapter
import com.beltezo.data.kv.AppKv
import unnamed.EventTracker2
import unnamed.SettingItem
import unnamed.openDeepLink

@StabilityInferred(parameters = 0)
class SettingAdSharkActivity : BaseActivity() {

    companion object {
        /**
         * The title goes in under "extra_title", the key that readIntentExtras reads it back from.
         */
        fun start(context: Context, extraTitle: String) {
            val intent = Intent(context, SettingAdSharkActivity::class.java)
            intent.putExtra("extra_title", extraTitle)
            context.startActivity(intent)
        }
    }

    private val viewModel by ViewModelUtil.lazyViewModel(this, SettingViewModel::class)
    private var settingAdapter: AppSettingAdapter? = null
    /**
     * Despite its name, this holds the ad config's url, which onAppSettingClick opens as a deep
     * link; it is only set in observeViewModel.
     */
    private var groupTitle: String = ""
    /**
     * One list instance is owned here and handed to the adapter. Rebuilds clear and refill it,
     * then call setAppSettings with the same instance.
     */
    private val items: MutableList<SettingItem> = ArrayList()
    private lateinit var settingContent: RecyclerView
    private var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen edges, so content can
        // extend under the system bars.
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setContentView(R.layout.activity_app_setting)
        readIntentExtras()
        setupViews()
        observeViewModel()
        EventTracker2.trackView("广告设置页_浏览", "")
    }

    private fun readIntentExtras() {
        // A missing extra gives an empty title bar text rather than null.
        val readString = getIntent().getStringExtra("extra_title") ?: ""
        title = readString
        // The load starts here, before observeViewModel registers its observer later in onCreate.
        viewModel.loadAdConfig()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.title_tv).setText(title)
        findViewById<ImageView>(R.id.left_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        // Until a config arrives, the list holds only the switch row, checked from the current
        // AppKv value.
        items.add(
            SettingItem(
                2,
                "屏蔽摇一摇跳转广告",
                "",
                "开启后，打开APP不展示摇一摇跳转广告",
                "",
                "view_type_switch",
                AppKv.instance.isCloseAdShake
            )
        )

        settingContent = findViewById<RecyclerView>(R.id.setting_content)
        settingContent.setLayoutManager(LinearLayoutManager(mContext))
        // The adapter must exist before observeViewModel runs, because config updates are pushed
        // through settingAdapter.
        settingAdapter =
            AppSettingAdapter(items, object : AppSettingAdapter.OnAppSettingListener {
                public override fun onAppSettingClick(position: Int) {
                    if (position == 1) {
                        groupTitle.openDeepLink()
                        EventTracker2.trackClick("广告设置页_免广告item_点击", "")
                    }
                }

                public override fun onAppSettingSwitch(
                    position: Int,
                    view: CompoundButton,
                    checked: Boolean
                ) {
                    // The new state is written straight to AppKv, so a later config rebuild reads
                    // the toggled value back into the switch row.
                    AppKv.instance.isCloseAdShake = checked
                    EventTracker2.trackClick(
                        if (checked) "广告设置页_屏蔽摇一摇跳转广告_开启" else "广告设置页_屏蔽摇一摇跳转广告_关闭",
                        ""
                    )
                }
            })

        settingContent.setAdapter(settingAdapter)
    }

    private fun observeViewModel() {
        viewModel.adConfig.observe(this) { info ->
            if (info.title.length > 0) {
                // The list is cleared first so the switch row is not duplicated. For example, the
                // list goes from one row to exactly two, the arrow row and then the switch row.
                items.clear()
                groupTitle = info.url
                items.add(
                    SettingItem(
                        1,
                        info.title,
                        info.subTitle,
                        info.desc,
                        "开通",
                        "view_type_right_arrow"
                    )
                )

                items.add(
                    SettingItem(
                        2,
                        "屏蔽摇一摇跳转广告",
                        "",
                        "开启后，打开APP不展示摇一摇跳转广告",
                        "",
                        "view_type_switch",
                        AppKv.instance.isCloseAdShake
                    )
                )

                settingAdapter?.setAppSettings(items)
            }
        }
    }
}
