/*
 * A home-board card that shows the vaccines due around the baby's current age. onData is the entry
 * point. In preview it shows two fixed sample rows. Otherwise, if network, account and a server
 * book are all available, it fetches the list, sorts it by age and passes it to bindVaccines,
 * which shows up to two items of the nearest age group and titles the card with that age. A status
 * tap goes to updateStatus, which posts the change and patches the adapter's item when the request
 * succeeds. previewState is written by onData and also chooses the divider inset.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.vaccine

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.R
import com.beltezo.babybook.api.VaccineApi
import com.beltezo.babybook.api.VaccineApi.VaccineBean
import com.beltezo.babybook.api.queryVaccineList
import com.beltezo.babybook.api.updateVaccineStatus
import com.beltezo.babybook.biz.vaccine.BabyVaccineAdapter.VaccineContentItem
import com.beltezo.biz.main.v12.bottomboard.widget.BaseCardWidget
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.vendor.router.MRouter
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import org.json.JSONObject
import unnamed.AccountBookManager
import unnamed.AccountBookPreferences
import unnamed.AccountManager
import unnamed.BaseApplication
import unnamed.DateUtil
import unnamed.EventTracker6
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.ToastUtils
import unnamed.VaccineRecordCard
import unnamed.dipToPx

class VaccineWidget : BaseCardWidget {
    private var adapter: VaccineAdapter? = null
    private var previewState: VaccineRecordCard? = null

    /**
     * Runs after the BaseCardWidget constructor, so the inherited views already exist. It also
     * runs before api is assigned, and initView only refers to api inside callbacks that fire
     * later.
     */
    init {
        initView()
    }

    val api: VaccineApi = VaccineApi.createApi()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun initView() {
        adapter = VaccineAdapter(context).apply {
            statusChangeListener = { id, status ->
                updateStatus(id, status)
                EventTracker6.logClickWithExtra("下看板点击", "疫苗记录")
            }
        }
        widgetItemRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@VaccineWidget.adapter
            // The provider runs when the dividers are drawn, so it reads the previewState current
            // at that moment. That gives the inset-16 drawable in preview and the inset-18
            // drawable otherwise.
            addItemDecoration(HorizontalDividerItemDecoration.Builder(context).drawableProvider { _, _ ->
                if (previewState?.isPreview() == true) {
                    ContextCompat.getDrawable(context, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_16_v12)
                } else {
                    ContextCompat.getDrawable(context, com.zenlanix.lib.base.R.drawable.recycler_line_divider_margin_left_18_v12)
                }
            }.build())
        }
        findViewById<LinearLayout>(R.id.ll_add)?.setOnClickListener {
            MRouter.get().build("/baby/baby_vaccine").navigation(context)
            EventTracker6.logClickWithExtra("下看板点击", "疫苗记录")
        }
    }

    private fun setVaccineTitle(age: Long) {
        // Ages up to one day count as the day of birth, and all other ages are whole-divided into
        // 30-day months. For example, 90 days gives 3 months ("3月龄"), 360 days gives 12 ("1周岁"),
        // and 540 days gives 18, which is a multiple of 6 but not of 12 ("1.5周岁"). An age of 20
        // days yields "0月龄".
        val month = if (age <= TimeUnit.DAYS.toMillis(1)) -1 else (age / MAX_AGE).toInt()
        val text = when {
            (month == -1) -> {
                "疫苗接种 (出生当天)"
            }

            month >= 12 && month % 12 == 0 -> {
                "疫苗接种 (${month / 12}周岁)"
            }

            month >= 12 && month % 6 == 0 -> {
                "疫苗接种 (${month / 12f}周岁)"
            }

            else -> {
                "疫苗接种 (${month}月龄)"
            }
        }

        // The first four characters are the fixed label and get the larger 17dp size. The age part
        // runs from index 4 to the end and gets a second colour at 14dp. The `true` argument makes
        // both sizes dp.
        titleTv.text = SpannableString(text).run {
            setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_on_surface_16)),
                    0,
                    4,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                    AbsoluteSizeSpan(17, true),
                    0,
                    4,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_on_surface_35)),
                    4,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                    AbsoluteSizeSpan(14, true),
                    4,
                    text.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this
        }
    }

    /**
     * Expects a non-empty list sorted by ascending age, because without a stored birthday it uses
     * vaccines[0]. onData guarantees both conditions before it calls this method.
     */
    fun bindVaccines(vaccines: List<VaccineBean>) {
        val baby = AccountBookPreferences.getDefault().babyInfoKey
        // The birthday is read from the baby JSON kept in preferences. -1 marks a missing baby
        // entry or a missing birthday field.
        val birthday = if (!baby.isNullOrEmpty()) JSONObject(baby).optLong("birthday", -1L) else -1L
        val age = if (birthday == -1L) {
            vaccines[0].age
        } else {
            // Whole months since birth are converted back to milliseconds at 30 days each. The
            // loop then picks the vaccine age with the smallest absolute distance from that value.
            // The comparison is strict, so on a tie the earlier, younger age wins. For example, 4
            // months is 120 days, and between ages of 90 and 180 days (distances 30 and 60) the
            // loop picks 90.
            val mouth = DateUtil.getMonthsBetween(birthday, System.currentTimeMillis())
            val age = (mouth * MAX_AGE).toLong()
            var diff: Long = Long.MAX_VALUE
            var lastValue: Long = 0L
            vaccines.forEach {
                if ((it.age - age).absoluteValue < diff) {
                    lastValue = it.age
                    diff = (it.age - age).absoluteValue
                }
            }
            lastValue
        }

        // Only items whose age exactly matches the chosen age group are kept. A dose number of 0
        // becomes an empty suffix, and any other number becomes " (第n次) ".
        val items = vaccines.filter { it.age == age }
            .map {
                VaccineContentItem(
                    id = it.id,
                    name = it.name,
                    desc = it.desc,
                    number = if (it.number == 0) "" else " (第${it.number}次) ",
                    necessary = it.necessary,
                    status = it.status
                )
            }
        if (items.isEmpty()) {
            showEmpty()
        } else {
            // At most MAX_ITEMS rows are shown, because the card displays only the first two of
            // the group.
            adapter?.items = items.subList(0, minOf(items.size, MAX_ITEMS))
            adapter?.notifyDataSetChanged()
            showContent()
            setVaccineTitle(age)
        }
    }

    @SuppressLint("CheckResult")
    fun updateStatus(id: Long, status: Int) {
        // Uses the same network, account and server-book gate as loading. A failed check shows the
        // failure toast without sending a request.
        if (!canShowVaccine()) {
            ToastUtils.show("疫苗状态修改失败")
            return
        }
        api.updateVaccineStatus(id, status).ioToMainFlowable()
                .subscribe({
                    // On success only the local item is changed and redrawn, with no reload. If
                    // the list was replaced in the meantime and no longer contains the id, the
                    // change just redraws.
                    val item = adapter?.items?.find { it.id == id }
                    item?.status = status
                    adapter?.notifyDataSetChanged()
                }, {
                    LogHelper.logCaught("宝贝账本", "MyMoney", "VaccineWidget", it)
                    ToastUtils.show("疫苗状态修改失败")
                })
    }

    /**
     * Opens the same vaccine page as the add area in initView.
     */
    override fun onMoreClick() {
        MRouter.get().build("/baby/baby_vaccine").navigation(context)
    }

    override val emptyLayoutRes: Int
        get() = com.beltezo.trans.R.layout.main_page_vaccine_widget_empty_layout

    override val initTitle: CharSequence
        get() {
        val text = "疫苗接种"
        return SpannableString(text).run {
            setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context, com.beltezo.widget.R.color.color_on_surface_16)),
                    0,
                    4,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            setSpan(
                    AbsoluteSizeSpan(17, true),
                    0,
                    4,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            this
        }
    }

    /**
     * All three checks must pass: network available, a user account exists, and the current book
     * is a server book.
     */
    fun canShowVaccine(): Boolean {
        if (!NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            return false
        }
        if (!AccountManager.hasUserAccount()) {
            return false
        }
        if (!AccountBookManager.getInstance().getCurrentBook().isServerBook()) {
            return false
        }
        return true
    }

    /**
     * Two fixed sample rows shown only in preview mode. Fields not set here take
     * VaccineContentItem's defaults.
     */
    fun buildDefaultVaccines(): List<VaccineContentItem> {
        val vaccineList = mutableListOf<VaccineContentItem>()
        vaccineList.add(
                VaccineContentItem(
                        name = "卡介苗",
                        desc = "预防：结核病",
                        necessary = true
                )
        )
        vaccineList.add(
                VaccineContentItem(
                        name = "13价肺炎疫苗",
                        desc = "预防：肺炎球菌性疾病",
                        number = " (第1次) "
                )
        )
        return vaccineList
    }

    fun onData(data: VaccineRecordCard?) {
        // A null card is ignored, so the widget keeps whatever it showed before.
        if (data != null) {
            previewState = data
            setPreviewMode(data.isPreview())
            if (data.isPreview()) {
                adapter?.previewMode = true
                // In preview the footer divider is shown with a 16dp start margin, matching the
                // inset-16 row dividers.
                footerDividerView.run {
                    visibility = View.VISIBLE
                    (layoutParams as ViewGroup.MarginLayoutParams).marginStart = dipToPx(this@VaccineWidget.context, 16f)
                }
                adapter?.items = buildDefaultVaccines()
                adapter?.notifyDataSetChanged()
            } else {
                adapter?.previewMode = false
                if (!canShowVaccine()) {
                    showEmpty()
                    return
                }
                // The fetched list is sorted by age before binding, which bindVaccines relies on
                // for its first-item fallback and its tie-breaking. An empty, null or failed
                // result shows the empty layout.
                api.queryVaccineList(1).ioToMainFlowable()
                        .subscribe({
                            if (it.isNullOrEmpty()) {
                                showEmpty()
                            } else {
                                bindVaccines(it.sortedWith(VaccineBeanComparator<VaccineBean>()))
                            }
                        }, {
                            showEmpty()
                            LogHelper.logCaught("宝贝账本", "MyMoney", "VaccineWidget", it)
                        })
            }
        }
    }


    companion object {
        private const val MAX_ITEMS = 2

        /**
         * One 30-day month in milliseconds. The code uses it as the month length for converting in
         * both directions, from months to milliseconds and back.
         */
        private val MAX_AGE = TimeUnit.DAYS.toMillis(30)
    }
}
