/*
 * Backs the cloud account book home page by exposing observable state: LiveData for bill status,
 * lucky draw, paid roles and the older top notice, plus StateFlows for the cover picture and the
 * newer top notification. Every loader starts a coroutine through the base view model's launch
 * helpers. Failures are sent to onError lambdas that log them. Notification and cover-picture
 * state are changed only through compareAndSet loops, and notificationHelper's pending queue is
 * shared by the load and close paths.
 */
package com.beltezo.biz.cloudbook.main

import androidx.lifecycle.MutableLiveData
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.cloud.api.CloudBookApi
import com.beltezo.cloud.api.YunCoverPictureApi
import com.beltezo.cloud.api.YunRoleApi
import com.beltezo.cloud.cache.RxCacheHelper
import com.beltezo.cloud.domain.QueryBookBillStatusUserCase
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.ui.bananabill.data.BookUserType
import com.beltezo.cloud.ui.widget.notificationbar.NewNotificationHelper
import com.beltezo.cloud.ui.widget.notificationbar.NotificationBarHelper
import java.util.concurrent.CancellationException
import unnamed.AccountBookUtils
import unnamed.AppContextHolder
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.NoticeData
import unnamed.StoragePathBuilder
import unnamed.SummaryCoverPictureData as SummaryCoverPicture
import unnamed.PendingNotification as TopNotificationState
import unnamed.getSuccessData
import unnamed.AppDispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 主页数据
 */
class NewCloudMainVm : BaseViewModel() {
    private val cloudBookApi: CloudBookApi = CloudBookApi.getApi()
    private val roleApi: YunRoleApi by lazy { YunRoleApi.getApi() }
    private val coverPictureApi: YunCoverPictureApi by lazy { YunCoverPictureApi.createApi() }
    /**
     * Holds the pending-notification queue that both loadTopNotificationConfigByNewApi and
     * closeNewApiNotificationMessage poll, so which notice appears depends on the order of those
     * calls.
     */
    private val notificationHelper = NewNotificationHelper(NewNotificationHelper.Scene.BOOK_HOMEPAGE)

    //记账状态
    val billStatus = MutableLiveData(false)

    /**
     * Has no initial value, so it stays null until setIsShow runs; the first call therefore always
     * writes.
     */
    val isShow = MutableLiveData<Boolean>()

    //幸运抽奖结果
    val luckyDrawResult = MutableLiveData<CloudBookApi.LuckyDrawResult>()

    //付费成员信息
    val rolePaidInfo = MutableLiveData<CloudBookApi.PaidRoleInfo>()

    //顶部通知
    val topNotification = MutableLiveData<NoticeData>()

    //总览封面图
    val summaryPictureState = MutableStateFlow(SummaryCoverPicture(null))

    //顶部通知
    val topNotificationState = MutableStateFlow<TopNotificationState?>(null)

    //缓存
    private val cacheHelper = RxCacheHelper(StoragePathBuilder.buildBookPath())

    /**
     * 【新】清除顶部通知消息
     */
    fun closeNewApiNotificationMessage() {
        vmScopeLaunch {
            // If no notice is showing there is nothing to mark, and the queue is left untouched.
            val notice = topNotificationState.value ?: return@vmScopeLaunch
            val markViewed = notificationHelper.markViewed(notice.id)
            // The next pending notice is shown only after marking succeeds; on failure the current
            // notice stays visible.
            if(!markViewed) return@vmScopeLaunch
            // Reads the current value and swaps in the next pending notice, retrying whenever
            // another writer changed the value in between.
            do {
                val current = topNotificationState.value
            } while (!topNotificationState.compareAndSet(current, notificationHelper.pollPending()))
        }
    }

    /**
     * 先获取缓存，再获取网络的顶部通知
     */
    fun loadTopNotificationByVIS(cache: Boolean = false) {
        vmScopeLaunch(AppDispatchers.io()) {
            // With cache true, the locally visible bean is posted first, so the bar can show
            // before the network reply arrives, which then posts again.
            if (cache) {
                val cacheNoticeBean = NotificationBarHelper.getVisibleBean("ZBSYTZLYYW")
                topNotification.postValue(cacheNoticeBean)
            }

            // postValue is used because this runs on the io dispatcher, not the main thread.
            NotificationBarHelper.loadVisInfo("ZBSYTZLYYW") {
                topNotification.postValue(it)
            }
        }
    }

    /**
     * 【新】从接口拉取通知信息
     */
    fun loadTopNotificationConfigByNewApi() {
        vmScopeLaunch {
            val isNetworkAvailable = NetworkUtils2.isNetworkAvailable(AppContextHolder.context)
            // When offline the helper is not refreshed and the state keeps its current notice.
            if(!isNetworkAvailable) return@vmScopeLaunch

            notificationHelper.loadNotifications()
            do {
                val current = topNotificationState.value
            } while (!topNotificationState.compareAndSet(current, notificationHelper.pollPending()))
        }
    }

    //查询云账本当前账本记账状态
    fun queryCloudCurrentBookBillStatus() {
        val book = StoreManager.getCurrentBook()
        if (book != null) {
            vmLaunchOnError(block = {
                val cloudBookBillStatus = QueryBookBillStatusUserCase()(book.bookId)
                val bookBillStatus = cloudBookBillStatus.getSuccessData()
                if (bookBillStatus != null) {
                    // Only a billStatus of exactly 0 maps to true; a result without success data
                    // leaves the previous value in place.
                    billStatus.value = (0 == bookBillStatus.billStatus)
                }
            }, onError = {
                LogHelper.logCaught("", "MyMoney", "CloudMainVM", it)
            })
        }
    }

    /**
     * 查询当前账本的抽奖结果
     */
    fun queryCurBookLuckyDrawResult() {
        // Skipped entirely unless the current-book flag is set, so luckyDrawResult keeps its old
        // value.
        if (AccountBookUtils.isCurrentBookFlag()) {
            vmLaunchOnError(block = {
                val result: CloudBookApi.LuckyDrawResult = cloudBookApi.queryCurBookLuckyDrawResult()
                luckyDrawResult.postValue(result)
            }, onError = {
                LogHelper.logCaught("", "MyMoney", "CloudMainVM", it)
            })
        }
    }

    /**
     * 查询当前账本的 付费成员信息
     */
    fun queryCurBookRolePaidInfo() {
        if (!AccountBookUtils.isCurrentBookFlag()) {
            return
        }
        vmLaunchOnError(block = {
            val rolePaidInfo: CloudBookApi.PaidRoleInfo = cloudBookApi.queryCurBookRolePaidInfo()
            this@NewCloudMainVm.rolePaidInfo.postValue(rolePaidInfo)
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "CloudMainVM", it)
        })
    }

    /**
     * 总览封面图
     */
    fun querySummaryPicture() {
        // The cached URL is published first with isShow unchanged; the network values below then
        // replace it.
        vmLaunchOnError(block = {

            //先获取缓存值
            val cachePicUrl = cacheHelper.getValue("key_cover_picture_home_card", String::class.java)
            do {
                val current = summaryPictureState.value
            } while (!summaryPictureState.compareAndSet(current, current.copy(picUrl = cachePicUrl)))

            //拿图
            val resultDeferred = async(AppDispatchers.io()) {
                coverPictureApi.getSceneCoverPicture(StoreManager.getCurrentBook()?.bookId, "home_card")
            }
            //判断
            val isShowDeferred = async(AppDispatchers.io()) {
                //获得权限/角色
                val info = roleApi.getBookUserType(StoreManager.getCurrentBook()?.bookId ?: "")
                //判断权限
                BookUserType.isManagerType(info.userType)
            }

            val isShow = isShowDeferred.await()
            val result = resultDeferred.await()

            // 多个 home_card 时取最后一个
            var picUrl: String? = null
            if (result.list.isNotEmpty()) {
                // Later home_card entries overwrite earlier ones. The dynamic image wins unless
                // its URL is null or empty. For example, entries with (dynamic "", image A) and
                // then (dynamic B) give B.
                result.list.forEach {
                    if (it.useScene == "home_card") {
                        picUrl = if (it.dynamicImage?.url.isNullOrEmpty()) it.image?.url else it.dynamicImage?.url
                    }
                }
            }

            //放缓存
            cacheHelper.putValue("key_cover_picture_home_card", picUrl)

            //赋值
            do {
                val current = summaryPictureState.value
            } while (!summaryPictureState.compareAndSet(current, current.copy(picUrl = picUrl, isShow = isShow)))
        }, onError = {

            if(it !is CancellationException) {
                LogHelper.logException("", "MyMoney", "CloudMainVM", "querySummaryPicture", it)
            }
        })
    }

    //更新当前云账本
    fun updateCurAccountBook() {
        // Triggers a refresh of the cloud book list; the return value is not used here.
        vmLaunchOnError(block = {
            StoreManager.getCloudBookList("NewCloudMainVm")
        }, onError = {
            LogHelper.logCaught("", "MyMoney", "CloudMainVM", it)
        })
    }

    /**
     * Equal values return early, because assigning to MutableLiveData notifies observers even when
     * the value is unchanged.
     */
    fun setIsShow(isShow: Boolean) {
        if (this.isShow.value == isShow) {
            return
        }
        this.isShow.value = isShow
    }
}
