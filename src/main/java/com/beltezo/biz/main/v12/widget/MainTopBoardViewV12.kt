/*
 * Shows a three-slot summary board at the top of the main screen, filling each slot's label and
 * value text from a list of StatItem objects and loading a background image. Data arrives one of
 * three ways through setTopBoardData: ready StatItems, a PanelConfig whose metrics become
 * label/value pairs, or a background RxJava chain. That chain reads the current account book's
 * template, rebuilds the items, loads their data on the io scheduler and redraws on the main
 * scheduler. The hidden flag, set by markHidden, switches the board to fixed sample values,
 * ignores item clicks and long presses, and stops the eye toggle from changing the saved
 * preference. Sizes are scaled once, on the first layout with a nonzero width, by the ratio of the
 * view width to the screen width.
 */
package com.beltezo.biz.main.v12.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import coil.request.ImageRequest

import com.zenlanix.lib.base.R as BaseR
import com.beltezo.R
import com.beltezo.biz.main.maintopboard.MainTopBoardHelper
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo
import com.beltezo.cloud.data.PanelConfig
import com.beltezo.exception.AccountBookException
import com.beltezo.model.AccountBookVo
import com.beltezo.widget.v12.BaseMainTopBoardView

import java.util.Calendar
import java.util.Collections

import pl.droidsonroids.gif.GifDrawable

import unnamed.AccountBookManager
import unnamed.AccountBookPeriodUtils
import unnamed.BabyDataGroup
import unnamed.BaseApplication
import unnamed.CollectionUtils
import io.reactivex.disposables.Disposable
import unnamed.EventBus
import unnamed.EventTracker6
import unnamed.HomeEntryNavigatorImpl
import unnamed.ImageLoaderProvider as ImageLoader3
import coil.target.Target
import unnamed.LogHelper
import unnamed.MonthlyDataItem
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import unnamed.OvertimeDataProvider
import unnamed.PanelCard
import unnamed.AppPreferences
import unnamed.SchedulerProvider
import unnamed.Schedulers
import unnamed.StatItem
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager
import unnamed.TopBoardBackground
import unnamed.WidgetManager
import unnamed.dipToPx

class MainTopBoardViewV12 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseMainTopBoardView(context, attrs, defStyleAttr) {
    /**
     * Set only by markHidden and never cleared here; it makes the board show fixed sample values,
     * ignore item clicks and long presses, and leave the saved money-hidden preference untouched.
     */
    private var hidden = false
    /**
     * Synchronized because refreshItems walks it on the io scheduler while the main thread clears
     * and refills it. Positions 0 to 2 match the label and content views by index, and entries may
     * be null.
     */
    private val itemList: MutableList<StatItem?> = Collections.synchronizedList(ArrayList<StatItem?>())
    /**
     * Holds what the last updateTemplate was given, so the items are rebuilt only when the entries
     * change; setTopBoardData resets it to null so the next template always rebuilds.
     */
    var currentTemplateVo: MainTopBoardTemplateVo? = null
        private set
    /**
     * Passed to the background loader, with null sent as an empty string.
     */
    var templateId: String? = null
    private var panelCard: PanelCard? = null
    /**
     * Holds the subscription of whichever of the load or refresh chains started last, so
     * cancelLoadTask can stop it before a new one starts.
     */
    private var loadDisposable: Disposable? = null
    var accountBookVo: AccountBookVo? = null
    private var backgroundShowListener: BackgroundShowListener? = null

    init {
        initLayoutListener()
    }

    /**
     * Applies a template: starts the background load, rebuilds the items only when the entries
     * differ from the current template, then refreshes labels, values, eye icons, slot visibility
     * and the date block. A null template is ignored.
     */
    fun updateTemplate(mainTopBoardTemplateVo: MainTopBoardTemplateVo?) {
        if (mainTopBoardTemplateVo == null) {
            return
        }
        updateBackground(mainTopBoardTemplateVo.backgroundVo)
        if (this.currentTemplateVo == null || !this.currentTemplateVo!!.entriesEqual(mainTopBoardTemplateVo)) {
            // buildUiItems returns items only for exactly three entries, rotated; entries [A, B,
            // C] give [B, C, A], while two or four entries give an empty list and fall into the
            // defaults below.
            val itemList = buildUiItems(mainTopBoardTemplateVo.entries)
            if (itemList.size >= 3) {
                this.itemList.clear()
                this.itemList.addAll(itemList)
            } else {
                this.itemList.clear()
                // Fallback set of three monthly items so every slot has an item to index.
                this.itemList.add(StatItem("MonthlyExpense"))
                this.itemList.add(StatItem("MonthlyIncome"))
                this.itemList.add(StatItem("MonthlyBudget"))
            }
        }
        getHideAllValueIv().visibility = (if (hidden) GONE else VISIBLE)
        // The second eye icon starts hidden here; updateItemVisibility decides whether to show it.
        getHideAllValueIv1().visibility = (GONE)
        updateLabelTexts()
        updateContentTexts()
        updateHideState()
        // Stored before updateItemVisibility, which returns early while currentTemplateVo is null.
        this.currentTemplateVo = MainTopBoardTemplateVo(mainTopBoardTemplateVo)
        updateItemVisibility()
        updateDateLayout()
    }

    /** 取消 RxJava 加载任务 */
    fun cancelLoadTask() {
        // Only disposes a live subscription; calling this with nothing running, or twice, does
        // nothing.
        if (loadDisposable != null && !loadDisposable!!.isDisposed) {
            loadDisposable!!.dispose()
        }
    }

    /** 刷新所有数据项 */
    fun refreshItems() {
        // Runs on the io scheduler from executeRefreshTask, so it iterates a copy rather than
        // itemList, which the main thread may clear and refill at the same time.
        if (CollectionUtils.isNotEmptyCollection(this.itemList)) {
            val tempList = ArrayList<StatItem?>(this.itemList)
            for (statItem in tempList) {
                if (statItem != null) {
                    try {
                        // Each item loads its own data against the current account book; an
                        // exception is logged and the loop goes on to the next item.
                        statItem.load(this.accountBookVo)
                    } catch (e: Exception) {
                        LogHelper.logCaught("", "MyMoney", "MainTopBoardViewV12", e)
                    }
                }
            }
        }
    }

    fun markHidden() {
        hidden = true
    }

    /** RxJava 执行加载任务，再执行刷新任务 */
    fun executeLoadAndRefreshTask() {
        // Any earlier load or refresh is disposed first so only one chain updates the board at a
        // time.
        cancelLoadTask()
        // The current account book is read and its template fetched on the io scheduler; the
        // result goes to updateTemplate on the main scheduler, then executeRefreshTask loads the
        // item data. Errors are only logged, leaving the board as it was.
        loadDisposable = Observable.create<MainTopBoardTemplateVo?> { e ->
            accountBookVo = AccountBookManager.getInstance().currentBook
            e.onNext(TopBoardTemplateManager.getInstance().getTemplate(this@MainTopBoardViewV12.accountBookVo))
            e.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe(
                { mainTopBoardTemplateVo: MainTopBoardTemplateVo? ->
                    updateTemplate(mainTopBoardTemplateVo)
                    // This replaces loadDisposable with the refresh subscription, so a later
                    // cancelLoadTask stops the refresh rather than the finished load.
                    executeRefreshTask()
                },
                { throwable: Throwable? ->
                    LogHelper.logCaught(
                        "",
                        "MyMoney",
                        "MainTopBoardViewV12",
                        throwable
                    )
                })
    }

    /** RxJava 执行刷新任务 */
    fun executeRefreshTask() {
        // The refresh chain also cancels whatever is running, so a refresh started while a
        // template load is pending drops that load.
        cancelLoadTask()
        // refreshItems does the data loading on the io scheduler; the emitted value only signals
        // completion, after which refreshAllViews redraws the text on the main scheduler.
        loadDisposable = Observable.create<kotlin.Boolean?> { e ->
            refreshItems()
            e.onNext(true)
            e.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe(
                { refreshAllViews() },
                { throwable: Throwable? ->
                    LogHelper.logCaught(
                        "",
                        "MyMoney",
                        "MainTopBoardViewV12",
                        throwable
                    )
                })
    }

    /**
     * Shows or hides each slot's label and value by whether its item type is "None", then derives
     * the divider and the second eye icon from the result. It returns early when the template is
     * unset or there are more label views than items, since it indexes itemList by label position.
     */
    private fun updateItemVisibility() {
        if (currentTemplateVo == null || itemLabelList.size > itemList.size) {
            return
        }
        val count = itemLabelList.size
        for (index in 0..<count) {
            val statItem = itemList.get(index)!!
            // A slot counts as set unless its type is exactly "None".
            val aDefault =
                !"None".equals(statItem.type)
            val textLabel = itemLabelList.get(index) as TextView?
            val textContent = itemContentList.get(index) as TextView?
            if (index == 2) {
                textLabel!!.visibility = (if (aDefault) VISIBLE else GONE)
                // Baby name and age items show their text through updateLabelTexts, so their value
                // view stays hidden.
                if (statItem.type == BabyDataGroup.nameKey || statItem.type == BabyDataGroup.ageKey) {
                    textContent!!.visibility = (GONE)
                } else {
                    textContent!!.visibility = (if (aDefault) VISIBLE else GONE)
                }
            } else {
                textLabel!!.visibility = (if (aDefault) VISIBLE else INVISIBLE)
                if (statItem.type == BabyDataGroup.nameKey || statItem.type == BabyDataGroup.ageKey) {
                    textContent!!.visibility = (INVISIBLE)
                } else {
                    textContent!!.visibility = (if (aDefault) VISIBLE else INVISIBLE)
                }
                if (index == 0) {
                    // The date block follows the first slot here; updateDateLayout runs afterwards
                    // and can override this.
                    setDateLayoutVisible(aDefault)
                }
            }
            if (index == 0) {
                getHideAllValueIv().visibility = (if (aDefault) VISIBLE else INVISIBLE)
                if (statItem.type == BabyDataGroup.nameKey || statItem.type == BabyDataGroup.ageKey) {
                    // For baby items the first slot's usual layout is swapped for the one that
                    // shows text without digits.
                    hideFirstLayout()
                } else {
                    showFirstLayout()
                }
            } else if (index == 1) {
                // Slot 1 sets the divider and slot 2 can only turn it off, so it stays visible
                // only when neither slot 1 nor slot 2 is "None"; types [X, Y, None] end with the
                // divider gone.
                getDivider()!!.visibility = (if (aDefault) VISIBLE else GONE)
            } else if (index == 2) {
                if (getDivider()!!.visibility == VISIBLE) {
                    getDivider()!!.visibility = (if (aDefault) VISIBLE else GONE)
                }
            }
        }
        // 第一项内容不可见而其余项有内容可见时，显示第二个隐藏金额图标
        getHideAllValueIv1().visibility =
            if ((itemContentList.get(0)!!.visibility != VISIBLE && (itemContentList.get(
                    1
                )!!.visibility == VISIBLE || itemContentList.get(2)!!
                    .visibility == VISIBLE))
            ) VISIBLE else GONE
    }

    /**
     * The date block stays visible only when the first item is computed by a MonthlyDataItem and
     * its type is not "None"; a null first item hides it.
     */
    private fun updateDateLayout() {
        val statItem = itemList.get(0)
        setDateLayoutVisible(statItem?.calculator is MonthlyDataItem && "None" != statItem?.type)
    }

    private fun initLayoutListener() {
        // Reads the current account book and its period month up front, since updateDateLabel
        // shows currentMonth for month-kind items.
        accountBookVo = AccountBookManager.getInstance().currentBook
        currentMonth = AccountBookPeriodUtils.getPeriodMonth(accountBookVo)
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Runs on every layout pass until the listener removes itself, so the eye icon
                // accessibility or the long press is set up again on each pass.
                if (hidden) {
                    setRightIconAccessibility(false)
                } else {
                    setupLongClick()
                }
                // Waits until the view has a measured width and layout params, since the scale
                // ratio is built from that width.
                if (getMeasuredWidth() == 0 || this@MainTopBoardViewV12.getLayoutParams() == null) {
                    return
                }
                // Removed before scaling so the scale is applied once; setting the scaled layout
                // params requests another layout, which would otherwise scale the children again.
                viewTreeObserver.removeGlobalOnLayoutListener(this)
                // Ratio of this view's width to the screen width; a 972 px wide board on a 1080 px
                // screen gives 0.9, and bindContentView also multiplies its text sizes and margin
                // by it.
                contentScale =
                    1.0f * getMeasuredWidth() / resources.displayMetrics.widthPixels
                for (i in 0..<this@MainTopBoardViewV12.getChildCount()) {
                    val child = this@MainTopBoardViewV12.getChildAt(i)
                    scaleViewRecursive(child, contentScale, 0)
                }
            }
        })
    }

    /**
     * Turns entry type names into StatItems in rotated order; a null or empty name keeps its slot
     * as a null item so later positions do not shift.
     */
    private fun buildUiItems(entryTypeList: MutableList<String?>?): MutableList<StatItem?> {
        val uiItemList = ArrayList<StatItem?>()
        val rotateEntryList = rotateEntryTypes(entryTypeList)
        for (entryType in rotateEntryList) {
            if (!TextUtils.isEmpty(entryType)) {
                val statItem = StatItem(entryType!!, accountBookVo)
                uiItemList.add(statItem)
            } else {
                uiItemList.add(null)
            }
        }
        return uiItemList
    }

    /**
     * Redraws date, labels and values from the already loaded items without loading any data.
     */
    fun refreshAllViews() {
        this.updateDateLabel()
        this.updateLabelTexts()
        this.updateContentTexts()
    }

    /**
     * When not hidden, flips the saved money-hidden preference, posts an event on EventBus and
     * rewrites the values masked or unmasked; the eye icons are updated in both cases.
     */
    override fun notifyHideChange() {
        if (!hidden) {
            val hideValue = AppPreferences.isMainActivityMoneyHidden()
            AppPreferences.setMainActivityMoneyHidden(!hideValue)
            EventBus.post("hide_main_activity_money")
            setHideState(!hideValue)
            updateContentTexts()
        }
        updateHideState()
        super.notifyHideChange()
    }

    private fun updateContentTexts() {
        // Read once so every slot uses the same masked state in this pass.
        val hideValue = AppPreferences.isMainActivityMoneyHidden()
        // Items are indexed by content position, so this returns when there are fewer items than
        // value views.
        if (itemContentList.size > itemList.size) {
            return
        }
        val count = itemContentList.size
        for (index in 0..<count) {
            val textContent = itemContentList.get(index) as TextView?
            bindContentView(itemList.get(index), textContent!!, hideValue, hidden!!)
        }
    }

    /**
     * In hidden mode clicks do nothing. Otherwise an item within range loads its data with this
     * context, and the base click handling runs only when the panel card has a PanelConfig.
     */
    override fun dispatchItemClick(index: Int, v: View) {
        if (hidden) return
        if (index >= 0 && index < this.itemList.size) {
            val statItem = this.itemList.get(index)
            statItem?.loadData(this.getContext())
        }
        if (this.panelCard?.panelConfig != null) {
            super.dispatchItemClick(index, v)
        }
    }

    /** 使用 [StatItem] 数据，更新相应的标签文本 */
    private fun updateLabelTexts() {
        // Labels are indexed against itemList, so nothing is done when there are fewer items than
        // label views; an item with no amount leaves its label text unchanged.
        if (itemLabelList.size > itemList.size) return

        val size = itemLabelList.size
        for (index in 0..<size) {
            val label = itemLabelList.get(index) as TextView?
            val statItem = itemList.get(index)
            var text: String? = null
            // Baby name and age items show their extra text, or fixed sample text when there is
            // none; in the first slot that text goes to the large first content instead of the
            // label.
            if (statItem?.type == BabyDataGroup.nameKey || statItem?.type == BabyDataGroup.ageKey) {
                if (statItem?.extra != null) {
                    text = statItem?.extra
                } else {
                    text = statItem?.type
                    if (text == BabyDataGroup.nameKey) {
                        text = "我的宝贝"
                    } else {
                        text = "1周岁1个月1天"
                    }
                }
                if (index == 0) {
                    setFirstContentWithoutDigit(text)
                } else {
                    label!!.setText(text)
                }
            } else if (statItem != null && !TextUtils.isEmpty(statItem.getAmount())) {
                // In the first slot a leading 本月 is dropped, so 本月支出 becomes 支出, unless the text
                // equals OvertimeDataProvider.monthlySalaryLabel, which is shown whole.
                if (index == 0 && statItem.getAmount()!!.startsWith("本月") && (OvertimeDataProvider.monthlySalaryLabel != statItem.getAmount())) {
                    label!!.setText(statItem.getAmount()!!.replace("本月", ""))
                } else {
                    label!!.setText(statItem.getAmount())
                }
            }
        }
    }

    /** 使用 [StatItem] 数据，更新日期标签 */
    private fun updateDateLabel() {
        // The first item's kind picks the date block: 0 hides it, 1 shows today's day with a
        // day/month label, 2 shows currentMonth with a month label. A "None" first item hides it
        // whatever its kind.
        if (itemList.size > 0) {
            val statItem = itemList.get(0)
            val kind = statItem?.getKind()
            setDateLayoutVisible(kind != 0)
            if (kind == 1) {
                // Calendar.MONTH counts from 0, so the label adds 1; with MONTH equal to 2 and day
                // 5 the block shows 5 and 日/3月.
                setHighlightDateContent(Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString())
                setDateLabel(
                    String.format(
                        "日/%d月",
                        Calendar.getInstance().get(Calendar.MONTH) + 1
                    )
                )
            } else if (kind == 2) {
                // currentMonth is set once in initLayoutListener from the account book's period,
                // not from the calendar.
                setHighlightDateContent(currentMonth.toString())
                setDateLabel("月")
            }
            if ("None" == itemList.get(0)?.type) {
                setDateLayoutVisible(false)
            }
        }
    }

    /**
     * A hidden board always draws the eye icons in the not-hidden state, whatever the saved
     * preference says.
     */
    private fun updateHideState() {
        if (!hidden) {
            updateEyeIcons(AppPreferences.isMainActivityMoneyHidden())
        } else {
            updateEyeIcons(false)
        }
    }


    /**
     * Called here only with false, from the layout listener in hidden mode, which takes both eye
     * icons out of the accessibility tree.
     */
    private fun setRightIconAccessibility(setAccessibility: Boolean) {
        if (setAccessibility) {
            getHideAllValueIv().importantForAccessibility =
                IMPORTANT_FOR_ACCESSIBILITY_YES
            getHideAllValueIv1().importantForAccessibility =
                IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            getHideAllValueIv().importantForAccessibility =
                IMPORTANT_FOR_ACCESSIBILITY_NO
            getHideAllValueIv1().importantForAccessibility =
                IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    /** 递归地缩放[View]视图本身及其包含的子视图 */
    private fun scaleViewRecursive(view: View, scale: Float, depth: Int) {
        // 处理宽高
        val lp = view.layoutParams
        // MATCH_PARENT and WRAP_CONTENT are negative flags rather than sizes, so only fixed sizes
        // are scaled; a 100 px width at scale 0.9 becomes 90 px, with fractions dropped.
        val w = lp.width
        if (w != ViewGroup.LayoutParams.MATCH_PARENT && w != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.width = (w * scale).toInt()
        }

        val h = lp.height
        if (h != ViewGroup.LayoutParams.MATCH_PARENT && h != ViewGroup.LayoutParams.WRAP_CONTENT) {
            lp.height = (h * scale).toInt()
        }

        // 处理 margin（如果是 MarginLayoutParams）
        if (lp is ViewGroup.MarginLayoutParams) {
            // Margins and padding are truncated to whole pixels too, so a 5 px margin at 0.9
            // becomes 4 px.
            lp.leftMargin = (lp.leftMargin * scale).toInt()
            lp.topMargin = (lp.topMargin * scale).toInt()
            lp.rightMargin = (lp.rightMargin * scale).toInt()
            lp.bottomMargin = (lp.bottomMargin * scale).toInt()
        }

        // Assigning the params back makes the view re-measure with the new sizes.
        view.layoutParams = lp

        // 处理 padding
        view.setPadding(
            (view.paddingLeft * scale).toInt(),
            (view.paddingTop * scale).toInt(),
            (view.paddingRight * scale).toInt(),
            (view.paddingBottom * scale).toInt()
        )

        // 针对 TextView 缩放字体大小
        if (view is TextView) {
            // getTextSize returns pixels, so the new size is set in pixels to scale it exactly.
            view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                view.getTextSize() * scale
            )
        }

        // 递归缩放子视图
        if (view is ViewGroup) {
            for (i in 0..<view.childCount) {
                scaleViewRecursive(view.getChildAt(i), scale, depth + 1)
            }
        }
    }

    /** 绑定内容视图 */
    private fun bindContentView(
        statItem: StatItem?,
        contentTv: TextView,
        isHiddenItemView: Boolean,
        isHideMainTopBoardView: Boolean
    ) {
        // Content views are rebound on every refresh, so translation, typeface, size and margin
        // are reset first; the branches below may change them again.
        contentTv.setTranslationY(0f)
        contentTv.setTypeface(
            ResourcesCompat.getFont(
                this.getContext(),
                com.beltezo.widget.R.font.sui_cardniu_bold
            )
        )
        val layoutParams = contentTv.layoutParams as LinearLayout.LayoutParams
        // The large first value uses 44sp and a -3dp top margin, the others 16sp, each multiplied
        // by contentScale.
        if (contentTv.id == R.id.first_content_tv) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44f * contentScale)
            layoutParams.topMargin = dipToPx(
                this@MainTopBoardViewV12.context,
                -3f * contentScale
            )
        } else {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f * contentScale)
        }
        // The hidden board shows fixed sample text regardless of data or the money-hidden
        // preference.
        if (isHideMainTopBoardView) {
            contentTv.text = "200.0"
        } else {
            // Masked values use the default typeface and move down by a tenth of the view's scaled
            // height; a 60 px tall view at scale 0.9 moves 5.4 px.
            if (isHiddenItemView) {
                contentTv.text = "****"
                contentTv.setTypeface(null)
                contentTv.setTranslationY(contentTv.measuredHeight * contentScale / 10f)
            } else if (statItem != null && statItem.secondaryText != null && statItem.secondaryText!!.length > 0) {
                contentTv.text = statItem.secondaryText
                if (contentTv.id == R.id.first_content_tv) {
                    // A first value wider than firstContentMaxWidth falls to 33sp with no top
                    // margin, then to 30sp if still too wide; these sizes are not multiplied by
                    // contentScale.
                    if (contentTv.paint.measureText(statItem.secondaryText) > firstContentMaxWidth) {
                        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33f)
                        layoutParams.topMargin = 0
                        if (contentTv.paint.measureText(statItem.secondaryText) > firstContentMaxWidth) {
                            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30f)
                        }
                    }
                } else {
                    // Posted so the check runs after layout, when measuredWidth reflects the
                    // view's real width.
                    contentTv.post{shrinkTextSize(contentTv, statItem)}
                }
            } else if (statItem != null && ("MonthlyBudget" == statItem.type) && TextUtils.isEmpty(
                    statItem.valueText
                )
            ) {
                // An empty budget value gets a plain typeface, a smaller size and a resource
                // string in place of a number; any other item with no secondary text keeps its
                // previous text.
                contentTv.setTypeface(null)
                if (contentTv.id == R.id.first_content_tv) {
                    contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f * contentScale)
                } else {
                    contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f * contentScale)
                }
                contentTv.text =
                    BaseApplication.context.getString(R.string.SimplifiedMainTopBoardView_res_id_0)
            }
        }
    }

    /**
     * Drops to 13sp when the value is wider than its view; it never grows the text back, but
     * bindContentView resets the size on the next bind.
     */
    private fun shrinkTextSize(contentTv: TextView, statItem: StatItem?) {
        if (contentTv.paint.measureText(statItem!!.secondaryText) > contentTv.measuredWidth) {
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    /**
     * A long press logs a click event and calls HomeEntryNavigatorImpl.openMainTopBoard only when
     * the board is not hidden and the panel card has no PanelConfig; it always returns true so the
     * press is consumed.
     */
    private fun setupLongClick() {
        this.setOnLongClickListener { view: View? ->
            if (!hidden) {
                if (!(panelCard != null && panelCard!!.panelConfig != null)) {
                    EventTracker6.logClickEvent("首页_长按上面板")
                    HomeEntryNavigatorImpl.openMainTopBoard(getContext())
                }
            }
            true
        }
    }

    /** 更新顶部看板背景 */
    private fun updateBackground(backgroundVo: TopBoardBackground?) {
        // A null background keeps the current drawable.
        if (backgroundVo == null) return

        // RxJava 加载背景图
        Observable.create<Drawable> { emitter -> loadBackgroundDrawable(backgroundVo, emitter) }
            .subscribeOn(Schedulers.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe(
                { drawable: Drawable? ->
                    setBgDrawable(
                        drawable
                    )
                },
                { throwable: Throwable? ->
                    if (throwable is AccountBookException) {
                        // An AccountBookException falls back to the default background without
                        // being logged; any other error is logged and falls back the same way.
                        setBgDrawable(
                            ContextCompat.getDrawable(
                                this.getContext(),
                                BaseR.drawable.default_homepage_background_v12
                            )
                        )
                        return@subscribe
                    }

                    LogHelper.logCaught(
                        "",
                        "MyMoney",
                        "MainTopBoardViewV12",
                        throwable
                    )
                    setBgDrawable(
                        ContextCompat.getDrawable(
                            this.getContext(),
                            BaseR.drawable.default_homepage_background_v12
                        )
                    )
                })
    }

    private fun loadBackgroundDrawable(backgroundVo: TopBoardBackground, emitter: ObservableEmitter<Drawable>) {
        // 加载背景图
        var drawable =
            MainTopBoardHelper.loadBackgroundSafely(getContext(), backgroundVo, accountBookVo, templateId ?: "")
        if (drawable == null) {
            drawable =
                ContextCompat.getDrawable(this.getContext(), BaseR.drawable.default_homepage_background_v12)
        }
        emitter.onNext(drawable!!)
        emitter.onComplete()
    }

    /**
     * Besides drawing it, passes the image to the background listener: a bitmap drawable passes
     * its bitmap, a GIF its current frame, and any other drawable type makes no callback.
     */
    override fun setBgDrawable(drawable: Drawable?) {
        super.setBgDrawable(drawable)
        if (drawable is BitmapDrawable) {
            backgroundShowListener?.onBackgroundBitmap(drawable.bitmap)
        } else if (drawable is GifDrawable) {
            backgroundShowListener?.onBackgroundBitmap(
                drawable.currentFrame
            )
        }
    }

    fun setOnBackgroundShowListener(onBackgroundShowListener: BackgroundShowListener) {
        backgroundShowListener = onBackgroundShowListener
    }

    /**
     * Turns the panel config's metrics into label/value pairs for the slots and loads its picture
     * as the background. Item click listeners are cleared when there are at least three metrics,
     * then set again for budget metrics whose value contains 设置.
     */
    fun setPanelConfig(config: PanelConfig) {
        if (config.indexList.size >= 3) {
            this.item1Listener = null
            this.item2Listener = null
            this.item3Listener = null
        }
        val dataList: MutableList<Pair<String, String>> =
            config.indexList.mapIndexed { index, item ->
                if (item.isBudgetAvailable() && item.metricValue != null && (item.metricValue!!.contains(
                        "设置"
                    ))
                ) {
                    // Such a budget metric in slots 0 to 2 opens the budget screen when its slot
                    // is clicked; metrics past the third get no listener.
                    when (index) {
                        0 -> {
                            this.item1Listener = {
                                WidgetManager.cloudBook()
                                    .navigationToBudget(this@MainTopBoardViewV12.getContext(), 7000)
                            }
                        }

                        1 -> {
                            this.item2Listener = {
                                WidgetManager.cloudBook()
                                    .navigationToBudget(this@MainTopBoardViewV12.getContext(), 7000)
                            }
                        }

                        2 -> {
                            this.item3Listener = {
                                WidgetManager.cloudBook()
                                    .navigationToBudget(this@MainTopBoardViewV12.getContext(), 7000)
                            }
                        }
                    }
                }

                // The first metric decides the date highlight: a name starting with 本月 sets mode 2
                // and drops the prefix, so 本月支出 shows as 支出, and that pair is returned before the
                // not-display check; otherwise mode 0.
                if (index == 0 && item.metricName.startsWith("本月")) {
                    setDateHighlightMode(2)
                    val titleText = item.metricName.replace("本月", "")
                    // A missing value shows 200.00 on a hidden board and 0.00 otherwise.
                    val contentText = item.metricValue ?: (if (hidden) "200.00" else "0.00")
                    return@mapIndexed Pair(titleText, contentText)
                } else if (index == 0) {
                    setDateHighlightMode(0)
                }

                // Metrics marked not to display still take a slot, as an empty label and value.
                if (item.isNotDisplay()) {
                    return@mapIndexed Pair("", "")
                } else {
                    return@mapIndexed Pair(
                        item.metricName,
                        item.metricValue ?: (if (hidden) "200.00" else "0.00")
                    )
                }
            }.toMutableList()

        val scaleDataList = ArrayList<Pair<String, String>>(dataList)
        // Short lists are padded to three by repeating the last entry: [A, B] becomes [A, B, B].
        // Lists longer than three pass through unchanged. An empty list has no last entry to
        // repeat, so it stays empty.
        val addCount = if (dataList.isEmpty()) 0 else 3 - dataList.size
        for (i in 0..<addCount) {
            scaleDataList.add(dataList[dataList.size - 1])
        }
        setItemData(scaleDataList)

        // Loads the panel picture with the default background as placeholder; the placeholder is
        // shown at start, a failed load keeps it, and a successful one replaces it.
        ImageLoader3.get(getContext()).enqueue(
            ImageRequest.Builder(getContext()).data(config.picUrl).placeholder(BaseR.drawable.default_homepage_background_v12).target(object: Target {
                override fun onStart(placeholder: Drawable?) {
                    setBgDrawable(placeholder)
                }

                override fun onError(error: Drawable?) {
                }

                override fun onSuccess(result: Drawable) {
                    setBgDrawable(result)
                }
            }).build()
        )
    }

    /**
     * Chooses the data source in order: ready StatItems are shown at once, else a PanelConfig is
     * applied, else the template is loaded from the current account book in the background.
     */
    fun setTopBoardData(topBoardData: PanelCard) {
        this.panelCard = topBoardData
        if (topBoardData.statItems.size > 0) {
            // Cleared so a later updateTemplate treats any template as new and rebuilds itemList.
            currentTemplateVo = null
            itemList.clear()
            itemList.addAll(topBoardData.statItems)
            this.updateHideState()
            this.updateDateLabel()
            this.updateLabelTexts()
            this.updateContentTexts()
        } else if ((topBoardData.panelConfig != null)) {
            // The base hide state follows the saved preference before the panel pairs are set.
            setHideState(AppPreferences.isMainActivityMoneyHidden())
            setPanelConfig(topBoardData.panelConfig!!)
        } else {
            executeLoadAndRefreshTask()
        }
    }

    /**
     * Receives the background as a bitmap each time setBgDrawable gets a bitmap or GIF drawable.
     */
    interface BackgroundShowListener {
        fun onBackgroundBitmap(bitmap: Bitmap?)
    }

    companion object {
        /**
         * 将输入的 3 个 entryType 做向右轮转，并返回新的 List。 A、B、C → B、C、A
         */
        fun rotateEntryTypes(entryTypeList: MutableList<String?>?): MutableList<String?> {
            val rotatedList: MutableList<String?> =
                ArrayList<String?>()
            // Any list that is null or not exactly three long gives an empty list, which
            // updateTemplate replaces with the default items.
            if (entryTypeList != null && entryTypeList.size == 3) {
                rotatedList.add(entryTypeList.get(1))
                rotatedList.add(entryTypeList.get(2))
                rotatedList.add(entryTypeList.get(0))
            }

            return rotatedList
        }

        /**
         * 根据索引执行轮转：0 → 1，1 → 2，2 → 0，其他返回 -1
         */
        fun rotateIndex(index: Int): Int {
            // Gives the entry index that a rotated slot came from, matching rotateEntryTypes: slot
            // 0 holds entry 1, slot 2 holds entry 0. Any other index gives -1.
            when (index) {
                0 -> return 1
                1 -> return 2
                2 -> return 0
                else -> return -1
            }
        }
    }
}
