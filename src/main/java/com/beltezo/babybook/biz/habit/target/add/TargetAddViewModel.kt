/*
 * Builds the list shown when picking habit targets to add, and sends the chosen targets to the
 * server. refresh() starts two independent loads: custom targets fetched from the server, and
 * preset sections parsed from a widget config. Both loads mark targets already in existingTargets
 * with state 1 and merge into one shared items list on the main scheduler. Custom rows go to the
 * front and presets are appended, and a result is dropped if a newer refresh has started.
 * addTargets() posts targetsToAdd, and deleteCustomTarget2() removes a single custom target.
 */
package com.beltezo.babybook.biz.habit.target.add

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import com.beltezo.babybook.biz.habit.target.TargetVo
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.http.ApiError
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AccountBookService
import unnamed.BaseApplication
import unnamed.ClockInTargetApi
import unnamed.JsonUtils3
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.EventBus as NotificationCenter
import io.reactivex.Observable
import unnamed.SchedulerProvider
import unnamed.WidgetManager
import unnamed.isNotEmptyCollection

class TargetAddViewModel : BaseViewModel() {
    private val serviceApi: ClockInTargetApi by lazy { ClockInTargetApi.FACTORY.create() }

    /**
     * Single list that both loads write into and that is republished through itemsLiveData each
     * time, so observers receive this same instance.
     */
    private val items = ArrayList<TargetAddAdapter.Item>()
    val itemsLiveData = vmLiveData<ArrayList<TargetAddAdapter.Item>>()
    val deleteResultLiveData = vmLiveData<TargetVo>()
    private val customTargetsLiveData = vmLiveData<ArrayList<TargetVo>>()

    /**
     * Targets the user already has; when null, every entry gets state 0. Set it before refresh()
     * so the flags are computed against it.
     */
    private var existingTargets: ArrayList<TargetVo>? = null

    /**
     * Bumped by refresh(); each load captures it at start and ignores its result if it has
     * changed, so a slow response from an earlier refresh cannot add duplicate sections.
     */
    private var refreshGeneration = 0

    /**
     * Filled by the caller; addTargets() clears it only on a code 0 reply, so a failed add can be
     * retried with the same selections.
     */
    val targetsToAdd = ArrayList<TargetVo>()

    fun setExistingTargets(data: ArrayList<TargetVo>?) {
        this.existingTargets = data
    }

    fun refresh() {
        messageLiveData.value = "正在加载..."
        items.clear()
        // Cleared and bumped before either load starts, so both write into an empty list and older
        // in-flight results are discarded.
        refreshGeneration++
        loadCustomTargets()
        loadTargetsFromBms()
    }

    @SuppressLint("CheckResult")
    private fun loadCustomTargets() {
        val generation = refreshGeneration
        val app = BaseApplication.context
        // 当前没有网络连接，只显示自定义分类
        if (!NetworkUtils2.isNetworkAvailable(app)) {
            // Without network the custom section shrinks to its header and the add-custom row; the
            // preset load in refresh() is not affected by this check.
            showEmptyCustomState()
            return
        }
        serviceApi.queryCustomTargetList(AccountBookService.currentBookId())
            .map { listResult ->
                val data = ArrayList<TargetAddAdapter.Item>()
                data.add(TargetAddAdapter.CategoryItem("自定义"))
                // An empty server list still yields the header followed directly by the add-custom
                // row.
                if (listResult.size > 0) {
                    val list = listResult.targets
                    for (i in list) {
                        // The custom category set here is what addTargets() later checks before
                        // sending target_id.
                        i.category = "自定义"
                        if (isExistingTarget(i)) {
                            data.add(TargetAddAdapter.EntryItem(i, 1))
                        } else {
                            data.add(TargetAddAdapter.EntryItem(i, 0))
                        }
                    }
                }
                data.add(TargetAddAdapter.AddCustomItem())
                data
            }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ result ->
                if (generation != refreshGeneration) return@subscribe
                // Inserted at index 0 so the custom section leads whichever load finishes first:
                // if presets already added 12 rows, 3 custom rows go ahead of them, giving 15.
                items.addAll(0, result)
                itemsLiveData.value = items
            }, {
                LogHelper.logCaught(
                    "宝贝账本",
                    "babybook",
                    "TargetAddViewModel",
                    it
                )
                // A failed fetch still shows the header and add row, but only for the current
                // refresh.
                if (generation == refreshGeneration) showEmptyCustomState()
            })
    }

    private fun showEmptyCustomState() {
        val data = ArrayList<TargetAddAdapter.Item>()
        data.add(TargetAddAdapter.CategoryItem("自定义"))
        data.add(TargetAddAdapter.AddCustomItem())
        // Also prepended, keeping the custom header first even if presets arrived earlier.
        items.addAll(0, data)
        itemsLiveData.value = items
    }

    private fun isExistingTarget(target: TargetVo): Boolean {
        // Membership uses TargetVo equality through contains; a null list means nothing counts as
        // existing.
        return existingTargets != null && existingTargets!!.contains(target)
    }

    @SuppressLint("CheckResult")
    private fun loadTargetsFromBms() {
        val generation = refreshGeneration
        Observable
            .create<ArrayList<TargetAddAdapter.Item>> {
                val items = ArrayList<TargetAddAdapter.Item>()
                var config = WidgetManager.getInstance().getConfig("XIGUAN-DAKA")
                // An empty or missing config falls back to a built-in JSON string, so presets
                // still appear without a remote config.
                if (TextUtils.isEmpty(config)) {
                    config = "{\"initial_targets\":[{\"category\":\"生活\",\"target_name\":\"记账\",\"icon_url\":\"habit_jz\"},{\"category\":\"生活\",\"target_name\":\"早睡早起\",\"icon_url\":\"habit_zszq\"},{\"category\":\"生活\",\"target_name\":\"吃早餐\",\"icon_url\":\"habit_czc\"}],\"sections\":[{\"section_name\":\"生活\",\"targets\":[{\"target_name\":\"记账\",\"icon_url\":\"habit_jz\"},{\"target_name\":\"早睡早起\",\"icon_url\":\"habit_zszq\"},{\"target_name\":\"吃早餐\",\"icon_url\":\"habit_czc\"},{\"target_name\":\"吃药\",\"icon_url\":\"habit_cy\"},{\"target_name\":\"陪孩子\",\"icon_url\":\"habit_phz\"}]},{\"section_name\":\"学习\",\"targets\":[{\"target_name\":\"看书\",\"icon_url\":\"habit_ks\"},{\"target_name\":\"看新闻\",\"icon_url\":\"habit_kxw\"},{\"target_name\":\"背单词\",\"icon_url\":\"habit_bdc\"}]},{\"section_name\":\"健康\",\"targets\":[{\"target_name\":\"健身\",\"icon_url\":\"habit_js\"},{\"target_name\":\"喝8杯水\",\"icon_url\":\"habit_hbbs\"},{\"target_name\":\"跑步\",\"icon_url\":\"habit_pb\"},{\"target_name\":\"减肥\",\"icon_url\":\"habit_jf\"},{\"target_name\":\"戒烟\",\"icon_url\":\"habit_jy\"}]},{\"section_name\":\"亲子\",\"targets\":[{\"target_name\":\"亲子活动\",\"icon_url\":\"habit_qzhd\"},{\"target_name\":\"陪学习\",\"icon_url\":\"habit_pxx\"},{\"target_name\":\"亲子阅读\",\"icon_url\":\"habit_qzyd\"}]}]}"
                }
                // config is non-null here, since the empty case was replaced by the fallback.
                parseTargetSections(config!!, items)
                it.onNext(items)
                it.onComplete()
            }
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({
                if (generation != refreshGeneration) return@subscribe
                // Appended after any rows already present, so presets always follow the custom
                // section.
                items.addAll(it)
                itemsLiveData.value = items
            }, {
                // Failures here are only logged; unlike the custom load, no placeholder rows are
                // added.
                LogHelper.logCaught(
                    "宝贝账本",
                    "babybook",
                    "TargetAddViewModel",
                    it
                )
            })
    }

    /**
     * Fills the caller's list in place with a category row and then one entry per target for each
     * section, skipping sections whose targets are empty. A parse error is logged and keeps any
     * rows added before it, so a broken config gives a partial or empty preset list rather than an
     * error.
     */
    private fun parseTargetSections(config: String,items: ArrayList<TargetAddAdapter.Item>) {
        try {
            val targetSections = JsonUtils3.fromJsonClass(ConfigSection::class.java, config)
            for (section in targetSections.sections) {
                if (section.targets.isNotEmptyCollection()) {
                    val name = section.sectionName
                    items.add(TargetAddAdapter.CategoryItem(name))
                    val targets = section.targets
                    for (j in targets) {
                        // Each preset takes its section name as category, which addTargets() sends
                        // with it.
                        j.category = name
                        if (isExistingTarget(j)) {
                            items.add(TargetAddAdapter.EntryItem(j, 1))
                        } else {
                            items.add(TargetAddAdapter.EntryItem(j, 0))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogHelper.logCaught(
                "宝贝账本",
                "babybook",
                "TargetAddViewModel",
                e
            )
        }
    }

    @SuppressLint("CheckResult")
    fun addTargets() {
        val app = BaseApplication.context
        // 当前没有网络连接
        if (!NetworkUtils2.isNetworkAvailable(app)) {
            // Checked before any request is built, so nothing is sent and targetsToAdd is left
            // unchanged.
            errorLiveData.value = "暂无网络连接，请打开网络后再试！"
            return
        }
        messageLiveData.value = "正在添加..."

        // Body is a JSON array with one object per selection; two picks give two objects, each
        // holding target_name, category and icon_url.
        val children = JSONArray()
        for (vo in targetsToAdd) {
            val json = JSONObject()
            json.put("target_name", vo.name)
            json.put("category", vo.category)
            json.put("icon_url", vo.icon)
            // Only custom targets whose id is not -1 carry target_id; presets are sent without it.
            if (vo.category == "自定义" && vo.id != -1L) {
                json.put("target_id", vo.id)
            }
            children.put(json)
        }

        val body =
            children.toString().toRequestBody(
                "application/json".toMediaTypeOrNull()
            )
        serviceApi.addTargets(AccountBookService.currentBookId(), body)
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ wrapper ->
                if (wrapper.code == 0) {
                    // On success the returned targets are published, then posted under
                    // "targetList" with the baby_book_target_add event, and the pending selections
                    // are cleared.
                    customTargetsLiveData.value = wrapper.targets
                    val bundle = Bundle()
                    bundle.putSerializable("targetList", wrapper.targets)
                    NotificationCenter.post("baby_book_target_add", bundle)
                    targetsToAdd.clear()
                } else {
                    // A non-zero code keeps targetsToAdd intact for a retry.
                    errorLiveData.value = "添加失败，请重试！"
                }
            }, {
                if (it is ApiError) {
                    errorLiveData.value = "添加失败，请重试！"
                } else {
                    errorLiveData.value = "添加失败，请重试！"
                }
                LogHelper.logCaught(
                    "宝贝账本",
                    "babybook",
                    "TargetAddViewModel",
                    it
                )
            })
    }

    /**
     * Reports through deleteResultLiveData: the target itself on code 0, and null on any other
     * code or on error, so observers must treat null as failure.
     */
    @SuppressLint("CheckResult")
    fun deleteCustomTarget2(target: TargetVo) {
        val app = BaseApplication.context
        // 当前没有网络连接
        if (!NetworkUtils2.isNetworkAvailable(app)) {
            errorLiveData.value = "无网络连接，请检查网络后再试！"
            return
        }
        messageLiveData.value = "正在删除..."

        // The numeric id is sent as a string.
        serviceApi.deleteCustomTarget(
            AccountBookService.currentBookId(),
            target.id.toString()
        )
            .subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.getMainScheduler())
            .subscribe({ wrapper ->
                if (wrapper.code == 0) {
                    deleteResultLiveData.value = target
                } else {
                    deleteResultLiveData.value = null
                }
            }, {
                deleteResultLiveData.value = null
                LogHelper.logCaught(
                    "宝贝账本",
                    "babybook",
                    "AllTargetViewModel",
                    it
                )
            })
    }

    companion object
}
