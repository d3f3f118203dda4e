/*
 * Holds the form state for creating or editing one shop member level and sends it to BizMemberApi,
 * reporting progress, errors and outcomes through LiveData. loadLevel seeds the fields from an
 * existing level, or from defaults when given null, and then calls loadLevelList. That call
 * fetches the shop's levels, whose count and first entry decide which upgrade types levelOptions
 * offers. saveVipLevel validates the fields and then updates the level when levelId is
 * non-negative, or adds a new one otherwise. On success it posts a change event, increments
 * levelCount and, if asked, resets the form for another entry, while addTo ties each subscription
 * to this view model.
 */
package com.beltezo.beautybook.member

import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizMemberApi
import com.beltezo.api.addVipLevel
import com.beltezo.api.updateVipLevel
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.base.mvvm.EventLiveData
import com.beltezo.data.bean.ShopVipLevel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import io.reactivex.Observable
import unnamed.bookId

/**
 * Adds, edits and deletes the member levels of a shop.
 */
class EditShopVipLevelViewModel : BaseViewModel() {
    var upgradeIndex = 0
    var levelName = ""
    /**
     * -1 marks add mode; isEditMode only checks for a non-negative value, so any id of zero or
     * more means an existing level is being edited.
     */
    private var levelId = -1L
    /**
     * Set from the last list fetch and incremented on each successful save; new levels are refused
     * once it reaches five.
     */
    private var levelCount = 0
    /**
     * Lets loadLevel seed the fields only on its first call, so later calls keep whatever the user
     * has already entered.
     */
    private var initialized = false
    val selectedLevel = MutableLiveData<Int>()
    val levelOptions = MutableLiveData<List<Int>>()
    /**
     * The first value is the save success flag; the second is true when the screen should close,
     * which is the case when addMore was false.
     */
    val saveResult = EventLiveData<Pair<Boolean, Boolean>>()
    val changeEvent = EventLiveData<Boolean>()
    val ready = MutableLiveData<Boolean>()
    /**
     * Falls back to 1 while no type is selected.
     */
    val selectedLevelValue: Int
        get() = selectedLevel.value ?: 1

    private fun resetAndRefresh() {
        levelId = -1L
        levelName = ""
        upgradeIndex = 0
        // With exactly one level, the list is fetched again so applyLevels can take the type from
        // that level; otherwise the options are narrowed to the current type.
        if (levelCount == 1) {
            loadLevelList()
        } else {
            levelOptions.value = listOf(selectedLevelValue)
        }
        ready.value = true
        // Warns as soon as the form is cleared if the limit is already reached, before the user
        // enters anything.
        if (levelCount >= 5) {
            errorLiveData.value = "无法添加更多等级"
        }
    }

    fun deleteVipLevel() {
        messageLiveData.value = "正在删除"
        BizMemberApi.create()
            .delVipLevel(bookId, levelId)
            .map {
                true
            }.ioToMainFlowable().doOnNext {
                messageLiveData.value = ""
            }.subscribe({
                EventNotifier.post("biz_shop_vip_level_change")
                changeEvent.setValue(it)
            }, {
                errorLiveData.value = ErrorMessage.of(it) ?: "删除失败，请检查网络设置"
            }).addTo(this)
    }

    private fun applyLevels(list: List<ShopVipLevel>) {
        // Types 1 and 2 are both offered when there are no levels, or when the only level is the
        // one being edited. Otherwise the first level's type is forced, so a list of [type 2, type
        // 2] pins the selection to 2.
        if (list.isNullOrEmpty() || list.size == 1 && isEditMode()) {
            levelOptions.value = listOf(1, 2)
        } else {
            selectedLevel.value = list[0].upgradeType
            levelOptions.value = listOf(list[0].upgradeType)
        }
    }

    fun loadLevelList() {
        BizMemberApi.create()
            .getVipLevelList(bookId)
            .ioToMainFlowable()
            .subscribe({
                levelCount = it.size
                applyLevels(it)
            }, {
                // A failed fetch is handled like an empty list, so both types remain selectable.
                applyLevels(emptyList())
            }).addTo(this)
    }

    fun selectLevelAt(pos: Int) {
        levelOptions.value.orEmpty().let {
            // Ignores out-of-range positions and reselection of the current value, so observers
            // are not notified needlessly.
            if (pos < it.size && selectedLevelValue != it[pos]) {
                selectedLevel.value = it[pos]
            }
        }
    }

    fun loadLevel(data: ShopVipLevel?) {
        if (!initialized) {
            levelId = data?.id ?: -1L
            levelName = data?.name ?: ""
            upgradeIndex = data?.upgradeValue ?: 0
            selectedLevel.value = data?.upgradeType ?: 1
            loadLevelList()
            initialized = true
        }
        ready.value = true
    }

    fun isEditMode() = levelId >= 0

    fun saveVipLevel(addMore: Boolean = false) {
        // Only new levels count against the limit of five; edits always pass this check.
        if (!isEditMode() && levelCount >= 5) {
            errorLiveData.value = "最多设置5个等级"
            return
        }
        if (levelName.isEmpty()) {
            errorLiveData.value = "请输入等级名称"
            return
        }
        if (upgradeIndex <= 0) {
            errorLiveData.value = "请输入升级指数"
            return
        }
        messageLiveData.value = "正在保存"
        // Observable.just passes levelId into flatMap as it, where the choice between update and
        // add is made.
        Observable.just(levelId)
            .flatMap {
                if (isEditMode()) {
                    BizMemberApi.create().run {
                        updateVipLevel(
                            bookId, ShopVipLevel(
                                it, levelName, selectedLevelValue, upgradeIndex
                            )
                        )
                    }
                } else {
                    BizMemberApi.create().run {
                        addVipLevel(bookId, levelName, selectedLevelValue, upgradeIndex)
                    }
                }
            }
            .ioToMainFlowable()
            .doOnNext {
                messageLiveData.value = ""
            }
            .subscribe({
                // A false result clears the progress message but posts no event and no save
                // result.
                if (it) {
                    EventNotifier.post("biz_shop_vip_level_change")
                    // Keeps the local count in step with the server, so the five-level check holds
                    // without fetching the list again.
                    levelCount++
                    saveResult.setValue(Pair(it, !addMore))
                    // Clear the form so another level can be entered
                    if (addMore) {
                        resetAndRefresh()
                    }
                }
            }, {
                errorLiveData.value = ErrorMessage.of(it)
                    ?: "保存失败，请检查网络设置"
            })
            .addTo(this)
    }

    companion object
}
