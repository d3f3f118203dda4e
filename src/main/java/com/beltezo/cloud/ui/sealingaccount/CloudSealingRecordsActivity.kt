/*
 * Shows the sealing-records screen in Compose, backed by CloudSealingAccountVM. onCreate first
 * runs initData, which reads the launch extras into a sort scope and a source tag, asks the view
 * model to load the page and starts observing its UI events. Those events log fold clicks, run the
 * unseal flow (permission check, then a confirmation dialog, then viewModel.unBlock) and force a
 * reload. Every analytics call attaches dfrom, so initData must run before any trackEvent call.
 * onDestroy logs how long the screen was open.
 */
package com.beltezo.cloud.ui.sealingaccount

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.compose.setContent
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.data.SelectSortScope
import com.beltezo.cloud.manager.PermissionManager
import com.beltezo.cloud.ui.sealingaccount.screen.SealingRecordsScreen
import com.pritaro.ui.suiTheme
import org.json.JSONObject
import unnamed.EventTracker
import unnamed.TextContentDialog
import unnamed.dipToPx
import unnamed.isNotEmptyCollection
import unnamed.setEdgeToEdge
import unnamed.setLightStatusBar

/**
 * 封账记录页面
 */
class CloudSealingRecordsActivity : BaseActivity() {
    /**
     * Filter scope passed to loadPage; may be null when no scope extra was sent.
     */
    private var selectSortScope : SelectSortScope? = null
    private  val viewModel by ViewModelUtil.activityViewModel(this, CloudSealingAccountVM::class)
    /**
     * Source tag added to every tracked event. It is empty until initData reads the extra.
     */
    private var dfrom:String=""
    /**
     * Set when the activity object is built; onDestroy subtracts it, so opening at 10000 ms and
     * leaving at 25000 ms logs "15000".
     */
    private val startTimeMillis = System.currentTimeMillis()
    companion object Launcher{

        /**
         * 启动方法
         * @param context [Context] 上下文
         * @param selectSortScope [SelectSortScope?] 选择范围
         * @param dfrom [String] 跳转来源，便于日志
         */
        fun start(context: Context,selectSortScope: SelectSortScope?,dfrom:String) = with(context) {
            startActivity(Intent(this, CloudSealingRecordsActivity::class.java)
                .apply {
                    putExtra("selectSortScope", selectSortScope)
                    putExtra("dfrom", dfrom)
                })
        }
    }

     /**
      * Starts a permission request but returns isAllowed at once, so false means stop now. With no
      * onGranted passed, a later grant runs nothing and the user must tap again.
      */
     private fun checkCommonPermission(permissionFunctionId: String, opinion: String, onGranted: (() -> Unit)? = null): Boolean {
         val action = "封账页_${opinion}"
         PermissionManager.requestPermission(this,permissionFunctionId, action, onSuccess = onGranted ?: {}, notPermission = {})
         return PermissionManager.isAllowed(permissionFunctionId)
     }

    private fun initData() {
        // A non-empty "sealingIds" list, as judged by isNotEmptyCollection, replaces the parcelled
        // scope with a new scope holding only those ids.
        val selectSortScope = intent.getParcelableExtra<Parcelable>("selectSortScope") as? SelectSortScope
        this.selectSortScope=selectSortScope
        val list = intent.getStringArrayListExtra("sealingIds")
        if(list.isNotEmptyCollection()){
            this.selectSortScope= SelectSortScope().apply {
                ids=ArrayList(list)
            }
        }
        this.dfrom=intent.getStringExtra("dfrom").orEmpty()

        // Loads with the final scope, after the id override.
        viewModel.loadPage(this.selectSortScope)
        with(viewModel.uiEvent){
           observe(this@CloudSealingRecordsActivity) {

                when(it){
                    is CloudSealingAccountVM.UiEvent.OnFold->{
                        // The suffix is "折叠" when isFold is false and "展开" otherwise.
                        val action = "封账记录页_记录列表_${it.foldItem.name}_${if(!it.foldItem.isFold)"折叠" else "展开"}"
                        EventTracker.logClickEvent(action)
                    }
                    is CloudSealingAccountVM.UiEvent.UnSealing->{
                        // The click is logged before the permission check, so it is recorded even
                        // when the flow stops.
                        trackEvent("封账记录页_解封", isView = false)
                        // Without permission, handling of this event ends here and no dialog is
                        // shown.
                        if(!checkCommonPermission("07000101", "底部按钮_封账记录")) return@observe
                        TextContentDialog.TextContentDialogBuilder(mContext)
                            .setContent("请确认是否解封【${it.title}】？解封后对应流水将可以进行编辑")
                            .setTextSize(this@CloudSealingRecordsActivity.dipToPx(16f).toFloat())
                            .setCancelable(false)
                            .setNegativeButton("取消") { dialog, _ ->
                                dialog.dismiss()
                                trackEvent(String.format("封账记录页_解封确认弹窗_%s", "取消"), isView = false)
                            }
                            .setPositiveButton("解封") { dialog, _ ->
                                dialog.dismiss()
                                // The sealingCardId comes from the event that opened this dialog.
                                viewModel.unBlock(it.sealingCardId)
                                trackEvent(String.format("封账记录页_解封确认弹窗_%s", "解封"), isView = false)
                            }
                            .show()
                        // Logged as a view right after show(), separate from the button clicks.
                        trackEvent("封账记录页_解封确认弹窗")
                    }
                    is CloudSealingAccountVM.UiEvent.Refresh -> {
                        //强制执行一次数据加载
                        viewModel.loadPage()
                        trackEvent("封账记录页_查看全部记录", isView = false)
                    }
                    else -> {}
               }
            }
        }

    }
     private fun trackEvent(trackName: String, isView: Boolean = true) {

        // The extra JSON holds only dfrom; an empty tag is still written because it is not null.
        val extJson = JSONObject().apply {
            putOpt("dfrom", dfrom)
        }.toString()
        if (isView) {
            EventTracker.logViewWithExtra(trackName, extJson)
        } else {
            EventTracker.logClickWithExtra(trackName, extJson)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEdgeToEdge()
        setLightStatusBar()
        initData()
        setContent {
            suiTheme {
                // "back" is the only click value handled; the screen finishes, then the exit click
                // is logged.
                SealingRecordsScreen(vm = viewModel, onClick = {
                    if(it=="back"){
                        finish()
                        trackEvent("封账记录页_返回", isView = false)
                    }
                })
            }
        }
        // Page view is logged after initData, so it carries the real dfrom.
        trackEvent("封账记录页")

        }

    override fun onDestroy() {
        super.onDestroy()

        // time_op is elapsed milliseconds, stored as a string.
        val infoJson= JSONObject().apply {
            putOpt("dfrom", dfrom)
            putOpt("time_op",(System.currentTimeMillis()-startTimeMillis).toString())
        }.toString()
        EventTracker.logLeave("封账记录页_离开",infoJson)
    }

    }
