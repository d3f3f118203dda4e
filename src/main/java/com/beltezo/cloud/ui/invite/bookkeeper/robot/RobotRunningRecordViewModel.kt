/*
 * Keeps the robot running-record screen state in one state flow and pages records into it. An init
 * intent stores the robot user id. Each load intent then sends that id, with the last record id as
 * cursor, and appends the results while clearing the loading flag.
 */
package com.beltezo.cloud.ui.invite.bookkeeper.robot

import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.RobotApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import unnamed.RobotRunningRecord
import unnamed.RobotRunningRecordModel

class RobotRunningRecordViewModel : BaseViewModel() {
    private val yunRobotApi by lazy { RobotApi.getRobotApi() }

    val uiState = MutableStateFlow(RobotRunningRecordModel(true, true, "", "0", null))

    fun dispatch(intent: RobotRunningRecordIntent) {
        handleIntent(intent)
    }

    fun loadRobotRunningRecord() {
        uiState.update {
            it.copy(isLoading = true)
        }
        vmScopeLaunch {
            // The request is repeated with the fresh state if the state changed meanwhile
            uiState.update {
                // Asks for up to 20 records after prePageEndId, so each call continues where the
                // previous page ended.
                val hasLoadRunningRecords = yunRobotApi.loadRobotRunningRecord(
                    it.robotUserId,
                    it.prePageEndId,
                    20,
                )
                // Builds a new list from the old records plus the new page, leaving the previous
                // state's list untouched.
                val list = mutableListOf<RobotRunningRecord>()
                it.robotRunningRecordList?.let { list1 ->
                        list.addAll(list1)
                    }
                list.addAll(hasLoadRunningRecords)
                // Only an empty page stops paging, so a final page of, say, 7 records still leads
                // to one more, empty, request.
                val hasMore = hasLoadRunningRecords.isNotEmpty()
                // The cursor is the last record overall, so an empty page leaves it unchanged;
                // with no records it stays "0".
                val lastId = list.lastOrNull()?.recordId ?: "0"
                it.copy(
                    isLoading = false,
                    isNeedLoading = hasMore,
                    prePageEndId = lastId,
                    robotRunningRecordList = list
                )
            }
        }
    }

    fun handleIntent(intent: RobotRunningRecordIntent) {
        when (intent) {
            is RobotRunningRecordIntent.LoadRunningRecord -> {
                loadRobotRunningRecord()
            }

            is RobotRunningRecordIntent.InitRobotRunningRecordModel -> {
                uiState.update {
                    // Only the user id changes; any loaded records and the cursor are kept.
                    it.copy(robotUserId = intent.robotUserId)
                }
            }
        }
    }
}
