/*
 * Builds the list shown in a timeline of moments and transactions. It groups them by month, puts a
 * title item before each month, and may put a remotely configured tip item first. getMomentTrans
 * picks either a local-only path or a path that combines three cached network requests, and both
 * paths end in buildMomentItems. Each path asks for one more record than it shows. The shared
 * hasMore flag records whether that extra record came back, so read it only after a list has been
 * emitted. Also supplies fixed sample items and the screen height the list may use.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.growmoment

import android.text.Spannable
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.zenlanix.lib.base.R.color
import com.beltezo.R.drawable
import com.beltezo.api.Moment
import com.beltezo.api.MomentResponse
import com.beltezo.babybook.api.MomentTransApi
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.book.api.MemberBean
import com.beltezo.book.api.MemberListBean
import com.beltezo.book.db.model.TransactionVo
import com.beltezo.ext.ioToMain as applySchedulers
import com.beltezo.vendor.rxcache.model.CacheMode
import com.beltezo.widget.PhotoGridViewCoil.PhotoItem
import com.beltezo.widget.momenttrans.MomentTransView.ListItem
import com.beltezo.widget.momenttrans.MomentTransView.MomentItem
import com.beltezo.widget.momenttrans.MomentTransView.TipItem
import com.beltezo.widget.momenttrans.MomentTransView.TitleOfDayItem
import com.beltezo.widget.momenttrans.MomentTransView.TransItem
import com.beltezo.widget.v12.BaseMainTopBoardView
import java.util.ArrayList
import java.util.Calendar
import unnamed.AccountManager as AccountUtils
import unnamed.BabyInfo
import unnamed.BaseApplication
import unnamed.AccountBookManager as BookContext
import unnamed.AccountBookService as BookManager
import unnamed.BookMemberApi
import unnamed.AccountBookPreferences
import unnamed.DateUtil as DateUtils
import unnamed.dipToPx
import unnamed.ToggleConfigItem as GrowMomentData
import unnamed.JsonUtils
import unnamed.MoneyFormatUtil as MoneyFormatter
import unnamed.NetworkUtils2 as NetworkUtils
import unnamed.WidgetManager as RemoteConfigManager
import unnamed.RxCacheManager as RxCacheProvider
import io.reactivex.ObservableEmitter
import io.reactivex.Observable
import unnamed.ScreenSizeUtils as ScreenUtils
import unnamed.StatusBarUtils

object GrowMomentLoaderHelper {

  /**
   * Shared by the two loading paths: emitMomentTrans and combineMomentData overwrite it after each
   * build, so it reflects only the most recent load.
   */
  @JvmField
  var hasMore = false

  /**
   * Both API clients are created once, when the object is first used, and every request reuses
   * them.
   */
  private val momentApi = MomentTransApi.createApi()
  private val memberApi = BookMemberApi.createService()

  /**
   * Flattens the month groups returned by groupTimelineItems into one list. Each month's items are
   * preceded by a TitleOfDayItem, and the last item of each month has isGroupEnd set. Months come
   * out in the iteration order of the returned maps.
   */
  fun buildMomentItems(
    momentList: MutableList<Moment>,
    transList: List<TransactionVo>,
    limit: Int
  ): MutableList<ListItem> {
    val result = ArrayList<ListItem>()

    val tempItems = BabyBookHelper.groupTimelineItems(momentList, transList, limit)

    val babyData = AccountBookPreferences.getDefault().babyInfoKey
    val babyInfo = BabyInfo(babyData)

    // One Calendar is reused for every month, and its time is reset before each read.
    val calendar = Calendar.getInstance()

    tempItems.keys.forEach { year ->
      val monthMap = tempItems[year]
      if (monthMap != null && monthMap.size > 0) {
        monthMap.keys.forEach { month ->
          val list = monthMap[month]
          if (list != null && list.size > 0) {
            result.addAll(list)

            // Marks the last item just added as the end of this month's group. The title is
            // inserted before the group afterwards, so the flag stays on the right item.
            if (result.size > 0) {
              result[result.lastIndex].isGroupEnd = true
            }

            // The month key is a time in milliseconds, and the same value is passed to formatDate,
            // formatBabyAge and getMonthlyExpenseMap.
            calendar.timeInMillis = month!!

            // 月份
            val yearV = calendar.get(Calendar.YEAR)
            val monthV = calendar.get(Calendar.MONTH) + 1
            var title = ""
            // The current month of the current year uses formatDate, other months of the current
            // year show only the month number, and other years show month and year. monthV is
            // one-based, so getCurrentMonth is compared after adding 1.
            title = if (yearV == DateUtils.getCurrentYear()) {
              if (monthV == DateUtils.getCurrentMonth() + 1) {
                "日 / ${DateUtils.formatDate(month)}"
              } else {
                "日 / " + String.format("%d月", monthV)
              }
            } else {
              "日 / " + String.format(" %d月 %d", monthV, yearV)
            }

            val nongLi = BabyBookHelper.formatBabyAge(babyInfo.birthday, month)

            // The age text is appended after a middle dot only when it is non-blank.
            if (nongLi != null && !nongLi.isBlank()) {
              title += " \u00b7 $nongLi"
            }

            val maps = BabyBookHelper.getMonthlyExpenseMap(month)
            // Both stay null when there is no map or an amount is zero, so the title carries no
            // figure for that side.
            var income: String? = null
            var outcome: String? = null
            if (maps != null) {
              val expenseBigDecimal = maps["payoutAmount"]
              val incomeBigDecimal = maps["incomeAmount"]
              if (expenseBigDecimal != null && expenseBigDecimal.toDouble() != 0.0) {
                outcome = MoneyFormatter.formatAmount(expenseBigDecimal.toDouble())
              }
              if (incomeBigDecimal != null && incomeBigDecimal.toDouble() != 0.0) {
                income = MoneyFormatter.formatAmount(incomeBigDecimal.toDouble())
              }
            }

            // Inserts the title at the index where this month's list begins. With 3 items before
            // it and a list of 2, size is 5 and the title goes in at 3.
            result.add(result.size - list.size, TitleOfDayItem(month, title, income, outcome))
          }
        }
      }
    }
    return result
  }

  /**
   * Returns a fixed demo list built from bundled drawables and reads no data. It holds two day
   * titles, one transaction with three photos and a coloured amount, and one moment with two
   * photos.
   */
  fun buildSampleItems(): List<ListItem> {
    val result = ArrayList<ListItem>()

    val mockTimeFirst = DateUtils.getDayStart(2019, 6, 17)

    val firstPhotoList = ArrayList<PhotoItem>()
    firstPhotoList.add(PhotoItem(drawableRes = drawable.icon_grow_moment_pic1))
    firstPhotoList.add(PhotoItem(drawableRes = drawable.icon_grow_moment_pic2))
    firstPhotoList.add(PhotoItem(drawableRes = drawable.icon_grow_moment_pic3))

    val mockTimeSecond = DateUtils.getDayStart(2019, 6, 16)

    val secondPhotoList = ArrayList<PhotoItem>()
    secondPhotoList.add(PhotoItem(drawableRes = drawable.icon_grow_moment_pic4))
    secondPhotoList.add(PhotoItem(drawableRes = drawable.icon_grow_moment_pic5))

    result.add(TitleOfDayItem(mockTimeFirst, "日 · 6月 / 周三"))
    // The colour span covers the whole amount text.
    val spannableStringBuilder = Spannable.Factory.getInstance().newSpannable("100.00")
    val colorSpan = ForegroundColorSpan(
      BaseApplication.context.resources.getColor(color.new_color_text_c11)
    )
    spannableStringBuilder.setSpan(colorSpan, 0, spannableStringBuilder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    result.add(
      TransItem(
        0L,
        iconRes = drawable.icon_grow_moment_category,
        title = "食品酒水",
        money = spannableStringBuilder,
        tag = "00:00",
        tradeTime = mockTimeFirst,
        photos = firstPhotoList
      )
    )
    result.add(TitleOfDayItem(mockTimeSecond, "日 · 6月 / 周二"))
    result.add(MomentItem(0L, "随手一拍~", "00:00", mockTimeSecond, secondPhotoList))
    return result
  }

  /**
   * The first config whose comma-separated templateIds contains the current book's template is
   * tried first. If that gives no tip, the first entry marked all is tried. Returns null when the
   * remote config is missing or does not parse.
   */
  fun getTipItem(hasNick: Boolean, isMaster: Boolean): TipItem? {
    val rmt = RemoteConfigManager.getInstance().getConfig("life_dynamic_card_advertisement") ?: return null

    val templateId = BookContext.getInstance().currentBook.accountBookTemplate
    val tipConfigs = JsonUtils.parseList<TipConfigBean>(rmt.toString(), TipConfigBean::class.java) ?: return null

    // templateIds 精确匹配
    var tipConfig = tipConfigs.firstOrNull {
      it.templateIds.split(",").contains(templateId)
    }
    if (tipConfig != null) {
      val result = matchTipItem(tipConfig, hasNick, isMaster)
      if (result != null) {
        return result
      }
    }

    // templateIds全配置
    tipConfig = tipConfigs.firstOrNull {
      it.templateIds == "all"
    }
    if (tipConfig != null) {
      val result = matchTipItem(tipConfig, hasNick, isMaster)
      if (result != null) {
        return result
      }
    }
    return null
  }

  /**
   * Returns a tip from the first entry whose conditions hold. conditions is a comma list: blank
   * means no restriction, 1 needs hasNick, 2 needs isMaster, and exactly 1 and 2 together need
   * both. Any other value, including three entries, never matches.
   */
  fun matchTipItem(tipConfigBean: TipConfigBean, hasNick: Boolean, isMaster: Boolean): TipItem? {
    val configList = tipConfigBean.configs
    configList.forEach {
      val conditions = it.conditions.split(",")
      val target = when {
        // 无限制
        conditions.size == 1 && conditions[0].isBlank() -> true
        conditions.size == 1 && conditions[0] == "1" && hasNick -> true
        conditions.size == 1 && conditions[0] == "2" && isMaster -> true
        conditions.size == 2 && conditions.contains("1") && conditions.contains("2") && hasNick &&
          isMaster -> true
        else -> false
      }
      if (target) {
        return TipItem(it.title, it.buttonText, it.buttonAction)
      }
    }
    return null
  }

  /**
   * True only when all three keys that getMomentTrans caches under are present for this book.
   */
  fun hasCachedData(bookId: Long): Boolean {
    return (RxCacheProvider.contains("$bookId-mainMoments") && RxCacheProvider.contains("$bookId-nickname")) &&
      RxCacheProvider.contains(
        "$bookId-groupnickname"
      )
  }

  /**
   * Uses the local path when logged out, when there is no book, or when offline with an incomplete
   * cache. Otherwise it combines the moments, nickname and group nickname requests, each served
   * from cache and network under its own key.
   */
  fun getMomentTrans(): Observable<List<ListItem>> {
    val bookId = BookManager.getCurrentBookId()

    // && binds tighter than ||, so being offline forces the local path only when the cache is also
    // incomplete.
    val isDefault = !AccountUtils.isLoggedIn() || bookId == 0L ||
      !NetworkUtils.isNetworkAvailable(BaseApplication.context) && !hasCachedData(bookId)
    return if (isDefault) {
      Observable
        .create<List<ListItem>> { emit -> emitMomentTrans(10, emit) }
        .applySchedulers()
    } else {
      // Asks for one more moment than the ten shown.
      val momentTile = RxCacheProvider.wrapRequest(momentApi.queryMoment(bookId, pageSize = 10 + 1, index = 1))
        .cacheKey("$bookId-mainMoments")
        .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
        .cacheType(MomentResponseCacheType())

      val nicknameTile = RxCacheProvider.wrapRequest(memberApi.getNickname(bookId))
        .cacheKey("$bookId-nickname")
        .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
        .cacheType(MemberBeanCacheType())

      val groupNicknameTile = RxCacheProvider.wrapRequest(memberApi.getGroupNickname(bookId))
        .cacheKey("$bookId-groupnickname")
        .cacheMode(CacheMode.CACHEANDREMOTEDISTINCT)
        .cacheType(MemberListBeanCacheType())

      // combineLatest waits until all three sources have emitted, then rebuilds the list whenever
      // any of them emits again, so a subscriber may receive more than one list.
      Observable.combineLatest(momentTile, nicknameTile, groupNicknameTile
      ) { t1: MomentResponse, t2: MemberBean, t3: MemberListBean ->
        combineMomentData(bookId, 10, t1, t2, t3)
      }.applySchedulers()
    }
  }

  fun getHasMore(): Boolean {
    return hasMore
  }

  /**
   * Local-only path: reads i + 1 transactions, builds at most i items with no moments, and sets
   * hasMore if the extra row exists. With i = 10 and 11 rows, hasMore is true.
   */
  @JvmStatic
  fun emitMomentTrans(i: Int, it: ObservableEmitter<List<ListItem>>) {
    val transList = BabyBookHelper.queryTransactions(limit = i + 1)
    val items = buildMomentItems(ArrayList(), transList, i)
    hasMore = transList.size > i
    it.onNext(items)
    it.onComplete()
  }

  /**
   * Merges remote moments with locally cached ones, adds local transactions and an optional tip at
   * the top, and sets hasMore from the total count compared with i.
   */
  @JvmStatic
  fun combineMomentData(
    bookId: Long,
    i: Int,
    t1: MomentResponse,
    t2: MemberBean,
    t3: MemberListBean
  ): List<ListItem> {
    // Stores the member data under BookMemberApi's own cache keys, so readers of those keys see
    // these values.
    RxCacheProvider.put(BookMemberApi.nicknameCacheKey(bookId), t2)
    RxCacheProvider.put(BookMemberApi.groupNicknameCacheKey(bookId), t3)

    val combineMomentList = ArrayList<Moment>()
    combineMomentList.addAll(t1.moments)
    // 去掉已在远端列表中的本地动态
    BabyBookHelper.getCachedMoments().removeAll { input -> combineMomentList.any { it.momentId == input.momentId } }
    // Cached moments already returned by the server are removed from the cached list itself before
    // the rest are put in front. The sort below then orders everything by createTime.
    combineMomentList.addAll(0, BabyBookHelper.getCachedMoments())
    if (combineMomentList.size > 1) {
      // Newest first, using MomentCreateTimeComparator.
      combineMomentList.sortWith(MomentCreateTimeComparator())
    }

    val transList = BabyBookHelper.queryTransactions(limit = i + 1)
    val items = buildMomentItems(combineMomentList, transList, i)

    // The tip goes at index 0, before the first month title.
    getTipItem(
      t2.nikeName.isNotEmpty(),
      t2.isMaster
    )?.let {
      items.add(0, it)
    }
    // Counts every merged moment, so locally cached moments can set hasMore even when the server
    // returned fewer than i + 1.
    hasMore = combineMomentList.size + transList.size > i
    return items
  }

  /**
   * Starts from the screen height minus the status bar and 112 dp. If pinned, that is the result.
   * If not pinned but hidden, the top board's height is also taken off. If neither pinned nor
   * hidden, the result is 0.
   */
  fun getAvailableHeight(growMomentData: GrowMomentData): Int {
    val screenHeight = ScreenUtils.getScreenSize(BaseApplication.context)[1]
    var availableHeight = screenHeight - StatusBarUtils.getStatusBarHeight(BaseApplication.context)
    availableHeight -= BaseApplication.context.dipToPx(112f)
    if (!growMomentData.isPinned()) {
      if (growMomentData.isHidden()) {
        availableHeight -= BaseMainTopBoardView.getBoardHeight(BaseApplication.context).toInt()
      } else {
        availableHeight = 0
      }
    }
    return availableHeight
  }
}
