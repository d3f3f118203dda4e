/*
 * Supplies shop-member data for a book as RxJava observables. Members are fetched through the API,
 * each given a first-letter search key built from its nickname, and delivered through
 * ioToMainFlowable. Tag lists start with two local tags that have negative ids, and server tags
 * follow when the request succeeds. A single shared instance is created lazily with double-checked
 * locking.
 */
package com.beltezo.data

import com.beltezo.api.BizMemberApi
import com.beltezo.data.bean.ShopMember
import com.beltezo.data.bean.ShopMemberTag
import com.beltezo.ext.ioToMainFlowable
import unnamed.PinyinConverter
import io.reactivex.Observable

class BizShopMemberRepository {

    private val api = BizMemberApi.create()

    companion object {
        private var instance: BizShopMemberRepository? = null

        fun getInstance(): BizShopMemberRepository {
            if (instance == null) {
                synchronized(BizShopMemberRepository::class.java) {
                    if (instance == null) {
                        instance = BizShopMemberRepository()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * 获取默认的会员标签
     * <p>最近加入和最近消费，标签id为负数
     */
    fun getDefaultTags(): Observable<List<ShopMemberTag>> {
        return Observable.just(ArrayList<ShopMemberTag>().also {
            ShopMemberTag(-1, "最近加入").let { tag -> it.add(tag) }
            ShopMemberTag(-2, "最近消费").let { tag -> it.add(tag) }
        })
    }

    /**
     * 获取账本的全部会员
     */
    fun getShopMemberList(bookId: Long): Observable<List<ShopMember>> {
        return api.getShopMembers(bookId).map {
            val format = PinyinConverter.getInstance()
            it.memberList.forEach { member ->
                if (!member.nickname.isNullOrEmpty()) {
                    // A member with a null or empty nickname keeps whatever searchName it already
                    // had.
                    member.searchName = format.getFirstLetterStr(member.nickname)
                }
            }
            it.memberList
        }.ioToMainFlowable()
    }

    /**
     * 获取账本的会员标签
     */
    fun getShopMemberTagList(bookId: Long): Observable<List<ShopMemberTag>> {
        // concat emits the default list first and the server list as a separate second item, so a
        // successful load gives subscribers two emissions and a failed one gives only the
        // defaults.
        return Observable.concat(
            getDefaultTags(),
            //加载失败时只保留默认标签
            api.getMemberTags(bookId).onErrorResumeNext { t: Throwable -> Observable.empty() }
        ).ioToMainFlowable()
    }

}
