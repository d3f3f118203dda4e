/*
 * Shows the add-transaction settings screen, where the user picks standard or simple mode and, in
 * standard mode, the picker style, flow types and bookkeeping options; outside the bookkeeping
 * flow it also sets the book's default open page. The Compose UI draws from the view model's
 * settingState flow, and click handlers, LiveData observers and page results all write into that
 * flow. Flow types and options are held here as JSON strings. They are loaded at the end of
 * onCreate, replaced by results from TransSettingRvContentActivity, and on back are turned into a
 * CommonCloudConfig that is uploaded and, for bookkeeping callers, returned in the result.
 */
package com.beltezo.cloud.ui.trans.customSetting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseActivity
import com.beltezo.cloud.data.CommonCloudConfig
import com.beltezo.cloud.data.config.CloudTransSettingBean
import com.beltezo.cloud.helper.SettingOpenPageHelper
import com.beltezo.cloud.manager.ConfigManager
import com.beltezo.cloud.ui.bookkeeping.CloudDefaultOpenPageSettingActivity
import com.beltezo.cloud.ui.trans.CloudPanelStyleChooseActivity
import com.beltezo.cloud.ui.trans.TransSettingRvContentActivity
import com.beltezo.data.entity.BookUserEntity.AddTransMode
import com.beltezo.data.entity.BookUserEntity.AddTransModeType
import com.beltezo.data.entity.BookUserEntity.PickerPanelMode
import com.beltezo.data.kv.AccountBookKv
import com.pritaro.ui.controls.SuiCommonTopBar
import com.pritaro.ui.suiThemeImmersion
import kotlinx.coroutines.flow.update
import unnamed.BookKeepingNavigator
import unnamed.DrawableResources
import unnamed.EventBus as EventNotifier
import unnamed.EventTracker6
import unnamed.JsonUtils3
import unnamed.OperationAnalytics
import unnamed.SCThemeHolder
import unnamed.ToastUtils
import java.util.Optional

/**
 * @Description: 记一笔设置页面
 */
class CloudTransSettingActivity : BaseActivity() {

    /**
     * Holds the transMode and pickerStyle LiveData and the settingState flow that the Compose UI
     * collects.
     */
    private val mViewModel: CloudTransSettingVM by ViewModelUtil.activityViewModel(this, CloudTransSettingVM::class)
    /**
     * JSON list of flow-type setting beans, taken from the view model at the end of onCreate and
     * replaced by the request-code 1 result; onBackPressed only uploads when this and mOption are
     * both non-null.
     */
    private var mType: String? = null
    /**
     * JSON list of option setting beans, taken from the view model at the end of onCreate and
     * replaced by the request-code 2 result.
     */
    private var mOption: String? = null

    /**
     * When true, the top bar title is left-aligned, the title and book-settings sections are
     * hidden, and back puts the config bean and mode-change flag into the result.
     */
    private var isFromBookKeeping = false
    /**
     * When true, back does not post the mode-switch event or reopen the transaction editor, even
     * if the mode changed.
     */
    private var isFromBookCustom = false

    /**
     * Mode read from the "addtrans.mode" book user config in onCreate, before observeViewModel and
     * onBackPressed read it; back compares it with transMode to detect a mode change.
     */
    private lateinit var originalMode : String
    /**
     * Source label sent with every analytics event; onCreate sets it from isFromBookKeeping.
     */
    private var mDFrom: String = ""

    companion object {
        /**
         * Starts the page without a result and without extras, so isFromBookKeeping is false and
         * the full settings layout is shown.
         */
        fun startPage(context: Context) {
            context.startActivity(Intent(context, CloudTransSettingActivity::class.java))
        }

        /**
         * Starts through the caller's launcher, so the caller receives the intent built in
         * onBackPressed; addTransMode becomes the initial transMode.
         */
        fun startFromBookKeeping(
            context: Activity,
            addTransMode: String,
            launcher: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(context, CloudTransSettingActivity::class.java)
            intent.putExtra("extra.isFromBookKeeping", true)
            intent.putExtra("extra.addTransMode", addTransMode)
            launcher.launch(intent)
        }
    }

    /**
     * Registered in a property initializer so that registration happens before the activity
     * starts, as the Activity Result API requires.
     */
    private val stylePickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
        onStylePicked(result)
    }

    /**
     * Only an OK result that carries a "picker_style" extra changes the style; a cancel or missing
     * data keeps the current one.
     */
    private fun onStylePicked(result: ActivityResult?) {
        if (null == result) {
            return
        }
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                data.getStringExtra("picker_style")
                    ?.let {
                        mViewModel.updateTransSettingPickerStyle(it)
                    }
            }
        }
    }

    /**
     * Seeds the state with the mode from originalMode and the current default page name, then
     * mirrors the two LiveData values into the state for as long as the activity lifecycle allows.
     */
    private fun observeViewModel() {
        mViewModel.settingState.update {
            it.copy(
                addTransMode = AddTransMode.fromMode(originalMode),
                defaultOpenPage = SettingOpenPageHelper.getPageName()
            )
        }

        // Turns the stored picker style key into the description text shown under the style item.
        mViewModel.pickerStyle.observe(this) {
            mViewModel.settingState.update { state ->
                state.copy(
                    standardStyleText = PickerPanelMode.getValueByKey(it!!)
                )
            }
        }
        // LiveData sends its current value once the activity starts, so the transMode taken from
        // the intent replaces the originalMode seed.
        mViewModel.transMode.observe(this) {
            mViewModel.settingState.update { state ->
                state.copy(
                    addTransMode = AddTransMode.fromMode(it!!)
                )
            }
        }
    }

    /**
     * 默认打开设置
     */
    private fun openDefaultPageSetting() {
        // Request code 3; onActivityResult reads the chosen page title from "key_open_page_title".
        CloudDefaultOpenPageSettingActivity.start(this, 3)
    }

    /**
     * 记账选项设置
     */
    private fun openOptionSetting() {
        // Shows a toast instead of opening the list page when the setting JSON is missing.
        if (null == mType) {
            ToastUtils.show("参数异常，请稍后再试！")
            return
        }
        // Request code 2, so the edited JSON comes back into mOption. Options are not draggable,
        // need no minimum count, and the header is placed below.
        TransSettingRvContentActivity.start(
            this,
            2,
            "记账选项",
            headerOnTop = false,
            atLeastOneItem = false,
            canDragItem = false,
            jsonDataStr = mOption!!
        )
        EventTracker6.logClickWithExtra(
            "记一笔_自定义_记一笔设置页_记账选项", OperationAnalytics.buildEventJson(
                dFrom = mDFrom
            )
        )
    }

    /**
     * 记一笔样式切换
     */
    private fun openStyleChooser() {
        // The current style is both logged as keyboardType and passed to the chooser as the
        // preselected entry.
        val selectedStyle = mViewModel.pickerStyle.value
        EventTracker6.logClickWithExtra(
            "记一笔_自定义_记一笔设置页_记一笔样式", OperationAnalytics.buildEventJson(
                dFrom = mDFrom,
                keyboardType = selectedStyle
            )
        )

        val intent = Intent(mContext, CloudPanelStyleChooseActivity::class.java)
        intent.putExtra("select_picker_style", mViewModel.pickerStyle.value)
        intent.putExtra("extra_key_dfrom", mDFrom)
        // The chosen style comes back through stylePickerLauncher to onStylePicked, not through
        // onActivityResult.
        stylePickerLauncher.launch(intent)
    }

    /**
     * 流水类型页面
     */
    private fun openFlowType() {
        // Shows a toast instead of opening the list page when the flow-type JSON is missing.
        if (null == mType) {
            ToastUtils.show("参数异常，请稍后再试！")
            return
        }
        // Request code 1, so the result lands in mType. Flow types are draggable, must keep at
        // least one item, and the header is placed on top.
        TransSettingRvContentActivity.start(
            this,
            1,
            "流水类型",
            headerOnTop = true,
            atLeastOneItem = true,
            canDragItem = true,
            jsonDataStr = mType!!
        )
        EventTracker6.logClickWithExtra(
            "记一笔_自定义_记一笔设置页_流水类型",
            OperationAnalytics.buildEventJson(mDFrom)
        )
    }

    /**
     * Handles the pages started with request codes 1 to 3. Any result that is not OK is ignored,
     * so the earlier values stay.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            when (requestCode) {
                3 -> {
                    // 使用Optional类型获取数据
                    val pageName = Optional.ofNullable(data)
                        .map { it.getStringExtra("key_open_page_title") }
                        .orElse(null)
                    pageName?.let {
                        mViewModel.settingState.update { state ->
                            state.copy(
                                defaultOpenPage = it
                            )
                        }
                    }
                }
                1 -> {
                    // Replaces the flow-type JSON that onBackPressed will upload.
                    mType = data?.getStringExtra(TransSettingRvContentActivity.resultDataKey).toString()
                }
                2 -> {
                    // Replaces the option JSON that onBackPressed will upload.
                    mOption = data?.getStringExtra(TransSettingRvContentActivity.resultDataKey).toString()
                }
            }
        }
    }

    /**
     * Builds the result before leaving. updateMode is true when transMode differs from the
     * configured mode read at start. For example, if the config says standard and the user taps
     * simple, transMode becomes the easy mode and updateMode is true.
     */
    override fun onBackPressed() {
        val intent = Intent()
        val updateMode = (originalMode != mViewModel.transMode.value)
        // When either JSON string is null, nothing is uploaded and the result intent carries no
        // extras.
        if (mType != null && mOption != null) {
            val configList = arrayListOf<CommonCloudConfig.CommonCloudData>()
            // Each JSON string is parsed back into a CloudTransSettingBean list under the same
            // config key that onCreate used to load it.
            configList.add(
                CommonCloudConfig.CommonCloudData(
                    "addtrans.setting.type",
                    JsonUtils3.fromJsonList(
                        mType,
                        CloudTransSettingBean::class.java
                    )
                )
            )
            configList.add(
                CommonCloudConfig.CommonCloudData(
                    "addtrans.setting.option",
                    JsonUtils3.fromJsonList(
                        mOption,
                        CloudTransSettingBean::class.java
                    )
                )
            )
            val commonCloudConfig = CommonCloudConfig(configList)
            mViewModel.uploadTransSettingConfig(commonCloudConfig)
            // Bookkeeping callers get the config bean, a source label, and a flag telling them
            // whether to finish their page; the flag equals updateMode.
            if (isFromBookKeeping) {
                intent.putExtra("extra.configBean", commonCloudConfig)
                intent.putExtra("extra_key_dfrom", "记一笔设置页")
                intent.putExtra("extra_key_is_need_finish_current_page", updateMode)
            }


        }
        // The result is RESULT_OK on every back, even when nothing changed.
        setResult(RESULT_OK, intent)
        //如果是从记一笔页面跳转的，则返回后要回到记一笔页面
        if (isFromBookKeeping && updateMode && !isFromBookCustom) {
            val data = Bundle().apply { putString("extra_key_trExtraKeyConstant.EXTRA_KEY_NEW_ADD_TEMPLATE_IDans_mode", mViewModel.transMode.value) }
            // Posts the new mode as an event before reopening the transaction editor.
            EventNotifier.post("cloud_switch_bookkeeping_mode", data)
            BookKeepingNavigator.openTransactionEditor(mContext)
        }
        // Called last, so the result and navigation are set up before the activity finishes.
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both flags come from the launching intent; startPage sets neither, so both are false
        // there.
        isFromBookKeeping = intent.getBooleanExtra("extra.isFromBookKeeping", false)
        isFromBookCustom = intent.getBooleanExtra("extra.isFromBookCustom", false)
        mDFrom = if (isFromBookKeeping) "记一笔自定义" else "账本设置-记账设置"
        // Without the extra, as with startPage, standard mode is assumed until
        // queryTransSettingMode updates transMode.
        mViewModel.transMode.value =
            intent.getStringExtra("extra.addTransMode") ?: AddTransMode.STANDARD.mode
        // Reads the saved mode, passing a new AddTransModeType as the default value for
        // parseConfig.
        originalMode = ConfigManager.parseConfig(
            ConfigManager.getBookUserConfig("addtrans.mode"),
            AddTransModeType::class.java,
            AddTransModeType()
        ).mode
        // Must run after originalMode is assigned, because it reads that field at once.
        observeViewModel()
        setContent {
            suiThemeImmersion {
                val state by mViewModel.settingState.collectAsState()
                // The two mode flags control the check marks, the standard-mode sub-items, and the
                // divider under the standard row.
                val isEasyMode = state.addTransMode.mode == AddTransMode.EASY.mode
                val isStandardMode = state.addTransMode.mode == AddTransMode.STANDARD.mode
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SCThemeHolder.colors.background.primary),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    SuiCommonTopBar(
                        title = "记账设置",
                        titleTextAlign = if (isFromBookKeeping) TextAlign.Left else TextAlign.Center,
                        leftIconClick = { onBackPressed() },
                        rightIcon = null
                    )

                    if (!isFromBookKeeping) {
                        TitleSection(
                            title = "记一笔设置"
                        )
                    }
                    // On the settings path the divider is always shown; on the bookkeeping path it
                    // shows only when the standard sub-items follow.
                    MenuSection(
                        title = "标准模式",
                        subTitle = "标准及专业记账必备",
                        checked = isStandardMode,
                        dividerVisible = !isFromBookKeeping || isStandardMode
                    ) {
                        // Saves the mode through the view model and also updates the state
                        // directly, so the check mark moves at once.
                        mViewModel.updateTransSettingMode(AddTransMode.STANDARD.mode)
                        mViewModel.settingState.update { state ->
                            state.copy(
                                addTransMode = AddTransMode.STANDARD
                            )
                        }
                        EventTracker6.logClickWithExtra(
                            "记一笔_自定义_记一笔设置页_标准模式",
                            OperationAnalytics.buildEventJson(mDFrom)
                        )
                    }
                    // Style, flow type and option items appear only while standard mode is
                    // selected.
                    if (isStandardMode) {
                        ItemSection(
                            icon = DrawableResources.CommonIcons.bookSetting,
                            content = "记一笔样式",
                            desc = state.standardStyleText,
                            startPadding = 32.dp,
                            onClick = {
                                openStyleChooser()
                            }
                        )

                        ItemSection(
                            icon = DrawableResources.CommonIcons.transType,
                            content = "流水类型",
                            desc = null,
                            startPadding = 32.dp,
                            onClick = {
                                openFlowType()
                            }
                        )
                        ItemSection(
                            icon = DrawableResources.CommonIcons.transOption,
                            content = "记账选项",
                            desc = null,
                            startPadding = 32.dp,
                            onClick = {
                                openOptionSetting()
                            }
                        )
                    }
                    if (isFromBookKeeping) {
                        Spacer(modifier = Modifier.height(8.dp))
                    }
                    MenuSection(
                        title = "简单模式",
                        subTitle = "快速上手，收支流水简单记",
                        checked = isEasyMode,
                        dividerVisible = false
                    ) {
                        // 记一笔设置页一键切换简单模式时，需要设置账本的打开首页为“首页”
                        AccountBookKv.getDefault().cloudDefaultOpenPage = 0
                        // Saves default open page "0" through the view model as well, matching the
                        // local value 0, and the state shows that page's label.
                        mViewModel.updateTransSettingMode(AddTransMode.EASY.mode)
                        mViewModel.updateDefaultOpenPageSetting("0")
                        mViewModel.settingState.update { state ->
                            state.copy(
                                addTransMode = AddTransMode.EASY,
                                defaultOpenPage = "首页"
                            )
                        }
                        EventTracker6.logClickWithExtra(
                            "记一笔_自定义_记一笔设置页_简单模式",
                            OperationAnalytics.buildEventJson(mDFrom)
                        )
                    }
                    // The book section appears only when not opened from bookkeeping.
                    if (!isFromBookKeeping) {
                        TitleSection(
                            title = "账本设置"
                        )
                        ItemSection(
                            icon = DrawableResources.CommonIcons.bookDefault,
                            content = "账本默认打开",
                            desc = state.defaultOpenPage,
                            dividerVisible = false,
                            onClick = {
                                openDefaultPageSetting()
                            }
                        )
                    }

                }
            }
        }
        // Runs after setContent. Its results reach the state through the LiveData observers
        // registered in observeViewModel.
        mViewModel.queryTransSettingMode()
        mViewModel.queryTransSettingPickerStyle()
        // Takes a JSON snapshot of the current beans; the list pages edit these strings, and
        // onBackPressed uploads them.
        mType = JsonUtils3.toJsonString(mViewModel.getSettingBeans("addtrans.setting.type"))
        mOption =
            JsonUtils3.toJsonString(mViewModel.getSettingBeans("addtrans.setting.option"))
    }

}
