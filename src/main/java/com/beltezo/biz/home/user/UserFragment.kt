/*
 * Builds the personal-center tab of the home screen. It shows a profile header (avatar, nickname,
 * account line), the banana balance and month-card panels, an optional top notice, and a
 * RecyclerView of entries whose backing list lives in PersonalItemManager. Data comes in three
 * ways: LiveData and a flow on the activity-scoped HomeVM, named events delivered to onReceive2
 * after registering with NotificationCenter in onCreate, and direct reads of account, config and
 * finance services. List edits copy or rebuild the manager's infoList, write it back and push the
 * same list to the adapter, so the two stay in step. Setup runs in onActivityCreated, after
 * onCreateView has set binding; onResume reloads most view-model data, and onDestroy detaches
 * listeners and disposes the Rx work.
 */
package com.beltezo.biz.home.user

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import coil.load
import com.google.gson.JsonParser
import com.beltezo.R
import com.beltezo.account.biz.personalcenter.activity.AccountInfoActivity
import com.beltezo.base.WalletEntrance
import com.beltezo.base.mvvm.ViewModelUtil
import com.beltezo.base.ui.BaseFragment
import com.beltezo.biz.home.HomeVM
import com.beltezo.biz.personalcenter.model.PersonalItemInfo
import com.beltezo.biz.personalcenter.view.PersonalCenterAdapter
import com.beltezo.cloud.api.CloudApi
import com.beltezo.cloud.ui.bananabill.BananaBillDetailActivity
import com.beltezo.cloud.utils.CloudGuestCheckHelper
import com.beltezo.databinding.FragmentUserBinding
import com.beltezo.helper.ActivityNavHelper
import com.beltezo.vendor.router.MRouter
import com.beltezo.widget.FixLinearLayoutManager
import com.beltezo.widget.v12.decoration.CardDecoration
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.text.ParseException
import org.json.JSONObject
import unnamed.AccountInfoPrefs
import unnamed.AccountBookManager
import unnamed.AccountManager
import unnamed.BaseInfoManager
import unnamed.CommonPreferences
import unnamed.CompositeDisposable2
import unnamed.CustomerServiceConfigHelper
import unnamed.DateUtil
import unnamed.EventBus as NotificationCenter
import unnamed.EventTracker6
import unnamed.FinanceEntranceHelper
import unnamed.GradientSpan
import unnamed.GroupedEventReceiver
import unnamed.LocalConfigLoader
import unnamed.LogHelper
import unnamed.MoneyFormatUtil
import io.reactivex.Observable
import unnamed.PersonalItemManager
import unnamed.RechargeListenerManager
import unnamed.ResourceUtils
import unnamed.SchedulerProvider
import unnamed.SuiMemberInfo
import unnamed.TimeUtil
import unnamed.ViewClickBinder
import unnamed.ViewThemeHelper
import unnamed.WidgetManager
import unnamed.observeEvents
import unnamed.launchWithDefaults
import unnamed.openDeepLink

/**
 * Acts as a GroupedEventReceiver: getSupportedKeys lists the event names, onReceive2 dispatches
 * them, and getGroup ties delivery to the current account-book group.
 */
class UserFragment : BaseFragment(), GroupedEventReceiver {
    /**
     * Set by updateWalletItem to the last entrance it was given; walletUrl reads it to choose a
     * jump link.
     */
    private var walletEntrance: WalletEntrance? = null
    /**
     * Holds the inverse of the entrance's accountActive flag. It decides whether the wallet row
     * opens the wallet directly or jumps to walletUrl.
     */
    private var walletClosed = false
    /**
     * Guards the config-success handler in subscribeEvents so its loads run at most once per
     * fragment instance, even if the event fires again.
     */
    private var configFetched = false
    private var vipLoaded = false
    private var vipInfo: SuiMemberInfo? = null

    private lateinit var binding: FragmentUserBinding
    private var overrideAnimWhenFinish = false
    /**
     * Null until initRecyclerView runs. Every use goes through ?., so list edits made before then
     * only reach PersonalItemManager.
     */
    private var adapter: PersonalCenterAdapter? = null
    /**
     * Holds the wallet subscriptions created in loadWalletInfo; they are disposed in onDestroy.
     */
    private val disposables = CompositeDisposable2()
    /**
     * Shared with the parent activity, so values already loaded there, such as
     * personalBananaAmount.value read in initViews, are visible before this fragment's own loads
     * finish.
     */
    private val homeViewModel: HomeVM by ViewModelUtil.parentActivityViewModel(this, HomeVM::class)

    // Recharge listener; only unregistered in onDestroy
    private val cardListener = object : RechargeListenerManager.RechargeListener {
        // An enabled card marks the host activity's result as OK and reloads the banana amount. A
        // disabled card changes nothing here.
        override fun onEnabledChanged(isCardEnabled: Boolean) {
            if (isCardEnabled) {
                mContext.setResult(Activity.RESULT_OK)
                homeViewModel.loadPersonalBananaAmount()
                return
            }
        }

        override fun onAmountChanged(cardCount: Int) {
        }
    }

    /**
     * Three states: no account shows "0" with a 16sp title and hidden subtitle; an account without
     * a Zenlanix user id shows "0" at 16sp; a full login shows the bold amount plus the optional
     * failure subtitle.
     */
    private fun updateBananaBillView(bananaConsumeInfo: CloudApi.BananaConsumeInfo?) {
        // The amount view is made visible in all three states; only its text and the title style
        // differ.
        binding.bananaAmountTv.visibility = View.VISIBLE
        if (!AccountManager.hasUserAccount()) {
            binding.bananaTitle.textSize = 16f
            binding.bananaTitle.setTextColor(resources.getColor(com.beltezo.widget.R.color.color_on_surface))
            binding.bananaAmountTv.text = "0"
            binding.bananaSubTitle.visibility = View.GONE
            return
        }

        // For a logged-in account, an empty user id takes the plain "0" path. Unlike the
        // logged-out path, it does not touch the subtitle.
        val mainUserId = AccountManager.getZenlanixUserId()
        if (TextUtils.isEmpty(mainUserId)) {
            binding.bananaTitle.textSize = 16f
            binding.bananaTitle.setTextColor(resources.getColor(com.beltezo.widget.R.color.color_on_surface))
            binding.bananaAmountTv.text = "0"
        } else {
            binding.bananaTitle.textSize = 14f
            binding.bananaTitle.setTextColor(resources.getColor(com.beltezo.widget.R.color.color_on_surface_80))
            binding.bananaAmountTv.typeface = ResourcesCompat.getFont(mContext, com.beltezo.widget.R.font.sui_cardniu_bold)
            if (bananaConsumeInfo != null) {
                binding.bananaAmountTv.text = bananaConsumeInfo.getTotalAmount()
            } else {
                binding.bananaAmountTv.text = "0"
            }
            // With no consume info, the method returns before the subtitle branch, so the subtitle
            // keeps whatever visibility it had before.
            if (bananaConsumeInfo == null) {
                return
            }
            // The failure subtitle needs both conditions. For example, billSvcStatus 0 with
            // remainingDays 5 shows it, while billSvcStatus 0 with remainingDays -1, or any other
            // status, hides it.
            if (bananaConsumeInfo.billSvcStatus == 0 && bananaConsumeInfo.remainingDays != -1) {
                binding.bananaSubTitle.visibility = View.VISIBLE
                binding.bananaSubTitle.text = "扣贝失败，待充值"
            } else {
                binding.bananaSubTitle.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the month-card panel from one MonthCardInfo. The panel's own visibility is set by the
     * monthCardInfo observer before this is called.
     */
    private fun updateMonthCard(monthCardInfo: CloudApi.MonthCardInfo) {
        val ss = SpannableStringBuilder("香蕉贝月卡")
        val span = GradientSpan()
        span.setColors(resources.getColor(R.color.month_card_start_color), resources.getColor(R.color.month_card_end_color))
        // The gradient span covers the whole title, from index 0 to its length.
        ss.setSpan(span, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.monthCardTitleTv.text = ss
        binding.validityTv.visibility = if (AccountManager.hasUserAccount()) View.VISIBLE else View.GONE
        val days: String = monthCardInfo.user.expireTipDays.toString()
        // A user type of 0 hides the validity line whatever the status is. Only non-zero types get
        // an expired or countdown text.
        if (monthCardInfo.user.type != 0) {
            if (monthCardInfo.user.status == -1) {
                binding.validityTv.text = "已过期"
                binding.validityTv.visibility = View.VISIBLE
                binding.validityTv.setTextColor(Color.parseColor("#EA522D"))
            } else if (monthCardInfo.user.status == 1 && days.isNotEmpty() && days.toInt() > 0) {
                val monthCardStatus = SpannableStringBuilder()
                val spannableString = SpannableString(days)
                spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#EA522D")), 0, days.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                monthCardStatus.append(spannableString)
                monthCardStatus.append("天后过期")
                binding.validityTv.text = monthCardStatus
                binding.validityTv.visibility = View.VISIBLE
            } else {
                binding.validityTv.visibility = View.GONE
            }
        } else {
            binding.validityTv.visibility = View.GONE
        }
        binding.tvStatus.text = monthCardInfo.buttonContent
        binding.monthCardTip.text = monthCardInfo.remark
        // The touch handler returns true for every event, so it consumes all touches on this view
        // and only recolours the text; no click on this view is produced.
        binding.toRechargeTv.setOnTouchListener { _, event -> onRechargeTouch(event) }
        // The click listener is rebound on each update, so it always captures the latest
        // MonthCardInfo.
        binding.monthCardLl.setOnClickListener { onMonthCardClick(monthCardInfo) }
    }

    private fun subscribeEvents() {
        // The flag makes this handler run once per instance: it loads the notice, VIP info and
        // gold-card info, and requests the OAID.
        observeEvents("fetch_bms_config_success") {
            if (!configFetched) {
                configFetched = true
                loadTopNotice()
                homeViewModel.loadSuiVipInfo()
                homeViewModel.loadUserGoldCardInfo()
                BaseInfoManager.requestOaid()
            }
        }
        // A completed transfer changes the balance, so the banana amount is reloaded.
        observeEvents("sui_money_transfer_success") {
            homeViewModel.loadPersonalBananaAmount()
        }
    }

    /**
     * Loads the manager's list into the adapter and attaches a position listener, so that later
     * single-item changes from the manager reach the adapter.
     */
    private fun refreshPersonalItems() {
        PersonalItemManager.getInstance().attachListener {
            notifyItemChangedAt(it)
        }
        val list = PersonalItemManager.getInstance().infoList
        // A null manager list leaves the adapter's current items as they are.
        if (list != null) {
            adapter?.setItems(list)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun notifyItemChangedAt(position: Int) {
        adapter?.notifyItemChanged(position)
    }

    /**
     * Reads the notice from a JSON config string. Any exception while reading or parsing it hides
     * the banner.
     */
    private fun loadTopNotice() {
        try {
            val configJson = WidgetManager.getConfigService().getConfig("person_center_top_notice")
            val config = JSONObject(configJson)
            val showNotice = config.optInt("status", 0)
            val content = config.optString("content")
            val url = config.optString("url")
            // The notice shows only when status is exactly 1 and content is non-empty. A missing
            // status counts as 0, which hides the banner.
            if (showNotice == 1 && !TextUtils.isEmpty(content)) {
                binding.noticeLy.visibility = View.VISIBLE
                binding.noticeLy.setOnClickListener {
                    try {
                        val uri = Uri.parse(url)
                        // A URI with this host goes straight to the router; any other URL opens in
                        // the web route as a "url" extra.
                        if ("t.shortlink.example" == uri.host) {
                            MRouter.get().build(uri).navigation()
                        } else {
                            MRouter.get().build("/finance/web").withString("url", url).navigation()
                        }
                    } catch (e: Exception) {
                        // Parsing or navigation failures in the click are only logged; the banner
                        // stays as it is.
                        LogHelper.logCaught("", "MyMoney", "UserFragment", e)
                    }
                }
                binding.noticeContentTv.text = content
            } else {
                binding.noticeLy.visibility = View.GONE
            }
        } catch (e: Exception) {
            binding.noticeLy.visibility = View.GONE
        }
    }

    private fun subscribeUI() {
        // A null or zero count hides the badge. Any other count, for example 5, shows "5".
        homeViewModel.unreadCount.observe(viewLifecycleOwner, Observer { unreadInfoNum ->
            unreadInfoNum?.takeIf { it != 0 }?.let {
                binding.actionBar.tvMessageCount?.text = unreadInfoNum.toString()
                binding.actionBar.tvMessageCount?.visibility = View.VISIBLE
                return@Observer
            }
            binding.actionBar.tvMessageCount?.visibility = View.GONE
        })

        homeViewModel.adFreeVipInfo.observe(viewLifecycleOwner, Observer { adFreeVip ->
            adFreeVip?.let {
                // Status 1 shows the formatted expireTime; any other status shows the remark text
                // instead.
                val rightText = if (it.user.status == 1) {
                    "到期时间: " + TimeUtil.formatSlashDate(it.user.expireTime.toLong())
                } else {
                    it.remark
                }
                // replaceWalletItem only swaps entries that already have this itemType. If the
                // list has no AD_FREE_VIP entry, nothing is added.
                replaceWalletItem(PersonalItemInfo(3, "AD_FREE_VIP",
                    ResourceUtils.getString(com.zenlanix.lib.base.R.string.ad_free_vip), rightText, it.url))
            }
        })

        homeViewModel.vipInfo.observe(viewLifecycleOwner, Observer {
            // An empty or missing VIP center link removes the SUI_VIP row. Otherwise an existing
            // SUI_VIP row is replaced with fresh text and link.
            if (it.vipCenterLink.isNullOrEmpty()) {
                removeSuiVipItem()
            } else {
                val vipEntrance = PersonalItemInfo(3, "SUI_VIP",
                    ResourceUtils.getString(com.zenlanix.lib.base.R.string.sui_vip), it.vipShowTip, it.vipCenterLink)
                replaceWalletItem(vipEntrance)
            }
            val noIcon = it.vipIcon.isNullOrEmpty()
            if (noIcon) {
                binding.vipIconIv.load(com.zenlanix.lib.base.R.drawable.icon_no_vip_tag)
            } else {
                binding.vipIconIv.load(it.vipIcon)
                // The click listener is set only when an icon URL exists. The click acts only for
                // logged-in users, opening the link and tracking the VIP status.
                binding.vipIconIv.setOnClickListener { _ ->
                    if (AccountManager.hasUserAccount()) {
                        it.vipIconLink.openDeepLink("/finance/web")
                        homeViewModel.trackVipStatus(it, true)
                    }
                }
            }
        })

        homeViewModel.cloudBookState.observe(viewLifecycleOwner, Observer {
            updateNickName()
            loadAvatar()
        })

        // Null info hides the whole month-card panel; non-null info shows it and refills it.
        homeViewModel.monthCardInfo.observe(viewLifecycleOwner, Observer {
            it?.let {
                binding.monthCardLl.visibility = View.VISIBLE
                updateMonthCard(it)
            } ?: let {
                binding.monthCardLl.visibility = View.GONE
            }
        })

        homeViewModel.personalBananaAmount.observe(viewLifecycleOwner, Observer {
            updateBananaBillView(it)
        })
        // The tip value itself is not read here; any change re-renders the banana view from the
        // current amount.
        homeViewModel.bananaTopTip.observe(viewLifecycleOwner, Observer {
            updateBananaBillView(homeViewModel.personalBananaAmount.value)
        })
        // repeatOnLifecycle stops collecting when the fragment leaves RESUMED and restarts on
        // resume, so the current gold-card value is applied again on each resume.
        lifecycleScope.launchWithDefaults {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                homeViewModel.goldCardInfo.collect {
                    if (it == null) {
                        updateGoldCard(false, "", "", "")
                        return@collect
                    }
                    // Only statuses 0 and 1 may show the entry, and its text, link and visibility
                    // come from the local "mine_gold_card" config. Null info or any other status
                    // removes it.
                    if (arrayOf(0, 1).contains(it.status)) {
                        // runCatching swallows a missing key or a parse failure, and in that case
                        // the list is left unchanged.
                        runCatching {
                            val json = JsonParser().parse(LocalConfigLoader.loadConfig("mine_gold_card")).getAsJsonObject()
                            val show = json["entrance_display"].getAsBoolean()
                            val title = json["title"].getAsString()
                            val content = json["content"].getAsString()
                            val url = json["url"].getAsString()
                            updateGoldCard(show, title, content, url)
                        }
                    } else {
                        updateGoldCard(false, "", "", "")
                    }
                }
            }
        }
    }

    /**
     * Each time the tab becomes visible, a page view is logged with login_status set to on or off.
     */
    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        super.onVisibilityChanged(isVisibleToUser)
        if (isVisibleToUser) {
            val extra = JSONObject()
            extra.put("login_status", if (AccountManager.hasUserAccount()) "on" else "off")
            EventTracker6.logViewWithExtra("个人中心", extra.toString())
        }
    }

    /**
     * Works on a copy of the manager's list, applies one insert, replace or remove, notifies the
     * adapter with the matching change, then stores the copy back.
     */
    private fun updateGoldCard(show: Boolean, title: String, content: String, url: String) {
        val items = ArrayList(PersonalItemManager.getInstance().infoList)
        if (show) {
            // An existing GOLD_CARD row is replaced in place with a single-item change. Otherwise
            // the new row is inserted before FAVORITE_BOOK with a full refresh. For example, [A,
            // FAVORITE_BOOK, B] becomes [A, GOLD_CARD, FAVORITE_BOOK, B].
            val position = items.indexOfFirst { it.itemType == "GOLD_CARD" }
            val goldCard = PersonalItemInfo(1, "GOLD_CARD").apply {
                this.title = title
                this.rightText = content
                this.customColor = ContextCompat.getColor(mContext, com.zenlanix.lib.base.R.color.color_main)
                this.jumpUrl = url
            }
            if (position == -1) {
                val index = items.indexOfFirst { it.itemType == "FAVORITE_BOOK" }
                items.add(index, goldCard)
                adapter?.let {
                    it.setItems(items)
                    it.notifyDataSetChanged()
                }
            } else {
                items[position] = goldCard
                adapter?.let {
                    it.setItems(items)
                    it.notifyItemChanged(position)
                }
            }
        } else {
            // Hiding removes only the first GOLD_CARD row and reports its removal at that index.
            // If there is none, the adapter is not notified.
            val index = items.indexOfFirst { it.itemType == "GOLD_CARD" }
            if (index > -1) {
                items.removeAt(index)
                adapter?.let {
                    it.setItems(items)
                    it.notifyItemRemoved(index)
                }
            }
        }
        // The copy is written back to the manager even when nothing changed.
        PersonalItemManager.getInstance().infoList = items
    }

    /**
     * Rebuilds the list, putting the given item wherever an entry has the same itemType, so the
     * list length never changes. If the manager list is null, an empty list is stored.
     */
    private fun replaceWalletItem(item: PersonalItemInfo) {
        val itemType = item.itemType
        val items = PersonalItemManager.getInstance().infoList
        val newItems = ArrayList<PersonalItemInfo>()
        items?.forEach {
            val type = it.itemType
            if (type == itemType) {
                newItems.add(item)
            } else {
                newItems.add(it)
            }
        }
        PersonalItemManager.getInstance().infoList = newItems
        adapter?.let {
            it.setItems(newItems)
            it.notifyDataSetChanged()
        }
    }

    override fun getSupportedKeys(): Array<String> {
        // These names must match the branches in onReceive2; an event not listed here is not
        // delivered to this receiver.
        return arrayOf(
                "changeImage",
                "changeNickName",
                "phoneBind",
                "phoneUnbind",
                "emailBind",
                "emailUnbind",
                "finance.wallet.money.entry.data.update",
                "refreshTotalCreditSuccess",
                "updateHonorTaskData",
                "finance.wallet.visible.status",
                "loginMymoneyAccountSuccess",
                "logoutMymoneyAccount",
                "updateVipAccountFinish",
                "finance_entrance_open_close_Config")
    }

    override fun onReceive2(eventType: String, eventArgs: Bundle) {
        if ("changeImage" == eventType) {
            loadAvatar()
        } else if ("changeNickName" == eventType) {
            updateNickName()
        } else if ("phoneBind" == eventType ||
                "phoneUnbind" == eventType ||
                "emailBind" == eventType ||
                "emailUnbind" == eventType) {
            // Binding or unbinding a phone or email changes the account line and the banana state,
            // so both are refreshed.
            updatePhoneStatus()
            homeViewModel.loadPersonalBananaAmount()
            homeViewModel.loadBananaTopTips()
        } else if ("finance.wallet.money.entry.data.update" == eventType) {
            loadWalletInfo()
        } else if ("finance.wallet.visible.status" == eventType) {
            // Toggling visibility reads the entrance with "QBNONE" and true. A hidden balance only
            // masks the row's balance text; otherwise the full wallet update runs.
            val walletEntry = WidgetManager.getFinanceService().getWalletEntranceModel("QBNONE", true)
            val item = PersonalItemManager.getInstance().getInfoByKey("FINANCIAL_WALLET")
            if (walletEntry != null && item != null) {
                if (walletEntry.moneyHidden) {
                    item.walletBalance = getString(com.zenlanix.lib.base.R.string.finance_wallet_hidden_text)
                    PersonalItemManager.getInstance().notifyItemSelected(item)
                } else {
                    updateWalletItem(walletEntry, item)
                }
            }
        } else if ("finance_entrance_open_close_Config" == eventType) {
            // The item list is refreshed first, and wallet data is loaded only if the finance
            // entrance is open.
            refreshPersonalItems()
            if (FinanceEntranceHelper.getInstance().isEntranceOpen) {
                loadWalletInfo()
            }
        } else if ("loginMymoneyAccountSuccess" == eventType) {
            // On login the finance entrance is refreshed, then the profile header and the banana
            // amount are reloaded.
            FinanceEntranceHelper.getInstance().refreshIfConnected()
            refreshProfile()
            homeViewModel.loadPersonalBananaAmount()
        } else if ("logoutMymoneyAccount" == eventType) {
            // Logout reloads more than login does: besides the profile and the amount, it reloads
            // tips, VIP info and gold-card info, so stale logged-in values are replaced.
            refreshProfile()
            homeViewModel.loadPersonalBananaAmount()
            homeViewModel.loadBananaTopTips()
            homeViewModel.loadSuiVipInfo()
            homeViewModel.loadUserGoldCardInfo()
        } else if ("updateVipAccountFinish" == eventType) {
            loadAvatar()
        }
    }

    /**
     * Returns the entrance's activity URL only while an activity is running and the URL is
     * non-empty. Any exception, including having no cached entrance, is logged, and the URL from
     * CommonPreferences is returned.
     */
    private val walletUrl: String?
        get() {
            try {
                val url = walletEntrance?.data?.mActivityURL
                if (walletEntrance!!.doingActivity && !TextUtils.isEmpty(url)) {
                    return url
                }
            } catch (e: Exception) {
                LogHelper.logCaught("", "MyMoney", "UserFragment", e)
            }
            return CommonPreferences.getP2pOpenAccountUrl()
        }

    /**
     * Binds header and action-bar clicks, draws the initial banana state, and creates the list. It
     * runs before subscribeUI, so the adapter exists when the observers fire.
     */
    private fun initViews() {
        binding.actionBar.llSearch.visibility = View.GONE
        binding.actionBar.flMessage?.setOnClickListener {
            MRouter.get().build("/message/message_center_v12").navigation()
            val extra = JSONObject()
            extra.put("search_from", "我的")
            EventTracker6.uploadClickEvent("随手记新首页_消息中心", extra.toString())
        }

        val scanIcon = binding.actionBar.ivQrScan
        scanIcon?.apply {
            visibility = View.VISIBLE
            setImageDrawable(ViewThemeHelper.tintDrawable(mContext, ContextCompat.getDrawable(mContext, com.beltezo.bbs.R.drawable.icon_home_scan), ContextCompat.getColor(mContext, com.beltezo.widget.R.color.color_a)))
        }
        binding.actionBar.ivMessage?.apply {
            setImageDrawable(ViewThemeHelper.tintDrawable(mContext, ContextCompat.getDrawable(mContext, com.beltezo.bbs.R.drawable.icon_home_message), ContextCompat.getColor(mContext, com.beltezo.widget.R.color.color_a)))
        }

        binding.actionBar.ivQrScan?.setOnClickListener {
            MRouter.get().build("/main/scan").navigation()
            EventTracker6.logClickEvent("个人中心_扫一扫")
        }
        // Logged-out users are sent to the login guide; logged-in users open the account info
        // screen.
        ViewClickBinder.bindClick(binding.pcPersonalInfoLl) {
            if (!AccountManager.hasUserAccount()) {
                launchLoginGuide()
            } else {
                EventTracker6.logClickEvent("个人中心_我的资料")
                startAccountInfo()
            }
        }

        binding.userBananaCl.setOnClickListener { onBananaBillClick() }

        binding.bananaRechargeLayout.setOnClickListener { onRechargeClick() }

        // Renders from the value the shared view model already holds, before any observer is
        // attached.
        updateBananaBillView(homeViewModel.personalBananaAmount.value)
        initRecyclerView()
    }

    /**
     * The check passes a boolean result to the callback and nothing happens unless it is true.
     * With no loaded amount, the detail screen opens without figures; otherwise the full breakdown
     * is passed along.
     */
    private fun onBananaBillClick() {
        CloudGuestCheckHelper.checkLoginAndBindPhone(mContext, "香蕉贝") {
            if (it) {
                if (homeViewModel.personalBananaAmount.value == null) {
                    BananaBillDetailActivity.start(mContext, "1", CustomerServiceConfigHelper.getCustomerServiceConfig().second, 1)
                } else {
                    val bananaConsumeInfo = homeViewModel.personalBananaAmount.value
                    bananaConsumeInfo?.let {
                        BananaBillDetailActivity.startWithDetails(mContext, "1", CustomerServiceConfigHelper.getCustomerServiceConfig().second, it.getTotalAmount(), it.getRechargeAmount(), it.getPresentAmount(), it.billSvcStatus, it.getExpandDailyAmount(), it.remainingDays, 1)
                    }
                }
            }
        }
    }

    /**
     * After the same login and phone check, this opens the recharge route with a fixed source and
     * pay mode.
     */
    private fun onRechargeClick() {
        CloudGuestCheckHelper.checkLoginAndBindPhone(mContext, "香蕉贝") {
            if (it) {
                MRouter.get().build("/cloudbook/cloud_recharge")
                        .withString("dfrom", "APP原生_账本设置页充值按钮")
                        .withString("payMode", "user_recharge")
                        .navigation()
            }
        }
    }

    /**
     * Down, move and button-press show the pressed colour; every other action, such as up or
     * cancel, restores the normal colour.
     */
    private fun onRechargeTouch(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_BUTTON_PRESS -> {
                binding.toRechargeTv.setTextColor(resources.getColor(R.color.recharge_text_color_click))
            }
            else -> {
                binding.toRechargeTv.setTextColor(resources.getColor(R.color.recharge_text_color))
            }
        }
        return true
    }

    /**
     * Opens the card's link, falling back to the web route, then calls signIn and logs the click.
     */
    private fun onMonthCardClick(monthCard: CloudApi.MonthCardInfo) {
        monthCard.url.openDeepLink("/finance/web")
        homeViewModel.signIn()
        EventTracker6.uploadClick("个人中心_香蕉贝月卡")
    }

    /**
     * The intent carries the login_guide flag; the login callback forwards its extras to
     * openLoginWithArgsForResult with request code 0.
     */
    private fun launchLoginGuide() {
        val intent = Intent()
        intent.putExtra("login_guide", true)

        ActivityNavHelper.goLoginWithCallback(mContext, intent, 0) { navigateWithIntent(intent) }
    }

    private fun navigateWithIntent(intent: Intent) {
        intent.apply {
            ActivityNavHelper.openLoginWithArgsForResult(mContext, extras, 0)
        }
    }

    private fun startAccountInfo() {
        startActivity(Intent(mContext, AccountInfoActivity::class.java))
    }

    private fun removeSuiVipItem() {
        // A null list returns at once, leaving both the manager and the adapter untouched.
        val oldItems = PersonalItemManager.getInstance().infoList ?: return
        val newItems = ArrayList<PersonalItemInfo>()
        oldItems.forEach {
            val type = it.itemType
            if ("SUI_VIP" != type) {
                newItems.add(it)
            }
        }
        PersonalItemManager.getInstance().infoList = newItems
        adapter?.let {
            it.setItems(newItems)
            it.notifyDataSetChanged()
        }
    }

    /**
     * Caches the entrance, then sets the row's visibility, balance, yesterday text and jump mode.
     * A null entrance returns before anything is cached.
     */
    private fun updateWalletItem(walletEntrance: WalletEntrance?, walletItem: PersonalItemInfo) {
        var rightNum = ""
        if (walletEntrance == null) {
            return
        }
        this.walletEntrance = walletEntrance
        walletClosed = !walletEntrance.accountActive

        // The row shows only when the wallet account is active and a user is logged in; otherwise
        // it is hidden.
        if (this.walletEntrance!!.accountActive && AccountManager.hasUserAccount()) {
            var profit: Double? = 0.0
            val balance = this.walletEntrance?.data?.mSubmatAll
            walletItem.isShow = true

            if (!this.walletEntrance!!.moneyHidden) {
                val yesterdayRate = this.walletEntrance!!.data.mDayprofitAll
                try {
                    // A parse failure is logged and leaves profit at 0.0. If the value parses to
                    // 1.23, the text becomes "+1.23"; zero or negative values keep the raw string
                    // with no sign added.
                    profit = MoneyFormatUtil.parseCommaNumber(yesterdayRate)?.toDouble()
                } catch (e: ParseException) {
                    LogHelper.logCaught("", "MyMoney", "UserFragment", e)
                }

                if (null != profit && profit > 0) {
                    rightNum = "+"
                }
                walletItem.walletBalance = balance
                walletItem.yesterdayRate = rightNum + yesterdayRate
            } else {
                walletItem.walletBalance = getString(com.zenlanix.lib.base.R.string.finance_wallet_hidden_text)
            }
        } else {
            walletItem.isShow = false
        }

        if (this.walletEntrance != null) {
            // The row opens the wallet directly only when the entrance has data and the account is
            // active. Otherwise it jumps to walletUrl.
            if (this.walletEntrance!!.data != null && !walletClosed) {
                walletItem.isGoWallet = true
            } else {
                walletItem.isGoWallet = false
                walletItem.jumpUrl = walletUrl
            }
        } else {
            walletItem.isGoWallet = false
            walletItem.jumpUrl = walletUrl
        }

        PersonalItemManager.getInstance().notifyItemSelected(walletItem)
    }

    /**
     * Any exception from the update is logged, and the row's rightText is set to "- -" instead.
     */
    private fun updateWalletItemSafely(walletEntrance: WalletEntrance?, walletItem: PersonalItemInfo) {
        try {
            updateWalletItem(walletEntrance, walletItem)
        } catch (e: Exception) {
            LogHelper.logCaught("", "MyMoney", "UserFragment", e)
            walletItem.rightText = "- -"
        }
    }

    override fun getGroup(): String {
        return AccountBookManager.getCurrentGroup()
    }

    /**
     * The list is not nested-scrolled or focusable. It gets two decorations: per-row dividers and
     * card framing around each group that starts at a head item.
     */
    private fun initRecyclerView() {
        val layoutManager = FixLinearLayoutManager(mContext)
        binding.recyclerView.layoutManager = layoutManager
        adapter = PersonalCenterAdapter(context)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.recyclerView.isFocusable = false
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.recyclerView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context)
                .drawableProvider { position: Int, parent: RecyclerView? -> getDividerDrawable(position, parent) }
                .build())

        val decoration = CardDecoration()
        // A row gets a card top when it is a head item, and a card bottom when the next row is
        // missing or is a head item, which marks the last row of a group.
        decoration.setTopPredicate { position ->
            val current = adapter?.getItem(position)
            current != null && current.isHeadItem
        }
        decoration.setBottomPredicate { position ->
            val next = adapter?.getItem(position + 1)
            next == null || next.isHeadItem
        }
        // The card decoration is added only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.recyclerView.addItemDecoration(decoration)
        }
    }

    /**
     * Chooses a row's bottom divider from that row and the next one. Missing or hidden rows get
     * none, a head row gets a left-margin line, a row before a head gets the thick 8dp gap, a row
     * before a shown row gets the line, and anything else gets none. For example, [Head, X, Y,
     * Head2] gives line, line, thick.
     */
    private fun getDividerDrawable(position: Int, parent: RecyclerView?): Drawable {
        val current = adapter?.getItem(position)
        if (current == null || !current.isShow) {
            return ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)!!
        }
        if (current.isHeadItem) {
            return ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12_daynight)!!
        }
        val next = adapter?.getItem(position + 1)
        return next?.takeIf {
            it.isHeadItem
        }?.let {
            ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.recycler_thick_divider_8dp_v12)!!
        } ?: next?.takeIf {
            it.isShow
        }?.let {
            ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12_daynight)!!
        } ?: ContextCompat.getDrawable(mContext, com.zenlanix.lib.base.R.drawable.recycler_line_divider_none_v12)!!
    }

    private fun loadAvatar() {
        val avatar = binding.pcHeadIconIv
        avatar?.apply {
            // Logged-out users get the default drawable; otherwise the stored avatar for the
            // account name is loaded. The placeholder and the error image are the same drawable.
            val imagePath = if (!AccountManager.hasUserAccount()) {
                R.drawable.icon_default_user_avater
            } else {
                AccountInfoPrefs.getAvatarImage(AccountManager.getAccountName())
            }
            avatar.load(imagePath) {
                placeholder(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
                error(com.zenlanix.lib.base.R.drawable.icon_account_avatar_v12)
            }
        }
    }

    private fun updateNickName() {
        val isLogin = AccountManager.hasUserAccount()
        if (!isLogin) {
            binding.pcNicknameTv.text = "未登录"
        } else {
            // An empty stored nickname leaves the previous text on screen.
            val nickname = AccountInfoPrefs.getNickName(AccountManager.getAccountName())
            if (!TextUtils.isEmpty(nickname)) {
                binding.pcNicknameTv.text = nickname
            }
        }
    }

    private fun updateVipTag(suiMemberInfo: SuiMemberInfo?) {
        if (suiMemberInfo == null) {
            return
        }
        if (vipLoaded) {
            when (suiMemberInfo.vipStatus) {
                1 //VIP
                -> {
                    binding.vipIconIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_vip_tag)
                }
                2 //SVIP
                -> {
                    binding.vipIconIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_svip_tag)
                }
                else -> //普通用户
                    binding.vipIconIv.setImageResource(com.zenlanix.lib.base.R.drawable.icon_no_vip_tag)
            }

            val vipItem = PersonalItemManager.getInstance().getInfoByKey("SUI_MEMBER")
            if (vipItem != null) {
                vipItem.rightNum = ""
                if (suiMemberInfo.vipStatus == 2) {
                    vipItem.rightText = ""
                    val expireDate = suiMemberInfo.expireDate
                    val rightText2 = "SVIP到期日期：" + DateUtil.formatDate(expireDate, "yyyy.MM.dd")
                    vipItem.rightText2 = rightText2
                } else {
                    val guideText = WidgetManager.getConfigService().getConfig("svip_promotion_text")
                    vipItem.rightText = guideText
                    vipItem.rightText2 = ""
                }
                PersonalItemManager.getInstance().notifyItemSelected(vipItem)
            }
        }
    }

    /**
     * Refreshes the header text, avatar and account line, loads wallet data only when the finance
     * entrance is open, then reloads the notice.
     */
    private fun refreshProfile() {
        updateNickName()
        loadAvatar()
        updatePhoneStatus()
        if (FinanceEntranceHelper.getInstance().isEntranceOpen) {
            loadWalletInfo()
        }
        loadTopNotice()
    }

    private fun updatePhoneStatus() {
        val isLogin = AccountManager.hasUserAccount()
        if (!isLogin) {
            binding.pcAccountTv.text = "点击头像登录"
            // Logged-out users see the login prompt and no warning icon.
            findView(R.id.not_bind_phone_warn_iv).visibility = View.GONE
        } else {
            val userId = AccountManager.getZenlanixUserId()
            // An empty Zenlanix user id is treated as phone not bound and shows the warning.
            if (!TextUtils.isEmpty(userId)) {
                binding.pcAccountTv.setTextColor(resources.getColor(com.beltezo.widget.R.color.color_on_surface_AA))
                binding.pcAccountTv.text = userId
                findView(R.id.not_bind_phone_warn_iv).visibility = View.GONE
            } else {
                binding.pcAccountTv.setTextColor(resources.getColor(com.beltezo.account.R.color.not_bing_phone_warn_color))
                binding.pcAccountTv.text = getString(R.string.not_bind_phone_warn)
                findView(R.id.not_bind_phone_warn_iv).visibility = View.VISIBLE
            }
        }
    }

    private fun loadWalletInfo() {
        // Without a FINANCIAL_WALLET row there is nothing to update, so no request is made.
        val walletItem = PersonalItemManager.getInstance().getInfoByKey("FINANCIAL_WALLET")
                ?: return
        // The model is fetched on the io scheduler and applied on the main scheduler.
        disposables.insert(Observable.create<WalletEntrance?> { emitter ->
            emitter.onNext(WidgetManager.getFinanceService()
                    .getWalletEntranceModel("QBGRZX", false))
            emitter.onComplete()
        }.subscribeOn(SchedulerProvider.io())
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe({ walletEntrance ->
                    if (walletEntrance == null || !walletEntrance.succeed) {
                        val walletEntranceModel = WidgetManager.getFinanceService().getWalletEntranceModel("QBNONE", true)
                        updateWalletItemSafely(walletEntranceModel, walletItem)
                        return@subscribe
                    }
                    updateWalletItem(walletEntrance, walletItem)
                }){ throwable ->
                    LogHelper.logCaught("", "MyMoney", "UserFragment", throwable)
                    updateWalletItemSafely(WidgetManager.getFinanceService().getWalletEntranceModel("QBNONE", true), walletItem)
                })
    }

    /**
     * The order matters. initViews creates the adapter, subscribeUI then attaches observers that
     * edit the list, refreshPersonalItems loads it and attaches the manager listener, and
     * refreshProfile fills the header.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        overrideAnimWhenFinish = arguments?.getBoolean("overrideAnimWhenFinish") ?: false
        initViews()
        subscribeEvents()
        subscribeUI()
        refreshPersonalItems()
        refreshProfile()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK reloads the banana amount and tips.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            homeViewModel.loadPersonalBananaAmount()
            homeViewModel.loadBananaTopTips()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, matching the unregister call there.
        NotificationCenter.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Releases everything tied to the instance: the manager listener, the recharge listener, the
     * event registration and the pending wallet subscriptions.
     */
    override fun onDestroy() {
        super.onDestroy()
        PersonalItemManager.getInstance().detachListener()
        RechargeListenerManager.removeRechargeListener(cardListener)
        NotificationCenter.unregister(this)
        disposables.dispose()
    }

    /**
     * Each resume reloads the nickname and all view-model data the tab shows, so values changed on
     * other screens are picked up.
     */
    override fun onResume() {
        super.onResume()
        updateNickName()
        homeViewModel.loadPersonalBananaAmount()
        homeViewModel.loadBananaTopTips()
        homeViewModel.loadMonthCardInfo()
        homeViewModel.loadUserInfo()
        homeViewModel.loadSuiVipInfo()
        homeViewModel.loadUserAdFreeVip()
        homeViewModel.loadUserGoldCardInfo()
    }

    companion object {
        /**
         * Creates the fragment with no arguments, so overrideAnimWhenFinish reads as false.
         */
        fun newInstance(): UserFragment {
            return UserFragment()
        }
    }
}
