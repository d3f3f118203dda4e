/*
 * Drives a screen where the user chooses how to settle each sync conflict of one account book,
 * then applies the choices and syncs again. loadConflicts must run first: it sets the account book
 * and wraps the items. updateItemResult records each choice and turns on canSync once every item
 * has one. doSync groups the choices by table, saves them to the account book's preference
 * service, and runs a sync task. The outcome lands in one StateFlow: success empties the list, and
 * failure shows any new conflicts the handler reported.
 */
package com.beltezo.sync.conflict

import android.os.Handler
import android.os.Looper
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.model.AccountBookVo
import com.beltezo.sync.manager.AccountBookSyncManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.DaoManager
import unnamed.JsonUtils3
import unnamed.ServiceRegistry
import unnamed.ToastUtils
import unnamed.toErrorMessage
import unnamed.AppDispatchers

class ConflictHandlingVM : BaseViewModel() {

    private val uiState: MutableStateFlow<ScreenUiState> = MutableStateFlow(ScreenUiState())
    val uiStateFlow: StateFlow<ScreenUiState> = uiState

    /**
     * Set only by loadConflicts; doSync before that throws UninitializedPropertyAccessException
     * when the account book is first read.
     */
    lateinit var accountBookVo: AccountBookVo

    fun doSync() {
        vmLaunchWithFinally({
            //get all list user selected
            val itemList = uiState.value.itemList

            // Clearing canSync while the sync runs stops a second doSync from starting; the
            // finally block sets it again from the choices in the list.
            uiState.update { it.copy(isSync = true, canSync = false) }

            //resolve conflict
            val map = mutableMapOf<String, MutableList<HandleResult>>()
            // Groups choices by table name, so items from tables A, A, B give A to two results and
            // B to one.
            itemList.forEach {
                val l = map[it.info.tableName] ?: mutableListOf()
                l.add(it.toHandleResult())
                map[it.info.tableName] = l
            }
            resolveConflicts(map)

            //re-sync
            doSyncAccountBook()
        }, {
            errorLiveData.value = it.toErrorMessage() ?: "同步失败"
        }, {
            // After a success the list is empty, and all() on an empty list is true, so canSync
            // comes back true.
            uiState.update { it.copy(isSync = false, canSync = it.itemList.all { item -> item.result != null }) }
        })
    }

    private suspend fun doSyncAccountBook() {
        val task = AccountBookSyncManager.SyncTask().apply {
            addSyncAccountBook(accountBookVo)
        }
        // Starts as the current list and is replaced only if a conflict message arrives, so a
        // failure with no new conflicts keeps the old items on screen.
        var conflictList = uiState.value.itemList

        var hasConflict = false
        val errorMsgSb = StringBuilder()
        // result is true whenever runSyncTask returns anything other than 2; the callback runs on
        // the main looper and writes the captured hasConflict, conflictList and errorMsgSb.
        val result = withContext(AppDispatchers.io()) {
            DaoManager.getInstance(accountBookVo.getDatabaseName()).getProfileDao().first()
            AccountBookSyncManager.getInstance().runSyncTask(task, Handler(Looper.getMainLooper(), Handler.Callback {
                if (it.what == 6 && it.arg1 == 6) {
                    //出现冲突，转为冲突UI
                    val obj = it.obj
                    if (obj is HashMap<*, *>) {
                        val conflictMap = obj as? HashMap<AccountBookVo, String>
                        val jsonArray = conflictMap?.get(accountBookVo)
                        if (jsonArray != null) {
                            val conflictResults = JsonUtils3.fromJsonList<SyncConflictItem>(jsonArray, SyncConflictItem::class.java)
                            conflictList = conflictResults.map { ItemWrap(it) }
                            hasConflict = true
                        }
                    }
                } else if (it.what == 3 && it.arg1 != 3) {
                    // Error texts are collected only until a conflict has been seen; later errors
                    // are dropped.
                    if (!hasConflict) {
                        errorMsgSb.append("${it.obj}\n")
                    }
                }
                true
            }), "其他") != 2
        }

        if (result) {
            uiState.update { it.copy(syncState = ScreenUiState.SyncState.SYNC_SUCCESS, itemList = emptyList()) }
            ToastUtils.show("同步成功!")
        } else {
            uiState.update { it.copy(syncState = ScreenUiState.SyncState.SYNC_FAILED, itemList = conflictList) }
            if (errorMsgSb.isNotEmpty()) {
                ToastUtils.show(errorMsgSb.toString())
            }
        }
    }

    private suspend fun resolveConflicts(resolveList: Map<String, MutableList<HandleResult>>) {
        if (resolveList.isNotEmpty()) {
            val preferenceService = ServiceRegistry.getInstance(accountBookVo).getPreferenceService()
            resolveList.forEach { (tableName, list) ->
                val uros = "userResolveOption-$tableName"
                preferenceService.putValue(uros, JsonUtils3.toJsonString(list))
            }
        }
    }

    fun loadConflicts(accountBookVo: AccountBookVo, itemList: List<SyncConflictItem>) {
        this.accountBookVo = accountBookVo
        uiState.update { it.copy(itemList = itemList.map { ItemWrap(it) }) }
    }

    fun updateItemResult(item: ItemWrap, result: ItemResult?) {
        uiState.update {
            // Items are matched by data-class equality, so the caller must pass the ItemWrap
            // exactly as it stands in the current list.
            val idx = it.itemList.indexOf(item)
            val newList = it.itemList.toMutableList()
            val newItem = item.copy(result = result)
            newList[idx] = newItem
            it.copy(itemList = newList, canSync = newList.all { it.result != null })
        }
    }

    data class ScreenUiState(
        val syncState: SyncState = SyncState.IDLE,
        val isSync: Boolean = false,
        val itemList: List<ItemWrap> = emptyList(),
        val canSync: Boolean = false,
    ) {
        enum class SyncState {
            IDLE, SYNC_SUCCESS, SYNC_FAILED,
        }
    }

    /**
     * Discard is the only choice; a null result means the user has not chosen yet.
     */
    sealed class ItemResult {
        object Discard : ItemResult()
    }

    data class ItemWrap(val info: SyncConflictItem, val result: ItemResult? = null) {
        fun toHandleResult(): HandleResult {
            // Any result other than Discard, null included, is sent as EDITED.
            return HandleResult(info.conflictType, info.serverId, info.clientId, if (result is ItemResult.Discard) {
                HandleResult.HandleType.DISCARD.type
            } else {
                HandleResult.HandleType.EDITED.type
            })
        }
    }
}
