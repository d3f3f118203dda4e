/*
 * Shows a list of themes, decoded from JSON passed in the launching intent, and for each row picks
 * a status label, a button action and a thumbnail. The picks depend on which themes are
 * downloaded, which are bought or unlocked, and the user's VIP level. onResume asks
 * ThemeListViewModel for these three sets, and LiveData observers copy the results into activity
 * fields and refresh the adapter. A click passes through onThemeSelected, which may send the user
 * to login first and park the theme in pendingTheme. It then reaches onThemeClick, which opens the
 * share dialog, the VIP page, the pay screen or starts a download. Preview or manager, login and
 * pay screens report back through onActivityResult under request codes 1, 2 and 3.
 */
package com.beltezo.biz.main.accountbook.theme

import com.beltezo.base.provider.AccountProvider
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import com.zenlanix.sharelib.core.error.ShareException
import com.zenlanix.sharelib.core.param.ShareContentWebPage
import com.zenlanix.sharelib.core.param.ShareImage
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.databinding.ActivityThemeCategoryBinding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.model.ThemeVo
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.socialshare.MyMoneyShareListener
import com.beltezo.vendor.socialshare.ShareType
import java.io.File
import unnamed.AccountManager
import unnamed.ApiUrlConfig
import unnamed.EventTracker6
import unnamed.JsonUtils3
import unnamed.NetworkUtils2
import unnamed.PackageGate
import unnamed.ProgressDialog2
import coil.transform.RoundedCornersTransformation
import unnamed.ShareDialog
import unnamed.ShareHelper
import unnamed.ThemeUtils
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.dipToPx
import com.zenlanix.lib.base.R as BaseR

class ThemeCategoryActivity : BaseToolBarActivity() {

    private lateinit var binding: ActivityThemeCategoryBinding
    /**
     * Created on first access; ViewModelProvider scoped to this activity keeps the same instance
     * across configuration changes.
     */
    private val viewModel: ThemeListViewModel by lazy {
        ViewModelProvider(this).get(ThemeListViewModel::class.java)
    }

    /**
     * Filled once in onCreate from the intent JSON; its order defines adapter positions, and
     * progress updates search it by id to find the row to rebind.
     */
    private val themes = mutableListOf<ThemeVo>()
    /**
     * Keyed by theme id as Int; replaced as a whole by each localThemesLiveData emission rather
     * than merged.
     */
    private var downloadedThemes = SparseArray<ThemeVo>()
    /**
     * Ids of themes the user may use (bought or unlocked by sharing); refilled from
     * userThemeIdsLiveData and extended by positive relationLiveData answers.
     */
    private val purchasedIds = mutableSetOf<Int>()
    private lateinit var adapter: ThemeListAdapter

    /**
     * The row whose id matches this shows "使用中"; it changes on an applyThemeSkin event or falls
     * back to the first built-in theme when it is no longer on disk.
     */
    private var currentTheme: ThemeVo? = null
    private var isFromForum = false
    private var isFromEdit = false
    private var isNewBook = false
    /**
     * Compared with each theme's levelLimit to decide VIP-free pricing and exclusive access.
     */
    private var vipLevel = 0
    // Theme clicked before login, handled once login and account data come back
    private var pendingTheme: ThemeVo? = null

    /**
     * Dismissed on every messageLiveData emission and recreated only for a non-empty message, so
     * at most one dialog is kept here.
     */
    private var loadingDialog: ProgressDialog2? = null
    /**
     * One listener is shared by all shares; setShareTheme must be called before each share so the
     * callbacks know which theme to report.
     */
    private val shareListener = object : MyMoneyShareListener() {
        private var shareTheme: ThemeVo? = null
        fun setShareTheme(vo: ThemeVo?) {
            shareTheme = vo
        }

        override fun onCancel(platform: String) {
            finishShare()
        }

        override fun onError(platform: String, e: ShareException) {
            finishShare()
        }

        override fun onSuccess(platform: String) {
            ToastUtils.show("分享成功")
            finishShare()
        }

        // Runs on cancel, error and success alike, so a share-to-unlock theme is reported to the
        // view model whatever the share outcome was.
        private fun finishShare() {
            shareTheme?.let {
                if (it.isNeedShare) {
                    viewModel.finishShare2(it, isNewBook)
                }
            }
        }
    }

    /**
     * A deleted skin reloads the downloaded list, and the localThemes observer then resets
     * currentTheme if needed; an applied skin becomes the current theme and all rows rebind.
     */
    override fun onReceive2(eventName: String, notificationArgs: Bundle) {
        when {
            eventName == "deleteThemeSkin" -> {
                viewModel.loadDownloadThemeList()
            }

            eventName.equals("applyThemeSkin", ignoreCase = true) -> {
                currentTheme = notificationArgs.getSerializable("themeVo") as ThemeVo
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only these two event names reach onReceive2.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf("deleteThemeSkin", "applyThemeSkin")
    }

    /**
     * The login result comes back under request code 2, where onActivityResult resumes the click
     * saved in pendingTheme; the callback opens the login screen with the same extras and code.
     */
    private fun goToLogin() {
        val intent = Intent()
        intent.putExtra("login_skip_sync", true)
        intent.putExtra("login_skip_bind_phone", true)
        ActivityNavHelper.goLoginWithCallback(mContext, intent, 2, AccountProvider.LoginCallback {
            ActivityNavHelper.openLoginWithArgsForResult(
                mContext,
                intent.extras,
                2
            )
        })
    }

    /**
     * Code 1 carries a theme chosen in the preview or manager screen, code 2 a login, and code 3
     * the pay screen's purchased theme. A non-OK login clears pendingTheme so a later VIP or
     * relation emission cannot replay the click.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            when (requestCode) {
                1 -> {
                    val vo = data.getSerializableExtra("themeVo") as? ThemeVo
                    vo?.let { returnResult(it) }
                }

                2 -> {
                    pendingTheme?.let {
                        // A theme that is neither paid nor shared only needs a fresh VIP level,
                        // whose observer replays the click; paid or shared themes need their use
                        // relation checked first.
                        if (!it.isCharge && !it.isNeedShare) {
                            viewModel.loadUserVipLevel()
                        } else {
                            viewModel.loadThemeRelation(it)
                        }
                    }
                }

                // Matches the request code passed to ThemePayWaySelectActivity.start in
                // onThemeClick, so a completed purchase goes straight to download.
                3 -> {
                    val vo = data.getSerializableExtra("extra.themeVo") as? ThemeVo
                    vo?.let {
                        viewModel.downloadTheme(it, isNewBook)
                    }
                }
            }
        } else if (resultCode != RESULT_OK) {
            if (requestCode == 2) {
                pendingTheme = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThemeCategoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val themeJson = intent.getStringExtra("key_theme_list")
        if (TextUtils.isEmpty(themeJson)) {
            ToastUtils.show("获取主题信息失败")
            finish()
        }
        try {
            themes.addAll(JsonUtils3.fromJsonList(themeJson, ThemeVo::class.java))
        } catch (e: Exception) {
            ToastUtils.show("主题信息异常")
            finish()
        }

        // The current theme is read under ThemeManagerActivityV12's key, while the other flags use
        // plain string keys.
        currentTheme = intent.getSerializableExtra(ThemeManagerActivityV12.THEME_VO_KEY) as? ThemeVo
        isFromForum = intent.getBooleanExtra("isFromForum", false)
        isFromEdit = intent.getBooleanExtra("isFromEdit", false)
        isNewBook = intent.getBooleanExtra("isNewBook", false)

        setBackTitle2(intent.getStringExtra("key_title"))

        setupRecyclerView()
        observeViewModel()
    }

    /**
     * Runs again whenever the screen returns, for example after preview or payment, so labels
     * reflect changes made elsewhere.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadUserVipLevel()
        viewModel.loadUserThemes()
        viewModel.loadDownloadThemeList()
    }

    private fun setupRecyclerView() {
        adapter = ThemeListAdapter()
        val layoutManager = LinearLayoutManager(this)
        binding.themeList.layoutManager = layoutManager
        binding.themeList.adapter = adapter
    }

    private fun observeViewModel() {
        viewModel.userThemeIdsLiveData.observe(this) {
            it?.let {
                purchasedIds.clear()
                purchasedIds.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }

        // Example: current theme id 1234 is not built in and is missing from the new map because
        // it was deleted, so the first theme from the built-in assets is shown as in use instead.
        viewModel.localThemesLiveData.observe(this) {
            it?.let {
                downloadedThemes = it
                if (!ThemeUtils.isBuiltInTheme(currentTheme!!.id.toInt())
                    && downloadedThemes[currentTheme!!.id.toInt()] == null
                ) {
                    val builtInThemes = ThemeUtils.loadAssetThemes()!!
                    val defaultTheme = builtInThemes.get(0)
                    defaultTheme?.let { currentTheme = it }
                }
                adapter.notifyDataSetChanged()
            }
        }

        // The pair holds a theme id and a progress value; ids are compared as strings because the
        // pair's element type is not fixed here, and only matching rows are rebound.
        viewModel.progressLiveData.observe(this) { pair ->
            pair?.let {
                themes.forEachIndexed { index: Int, theme: ThemeVo ->
                    if (theme.id.toString() == it.first.toString()) {
                        adapter.notifyItemChanged(index)
                    }
                }
            }
        }

        // After the level arrives, a click waiting for it is replayed once and then dropped.
        viewModel.vipLevelLiveData.observe(this) {
            it?.let {
                vipLevel = it
                adapter.notifyDataSetChanged()
                pendingTheme?.let { onThemeClick(it) }
                pendingTheme = null
            }
        }

        // The pair is theme id and whether the user holds a relation to it; setting the value back
        // to null stops the same answer from being handled again, and the null emission is
        // ignored.
        viewModel.relationLiveData.observe(this) { pair ->
            pair?.let {
                if (it.second) {
                    purchasedIds.add(it.first)
                }
                pendingTheme?.let { onThemeClick(it) }
                pendingTheme = null
                viewModel.relationLiveData.value = null
            }
        }

        viewModel.errorLiveData.observe(this) {
            ToastUtils.show(it!!)
        }

        // A null or empty message only hides the loading dialog.
        viewModel.messageLiveData.observe(this) {
            loadingDialog?.dismiss()
            if (it.isNullOrEmpty()) {
                return@observe
            }
            loadingDialog = ProgressDialog2.FACTORY.createWithMessage(this, it)
        }

        // Any non-null result from applyTheme closes the screen.
        viewModel.applyResultLiveData.observe(this) {
            it?.let {
                finish()
            }
        }

        // A theme selected by the view model is handed back to the caller through returnResult.
        viewModel.selectedThemeLiveData.observe(this) {
            it?.let {
                returnResult(it)
            }
        }
    }

    inner class ThemeListAdapter : RecyclerView.Adapter<ThemeItemHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeItemHolder {
            val view = LayoutInflater.from(mContext)
                .inflate(R.layout.theme_list_small_style_item, parent, false)
            return ThemeItemHolder(view)
        }

        /**
         * Rows bind straight from the activity's fields, so every observer only needs
         * notifyDataSetChanged or notifyItemChanged.
         */
        override fun onBindViewHolder(holder: ThemeItemHolder, position: Int) {
            val themeSize = themes.size
            val vo = themes[position]
            // The last row hides the normal divider and shows lastItemDivider instead.
            if (holder.adapterPosition == themeSize - 1) {
                holder.dividerLine?.visibility = View.GONE
                holder.lastItemDivider?.visibility = View.VISIBLE
            } else {
                holder.dividerLine?.visibility = View.VISIBLE
                holder.lastItemDivider?.visibility = View.GONE
            }
            // ThemeImageTarget checks this tag and drops a label image that arrives after the row
            // was rebound to another theme.
            holder.titleText?.tag = vo.id
            holder.titleText?.setTitleText(vo.name)
            val tagResId = themeIconRes(vo)
            if (tagResId != 0) {
                holder.titleText?.addIcon(1, tagResId)
            }
            holder.downloadNumText?.let { tv ->
                val downloadNum = vo.downloadNum
                // Example: 9999 shows "9999次使用"; 12345 becomes 12345 / 10000f = 1.2345 and shows
                // "1.2万+次使用".
                if (downloadNum < 10000) {
                    tv.text = String.format("%d次使用", downloadNum)
                } else {
                    tv.text = String.format("%.1f万+次使用", downloadNum / 10000f)
                }
            }

            // Counts as downloaded only if the theme is in the downloaded map and its zip file
            // also exists in the theme directory.
            val downloadedVo = downloadedThemes[vo.id.toInt()]
            val themeDir = ThemeUtils.getThemeDir(vo)
            val hasDownloaded = downloadedVo?.let {
                File(themeDir, it.zipName).exists()
            } ?: false
            val isBuilInTheme = ThemeUtils.isBuiltInTheme(vo.id.toInt())
            // Labels are tried in order: built-in, paid, share-unlock, downloaded, exclusive, tag,
            // free; gray is the default, and orange marks locked, unpaid or tagged themes.
            holder.statusText?.setTextColor(grayColor)
            if (isBuilInTheme) {
                holder.statusText?.text = ""
            } else if (vo.isCharge) {
                if (purchasedIds.contains(vo.id.toInt())) {
                    holder.statusText?.text = getString(R.string.has_pay)
                } else {
                    holder.statusText?.setTextColor(orangeColor)
                    // A levelLimit of 0 means no VIP-free offer; with levelLimit 1 and vipLevel 2
                    // the cost shows with "(会员免费用)".
                    if (vo.levelLimit != 0 && vipLevel >= vo.levelLimit) {
                        holder.statusText?.text = "${vo.showCost}(会员免费用)"
                    } else {
                        holder.statusText?.text = vo.showCost
                    }
                }
            } else if (vo.isNeedShare) {
                if (purchasedIds.contains(vo.id.toInt())) {
                    holder.statusText?.text = getString(R.string.share_theme_unlock)
                } else {
                    holder.statusText?.setTextColor(orangeColor)
                    holder.statusText?.text = getString(R.string.share_theme_not_unlock)
                }
            } else if (hasDownloaded) {
                holder.statusText?.text = getString(R.string.theme_downloaded)
            } else if (vo.isExclusive) {
                holder.statusText?.text = "会员专享"
            } else {
                val tag = vo.tag
                if (tag.isNotEmpty()) {
                    holder.statusText?.setTextColor(orangeColor)
                    holder.statusText?.text = vo.tag
                } else {
                    holder.statusText?.text = getString(R.string.theme_no_charge)
                }
            }

            // The first matching case wins. A ready theme shows "使用" even during a download, and a
            // download in progress for this id (progress >= 0) replaces the other buttons.
            if (vo.id == currentTheme?.id) {
                holder.downloadButton?.setButtonState(false, "使用中")
            } else {
                @Suppress("UNCHECKED_CAST")
                val progress = viewModel.progressLiveData.value as? Pair<Int, Int>
                when {
                    isBuilInTheme || hasDownloaded -> {
                        holder.downloadButton?.setButtonState(true, "使用")
                    }

                    progress != null && progress.first.toString() == vo.id.toString() && progress.second >= 0 -> {
                        holder.downloadButton?.setProgress(progress.second)
                    }

                    vo.isNeedShare && !purchasedIds.contains(vo.id.toInt()) -> {
                        holder.downloadButton?.setButtonState(true, "解锁")
                    }

                    // Example: levelLimit 2 and vipLevel 1 on an unbought theme shows "购买"; at
                    // vipLevel 2 it falls through to "下载".
                    vo.isCharge && !purchasedIds.contains(vo.id.toInt()) && (vo.levelLimit == 0 || vipLevel < vo.levelLimit) -> {
                        holder.downloadButton?.setButtonState(true, "购买")
                    }

                    vo.isExclusive && vipLevel < vo.levelLimit -> {
                        holder.downloadButton?.setButtonState(true, "升级会员")
                    }

                    else -> {
                        holder.downloadButton?.setButtonState(true, "下载")
                    }
                }
            }
            // For a new book the preview is opened for request code 1 so the chosen theme comes
            // back here; otherwise the source flags are forwarded and no result is awaited.
            holder.itemView.setOnClickListener {
                //主题预览页面
                val intent = Intent(mContext, ThemePreviewActivity::class.java)
                intent.putExtra("themeVo", vo)
                intent.putExtra("selectedThemeVo", currentTheme)
                intent.putExtra("hasUseRelation", purchasedIds.contains(vo.id.toInt()))
                intent.putExtra("isNewBook", isNewBook)
                if (isNewBook) {
                    startActivityForResult(intent, 1)
                } else {
                    intent.putExtra("isFromForum", isFromForum)
                    intent.putExtra("isFromEdit", isFromEdit)
                    startActivity(intent)
                }
            }
            // The event name includes the button's current text, so each state is logged
            // separately; ready themes apply at once, and others pass through onThemeSelected.
            holder.downloadButton?.setOnClickListener { view ->
                (view as? TextView)?.let {
                    EventTracker6.logClickWithExtra(
                        "主题列表_分类${vo.type}_${it.text}按钮",
                        vo.name
                    )
                }
                if (isBuilInTheme || hasDownloaded) {
                    viewModel.applyTheme(vo, isNewBook)
                } else {
                    onThemeSelected(vo)
                }
            }

            // A 4dp corner radius is converted to pixels for the current display.
            val radius = dipToPx(this@ThemeCategoryActivity, 4f)
            val transformation = RoundedCornersTransformation(radius.toFloat())
            initIcon(holder, vo, transformation, tagResId)
        }

        /**
         * A named local thumbnail is looked up as a drawable by name at runtime and shows the
         * status icon; otherwise the thumbnail URL is loaded with a placeholder and the status
         * icon is hidden.
         */
        private fun initIcon(
            holder: ThemeItemHolder,
            vo: ThemeVo,
            transformation: RoundedCornersTransformation,
            tagResId: Int
        ) {
            if (!TextUtils.isEmpty(vo.thumbnail)) {
                var resId = resources.getIdentifier(
                    vo.thumbnail,
                    "drawable",
                    this@ThemeCategoryActivity.packageName
                )
                //适配v12
                if (vo.thumbnail == "main_top_month_report_bg") {
                    resId = com.beltezo.trans.R.drawable.main_top_month_report_bg_v12
                }
                holder.statusIcon?.visibility = View.VISIBLE
                holder.thumbImage?.load(resId) {
                    placeholder(BaseR.drawable.forum_thread_small_placeholder)
                    transformations(transformation)
                }
            } else {
                holder.thumbImage?.load(vo.thumbnailUrl) {
                    error(BaseR.drawable.forum_thread_small_placeholder)
                    placeholder(BaseR.drawable.forum_thread_small_placeholder)
                    transformations(transformation)
                }

                holder.statusIcon?.visibility = View.GONE
                // The label image loads separately and ThemeImageTarget puts it into the title
                // beside the VIP tag.
                vo.labelUrl?.takeIf { it.isNotEmpty() }?.let {
                    holder.titleText?.let { titleView ->
                        val target = ThemeImageTarget(titleView, vo, tagResId)
                        mContext.imageLoader.enqueue(
                            ImageRequest.Builder(mContext)
                                .data(vo.labelUrl)
                                .target(target)
                                .build()
                        )
                    }
                }
            }
        }

        override fun getItemCount(): Int = themes.size

        private val grayColor = Color.parseColor("#AAAAAA")
        private val orangeColor = Color.parseColor("#F5A623")

        /**
         * levelLimit 2 gives the SVIP tag, 1 the VIP tag, and 0 means no icon, which callers skip.
         */
        private fun themeIconRes(theme: ThemeVo): Int {
            return when {
                theme.levelLimit == 2 -> BaseR.drawable.icon_svip_tag
                theme.levelLimit == 1 -> BaseR.drawable.icon_vip_tag
                else -> 0
            }
        }
    }

    private fun onThemeSelected(vo: ThemeVo) {
        // Shared, paid and exclusive themes need a logged-in account first
        if (vo.isNeedShare || vo.isCharge || vo.isExclusive) {
            // An empty current account means not logged in; the theme is parked and replayed once
            // login and account data return.
            if (AccountManager.getCurrentAccount().isEmpty()) {
                pendingTheme = vo
                goToLogin()
            } else {
                onThemeClick(vo)
            }
        } else {
            startDownload(vo)
        }
    }

    /**
     * Checks run in order: share, exclusive, paid. A theme with none of these flags does nothing
     * here, because free themes download from onThemeSelected.
     */
    private fun onThemeClick(vo: ThemeVo) {
        if (vo.isNeedShare) {
            showShareDialog(vo)
        } else if (vo.isExclusive) {
            if (vipLevel < vo.levelLimit) {
                MRouter.get().build("/forum/detail")
                    .withString("url", ApiUrlConfig.getInstance().vipIndexUrl).navigation(this)
            } else {
                startDownload(vo)
            }
        } else if (vo.isCharge) {
            // Payment is needed only when the theme is unbought and the user's VIP level does not
            // cover it; otherwise it downloads directly.
            if (!purchasedIds.contains(vo.id.toInt()) && (vo.levelLimit == 0 || vipLevel < vo.levelLimit)) {
                ThemePayWaySelectActivity.start(this, 3, vo)
            } else {
                startDownload(vo)
            }
        }
    }

    /**
     * Does nothing without a share URL. Offered platforms depend on the two PackageGate flags, so
     * the list can be empty.
     */
    private fun showShareDialog(vo: ThemeVo) {
        if (vo.shareUrl.isNullOrEmpty()) {
            return
        }
        val platforms = mutableListOf<String>()
        if (PackageGate.isInSupportedPackages) {
            platforms.add("weixin")
            platforms.add("pyq")
        }
        if (PackageGate.isRestrictedForAdFeature) {
            platforms.add("qq")
            platforms.add("qzone")
            platforms.add("sina_weibo")
        }

        ShareDialog.show(
            mContext, platforms, R.string.medal_share_layout_res_id_0
        ) { type ->
            val shareWebPage = ShareContentWebPage()
            // The share link is the theme's share URL with "&style=1" appended as a further query
            // parameter.
            shareWebPage.targetUrl = vo.shareUrl.toString() + "&style=1"
            shareWebPage.title = vo.name
            // Falls back to the theme name when there is no share description.
            if (!TextUtils.isEmpty(vo.shareDescription)) {
                shareWebPage.content = vo.shareDescription
            } else {
                shareWebPage.content = vo.name
            }
            val shareImage = ShareImage()
            shareImage.imageUrl = vo.thumbnailUrl
            shareWebPage.thumb = shareImage
            shareListener.setShareTheme(vo)
            ShareHelper.shareWithContent(this, type.platformType, shareWebPage, shareListener)

            EventTracker6.logClickWithExtra("主题预览页_分享方式", type.name)
        }
    }

    /**
     * Adds the "my themes" entry to the toolbar; onMenuItemSelect picks out that entry by a
     * gravity value of 1.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        menuItemList.add(
            ToastParams(
                applicationContext,
                0,
                1,
                0,
                getString(R.string.my_themes)
            )
        )
        return true
    }

    /**
     * The theme manager opens for request code 1, so a theme chosen there returns through
     * returnResult.
     */
    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {
        if (suiMenuItem.gravity == 1) {
            val intent = Intent(this, ThemeManagerActivityV12::class.java)
            intent.putExtra("themeVo", currentTheme)
            intent.putExtra("isFromForum", isFromForum)
            intent.putExtra("isFromEdit", isFromEdit)
            intent.putExtra("isNewBook", isNewBook)
            startActivityForResult(intent, 1)
            return true
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    /**
     * Closes this screen with RESULT_OK and the chosen theme; used for request code 1 results and
     * for selectedThemeLiveData.
     */
    private fun returnResult(vo: ThemeVo) {
        val intent = Intent()
        intent.putExtra("themeVo", vo)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Without a network only a toast is shown; otherwise the view model downloads, and progress
     * comes back through progressLiveData.
     */
    private fun startDownload(vo: ThemeVo) {
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            ToastUtils.show(R.string.no_network_tips)
            return
        }
        viewModel.downloadTheme(vo, isNewBook)
    }

    companion object
}
