/*
 * Loads the current book's cached transactions off the main thread and publishes them as one flat
 * list of date headers and transaction rows. A caller picks a TransSource with setSourceType, then
 * calls loadCachedTrans, which runs that source's load on the IO dispatcher and posts the result
 * to transListData on the main thread. Both sources read from TransCacheManager, order bodies
 * newest first, add a header whenever the calendar day changes, and set a network message on rows
 * that have no error message while the device is offline.
 */
package com.beltezo.cloud.ui.cachedtrans

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.repo.CachedTransRepository
import com.beltezo.cloud.ui.report.adapter.CloudCachedTransAdapter
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BaseApplication
import unnamed.NetworkUtils2
import unnamed.StringUtils2

class CachedTransVM : BaseViewModel() {
    /**
     * Receives the mixed header and transaction list for the adapter; it is set to null when no
     * source has been chosen.
     */
    val transListData = MutableLiveData<List<MultiItemEntity>>()
    val bodyListData = MutableLiveData<List<CachedTransRepository.CachedTransBody>>()

    var source: TransSource? = null
        private set

    private var type: String = ""

    /**
     * Only the two known keys replace source; any other string leaves the previous source, or
     * null, in place.
     */
    fun setSourceType(type: String) {
        this.type = type
        when (type) {
            "cached_trans" -> {
                source = CachedTransSource()
            }
            "failed_trans" -> {
                source = FailedTransSource()
            }
        }
    }

    /**
     * Does nothing while no book is selected, so observers keep their last list.
     */
    fun loadCachedTrans() {
        StoreManager.currentBook ?: return
        viewModelScope.launch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                source?.load()
            }
            // Assigned with value rather than postValue, which is valid because this line runs on
            // the main dispatcher.
            transListData.value = list
        }
    }

    interface TransSource {
        fun load(): List<MultiItemEntity>?
    }

    /**
     * Builds the rows from every cached body of the current book.
     */
    class CachedTransSource : TransSource {
        override fun load(): List<MultiItemEntity> {
            val bodyList = TransCacheManager.getCachedTrans(StoreManager.currentBook?.bookId ?: "")
            val resultList = mutableListOf<MultiItemEntity>()
            val sortedBodyList = bodyList.sortedWith(CachedBodyTimeComparator()).toMutableList()
            val calendar = Calendar.getInstance()
            // -1 matches no real date, so the first body always gets a header.
            var preYear = -1
            var preMonth = -1
            var preDay = -1
            sortedBodyList.forEach {
                calendar.timeInMillis = it.transaction.transTime
                val year = calendar.get(Calendar.YEAR)
                // Calendar.MONTH counts from zero, so January becomes 1 here.
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // Because the list is sorted newest first, bodies from the same day are adjacent.
                // Bodies at 5 March 10:00, 5 March 08:00 and 4 March give header(5,3), item, item,
                // header(4,3), item.
                if (day != preDay || month != preMonth || year != preYear) {
                    // make a date header item
                    resultList.add(CloudCachedTransAdapter.DateHeaderItem(day, month, year))
                }

                // 如果没有网络，提示没有网络连接
                val errorMsg = it.listErrorMsg
                // Fills in a message only when the body has none, so an existing upload error is
                // kept; the message is written onto the body object itself.
                if (errorMsg == null || StringUtils2.isBlank(errorMsg)) {
                    if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        it.listErrorMsg = "\u6682\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e"
                    }
                }

                resultList.add(CloudCachedTransAdapter.TransactionItem(it))
                preYear = year
                preMonth = month
                preDay = day
            }
            return resultList
        }

        /**
         * The arguments are passed to compareValues in reverse, giving descending order: for times
         * 100 and 200, compare returns a positive value, so 200 comes first.
         */
        class CachedBodyTimeComparator : Comparator<CachedTransRepository.CachedTransBody> {
            override fun compare(
                para1: CachedTransRepository.CachedTransBody,
                para2: CachedTransRepository.CachedTransBody
            ): Int {
                return compareValues(
                    para2.transaction.transTime,
                    para1.transaction.transTime
                )
            }

        }
    }

    /**
     * Builds rows with the same day grouping, but only from a subset of the cached bodies.
     */
    class FailedTransSource : TransSource {
        override fun load(): List<MultiItemEntity> {
            val bodyList = TransCacheManager.getCachedTrans(StoreManager.currentBook?.bookId ?: "")
                .sortedWith(FailedBodyTimeComparator())
            val resultList = mutableListOf<MultiItemEntity>()
            // Keeps only bodies whose isUploaded flag is true.
            val failedTransList = bodyList.filter { it.isUploaded }
            // Sorts the kept bodies newest first again; the order matches the earlier sort, so the
            // result is the same.
            val sortedFailedTransList = failedTransList.sortedWith(FailedBodyDateComparator()).toMutableList()
            val calendar = Calendar.getInstance()
            var preYear = -1
            var preMonth = -1
            var preDay = -1
            sortedFailedTransList.forEach {
                calendar.timeInMillis = it.transaction.transTime
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH) + 1
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                if (day != preDay || month != preMonth || year != preYear) {
                    // make a date header item
                    resultList.add(CloudCachedTransAdapter.DateHeaderItem(day, month, year))
                }

                // 如果没有网络，提示没有网络连接
                val errorMsg = it.listErrorMsg
                if (errorMsg == null || StringUtils2.isBlank(errorMsg)) {
                    if (!NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                        it.listErrorMsg = "\u6682\u65e0\u7f51\u7edc\u8fde\u63a5\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u914d\u7f6e"
                    }
                }

                resultList.add(CloudCachedTransAdapter.TransactionItem(it))
                preYear = year
                preMonth = month
                preDay = day
            }
            return resultList
        }

        class FailedBodyTimeComparator : Comparator<CachedTransRepository.CachedTransBody> {
            override fun compare(
                para1: CachedTransRepository.CachedTransBody,
                para2: CachedTransRepository.CachedTransBody
            ): Int {
                return compareValues(
                    para2.transaction.transTime,
                    para1.transaction.transTime
                )
            }
        }

        /**
         * Orders by transTime in descending order, the same rule FailedBodyTimeComparator uses.
         */
        class FailedBodyDateComparator : Comparator<CachedTransRepository.CachedTransBody> {
            override fun compare(
                para1: CachedTransRepository.CachedTransBody,
                para2: CachedTransRepository.CachedTransBody
            ): Int {
                return compareValues(
                    para2.transaction.transTime,
                    para1.transaction.transTime
                )
            }
        }
    }
}
