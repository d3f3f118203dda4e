/*
 * Runs a screen that merges one member into another. loadMemberInfo fetches the member tags and
 * splits them into two lists: targetMembers holds members that have a bookkeeper record, and
 * sourceMembers holds those without one. selectMember marks one member in each list and records
 * its id in selectedIds, which is the only place the chosen pair is kept. updateButtonState reads
 * that map to drive mergeEnabled. merge sends the chosen pair and then polls checkMergeStatus
 * until the server reports an end state, and mergeRunning stays true for the whole request.
 */
package com.beltezo.cloud.compose.member

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.MemberInvite
import com.beltezo.cloud.api.YunMetaDataApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import unnamed.LogHelper
import unnamed.MemberState
import unnamed.getMemberTags
import unnamed.isNotEmptyCollection
import unnamed.EventBus
import unnamed.reportWithUserInfo

class MergeMemberVM : BaseViewModel() {

    val targetMembers = MutableStateFlow(emptyList<MemberState>())
    val sourceMembers = MutableStateFlow(emptyList<MemberState>())

    val mergeRunning = MutableLiveData<Boolean>()

    val hasUnmatched = MutableLiveData<Boolean>()

    val mergeEnabled = MutableLiveData<Boolean>()

    /**
     * Holds the current choice for each list, and an empty string means nothing is chosen. Only
     * these two keys exist, so selectMember returns early for any other key because its lookup
     * gives null.
     */
    private val selectedIds = mutableMapOf(
        KEY_TARGET_ID to "",
        KEY_SOURCE_ID to ""
    )

    /**
     * Both API clients are built on first use, not when the view model is created.
     */
    private val memberApi: YunMetaDataApi by lazy {
        YunMetaDataApi.getApi()
    }
    private val mergeMemberApi: MemberInvite by lazy {
        MemberInvite.create()
    }

    fun loadMemberInfo() {
        vmLaunchOnError({
            val members = memberApi.getMemberTags().data
            val targetMembers = mutableListOf<MemberState>()
            val resultTargetMembers = mutableListOf<MemberState>()

            // An empty result leaves both flows and hasUnmatched untouched.
            if (members.isNotEmptyCollection()) {
                members.forEach { member ->
                    if (member.hasBookKeeper()) {
                        val record = member.bookKeeper
                        // A member that reports a bookkeeper but has a null record is left out of
                        // both lists.
                        if (record != null) {
                            targetMembers.add(
                                MemberState(
                                    id = member.id,
                                    title = member.name,
                                    iconUrl = member.iconUrl,
                                    subTitle = record.nickname,
                                    isOwner = record.isOwner
                                )
                            )
                        }
                    } else {
                        resultTargetMembers.add(
                            MemberState(
                                id = member.id,
                                title = member.name,
                                iconUrl = member.iconUrl
                            )
                        )
                    }
                }

                // Each flow is replaced only by a non-empty list, so an earlier list stays in
                // place when this load finds no members of that kind.
                if (targetMembers.isNotEmpty()) {
                    this@MergeMemberVM.targetMembers.update { targetMembers }
                }
                if (resultTargetMembers.isNotEmpty()) {
                    this@MergeMemberVM.sourceMembers.update { resultTargetMembers }
                    hasUnmatched.value = true
                } else {
                    hasUnmatched.value = false
                }
            }
        }, {
            hasUnmatched.value = false
            LogHelper.reportWithUserInfo("", "suicloud", "MergeMemberVM", "loadMemberInfo", it)
        })
    }

    fun merge() {
        vmLaunchOnError({
            // The ids come from selectedIds rather than the lists' select flags, so they must have
            // been set through selectMember first.
            val targetId = selectedIds[KEY_TARGET_ID]
            val sourceId = selectedIds[KEY_SOURCE_ID]
            if (targetId.isNullOrBlank() || sourceId.isNullOrBlank()) {
                errorLiveData.value = "请选择需要合并的成员"
                return@vmLaunchOnError
            }
            // Set before the request so the UI shows progress while it runs; checkMergeStatus or
            // the failure block clears it.
            mergeRunning.value = true
            val mergeMember = mergeMemberApi
                .mergeMember(MemberInvite.MergeMemberBody(targetId = targetId, sourceId = sourceId))
            // checkMergeStatus suspends, so this coroutine stays busy until polling ends.
            checkMergeStatus(mergeMember.mergedMemberId)
        }, {
            mergeRunning.value = false
            errorLiveData.value = "合并失败"
            LogHelper.reportWithUserInfo("", "suicloud", "MergeMemberVM", "merge", it)
        })
    }

    /**
     * When isCancelable is true, picking the member that is already chosen clears the choice
     * instead of being ignored.
     */
    fun selectMember(key: String, selectId: String, isCancelable: Boolean = false) {
        val oldId = selectedIds[key]
        // Returns early for a blank id, an unknown key, or a repeat click when isCancelable is
        // false, but the button state is still refreshed.
        if (selectId.isBlank() ||
            oldId == null ||
            !isCancelable && oldId == selectId
        ) {// 避免重复点击
            updateButtonState()
            return
        }

        when (key) {
            KEY_TARGET_ID -> {
                targetMembers.update {
                    updateMemberList(it, key, oldId, selectId, isCancelable)
                }
            }

            KEY_SOURCE_ID -> {
                sourceMembers.update {
                    updateMemberList(it, key, oldId, selectId, isCancelable)
                }
            }
        }
        updateButtonState()
    }

    /**
     * Besides building the new list, this writes the new choice into selectedIds as a side effect.
     * It returns the original list object when no member matched, so the flow keeps the same
     * value.
     */
    fun updateMemberList(
        uiState: List<MemberState>,
        key: String,
        oldId: String,
        selectId: String,
        isCancelable: Boolean
    ): List<MemberState> {
        var hasChange = false
        val newList = uiState.toMutableList()
        newList.forEachIndexed { index, member ->
            if (isCancelable) {
                when {
                    // This case is true for every row, so a cancelable repeat click on "a" turns
                    // off the select flag on the whole list and empties the stored id.
                    oldId == selectId -> {
                        newList[index] = member.copy(select = false)

                        selectedIds[key] = ""
                        hasChange = true
                    }

                    member.id == oldId -> {
                        newList[index] = member.copy(select = false)
                        hasChange = true
                    }

                    member.id == selectId -> {
                        newList[index] = member.copy(select = true)

                        selectedIds[key] = selectId
                        hasChange = true
                    }
                }
            } else {
                when {
                    // For example, with rows [a (selected), b], oldId "a" and selectId "b", row a
                    // is turned off, row b is turned on, and selectedIds stores "b".
                    member.id == oldId -> {
                        newList[index] = member.copy(select = false)
                        hasChange = true
                    }

                    member.id == selectId -> {
                        newList[index] = member.copy(select = true)

                        selectedIds[key] = selectId
                        hasChange = true
                    }
                }
            }
        }

        return if (hasChange) {
            newList
        } else {
            uiState
        }
    }

    // Polls the merge status once a second until the merge has finished
    private suspend fun checkMergeStatus(mergeMemberId: String) {
        // Runs on the IO dispatcher, which is why the LiveData updates below use postValue.
        withContext(Dispatchers.IO) {
            try {
                var mergeStatus = mergeMemberApi.getMergeStatus(mergeMemberId = mergeMemberId)
                // Polling continues until the status equals 1; a failed merge (2) ends it as a
                // failure.
                while (mergeStatus?.status != 1) {
                    // Any status other than 1 or 2, including a null response, waits one second
                    // and asks again.
                    if (mergeStatus?.status == 2) {
                        mergeRunning.postValue(false)
                        errorLiveData.postValue("合并失败")
                        return@withContext
                    }
                    delay(1000)
                    mergeStatus = mergeMemberApi.getMergeStatus(mergeMemberId = mergeMemberId)
                }
                mergeRunning.postValue(false)
                // Success is broadcast on EventBus under this string.
                EventBus.post("cloud_merge_member_success")
            } catch (e: Exception) {
                mergeRunning.postValue(false)
                errorLiveData.postValue("合并失败")
                LogHelper.reportWithUserInfo("", "suicloud", "MergeMemberVM", "checkMergeStatus", e)
            }
        }
    }

    /**
     * Enabled only when both lists have a non-blank stored id.
     */
    fun updateButtonState() {
        val targetId = selectedIds[KEY_TARGET_ID]
        val sourceId = selectedIds[KEY_SOURCE_ID]

        val enable = !targetId.isNullOrBlank() && !sourceId.isNullOrBlank()
        mergeEnabled.value = enable
    }

    /**
     * Either half is null when its id is empty or when that id is no longer in the current list.
     */
    fun findSelectedPair(): Pair<MemberState?, MemberState?> {
        var target: MemberState? = null
        var source: MemberState? = null
        for (state in targetMembers.value) {
            if (selectedIds[KEY_TARGET_ID] == state.id) {
                target = state
                break
            }
        }

        for (state in sourceMembers.value) {
            if (selectedIds[KEY_SOURCE_ID] == state.id) {
                source = state
                break
            }
        }
        return target to source
    }

    /**
     * Matches the source list against the stored id, not the rows' select flag.
     */
    fun findSelectedSource(): MemberState? {
        val id = selectedIds[KEY_SOURCE_ID]
            ?: return null
        if (id.isBlank()) {
            return null
        }
        for (state in sourceMembers.value) {
            if (state.id == id) {
                return state
            }
        }
        return null
    }

    companion object {

        private const val KEY_TARGET_ID = "key_target_id"
        private const val KEY_SOURCE_ID = "key_source_id"
    }
}
