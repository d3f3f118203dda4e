/*
 * Shows the app's basic settings screen as a RecyclerView list of SettingItem rows, each tagged
 * with a numeric settingId that the adapter callbacks switch on. The list and a new adapter are
 * rebuilt by refreshView on every resume and whenever the view model's electricConfig LiveData
 * emits. That emission sets hasData and isSalesCallBlocked, which decide whether the sales-call
 * row appears and how its switch starts. Row clicks open other screens or web pages, or clear the
 * cache. Switch changes either confirm a restart for dark mode or upload the sales-call choice
 * through the view model.
 */
package com.beltezo.biz.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.mvvm.activityViewModel as activityViewModels
import com.beltezo.base.ui.BaseActivity
import com.beltezo.biz.setting.viewmodel.AppSettingVM
import com.beltezo.cloud.R
import com.beltezo.cloud.constant.CloudURLConfig
import com.beltezo.cloud.ui.adapter.AppSettingAdapter
import com.beltezo.data.kv.AppKv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.system.exitProcess
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.CacheManager
import unnamed.EventTracker2
import unnamed.SettingItem
import unnamed.TextContentDialog
import unnamed.ToastUtils
import unnamed.openDeepLink

/**
 * <p>
 * 基础设置
 * </p>
 */
class AppSettingActivity:BaseActivity() {
  // 是否获取到电销配置
  private var hasData = false
  // true: 拦截电话 false：不拦截
  private var isSalesCallBlocked = false

  /**
   * Activity-scoped view model: subscribe observes its electricConfig, and the sales-call switch
   * sends changes back through it.
   */
  private val viewModel by activityViewModels(AppSettingVM::class)

  private lateinit var settingContent: RecyclerView
  /**
   * Stays empty when the launching intent carries no "extra_title".
   */
  private var title: String =""

  /**
   * 初始化数据
   */
  private fun  initData(){
    // The result comes back asynchronously through the electricConfig observer in subscribe, not
    // from this call.
    viewModel.queryElectricConfig()
    intent.getStringExtra("extra_title")?.let {
      title = it
    }
  }

  /**
   * Builds a fresh item list and adapter on each call, so the rows reflect the current
   * preferences, cache size and config flags. It runs from onResume as well as from the observer,
   * so it can run before the config arrives; in that case the sales-call row is left out.
   */
  private fun  refreshView(){
    findViewById<TextView>(R.id.title_tv).text = title

    findViewById<ImageView>(R.id.left_button).setOnClickListener {
      finish()
    }

    // 设置密码保护显示内容
    var  protectStr ="未开启"
    // Any one of the three lock modes being enabled is enough to show the enabled label.
    if (AppPreferences.isSecurityLockPatternEnabled() ||
      AppPreferences.isSecurityPasswordEnabled() ||
      AppPreferences.isSecurityFigurePasswordEnabled()){
      protectStr = "已开启"
    }

    val cacheString = CacheManager.getCacheSizeText(mContext)

    val settingItemList = ArrayList<SettingItem>()

    val lock = SettingItem(
      settingId = 1,
      settingName = "密码保护",
      settingContent = "开启后，每次打开APP时要输入密码",
      settingRightText = protectStr,
      rightViewType = "view_type_right_arrow"
    )
    settingItemList.add(lock)

    val theme = SettingItem(
      settingId = 2,
      settingName = "深色模式自动切换",
      settingContent = "开启后，将跟随系统打开或关闭深色模式",
      rightViewType = "view_type_switch",
      isOpenSwitch = AppKv.instance.darkModel2
    )
    settingItemList.add(theme)

    val advertising = SettingItem(
      settingId = 3,
      settingName = "广告设置",
      settingContent = "设置广告展示和跳转",
      rightViewType = "view_type_right_arrow"
    )
    settingItemList.add(advertising)

    // 已登录且获取到电销配置时才显示这一项
    if (AccountManager.hasUserAccount() && hasData){
      // This row, id 5, is added before the cache row, id 4. List positions therefore don't follow
      // ids, and the cache handler finds its row by id.
      val  salesCallBlocked = SettingItem(
        settingId = 5,
        settingName = "屏蔽产品营销电话",
        settingContent = "开启后，次日生效",
        rightViewType = "view_type_switch",
        isOpenSwitch = isSalesCallBlocked
      )
      settingItemList.add(salesCallBlocked)
    }

    val clean = SettingItem(
      settingId = 4,
      settingName = "缓存清理",
      settingContent = "缓存清理",
      settingRightText = cacheString,
      rightViewType = "view_type_none"
    )
    settingItemList.add(clean)

    val dataItem = SettingItem(
      settingId = 6,
      settingName = "个人信息收集清单",
      settingContent = "",
      rightViewType = "view_type_right_arrow"
    )
    settingItemList.add(dataItem)

    val shareItem = SettingItem(
      settingId = 7,
      settingName = "第三方信息共享清单",
      settingContent = "",
      rightViewType = "view_type_right_arrow"
    )
    settingItemList.add(shareItem)

    settingContent = findViewById(R.id.setting_content)
    settingContent.layoutManager = LinearLayoutManager(mContext)
    // The callbacks capture the settingItemList built in this call, so in-place edits, such as the
    // cache size, change the list this adapter shows.
    settingContent.adapter =  AppSettingAdapter(settingItemList,object : AppSettingAdapter.OnAppSettingListener{
      override fun onAppSettingClick(settingId: Int) {
        when(settingId){
          1 -> {
            mContext.startActivity(Intent(mContext,SettingSecurityActivity::class.java))
            EventTracker2.trackClick("个人中心设置页_密码保护_点击","")
          }
          3 ->{
            SettingAdSharkActivity.start(mContext,"广告设置")
            EventTracker2.trackClick("个人中心设置页_广告设置_点击","")
          }
          4 -> {
            CacheManager.clearAll(mContext)
            // After clearing, the size text is read again so the row shows the new value.
            settingItemList.firstOrNull { it.settingId == settingId }?.let {
              // 重置数据 reset cache size
              it.settingRightText = CacheManager.getCacheSizeText(mContext)
            }
            // The position comes from the id. Without the sales-call row the cache row sits at
            // index 3; with it, at index 4.
            settingContent.adapter?.notifyItemChanged(settingItemList.indexOfFirst { it.settingId == settingId })
            ToastUtils.show("清理完成")
          }
          6 -> {
            CloudURLConfig.PersonalDataCollectionURL.url.openDeepLink("/base/ext_web")
          }
          7 -> {
            "https://app.example/help/third-party-services-list.jsp".openDeepLink("/base/ext_web")
          }
        }
      }
      override fun onAppSettingSwitch(settingId: Int, view: CompoundButton, isOpen:Boolean) {
        when(settingId){
          // The restart dialog appears only when the stored darkModel2 value differs from the new
          // switch state.
          2 -> {
            // 如果没有修改过，就不执行变更操作
            if (AppKv.instance.darkModel2 != isOpen){
              // 弹出重启弹框
              TextContentDialog.Builder(this@AppSettingActivity)
                .setContent("新的设置需要重启示例应用才能生效")
                .setNegativeButton("取消",null)
                .setPositiveButton("确定",object : DialogInterface.OnClickListener{
                  override fun onClick(dialog: DialogInterface?, which: Int) {
                    // Runs on the IO dispatcher in the activity's lifecycle scope, and waits 600
                    // ms before moving to Main to relaunch.
                    lifecycle.coroutineScope.launch(Dispatchers.IO) {
                      EventTracker2.trackClick("个人中心设置页_深色模式自动切换_" + (if (isOpen) "开启" else "关闭"),"")
                      AppKv.instance.DarkModel = isOpen
                      delay(600)
                      withContext(Dispatchers.Main){
                        // If the package has no launch intent, nothing is started and relaunchApp
                        // is not called.
                        packageManager.getLaunchIntentForPackage(packageName)?.apply {
                          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                          startActivity(this)
                          relaunchApp()
                        }
                      }
                    }
                  }
                }).show()
            }
          }
          5 ->{
            // Stored right away so that a later refreshView rebuilds the switch in the state the
            // user chose.
            isSalesCallBlocked = isOpen
            // "0" means blocked, the same reading subscribe uses. Turning the switch on uploads
            // "0"; turning it off uploads "1".
            val config =  if(isOpen) "0" else "1"
            viewModel.uploadElectricConfig(config)
          }
        }

      }
    })
  }

  /**
   * 重新启动app
   */
  private fun relaunchApp() {
    // Uses the application context's launch intent and returns early, without ending the process,
    // when none exists. The clear flags start a new task, and then the current process is killed;
    // exitProcess(10) follows as a second way to end it.
    val context = BaseApplication.context
    val pm = context.packageManager
    val intent = pm.getLaunchIntentForPackage(context.packageName) ?: return
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    android.os.Process.killProcess(android.os.Process.myPid())
    exitProcess(10)
  }

  /**
   * 观察数据
   */
  private fun subscribe(){
    // A null emission hides the sales-call row and leaves isSalesCallBlocked at its previous
    // value.
    viewModel.electricConfig.observe(this) {
      hasData = it != null
      if (it != null) {
        isSalesCallBlocked = it.config.attributeValue == "0"
      }
        refreshView()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must come before subscribe, because the observer calls refreshView, which looks up views in
    // this layout.
    setContentView(R.layout.activity_app_setting)
    // Runs before subscribe so the title is already set when the first refreshView draws the
    // header.
    initData()
    subscribe()
    EventTracker2.trackView("个人中心设置页_浏览","")
  }

  override fun onResume() {
    super.onResume()
    refreshView()
  }

  companion object{
    /**
     * The title passed here becomes the "extra_title" extra, which initData reads for the header.
     */
    fun start(context: Context, title:String) {
      val intent = Intent(context, AppSettingActivity::class.java)
      intent.putExtra("extra_title",title)
      context.startActivity(intent)
    }
  }
}
