/*
 * Backs a member picker. It loads every member of the current book into a private cache, shows a
 * keyword-filtered view of that cache, and tracks the selected members in a map keyed by member
 * id. selectedMap pairs the index of the last toggled row with that map; after initSelection the
 * index is -1. The same map instance is changed in place and published again. A reload applies
 * currentKeyword again, so the active filter survives a refresh.
 */
package com.beltezo.beautybook.member

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.data.BizShopMemberRepository
import com.beltezo.data.bean.ShopMember
import com.beltezo.ext.addTo
import unnamed.ErrorMessage
import unnamed.getBookId

class SelectMemberViewModel : BaseViewModel() {
    val memberList = MutableLiveData<List<ShopMember>>()
    val selectedMap = MutableLiveData<Pair<Int, MutableMap<Long, ShopMember?>>>()
    private val allMembers = mutableListOf<ShopMember>()
    /**
     * The last keyword is kept so that loadAllMembers can filter the fresh list the same way.
     */
    private var currentKeyword = ""
    private val repository = BizShopMemberRepository.getInstance()

    /**
     * 根据关键字过滤会员
     */
    fun filterMembers(keyword: String) {
        currentKeyword = keyword
        if (keyword.isEmpty()) {
            // An empty keyword publishes the cache list itself, not a copy.
            memberList.value = allMembers
            return
        }
        // A member matches if the keyword appears, ignoring case, in any of the four fields. For
        // example, "138" matches any phone number that contains it.
        memberList.value = allMembers.filter {
            it.nickname.contains(keyword, ignoreCase = true) ||
                    it.searchName.contains(keyword, ignoreCase = true) ||
                    it.phone.contains(keyword, ignoreCase = true) ||
                    it.cardNo.contains(keyword, ignoreCase = true)
        }
    }

    /**
     * 加载所有会员列表
     */
    fun loadAllMembers() {
        messageLiveData.value = "正在查询会员"
        val bookId = getBookId()

        repository.getShopMemberList(bookId)
            .doOnNext {
                // This clears the progress message on each emission, before the list is handled.
                messageLiveData.value = ""
            }
            .subscribe(
                {
                    // The cache is replaced rather than added to, so repeated loads do not
                    // duplicate members.
                    allMembers.clear()
                    allMembers.addAll(it)
                    filterMembers(currentKeyword)
                },
                {
                    errorLiveData.value = ErrorMessage.from(it) ?: "查询会员失败"
                }
            ).addTo(this)
    }

    fun initSelection(selectMemberList: List<ShopMember>) {
        val selectMap = mutableMapOf<Long, ShopMember?>()
        selectMemberList.forEach {
            // If two members share an id, the later one wins.
            selectMap[it.id] = it
        }
        selectedMap.value = Pair(-1, selectMap)
    }

    fun toggleSelection(shopMember: ShopMember, i: Int) {
        // Without an earlier initSelection, the first toggle starts from an empty map.
        val selectMap = selectedMap.value?.second ?: mutableMapOf()
        // Membership is decided by id alone, so a toggle removes the stored entry even if it is a
        // different ShopMember object.
        if (selectMap.containsKey(shopMember.id)) {
            selectMap.remove(shopMember.id)
        } else {
            selectMap[shopMember.id] = shopMember
        }
        // The row index is passed on so that the observer can tell which row changed.
        selectedMap.value = Pair(i, selectMap)
    }

}
