/*
 * Shows a scrollable list of account-book themes in several forms (small rows, large cards,
 * horizontal groups, category headers and a banner ad) and lets the user preview, download,
 * unlock, buy or apply one. All data comes from ThemeListViewModel through LiveData observers
 * registered in setupRecyclerView. Each observer copies its value into activity fields (items,
 * paidThemeIds, userLevel, downloadedThemes, selectedTheme) and redraws, and the item binders read
 * those fields to pick labels and button actions. A button press goes through handleThemeClick and
 * performThemeAction, which may first detour through login, payment or sharing, with pendingTheme
 * carrying the chosen theme across those round trips. Child screens that return a theme have it
 * passed straight back to this screen's caller.
 */
package com.beltezo.biz.main.accountbook.theme

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import coil.ImageLoader
import coil.request.ImageRequest

import com.zenlanix.lib.base.R as BaseR
import com.zenlanix.sharelib.core.error.ShareException
import com.zenlanix.sharelib.core.param.ShareContentWebPage
import com.zenlanix.sharelib.core.param.ShareImage
import com.beltezo.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.main.accountbook.theme.data.BannerItemHolder
import com.beltezo.biz.main.accountbook.theme.data.model.BigThemeVo
import com.beltezo.databinding.ActivityThemeSelectV12Binding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.model.ThemeVo
import com.beltezo.vendor.router.DeepLinkRoute
import com.beltezo.vendor.router.MRouter
import com.beltezo.vendor.socialshare.MyMoneyShareListener
import com.beltezo.widget.CutTextShowIconTextView

import java.io.File

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import unnamed.AccountBookManager
import unnamed.AccountBookThemeManager
import unnamed.AccountManager
import unnamed.AdMasterHelper
import unnamed.ApiUrlConfig
import unnamed.BannerAdsVo
import unnamed.CommonPreferences
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.GroupThemeVo
import unnamed.ImageLoaderProvider as ImageLoader3
import unnamed.ItemBinder2
import unnamed.LoadCallback2
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.PackageGate
import unnamed.ProgressDialog2
import coil.transform.RoundedCornersTransformation
import unnamed.RoundedCornersTransformation2
import unnamed.ShareHelper
import unnamed.ShareDialog
import unnamed.ThemeCategory
import unnamed.ThemeUtils
import unnamed.ToastParams
import unnamed.ToastUtils
import unnamed.dipToPx
import unnamed.getScreenShortSide
import unnamed.JsonUtils3

/**
 * 主题列表选择页面
 */
class ThemeSelectActivityV12 : BaseToolBarActivity() {

    /**
     * REQUEST_CODE_MANAGE_THEME is shared by the theme manager, the preview page, the category
     * page and the banner preview launch. All of their results go through the same
     * onActivityResult branch, which expects a "themeVo" extra.
     */
    companion object {
        const val MENU_ID_MY_THEMES = 1

        const val REQUEST_CODE_MANAGE_THEME = 1
        const val REQUEST_CODE_LOGIN = 2
        const val REQUEST_CODE_PAY = 3

        private const val TAG = "ThemeSelectActivity"
    }

    /**
     * Assigned in onCreate before any view or observer uses it.
     */
    private lateinit var binding: ActivityThemeSelectV12Binding

    /**
     * Created on first access, so the observers in setupRecyclerView and the loads in onResume
     * share one ViewModel instance.
     */
    private val viewModel: ThemeListViewModel by lazy {
        ViewModelProvider(this)[ThemeListViewModel::class.java]
    }
    /**
     * Theme waiting for a login, relation or VIP-level reload to finish. The relation and
     * VIP-level observers consume it and reset it to null, and a cancelled login clears it.
     */
    private var pendingTheme: ThemeVo? = null
    private lateinit var adapter: MultiTypeAdapter
    private var loadingDialog: ProgressDialog2? = null

    /**
     * Backing list of the outer adapter. Observers replace or patch it, and binders read it to
     * find neighbours and positions, so it must be changed only together with a notify call.
     */
    private val items: Items = Items()

    // 当前用户会员等级
    private var userLevel = 0

    /**
     * Theme shown as in use. After onCreate returns normally it is non-null, which the
     * localThemesLiveData observer relies on. applyThemeSkin events and the fallback to the first
     * asset theme after a deletion replace it.
     */
    private var selectedTheme: ThemeVo? = null

    // 已下载的主题
    private var downloadedThemes: SparseArray<ThemeVo> = SparseArray()

    // 用户已购买或已解锁的主题ID
    private val paidThemeIds: MutableSet<Int> = mutableSetOf()

    /**
     * Both flags are read once from the intent in onCreate and are forwarded to every child screen
     * that is opened.
     */
    private var fromEdit: Boolean = false
    private var fromForum: Boolean = false
    // 外部传入了主题且不是从编辑页进入时为 true
    private var newBook: Boolean = false

    /**
     * Names of the events that onReceive2 handles. Any other event name is not routed to this
     * screen.
     */
    override fun getSupportedKeys(): Array<String> {
        return arrayOf(
            "deleteThemeSkin",
            "applyThemeSkin"
        )
    }

    /**
     * A deletion reloads the local theme list, which may in turn move the selection back to a
     * default theme. An applied skin only updates selectedTheme and redraws, so the "使用中" button
     * moves to that theme.
     */
    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        if ("deleteThemeSkin" == eventType) {
            viewModel.loadDownloadThemeList()
        } else if ("applyThemeSkin".equals(eventType, ignoreCase = true)) {
            val theme = eventArgs.getSerializable("themeVo") as ThemeVo
            selectedTheme = theme
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * The selected theme comes from the intent when one is passed, and in that case newBook
     * becomes true unless the screen was opened from the edit page. Otherwise it is taken from the
     * current account book. With no current book the screen shows a toast and closes before any
     * view is set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThemeSelectV12Binding.inflate(layoutInflater)
        setContentView(binding.root)
        fromEdit = intent.getBooleanExtra("isFromEdit", false)
        selectedTheme = intent.getSerializableExtra("themeVo") as ThemeVo?
        fromForum = !intent.getStringExtra("fromDirectUrl").isNullOrEmpty()

        if (selectedTheme == null) {
            val currentBook = AccountBookManager.getInstance().currentBook
            if (currentBook == null) {
                ToastUtils.show("当前账本不支持该操作！")
                finish()
                return
            }
            val theme = AccountBookThemeManager.getInstance().getThemeForBook(currentBook)
            selectedTheme = theme
        } else {
            newBook = !fromEdit
        }

        // Closes the screen if the book yields no theme, so that later code can treat
        // selectedTheme as non-null.
        if (selectedTheme == null) {
            finish()
            return
        }

        EventTracker6.logViewWithExtra("主题列表页", pageSource)
        setBackTitle2(getString(R.string.theme_list_title))
        setupRecyclerView()
        loadThemeData()

        // Opening this page counts as reading the new-theme notice: the unread flag is cleared and
        // an event is posted so other screens can refresh their red point.
        if (CommonPreferences.isShowNewThemeRedDot() && CommonPreferences.hasNewThemeNotRead()) {
            CommonPreferences.setHasNewThemeNotRead(false)
            EventBus.post("check_top_board_pop_red_point_status")
        }
    }

    /**
     * Starts the ad and theme-list loads. User-specific data (VIP level, paid ids, local themes)
     * is loaded separately in onResume, so it is refreshed each time the page returns to the
     * foreground.
     */
    private fun loadThemeData() {
        // 加载广告
        viewModel.loadAdData()
        // 发起请求获取主题列表
        viewModel.loadThemeData()
    }

    /**
     * Adds the single "my themes" entry. Returning true tells the base class the menu was filled.
     */
    override fun fillToolbarMenu(menuItemList: ArrayList<ToastParams>): Boolean {
        menuItemList.add(ToastParams(applicationContext, 0, MENU_ID_MY_THEMES, 0, getString(R.string.my_themes)))
        return true
    }

    override fun onMenuItemSelect(suiMenuItem: ToastParams): Boolean {

        // The entry built in fillToolbarMenu is recognised by comparing its gravity value with
        // MENU_ID_MY_THEMES. Any other item falls through to the base class.
        if (suiMenuItem.gravity == MENU_ID_MY_THEMES) {
            // 打开我的主题页面
            EventTracker6.logClickEvent("主题列表页_我的主题")

            // The theme manager is opened for a result, so a theme it returns is handed straight
            // back to this screen's caller.
            val themeManageIntent = Intent(this, ThemeManagerActivityV12::class.java)
            themeManageIntent.putExtra("themeVo", selectedTheme)
            themeManageIntent.putExtra("isFromForum", fromForum)
            themeManageIntent.putExtra("isFromEdit", fromEdit)
            themeManageIntent.putExtra("isNewBook", newBook)
            startActivityForResult(themeManageIntent, REQUEST_CODE_MANAGE_THEME)
            return true
        }
        return super.onMenuItemSelect(suiMenuItem)
    }

    /**
     * Registers one binder per item class: ThemeVo uses the small style (1), BigThemeVo the large
     * style (3), and horizontal groups build style 2 internally. The observers below are the only
     * writers of the list data once loading starts.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        binding.themeList.layoutManager = layoutManager

        adapter = MultiTypeAdapter(items)
        adapter.register(ThemeVo::class.java, ThemeItemProvider(1))
        adapter.register(BigThemeVo::class.java, ThemeItemProvider(3))
        adapter.register(GroupThemeVo::class.java, GroupThemeProvider())
        adapter.register(BannerAdsVo::class.java, BannerItemProvider())
        adapter.register(ThemeCategory::class.java, ThemeCategoryProvider())
        binding.themeList.adapter = adapter

        // A new theme list replaces the whole items list. Any ad placed earlier at position 0 is
        // overwritten unless the new list carries it.
        viewModel.themeItemsLiveData.observe(this) {
            if (null != it) {
                items.clear()
                items.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }

        // The ad replaces the entry at position 0 instead of being inserted. If it arrives while
        // items is still empty it is dropped.
        viewModel.adItemsLiveData.observe(this) {
            if (null != it && items.size > 0) {
                items[0] = it
                adapter.notifyItemChanged(0)
            }
        }

        // Paid or unlocked ids drive the "已购买"/"解锁" texts and the buy and unlock buttons, so every
        // row is redrawn.
        viewModel.userThemeIdsLiveData.observe(this) {
            if (null != it) {
                paidThemeIds.clear()
                paidThemeIds.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }

        // A new VIP level can also finish a login detour. Only a pending theme that is neither
        // charged nor share-locked is resumed here, because those two kinds are resumed by the
        // relation observer.
        viewModel.vipLevelLiveData.observe(this) {
            if (null != it) {
                userLevel = it
                adapter.notifyDataSetChanged()
                if (null != pendingTheme && !pendingTheme!!.isCharge && !pendingTheme!!.isNeedShare) {
                    performThemeAction(pendingTheme!!)
                    pendingTheme = null
                }
            }
        }

        // Replaces the map of local themes keyed by integer id that the binders use to tell
        // downloaded themes from others.
        viewModel.localThemesLiveData.observe(this) {
            if (null != it) {
                this.downloadedThemes = it

                // 删除之后可能需要更新当前选中的主题
                if (!ThemeUtils.isBuiltInTheme(selectedTheme!!.id.toInt()) && downloadedThemes.get(selectedTheme!!.id.toInt()) == null) {
                    val defaultThemes = ThemeUtils.loadAssetThemes()
                    val defaultTheme = defaultThemes!![0]
                    if (defaultTheme != null) {
                        selectedTheme = defaultTheme
                    }
                }

                adapter.notifyDataSetChanged()
            }
        }
        // Progress is a pair of theme id and percentage. Every row whose theme id matches is
        // refreshed, including the unwrapped theme of a large card. Example: Pair(42, 37)
        // refreshes rows whose id is "42", and their binder then shows progress 37.
        viewModel.progressLiveData.observe(this) {
            if (null != it) {
                for ((position, item) in items.withIndex()) {
                    if (item is BigThemeVo && item.themeVo.id == it.first.toString()) {
                        adapter.notifyItemChanged(position)
                    } else if (item is ThemeVo && item.id == it.first.toString()) {
                        adapter.notifyItemChanged(position)
                    }
                }
            }
        }

        // Reports the result of a relation reload as a pair of theme id and whether the user owns
        // it. An owned id is added to paidThemeIds before the pending action is retried, so
        // performThemeAction sees the new ownership.
        viewModel.relationLiveData.observe(this) {
            if (null != it) {
                if (it.second) {
                    paidThemeIds.add(it.first)
                }
                if (null != pendingTheme) {
                    performThemeAction(pendingTheme!!)
                    pendingTheme = null
                }
                // Resets the value after use. LiveData hands its last value to observers that
                // attach later, and the reset stops a stale relation from being replayed.
                viewModel.relationLiveData.value = null
            }
        }

        viewModel.errorLiveData.observe(this) {
            ToastUtils.show(it!!)
        }

        // Each message closes the current progress dialog. A non-empty message opens a new one,
        // and a null or empty message only dismisses.
        viewModel.messageLiveData.observe(this) {
            loadingDialog?.dismiss()
            if (!it.isNullOrEmpty()) {
                loadingDialog = ProgressDialog2.FACTORY.createWithMessage(this, it)
            }
        }

        // Any non-null apply result closes the screen. selectedThemeLiveData instead returns the
        // theme to the caller with RESULT_OK.
        viewModel.applyResultLiveData.observe(this) {
            if (null != it) {
                finish()
            }
        }
        viewModel.selectedThemeLiveData.observe(this) {
            if (null != it) {
                returnSelectedTheme(it)
            }
        }
    }

    /**
     * 处理主题按钮点击：需要登录的主题先登录，否则按主题类型处理或直接下载
     */
    private fun handleThemeClick(theme: ThemeVo) {
        // Share-locked, charged and exclusive themes all require a signed-in account. Without one,
        // the theme is parked in pendingTheme and resumed after login. Free themes skip the login
        // check and download at once.
        if (theme.isNeedShare || theme.isCharge || theme.isExclusive) {
            // 需要登录
            val currentAccountName = AccountManager.getAccountName()
            if (currentAccountName.isEmpty()) {
                pendingTheme = theme
                requestLogin()
                return
            }

            performThemeAction(theme)
        } else {
            // 可以直接下载和应用主题的主题
            downloadTheme(theme)
        }
    }

    /**
     * 跳转登录, 需要先登录才能进行支付
     */
    private fun requestLogin() {
        // The two extras ask the login flow to skip sync and phone binding. The same extras are
        // reused by the fallback launch in the callback.
        val loginPre = Intent()
        loginPre.putExtra("login_skip_sync", true)
        loginPre.putExtra("login_skip_bind_phone", true)
        ActivityNavHelper.goLoginWithCallback(
            mContext,
            loginPre,
            REQUEST_CODE_LOGIN
        ) {
            ActivityNavHelper.openLoginWithArgsForResult(
                mContext,
                loginPre.extras,
                REQUEST_CODE_LOGIN
            )
        }
    }

    /**
     * 根据主题类型，处理用户主题
     *
     * @param theme 当前主题
     */
    private fun performThemeAction(theme: ThemeVo) {
        // Checks run in the order share, exclusive, charged, so a theme with several flags is
        // handled by the first one that matches. A theme with none of these flags does nothing
        // here.
        if (theme.isNeedShare) {
            showShareDialog(theme)
        } else if (theme.isExclusive) {
            // 判断用户是否vip
            if (userLevel < theme.levelLimit) {
                // 去开通VIP
                MRouter.get().build("/forum/detail")
                    .withString("url", ApiUrlConfig.getInstance().getVipIndexUrl())
                    .navigation(this)
            } else {
                // 下载主题
                downloadTheme(theme)
            }
        } else if (theme.isCharge) { // 是否付费主题
            // Payment is needed only when the theme is not owned and no VIP level covers it.
            // Example: with levelLimit 1 and userLevel 1 the theme downloads. With levelLimit 0 it
            // always goes to payment unless its id is in paidThemeIds.
            if (!paidThemeIds.contains(theme.id.toInt()) && (theme.levelLimit == 0 || userLevel < theme.levelLimit)) {
                openPaymentSelect(theme)
            } else {
                // 下载主题
                downloadTheme(theme)
            }
        }
    }

    /**
     * Text added to tracking events to tell entries from the forum apart from in-app entries.
     */
    private val pageSource: String
        get() = getString(if (fromForum) R.string.theme_from_forum1 else R.string.theme_from_app1)

    /**
     * 弹出分享面板，分享后解锁主题
     */
    private fun showShareDialog(theme: ThemeVo) {
        // Without a share URL nothing happens and no dialog appears.
        if (theme.shareUrl.isNullOrEmpty()) {
            return
        }

        EventTracker6.logView("主题预览页_分享解锁_弹窗")

        // 调用分享
        val mPlatformTypes = ArrayList<String>()
        // The platform list depends only on the two PackageGate flags. When neither is set, the
        // dialog receives an empty list.
        if (PackageGate.isInSupportedPackages) {
            mPlatformTypes.add("weixin")
            mPlatformTypes.add("pyq")
        }
        if (PackageGate.isRestrictedForAdFeature) {
            mPlatformTypes.add("qq")
            mPlatformTypes.add("qzone")
            mPlatformTypes.add("sina_weibo")
        }

        ShareDialog.show(mContext, mPlatformTypes, R.string.medal_share_layout_res_id_0) { shareItem ->
            //分享内容
            val webPageContent = ShareContentWebPage()

            //目标Url
            webPageContent.targetUrl = theme.shareUrl + "&style=1"

            //标题
            webPageContent.title = theme.name

            if (!TextUtils.isEmpty(theme.shareDescription)) {
                webPageContent.content = theme.shareDescription
            } else {
                webPageContent.content = theme.name
            }

            // The moments platform puts the name and description together in the title, wrapping
            // the name in 【】.
            if ("weixin_moment" == shareItem.platformType) {
                webPageContent.title = "【" + theme.name + "】" + theme.shareDescription
            }
            val shareImage = ShareImage()
            shareImage.imageUrl = theme.thumbnailUrl
            webPageContent.thumb = shareImage
            // The shared callback is told which theme this share is for before the share starts,
            // so its result unlocks that theme.
            shareCallback.setPendingTheme(theme)
            // 执行分享
            ShareHelper.shareWithContent(this, shareItem.platformType, webPageContent, shareCallback)
            EventTracker6.logClickWithExtra("主题预览页_分享方式", shareItem.name)
        }
    }

    /**
     * 分享回调：无论成功、取消还是失败，都会上报分享以解锁主题
     */
    private val shareCallback = object : MyMoneyShareListener() {
        // Separate from the activity's pendingTheme. It is set only by showShareDialog, and a
        // later share overwrites it.
        private var pendingTheme: ThemeVo? = null
        fun setPendingTheme(theme: ThemeVo?) {
            pendingTheme = theme
        }

        override fun onSuccess(platformID: String?) {
            ToastUtils.show("分享成功")
            unlockPendingTheme()
        }

        override fun onCancel(platformID: String?) {
            unlockPendingTheme()
        }

        override fun onError(platformID: String?, error: ShareException?) {
            unlockPendingTheme()
        }

        // Success, cancel and error all reach here, so any finished share attempt reports the
        // share for a share-locked theme. Themes without isNeedShare are ignored.
        private fun unlockPendingTheme() {
            pendingTheme?.apply {
                if (!isNeedShare) {
                    return
                }

                viewModel.finishShare2(this, newBook)
            }
        }
    }

    /**
     * 检查网络后下载主题
     */
    private fun downloadTheme(theme: ThemeVo) {
        // Without a network connection a toast is shown and nothing is started.
        if (!NetworkUtils2.isNetworkAvailable(mContext)) {
            ToastUtils.showRes(R.string.no_network_tips)
            return
        }
        viewModel.downloadTheme(theme, newBook)
    }

    /**
     * 打开支付方式选择页
     */
    private fun openPaymentSelect(theme: ThemeVo) {
        // The payment page returns the bought theme under "extra.themeVo", and onActivityResult
        // then starts its download.
        ThemePayWaySelectActivity.start(this, REQUEST_CODE_PAY, theme)
    }

    /**
     * 打开主题预览页，新账本场景下等待预览页返回选中的主题
     */
    private fun openThemePreview(theme: ThemeVo) {
        // The preview receives the current selection and whether the theme is already owned, so it
        // can show its own button state.
        val intent = Intent(this, ThemePreviewActivity::class.java)
        intent.putExtra("themeVo", theme)
        intent.putExtra("selectedThemeVo", selectedTheme)
        intent.putExtra("hasUseRelation", paidThemeIds.contains(theme.id.toInt()))
        intent.putExtra("isNewBook", newBook)

        // In the new-book flow the preview is awaited so a chosen theme can be passed back.
        // Otherwise the preview is fire-and-forget and gets the entry flags instead.
        if (newBook) {
            startActivityForResult(intent, REQUEST_CODE_MANAGE_THEME)
        } else {
            intent.putExtra("isFromForum", fromForum)
            intent.putExtra("isFromEdit", fromEdit)
            startActivity(intent)
        }
    }

    /**
     * Hands the theme back with RESULT_OK and closes. Every path that returns a chosen theme to
     * the caller ends here.
     */
    private fun returnSelectedTheme(theme: ThemeVo) {
        val data = Intent()
        data.putExtra("themeVo", theme)
        setResult(RESULT_OK, data)

        finish()
    }

    /**
     * Reloads the user-specific data each time the page is shown, so changes made on child screens
     * (purchases, VIP upgrades, deletions) are reflected when the user comes back.
     */
    override fun onResume() {
        super.onResume()

        // 更新用户VIP等级
        viewModel.loadUserVipLevel()
        // 更新已支付主题的ID集合
        viewModel.loadUserThemes()
        // 更新已下载主题的列表
        viewModel.loadDownloadThemeList()
    }

    /**
     * Only RESULT_OK with data is acted on. A failed login result clears pendingTheme, while
     * failed results of other requests are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && data != null) {
            if (requestCode == REQUEST_CODE_MANAGE_THEME) {
                // 子页面选取了主题，直接返回
                val serializableExtra = data.getSerializableExtra("themeVo")
                val theme = if (serializableExtra is ThemeVo) serializableExtra else null
                if (theme != null) {
                    returnSelectedTheme(theme)
                }
            } else if (requestCode == REQUEST_CODE_LOGIN) {
                // 登录成功后需要同步更新关系
                val theme = pendingTheme
                // Charged and share-locked themes need an ownership check after login, which ends
                // in the relation observer. Other pending themes need only the VIP level, which
                // ends in the VIP-level observer.
                if (theme != null) {
                    if (theme.isCharge || theme.isNeedShare) {
                        viewModel.loadThemeRelation(theme)
                    } else {
                        viewModel.loadUserVipLevel()
                    }
                }
            } else if (requestCode == REQUEST_CODE_PAY) {
                val serializableExtra = data.getSerializableExtra("extra.themeVo")
                val theme = if (serializableExtra is ThemeVo) serializableExtra else null
                if (theme != null) {
                    // Goes directly to the ViewModel, skipping the network check that
                    // downloadTheme does.
                    viewModel.downloadTheme(theme, newBook)
                }
            }
        } else if (resultCode != RESULT_OK && requestCode == REQUEST_CODE_LOGIN) {
            // 对于登录页面，直接取消了
            pendingTheme = null
        }
    }

    /**
     * showStyle picks the layout: 1 small rows, 3 large cards, and any other value (2 is used
     * inside groups) horizontal cards. It also decides where the VIP badge is drawn.
     */
    private inner class ThemeItemProvider constructor(val showStyle: Int) :
        ItemBinder2<ThemeVo, ThemeItemHolder>() {

        private val grayColor = Color.parseColor("#AAAAAA")
        private val highlightColor = Color.parseColor("#F5A623")

        /**
         * Maps levelLimit 2 to the SVIP tag and 1 to the VIP tag. 0 means no badge and is checked
         * by callers before an icon is added.
         */
        fun getLevelBadgeResId(theme: ThemeVo): Int {
            return if (theme.levelLimit == 2) {
                BaseR.drawable.icon_svip_tag
            } else if (theme.levelLimit == 1) {
                BaseR.drawable.icon_vip_tag
            } else {
                0
            }
        }

        /**
         * Registered for BigThemeVo as well as ThemeVo, so a large card is unwrapped to its inner
         * themeVo and all later logic uses that theme.
         */
        override fun bind(holder: ThemeItemHolder, originTheme: ThemeVo) {
            val position = holder.adapterPosition
            val isLastItem = position == items.size - 1

            // 大图项取其内部的主题
            val theme = if (originTheme is BigThemeVo) {
                originTheme.themeVo
            } else {
                originTheme
            }
            // A row followed by another theme row gets the normal divider. The last row, or a row
            // just before a category header, gets the end divider, whose background is 28dp high
            // at the end of the list and 4dp before a header.
            if (!isLastItem && items.getOrNull(position + 1) !is ThemeCategory) {
                holder.dividerLine?.visibility = View.VISIBLE
                holder.lastItemDivider?.visibility = View.GONE
            } else {
                holder.dividerLine?.visibility = View.GONE
                holder.lastItemDivider?.visibility = View.VISIBLE
                holder.lastItemBg?.layoutParams?.height = if (isLastItem) {
                    dipToPx(this@ThemeSelectActivityV12, 28f)
                } else {
                    dipToPx(this@ThemeSelectActivityV12, 4f)
                }
            }

            // The tag records which theme the title belongs to. The async label loader checks it
            // so a recycled view is not given another theme's label.
            holder.titleText?.tag = theme.id
            holder.titleText?.setTitleText(theme.name)

            // In the horizontal style the badge goes to the separate status icon. Other styles add
            // it as icon slot 1 on the title, next to the label in slot 0.
            val levelBadgeResId = getLevelBadgeResId(theme)
            holder.statusIcon?.visibility = View.GONE
            if (levelBadgeResId != 0) {
                if (showStyle == 2) {
                    holder.statusIcon?.visibility = View.VISIBLE
                    holder.statusIcon?.setImageResource(getLevelBadgeResId(theme))
                } else {
                    holder.titleText?.addIcon(1, levelBadgeResId)
                }
            }

            // 主题下载次数
            if (theme.downloadNum < 10000) {
                holder.downloadNumText?.text = String.format("%d次使用", theme.downloadNum)
            } else {
                val downloadNum = theme.downloadNum / 10000f
                holder.downloadNumText?.text = String.format("%.1f万+次使用", downloadNum)
            }

            // A theme counts as downloaded only when it is in the local map and its zip file still
            // exists in the theme directory.
            val downloadedTheme = downloadedThemes.get(theme.id.toInt())
            val themeLocalDir = ThemeUtils.getThemeDir(theme)
            val isThemeDownloaded = downloadedTheme != null && File(themeLocalDir, downloadedTheme.zipName).exists()
            val isBuiltInTheme = ThemeUtils.isBuiltInTheme(theme.id.toInt())

            // Gray is the default and is set first, so a recycled holder never keeps the highlight
            // color from an earlier theme. The branches below are checked in order, and built-in
            // themes show no text.
            holder.statusText?.setTextColor(grayColor)
            // 根据主题状态展示不同的状态文案
            if (isBuiltInTheme) {
                // 内置主题
                holder.statusText?.text = ""
            } else if (theme.isCharge) {
                // 购买
                if (paidThemeIds.contains(theme.id.toInt())) {
                    holder.statusText?.text = getString(R.string.has_pay)
                } else {
                    holder.statusText?.setTextColor(highlightColor)
                    holder.statusText?.text = theme.showCost
                }
            } else if (theme.isNeedShare) {
                if (paidThemeIds.contains(theme.id.toInt())) {
                    holder.statusText?.text = getString(R.string.share_theme_unlock)
                } else {
                    holder.statusText?.setTextColor(highlightColor)
                    holder.statusText?.text = getString(R.string.share_theme_not_unlock)
                }
            } else if (isThemeDownloaded) {
                holder.statusText?.text = getString(R.string.theme_downloaded)
            } else if (theme.isExclusive) {
                holder.statusText?.text = "会员专享"
            } else {
                val themeTag = theme.tag
                if (themeTag.isNotEmpty()) {
                    holder.statusText?.setTextColor(highlightColor)
                    holder.statusText?.text = theme.tag
                } else {
                    holder.statusText?.text = getString(R.string.theme_no_charge)
                }
            }
            // 横向样式下会员专享主题不显示状态文案
            if (showStyle == 2 && theme.isExclusive) {
                holder.statusText?.text = ""
            }

            // 按钮上的文案
            if (theme.id == selectedTheme?.id) {
                // 当前主题正在使用
                holder.downloadButton?.setButtonState(false, "使用中")
            } else {
                val downloadProgress = viewModel.progressLiveData.value
                // 按钮文案
                when {
                    isBuiltInTheme || isThemeDownloaded -> {
                        holder.downloadButton?.setButtonState(true, "使用")
                    }
                    // Progress is shown only when the latest progress pair names this theme and
                    // its value is not negative.
                    downloadProgress != null && downloadProgress.first.toString() == theme.id && downloadProgress.second >= 0 -> {
                        holder.downloadButton?.setProgress(downloadProgress.second)
                    }
                    theme.isNeedShare && !paidThemeIds.contains(theme.id.toInt()) -> {
                        holder.downloadButton?.setButtonState(true, "解锁")
                    }
                    // Uses the same owned-or-covered rule as performThemeAction, so the "购买" label
                    // matches the payment path taken on click.
                    theme.isCharge && !paidThemeIds.contains(theme.id.toInt()) && (theme.levelLimit == 0 || userLevel < theme.levelLimit) -> {
                        holder.downloadButton?.setButtonState(true, "购买")
                    }
                    theme.isExclusive && userLevel < theme.levelLimit -> {
                        holder.downloadButton?.setButtonState(true, "升级会员")
                    }
                    else -> {
                        holder.downloadButton?.setButtonState(true, "下载")
                    }
                }
            }

            // Tapping the row opens the preview. Only the button applies or acquires the theme.
            holder.itemView.setOnClickListener {
                openThemePreview(theme)
                val nameWithPos = "${pageSource}_${theme.id}"
                EventTracker6.logClickWithExtra("主题列表页_主题", nameWithPos)
            }
            // The tracking label includes the button's current text, so it records which state was
            // tapped. isBuiltInTheme and isThemeDownloaded were captured at bind time and are
            // refreshed by later rebinds.
            holder.downloadButton?.setOnClickListener {
                val textView = it as? TextView
                if (textView != null) {
                    val textWithPos = "主题列表_分类${theme.type}_${textView.text}按钮"
                    EventTracker6.logClickWithExtra(textWithPos, theme.name)
                }
                // 内置或已下载的主题直接应用，否则按主题类型处理
                if (isBuiltInTheme || isThemeDownloaded) {
                    viewModel.applyTheme(theme, newBook)
                } else {
                    handleThemeClick(theme)
                }
            }

            val roundedCornerRadius = dipToPx(this@ThemeSelectActivityV12, 4f).toFloat()
            val roundedCornerTransformation = RoundedCornersTransformation(roundedCornerRadius)

            // An empty thumbnail means the images come from remote URLs. A non-empty one names a
            // local drawable.
            if (theme.thumbnail.isNullOrEmpty()) {
                // 远程图片，封面图，底图使用
                val thumbImage = holder.thumbImage
                if (thumbImage != null) {
                    val loader = ImageLoader3.getLoader(thumbImage.context)
                    val coverRequestBuilder = ImageRequest.Builder(thumbImage.context)
                        .data(theme.thumbnailUrl)
                        .target(thumbImage)
                    coverRequestBuilder.placeholder(BaseR.drawable.forum_thread_small_placeholder)
                    coverRequestBuilder.error(BaseR.drawable.forum_thread_small_placeholder)
                    coverRequestBuilder.transformations(roundedCornerTransformation)

                    loader.enqueue(coverRequestBuilder.build())
                }

                val cardBgImage = holder.cardBgImage
                if (cardBgImage != null) {
                    val bgLoader = ImageLoader3.getLoader(cardBgImage.context)
                    val bgRequestBuilder = ImageRequest.Builder(cardBgImage.context)
                        .data(theme.thumbnailUrl)
                        .target(cardBgImage)
                    // The background transformation gets the screen's short side minus 81dp, 88dp
                    // and a 4dp radius.
                    val bgTransformation = RoundedCornersTransformation2(
                        getScreenShortSide(this@ThemeSelectActivityV12) - dipToPx(this@ThemeSelectActivityV12, 81f),
                        dipToPx(this@ThemeSelectActivityV12, 88f),
                        dipToPx(this@ThemeSelectActivityV12, 4f).toFloat()
                    )
                    bgRequestBuilder.transformations(bgTransformation)
                    bgLoader.enqueue(bgRequestBuilder.build())
                }

                val titleText = holder.titleText
                // The label image is loaded only when a label URL exists. Its listener puts the
                // title and badge back in place once the image is ready.
                if (!theme.labelUrl.isNullOrEmpty() && titleText != null) {
                    val titleLoader = ImageLoader3.getLoader(titleText.context)
                    val titleRequestBuilder = ImageRequest.Builder(titleText.context)
                        .data(theme.labelUrl)
                        .target(
                            ThemeImageRequestListener(
                                titleText, theme, this, levelBadgeResId
                            )
                        )
                    titleLoader.enqueue(titleRequestBuilder.build())
                }
            } else {
                // thumbnail 不为空时表示本地 drawable 资源
                val newImageName: String = theme.thumbnail
                // Looks up the drawable by name in this package. One name is replaced by a
                // resource from another module.
                var drawableResId = resources.getIdentifier(
                    newImageName,
                    "drawable",
                    packageName
                )
                if (theme.thumbnail == "main_top_month_report_bg") {
                    drawableResId = com.beltezo.trans.R.drawable.main_top_month_report_bg_v12
                }
                // 加载缩略图
                val thumbImage = holder.thumbImage
                if (thumbImage != null) {
                    val loader: ImageLoader = ImageLoader3.getLoader(thumbImage.context)
                    val request = ImageRequest.Builder(thumbImage.context)
                        .data(drawableResId)
                        .target(thumbImage)
                    request.error(BaseR.drawable.forum_thread_small_placeholder)
                    request.transformations(roundedCornerTransformation)
                    loader.enqueue(request.build())
                }
            }
        }

        /**
         * For the horizontal style the card width is the screen's short side minus 63dp. Example:
         * with a short side of 1080 and 63dp converting to 189, the card is 891 wide.
         */
        override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ThemeItemHolder {
            val itemView: View
            val holder = when (showStyle) {
                1 -> {
                    // 小图主题
                    ThemeItemHolder(inflater, parent, R.layout.theme_list_small_style_item)
                }
                3 -> {
                    // 大图
                    ThemeItemHolder(inflater, parent, R.layout.theme_list_big_style_item)
                }
                else -> {
                    // 横向列表主题
                    itemView = inflater.inflate(R.layout.theme_list_hori_style_item, parent, false)
                    itemView.layoutParams.width = getScreenShortSide(this@ThemeSelectActivityV12) - dipToPx(
                        this@ThemeSelectActivityV12,
                        63f
                    )
                    ThemeItemHolder(itemView)
                }
            }
            return holder
        }

    }

    /**
     * 标签图加载后，将其作为图标添加到标题前
     */
    private class ThemeImageRequestListener(
        val view: CutTextShowIconTextView,
        val theme: ThemeVo,
        val provider: ThemeItemProvider,
        val levelBadgeResId: Int
    ) : coil.target.Target {
        /**
         * The label goes into icon slot 0 only when it converts to a bitmap and the view still
         * shows this theme. Because the title text is set again, the badge is added back at slot
         * 1, except in the horizontal style, which shows the badge separately.
         */
        override fun onSuccess(result: Drawable) {
            // The label icon goes at slot 0 only when the loaded label can be turned into a bitmap.
            // Because the title is set again here, the level badge is re-added at slot 1.
            val bitmap = result.toBitmapOrNull()
            if (bitmap != null && view.tag == theme.id) {
                view.setTitleText(theme.name)
                view.addIcon(0, bitmap)
                if (provider.showStyle != 2) {
                    // 横向样式的会员标签单独展示，不添加到标题上
                    if (levelBadgeResId != 0) {
                        view.addIcon(1, levelBadgeResId)
                    }
                }
            }
        }

        /**
         * A failed label load leaves the title as it was bound.
         */
        override fun onError(error: Drawable?) {
        }
    }

    /**
     * Each bind builds a new horizontal adapter over the group's themes with style 2. The holder
     * receives the group as pageListener, and the saved scrollPosition is restored only when it is
     * within the list.
     */
    private inner class GroupThemeProvider : ItemBinder2<GroupThemeVo, ItemGroupThemeHolder>() {
        override fun bind(holder: ItemGroupThemeHolder, item: GroupThemeVo) {
            val recyclerView = holder.recyclerView
            if (recyclerView != null) {
                holder.pageListener = item
                val layoutManager = LinearLayoutManager(recyclerView.context)
                layoutManager.orientation = LinearLayoutManager.HORIZONTAL
                recyclerView.layoutManager = layoutManager

                val multiTypeAdapter = MultiTypeAdapter(item.themes)
                multiTypeAdapter.register(
                    ThemeVo::class.java,
                    ThemeItemProvider(2)
                )
                recyclerView.adapter = multiTypeAdapter
                if (item.themes.size > item.scrollPosition) {
                    layoutManager.scrollToPosition(item.scrollPosition)
                }
            }
        }

        override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): ItemGroupThemeHolder {
            return ItemGroupThemeHolder(
                inflater.inflate(
                    R.layout.theme_list_item_hori_container,
                    parent,
                    false
                )
            )
        }
    }

    private inner class BannerItemProvider : ItemBinder2<BannerAdsVo, BannerItemHolder>() {
        /**
         * A click opens the ad's target and then reports the ad's click URLs, even when the target
         * URL is empty.
         */
        override fun bind(holder: BannerItemHolder, adData: BannerAdsVo) {
            holder.bind(adData) { ad ->
                val jumpUrl = ad.gotoUrl
                if (!jumpUrl.isNullOrEmpty()) {
                    // 新账本场景下，主题广告跳转到主题预览页
                    if (DeepLinkRoute.isPublicDeepLink(jumpUrl)) {
                        if (newBook) {
                            val pair = parseThemeId(jumpUrl)
                            if (pair.first) {
                                ThemePreviewActivity.launchForResult(
                                    this@ThemeSelectActivityV12, REQUEST_CODE_MANAGE_THEME, selectedTheme, pair.second
                                )
                            } else {
                                MRouter.get().build(Uri.parse(jumpUrl)).navigation(this@ThemeSelectActivityV12)
                            }
                        } else {
                            MRouter.get().build(Uri.parse(jumpUrl)).navigation(this@ThemeSelectActivityV12)
                        }
                    } else {
                        MRouter.get().build("/forum/detail")
                            .withString("url", jumpUrl)
                            .navigation(this@ThemeSelectActivityV12)
                    }
                }
                // 上报点击
                AdMasterHelper.getInstance().reportClickUrls(ad.clickUrl)
            }
        }

        /**
         * 判断是不是主题跳转
         * 返回值: 第一个值，表示是不是主题跳转，第二个值，表示主题ID
         */
        private fun parseThemeId(advertiseJumpUrl: String): Pair<Boolean, String> {
            // Returns (true, id) only for a themePreview URL with a numeric theme_id found after
            // index 0. Example: "...themePreview?theme_id=123&x=1" yields (true, "123"). A
            // non-numeric id such as "abc" is logged and yields (false, "").
            if (!advertiseJumpUrl.contains("themePreview", ignoreCase = true)) {
                return Pair(false, "")
            }
            val startIndex = advertiseJumpUrl.indexOf("theme_id=", 0, true)
            if (startIndex > 0) {
                // The id runs up to the next "&" after the key, or to the end of the URL when
                // there is none.
                val endIndex = advertiseJumpUrl.indexOf("&", startIndex, false)
                val themeId = if (endIndex < 0){
                    advertiseJumpUrl.substring(startIndex + "theme_id=".length)
                }else{
                    advertiseJumpUrl.substring(startIndex + "theme_id=".length, endIndex)
                }
                try {
                    themeId.toInt()
                    return Pair(true, themeId)
                } catch (e: Exception) {
                    LogHelper.logDetailed("主题","MyMoney", TAG, "parse theme id error url = $advertiseJumpUrl")
                }
            }

            return Pair(false, "")
        }


        override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): BannerItemHolder {
            val itemView = inflater.inflate(R.layout.theme_list_banner_item, parent, false)
            return BannerItemHolder(itemView)
        }
    }


    /**
     * Binds the category headers between theme sections. Its "more" link opens the full category
     * list.
     */
    private inner class ThemeCategoryProvider : ItemBinder2<ThemeCategory, ThemeCategoryProvider.CategoryItemViewHolder>() {

        inner class CategoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val headerTextView: TextView = itemView.findViewById(R.id.header_tv) as TextView
            val moreTextView: View = itemView.findViewById(R.id.more_tv)
            val moreIconView: View = itemView.findViewById(R.id.more_iv)
            /**
             * Keeps the layout's original header background so that a recycled holder whose
             * background was set to white can get it back through newDrawable.
             */
            val defaultHeaderBg: Drawable.ConstantState? = headerTextView.background?.constantState
        }

        override fun bind(holder: CategoryItemViewHolder, theme: ThemeCategory) {
            // A header at index 1 sits right after position 0, which the ad observer writes, and
            // is drawn flush with a white background. Other headers get 8dp of top padding and the
            // original background.
            val isListStart = items.indexOf(theme) == 1
            if (isListStart) {
                holder.itemView.setPadding(0, 0, 0, 0)
                holder.headerTextView.setBackgroundColor(Color.WHITE)
            } else {
                holder.itemView.setPadding(0, dipToPx(this@ThemeSelectActivityV12, 8f), 0, 0)
                holder.headerTextView.background = holder.defaultHeaderBg?.newDrawable()
            }
            holder.headerTextView.text = theme.title

            if (theme.hasMore) {
                holder.moreTextView.visibility = View.VISIBLE
                holder.moreIconView.visibility = View.VISIBLE
            } else {
                holder.moreTextView.visibility = View.GONE
                holder.moreIconView.visibility = View.GONE
            }

            holder.moreTextView.setOnClickListener {
                val intent = Intent(this@ThemeSelectActivityV12, ThemeCategoryActivity::class.java)
                intent.putExtra("themeVo", selectedTheme)
                // The category's themes are passed as a JSON string. In the new-book flow the page
                // is awaited so it can return the chosen theme.
                intent.putExtra("key_theme_list", JsonUtils3.toJsonString(theme.themes))
                intent.putExtra("key_title", theme.title)
                intent.putExtra("isFromForum", fromForum)
                intent.putExtra("isFromEdit", fromEdit)
                intent.putExtra("isNewBook", newBook)
                EventTracker6.logClickEvent("主题列表_分类${theme.title}_查看更多")

                // 新账本场景下等待分类页返回选中的主题
                if (newBook) {
                    startActivityForResult(intent, REQUEST_CODE_MANAGE_THEME)
                } else {
                    intent.putExtra("isFromForum", fromForum)
                    intent.putExtra("isFromEdit", fromEdit)
                    startActivity(intent)
                }
            }
        }

        override fun onCreateViewHolder2(inflater: LayoutInflater, parent: ViewGroup): CategoryItemViewHolder {
            val view = inflater.inflate(R.layout.theme_list_category_layout_v12, parent, false)
            return CategoryItemViewHolder(view!!)
        }
    }

}
