/*
 * Creates, edits and deletes growth moments for the current account book. Add and update build a
 * Moment on the device with uploadStatus 1, broadcast it as baby_book_moment_local_update and hand
 * it to GrowTaskManager. They then set saved to true without waiting for any upload. Delete tells
 * local moments, which have the negative ids that addLocalMoment assigns, apart from server ones.
 * Local moments only get a delete event, while server ones are deleted through BizGrowTransApi
 * after a network check. Each of these three actions first passes checkPreconditions, which
 * reports a failure code through errorType.
 */
package com.beltezo.biz.addtrans.viewmodel

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.beltezo.api.BizGrowTransApi
import com.beltezo.api.Moment
import com.beltezo.api.MomentPhoto
import com.beltezo.api.deleteRecordTrans
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.biz.addtrans.GrowTaskManager
import com.beltezo.data.kv.AppKv
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMainFlowable
import com.beltezo.helper.ImageHelper
import com.beltezo.widget.PhotoGridViewCoil
import unnamed.AccountBookManager
import unnamed.AccountBookService
import unnamed.AccountManager
import unnamed.AppPreferences
import unnamed.BaseApplication
import unnamed.EventBus as EventNotifier
import unnamed.LogHelper
import unnamed.NetworkUtils2
import unnamed.bundleOf

class GrowTransVM : BaseViewModel() {
    /**
     * True after a successful add, update or delete; false only when a server delete fails.
     */
    val saved = MutableLiveData<Boolean>()
    /**
     * 1 means no user account, 2 means the current book is not a cloud book.
     */
    val errorType = MutableLiveData<Int>()

    /* 添加一个本地的moment
    * 1. 发送事件baby_book_moment_local_update，更新页面
    * 2. 将这个moment添加到GrowTaskManager中
    *
    * 本地moment的id小于0，用于判断是否是本地moment
    * */
    @SuppressLint("CheckResult")
    fun addLocalMoment(remark : String, photosArgs : List<PhotoGridViewCoil.PhotoItem>) {
        if (!checkPreconditions()) {
            return
        }

        // Grid items with isAddBtn set are skipped; every other item becomes a MomentPhoto built
        // from its url alone.
        val photoVos = ArrayList<MomentPhoto>()

        photosArgs.forEach {
            if (!it.isAddBtn) {
                val vo = MomentPhoto(it.url)
                photoVos.add(vo)
            }
        }

        val bean = Moment()

        // currentTimeMillis is read three times here, so the id and the two times can differ by a
        // few milliseconds. The negative id later sends deleteMoment down its local branch.
        bean.momentId = -System.currentTimeMillis() // 使用负数，标记为本地id
        bean.content = remark
        bean.transTime = System.currentTimeMillis()
        bean.createTime = System.currentTimeMillis()

        bean.photos = photoVos
        bean.uploadStatus = 1

        // The event is posted before GrowTaskManager receives the moment, and saved is set
        // regardless of any later upload result.
        EventNotifier.post("baby_book_moment_local_update", bundleOf("data" to bean))

        GrowTaskManager.addMoment(bean)

        saved.value = true

        /** 记账成功 */
        if (AppPreferences.isAddTransRemindEnabled()) {
            AppKv.isKeepingAtRemindCycle = true
        }
    }

    private fun checkPreconditions() : Boolean {
        if (!AccountManager.hasUserAccount()) {
            errorType.value = 1
            return false
        }
        if (!AccountBookManager.getInstance().getCurrentBook().isCloudBook()) {
            errorType.value = 2
            return false
        }

        return true
    }

    fun deleteMoment(id : Long) {

        if (!checkPreconditions()) {
            return
        }
        // This check runs before the local-id branch and applies only to server-side ids.
        if (id >= 0 && !NetworkUtils2.isNetworkAvailable(BaseApplication.context)) {
            errorLiveData.value = "网络异常，请检查网络"
            return
        }

        if (id < 0) { // 本地删除，不需要网络同步
            // A local delete posts the delete event and returns; it makes no request and does not
            // call GrowTaskManager.
            saved.value=true
            errorLiveData.value = "删除成功"
            EventNotifier.post("baby_book_moment_delete", bundleOf("id" to id))
            return
        }

        messageLiveData.value="正在删除，请稍后"
        // Server delete for the current book; doFinally clears the progress message after both
        // success and failure.
        val delFlow = BizGrowTransApi.create().deleteRecordTrans(id, getBookId())
            .ioToMainFlowable()
            .doFinally {
                messageLiveData.value = ""
            }
            .subscribe(
                { result ->
                    saved.value=true
                    errorLiveData.value = "删除成功"
                    EventNotifier.post("baby_book_moment_delete", bundleOf("id" to id))
                },
                {
                    saved.value=false
                    errorLiveData.value = "删除失败"
                    LogHelper.logCaught("","trans", "GrowTransVM", it)
                }
            )
        delFlow.addTo(this)
    }

    /**
     * Not gated by checkPreconditions.
     */
    fun getBookId() : Long {
        return AccountBookService.getCurrentBookId()
    }
    @SuppressLint("CheckResult")
    fun updateMoment(bean : Moment, remark : String, photosArgs : List<PhotoGridViewCoil.PhotoItem>) {
        if (!checkPreconditions()) {
            return
        }

        val photoVos = ArrayList<MomentPhoto>()

        photosArgs.forEach {
            if (!it.isAddBtn) {
                // 使用抽离出来的原始数据
                if (it.rawData != null && it.rawData is MomentPhoto && it.url.startsWith("http", true)) {
                    val rawData = it.rawData as MomentPhoto
                    val photoTime = if (rawData.photoTime == 0L) {
                        System.currentTimeMillis()
                    } else {
                        rawData.photoTime
                    }
                    val stripPart = ImageHelper.stripQuery(it.url)
                    val photo = ImageHelper.extractGroupOssPath(stripPart)
                    val smallPicture = ImageHelper.appendMinWidth(photo)
                    val smallPictureSize = (it.rawData as MomentPhoto).smallPictureSize
                    photoVos.add(
                        MomentPhoto(
                            photo,
                            photoTime,
                            smallPicture = smallPicture,
                            smallPictureSize = smallPictureSize
                        )
                    )
                } else {
                    val vo = MomentPhoto(it.url)
                    photoVos.add(vo)
                }
            }
        }

        // A new Moment copies only id and times from bean, so a local id stays negative and a
        // server id stays server-side; content and photos come from the form, and other bean
        // fields are not carried over.
        val dals = Moment()
        dals.momentId = bean.momentId
        dals.transTime = bean.transTime
        dals.createTime = bean.createTime

        dals.content = remark
        dals.photos = photoVos

        dals.uploadStatus = 1


        EventNotifier.post("baby_book_moment_local_update", bundleOf("data" to dals))

        // Same handoff as addLocalMoment, so an edited moment is queued again with uploadStatus 1.
        GrowTaskManager.addMoment(dals)

        saved.value = true

        /** 记账成功 */
        if (AppPreferences.isAddTransRemindEnabled()) {
            AppKv.isKeepingAtRemindCycle = true
        }
    }

    companion object
}
