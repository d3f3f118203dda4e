/*
 * Shows a bottom-sliding panel inside the host's dialog container where the user agrees to an
 * upgrade protocol and then either hands a known account book to the host activity's sync dialog
 * or moves on to book selection. launch packs the parameters into arguments, and onViewCreated
 * unpacks them into fields, looks up the book in the online book list and logs a view event. When
 * the host is MigrateBookActivity, the fragment also collects its state flow to fill the operation
 * card and loads the host's material text and image. Click handlers act on those fields and log
 * events. The protocol page's answer comes back through a cached JSON string in CommonPreferences,
 * which onActivityResult reads to set the checkbox.
 */
package com.beltezo.biz.upgrade.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import coil.imageLoader
import coil.request.ImageRequest
import com.zenlanix.lib.base.R.anim
import com.google.gson.GsonBuilder
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.upgrade.MigrateBookActivity
import com.beltezo.cloud.R
import com.beltezo.finance.biz.market.ui.FinanceMarketActivity
import com.beltezo.model.AccountBookVo
import com.beltezo.vendor.router.MRouter
import com.ixterio.ui.btn.SuiMainButton
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.CloudPageUrls
import unnamed.CommonPreferences
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.ToastUtils

/**
 * 升级神象云账本详情浮层
 *
 * 页面结构：
 * - 运营位区域：显示运营卡片，点击跳转运营链接
 * - 详细内容区域：显示Activity提供的介绍文案和图片
 * - 协议区域：显示协议勾选框和升级协议查看链接
 * - 操作区域：提供升级按钮和关闭按钮
 *
 * 数据传递：
 * - 通过Arguments传递页面参数
 * - 从MigrateBookActivity获取运营位和介绍内容
 * - 未指定账本时跳转到SelectBookFragment选择账本
 *
 * @see BaseFragment 基础Fragment功能
 * @see MigrateBookActivity 升级神象云账本主Activity
 * @see SelectBookFragment 选择账本Fragment
 */
class MigrateBookDetailFragment : BaseFragment() {

    // 界面元素：隐私协议复选框
    private var privacyCheckBox: CheckBox? = null

    // 界面元素：运营展示卡片
    private var operationCardView: CardView? = null

    // 界面元素：运营文案文本
    private var operationTextView: TextView? = null

    // 界面元素：详细内容文本
    private var detailContentTextView: TextView? = null

    // 界面元素：详细内容图片
    private var detailImageView: ImageView? = null

    // 页面参数：要升级的账本ID
    private var migrateBookId = ""

    // 页面参数：选中的模板ID（用于统计）
    private var selectedTemplateId: String? = null

    // 页面参数：功能代码
    private var functionCode = ""

    // 页面参数：是否打开新账本
    private var openNewBook = true

    // 页面参数：升级来源标识（用于统计分析）
    private var migrateSourceFrom = ""

    // 要升级的账本对象
    private var migrateBookVo: AccountBookVo? = null

    // 运营卡片标题
    private var operationTitle = ""

    // 运营卡片跳转链接
    private var operationUrl = ""

    companion object {

        /**
         * 启动升级神象云账本详情页面
         *
         * 以底部弹出动画替换dialogContentLy中的内容。
         *
         * @param activity 当前Activity，用于获取FragmentManager
         * @param migrateBookId 要升级的账本ID
         * @param openNewBook 是否为打开新账本，默认为true
         * @param functionCode 功能代码，默认为"hbsc0627"
         * @param migrateSourceFrom 来源标识，用于统计分析
         */
        fun launch(
            activity: FragmentActivity,
            migrateBookId: String = "",
            openNewBook: Boolean = true,
            functionCode: String? = "hbsc0627",
            migrateSourceFrom: String? = null
        ) {
            val detailFragment = MigrateBookDetailFragment()
            val args = Bundle()
            // These argument keys must match the ones initData reads; a renamed key silently falls
            // back to the defaults there.
            args.putString("migrate_book_id", migrateBookId)
            // A null or empty functionCode is stored as given; initData replaces both with
            // "hbsc0627".
            args.putString("function_code", functionCode)
            args.putBoolean("open_new_book", openNewBook)
            args.putString("migrate_source_from", migrateSourceFrom)
            detailFragment.arguments = args
            // replace drops whatever fragment currently sits in dialogContentLy, and with no
            // back-stack entry Back cannot bring it back; only the enter and pop-enter steps
            // animate.
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    anim.slide_in_from_bottom,
                    0,
                    anim.slide_in_from_bottom,
                    0
                )
                .replace(R.id.dialogContentLy, detailFragment)
                .commit()
        }
    }

    /**
     * 创建Fragment的视图结构
     *
     * @param inflater 布局填充器
     * @param container 父容器
     * @param savedInstanceState 保存的Fragment状态
     * @return 创建的视图结构
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_upgrade_detail, container, false)
    }

    /**
     * 视图创建完成后的初始化操作
     *
     * 该方法在视图创建完成后调用，用于初始化界面元素、
     * 加载数据和设置事件监听器。
     *
     * @param view 页面的根视图
     * @param savedInstanceState 保存的Fragment状态
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The order matters: initViews must fill the view fields before initData writes text and
        // images into them.
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initData()
        setupAdditionalViews()
        setClickListeners(view)
    }

    /**
     * 初始化界面元素
     *
     * 获取页面中的主要UI组件引用，为后续的操作做准备。
     *
     * @param view 页面的根视图
     */
    private fun initViews(view: View) {
        // 获取隐私协议勾选框
        privacyCheckBox = view.findViewById(R.id.privacyCb)
        // 获取运营卡片组件
        operationCardView = view.findViewById(R.id.operationCv)
        operationTextView = view.findViewById(R.id.operationTv)
        // 获取详细内容组件
        detailContentTextView = view.findViewById(R.id.detailContentTv)
        detailImageView = view.findViewById(R.id.detailImageIv)
        // 设置隐私协议默认选中
        privacyCheckBox?.isChecked = true
    }

    /**
     * 初始化数据和业务逻辑
     *
     * 读取Arguments中的页面参数，记录页面曝光事件，
     * 并从MigrateBookActivity加载运营位和介绍内容。
     */
    private fun initData() {
        // 获取传递的参数
        migrateBookId = if (arguments != null) requireArguments().getString("migrate_book_id")?:""else ""
        // 加载模板数据（用于统计）
        selectedTemplateId = if (migrateBookId.isNotEmpty()) AccountBookService.getOnlineAccountBookList().firstOrNull { accountBookVo ->
            accountBookVo.bookId == migrateBookId
        }?.storeID else null
        // 初始化各项参数
        functionCode = if (arguments != null) (requireArguments().getString("function_code") ?: "").ifEmpty { "hbsc0627" } else "hbsc0627"
        // Bundle.getBoolean returns false, not true, when arguments exist but lack the key; launch
        // always writes it, so this only happens when arguments come from elsewhere.
        openNewBook = if (arguments != null) requireArguments().getBoolean("open_new_book") else true
        // A null source stored by launch becomes "" here, so event payloads always carry a string
        // for dfrom.
        migrateSourceFrom = if (arguments != null) requireArguments().getString("migrate_source_from")?:"" else ""
        // 获取要升级的账本信息
        val bookVos = AccountBookService.getOnlineAccountBookList()
        // Null when migrateBookId is empty or matches no online book; the submit handler then
        // skips the sync dialog but still removes this panel.
        migrateBookVo = bookVos.find { accountBookVo ->
            accountBookVo.bookId == migrateBookId
        }
        // 记录页面浏览事件
        EventTracker6.logViewWithExtra(
            "升级神象云账本_升级神象云账本浮层",
            toJson2(
                mapOf(
                    "dfrom" to migrateSourceFrom,
                    "sourceId" to functionCode,
                    "selected_template_id" to selectedTemplateId,
                    "selected_book_id" to migrateBookId.ifEmpty { null }
                )
            )
        )

        // 集成数据流监听，更新界面内容
        val currentActivity = activity
        // Under any other host activity, neither the operation card nor the detail text and image
        // are filled.
        if (currentActivity is MigrateBookActivity) {
            // lifecycleScope belongs to the fragment, not its view, so collection runs until the
            // fragment is destroyed.
            lifecycleScope.launch {
                // Each emission is a pair of operation title and URL. An empty title leaves the
                // previous card, title and URL in place.
                currentActivity.migrateStateFlow.collect { content ->
                    if (content.first.isNotEmpty()) {
                        operationCardView?.visibility = View.VISIBLE
                        operationTitle = content.first
                        operationTextView?.text = content.first
                        operationUrl = content.second
                    }
                    // Exposure is checked against the stored title, so once a title has arrived,
                    // every later emission logs exposure again, including emissions whose title is
                    // empty.
                    if (operationTitle.isNotEmpty()) {
                        EventTracker6.logViewWithExtra(
                            "升级神象云账本_升级神象云账本浮层_顶部运营位_曝光",
                            toJson2(mapOf(
                                "dfrom" to migrateSourceFrom,
                                "content" to operationTitle
                            ))
                        )
                    }
                }
            }
            // The text and image are shown only when both materialName and materialId are
            // non-empty; if either is missing, the layout's own content stays.
            val materialName = currentActivity.materialName
            if (!materialName.isNullOrEmpty()) {
                // materialId is passed to Coil as the image data, so it must be something Coil can
                // load, such as a URL.
                val materialCover = currentActivity.materialId
                if (!materialCover.isNullOrEmpty()) {
                    detailContentTextView?.text = materialName
                    detailImageView?.let { imageView ->
                        val context: Context = imageView.context
                        val imageLoader = context.imageLoader
                        val request = ImageRequest.Builder(context)
                            .data(materialCover)
                            .target(imageView)
                            .build()
                        // enqueue loads asynchronously and writes into the ImageView set as
                        // target.
                        imageLoader.enqueue(request)
                    }
                }
            }

        }


    }

    private fun setupAdditionalViews() {
    }

    /**
     * 设置点击事件监听器
     *
     * 为页面中的各个交互元素设置点击事件处理逻辑，
     * 并集成事件追踪功能。
     *
     * @param view 页面的根视图
     */
    private fun setClickListeners(view: View) {


        // 运营卡片点击事件
        operationCardView?.setOnClickListener {
            // operationUrl is read at click time; it is "" until the flow has delivered a
            // non-empty title.
            MRouter.get().build("/finance/web")
                .withString("url", operationUrl)
                .navigation(hostActivity)
            EventTracker6.logClickWithExtra(
                "升级神象云账本_升级神象云账本浮层_顶部运营位_点击",
                toJson2(mapOf(
                    "dfrom" to migrateSourceFrom,
                    "content" to operationTitle
                ))
            )

        }


        // 隐私协议勾选框点击事件
        privacyCheckBox?.setOnClickListener {
            // 记录勾选框点击事件
            val checkBoxState = if (privacyCheckBox!!.isChecked) "选中" else "取消选中"
            // By the time the click listener runs the checkbox has already toggled, so the event
            // name records the new state: unchecking a checked box logs the "取消选中" variant.
            EventTracker6.logClickWithExtra(
                "升级神象云账本_升级神象云账本浮层_选择协议_%s".format(checkBoxState),
                toJson2(mapOf(
                    "dfrom" to migrateSourceFrom
                ))
            )
        }

        // 升级按钮点击事件
        val submitBt = view.findViewById<SuiMainButton>(R.id.submitBtn)
        submitBt?.setOnClickListener {
            // Submission stops only when the checkbox exists and is unchecked; a null checkbox
            // lets it through.
            if(privacyCheckBox?.isChecked == false){
                // 未勾选协议时提示
                ToastUtils.show("请阅读并勾选协议")
                return@setOnClickListener
            }
            // With a book ID, the sync dialog needs both a MigrateBookActivity host and a resolved
            // book. Without a book ID, the user is sent to book selection with the same
            // parameters.
            if(migrateBookId.isNotEmpty()){
                if(activity is MigrateBookActivity){
                    if (migrateBookVo != null) {
                        (activity as MigrateBookActivity).showSyncDialog(migrateBookVo!!)
                    }
                }
                // The panel is removed whether or not the sync dialog was shown; activity!! throws
                // if the fragment has already been detached.
                activity!!.supportFragmentManager.beginTransaction().
                    remove(this).commit()
            }
            else{
                SelectBookFragment.launch(requireActivity(), openNewBook, functionCode, migrateSourceFrom)
            }
            // The upgrade click is logged after either branch, but not when the protocol check
            // returned early.
            EventTracker6.logClickWithExtra(
                "升级神象云账本_升级神象云账本浮层_升级",
                toJson2(mapOf(
                    "dfrom" to migrateSourceFrom,
                    "selected_template_id" to selectedTemplateId,
                    "selected_book_id" to migrateBookId.ifEmpty { null }
                ))
            )
        }

        // 关闭按钮点击事件
        val closeIv = view.findViewById<ImageView>(R.id.closeIv)
        closeIv?.setOnClickListener {
            // Finishing the host activity closes the whole upgrade flow, not just this panel.
            activity?.finish()
            EventTracker6.logClickWithExtra(
                "升级神象云账本_升级神象云账本浮层_关闭",
                toJson2(mapOf(
                    "dfrom" to migrateSourceFrom
                ))
            )
        }

        // 升级协议查看链接点击事件，返回结果在onActivityResult中处理
        val protocolTv = view.findViewById<TextView>(R.id.protocolTv)
        protocolTv?.setOnClickListener {
            val it = Intent(hostActivity, FinanceMarketActivity::class.java)
            // Request code 5 ties this launch to onActivityResult. The protocol URL is formatted
            // with migrateBookId, which may be "" when no book was given.
            startActivityForResult(it.putExtra("url", String.format(CloudPageUrls.protocolWithBookPage, migrateBookId)), 5)
            EventTracker6.logClickWithExtra(
                "升级神象云账本_升级神象云账本浮层_账本升级协议",
                toJson2(mapOf(
                    "dfrom" to migrateSourceFrom
                ))
            )
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode and data are ignored; the agreement is read from the preference cache, so any
        // return from the protocol page triggers the check.
        if (requestCode == 5) {
            try {
                val jsonData = CommonPreferences.getFinanceCacheJsonData()
                // Example: a cache of
                // {"KEY_SUICLOUD_ACCOUNTBOOK_MIGRATE_PROTOCOL":"{\"agree\":true}"} checks the box.
                // The inner value is itself a JSON string, hence the second parse.
                if (!TextUtils.isEmpty(jsonData)) {
                    val json = JSONObject(jsonData)
                    val arg = json.optString("KEY_SUICLOUD_ACCOUNTBOOK_MIGRATE_PROTOCOL")
                    if (!TextUtils.isEmpty(arg)) {
                        val bodyJson = JSONObject(arg)
                        privacyCheckBox?.isChecked = bodyJson.optBoolean("agree", false)
                        // The whole cache is cleared, not just the protocol key, and only when the
                        // protocol entry was present, so an old answer is not applied again.
                        CommonPreferences.setFinanceCacheJsonData("")
                    }
                }
            } catch (e: Exception) {
                // A malformed cache throws from JSONObject; it is logged and the checkbox keeps
                // its current state.
                LogHelper.logCaught("", "suicloud", "", e)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is tied to this fragment's lifecycle, so it stops intercepting Back once
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : androidx.activity.OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Disabling first makes the re-dispatched Back skip this callback; otherwise
                // onBackPressed would call it again without end.
                isEnabled = false
                requireActivity().onBackPressed()
            }
        })
    }


    // 将统计参数序列化为 JSON（不转义 HTML 字符）
    private fun toJson2(map: Map<String, String?>): String {
        return GsonBuilder().disableHtmlEscaping()
            .create().toJson(map)
    }

}
