/*
 * Loads a baby book's album from the server page by page, keeps every photo received so far in
 * photos, and turns that whole list into a flat timeline that it publishes through albumLiveData.
 * The timeline is made of year headers, day headers with the baby's age, and photo grids.
 * loadAlbum resets the page counter and the list and must come before loadMore, which asks for the
 * page after the last one that succeeded. Each successful page is appended, and the whole timeline
 * is rebuilt, not only the new part. deleteImages removes the deleted photos from the same list
 * once the server confirms, then rebuilds the timeline from what remains.
 */
package com.beltezo.babybook.biz.album

import androidx.lifecycle.MutableLiveData
import com.beltezo.babybook.api.MomentTransApi
import com.beltezo.babybook.api.MomentTransApi.AlbumPhoto
import com.beltezo.babybook.helper.BabyBookHelper
import com.beltezo.base.mvvm.BaseViewModel
import com.beltezo.ext.addTo
import com.beltezo.ext.ioToMain
import com.beltezo.helper.ImageHelper
import com.beltezo.widget.PhotoGridViewCoil
import com.beltezo.widget.PhotoTimeLinesView
import io.reactivex.disposables.Disposable
import unnamed.AppContextHolder
import unnamed.DateUtil
import unnamed.DeviceInfo
import unnamed.ErrorMessage
import unnamed.EventBus as EventNotifier
import unnamed.getBookId
import unnamed.isEmptyCollection
import java.util.Calendar
import java.util.Date

class AlbumViewModel : BaseViewModel() {

    private val api = MomentTransApi.createApi()
    val albumLiveData = MutableLiveData<List<PhotoTimeLinesView.ListItem>?>()
    /**
     * Set to true only by loadAlbum when there is no network; loadMore and deleteImages report
     * that case through errorLiveData instead.
     */
    val networkErrorLiveData = MutableLiveData<Boolean>()

    init {
        vmLiveData(albumLiveData)
        vmLiveData(networkErrorLiveData)
    }

    /**
     * Index of the next page to request. loadAlbum sets it to 1, and it goes up by one only after
     * a page is emitted, so a failed request is retried with the same index. Example: after page 1
     * succeeds it is 2, and loadMore asks for page 2.
     */
    private var page = 1

    /**
     * Every photo received since the last loadAlbum, in arrival order, minus deleted ones. Both
     * timeline builders read all of it, and its order decides the order in which years and days
     * are shown.
     */
    private val photos = mutableListOf<AlbumPhoto>()

    /**
     * The page request in flight. loadAlbum disposes it before it clears photos, so a page that an
     * earlier load or order asked for never joins the new timeline.
     */
    private var pageRequest: Disposable? = null

    fun loadAlbum(orderType: Int) {
        this.page = 1
        // Order 1 sorts the query by photo time and any other value sorts by create time. For 0
        // and 1 this matches the time that toTimeLineItems groups by.
        val orderField = if (orderType == 1) "photo_time" else "create_time"
        pageRequest?.dispose()
        photos.clear()
        if (DeviceInfo.isNetworkAvailable(AppContextHolder.context)) {
            // A zero book id gets an error and a null timeline instead of a request.
            if (getBookId() != 0L) {
                messageLiveData.value = "正在加载"
                pageRequest = api.queryAlbumList(getBookId(), orderField, index = page)
                    .ioToMain()
                    .map {
                        it.images.toTimeLineItems(orderType)
                    }
                    .subscribe({
                        albumLiveData.value = it
                        ++page
                    }) {
                        errorLiveData.value = ErrorMessage.getMessage(it) ?: "加载失败，请稍后重试"
                        // A failed first page emits null, because photos is already cleared and an
                        // older timeline could not be rebuilt.
                        albumLiveData.value = null
                    }.addTo(this)
            } else {
                errorLiveData.value = "离线账本不支持展示相册"
                albumLiveData.value = null
            }
        } else {
            networkErrorLiveData.value = true
        }
    }

    fun loadMore(orderType: Int) {
        val orderField = if (orderType == 1) "photo_time" else "create_time"
        if (DeviceInfo.isNetworkAvailable(AppContextHolder.context)) {
            // Unlike loadAlbum, this keeps photos, so the new page is added to the existing list.
            // On failure albumLiveData is left as it is, so earlier pages stay visible.
            pageRequest = api.queryAlbumList(getBookId(), orderField, index = page)
                .ioToMain()
                .map {
                    it.images.toTimeLineItems(orderType)
                }
                .subscribe({
                    albumLiveData.value = it
                    ++page
                }) {
                    errorLiveData.value = ErrorMessage.getMessage(it) ?: "加载失败，请稍后重试"
                }.addTo(this)
        } else {
            errorLiveData.value = "网络连接异常，请稍后再试"
        }
    }

    /**
     * Appends this page to photos and returns the timeline for all photos so far, so each emission
     * replaces the whole list shown. A null page skips both the append and the grouping and yields
     * an empty list.
     */
    private fun List<AlbumPhoto>?.toTimeLineItems(orderType: Int): List<PhotoTimeLinesView.ListItem> {
        val result = mutableListOf<PhotoTimeLinesView.ListItem>()
        // An empty page after the first means the end of the data, but the rebuilt timeline is
        // still emitted, so the photos already shown stay. This runs inside map, on the main thread
        // like every other change of photos.
        if (page > 1 && isEmptyCollection()) {
            errorLiveData.postValue("暂无更多数据")
        }
        this?.let { albumPhotos ->
            photos.addAll(albumPhotos)
            // Maps the start of a year in millis to a map from the start of a day to that day's
            // photos. mutableMapOf keeps insertion order, so years and days come out in the order
            // their first photo appears in photos.
            val classifierYear = mutableMapOf<Long, MutableMap<Long, MutableList<AlbumPhoto>>>()
            photos.forEach { photo ->
                val calendar = Calendar.getInstance()
                calendar.timeInMillis =
                    if (orderType == 0) photo.createTime else photo.photoTime
                // 置0
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MILLISECOND] = 0
                // Example: a photo taken at 14:35 on 8 March becomes midnight of 8 March here, and
                // after the next two lines becomes midnight of 1 January of that year.
                val timeInMillis = calendar.timeInMillis
                calendar[Calendar.MONTH] = 0
                calendar[Calendar.DAY_OF_MONTH] = 1
                val timeYearInMillis = calendar.timeInMillis
                if (!classifierYear.containsKey(timeYearInMillis)) {
                    classifierYear[timeYearInMillis] = mutableMapOf()
                }
                classifierYear[timeYearInMillis]!!.let {
                    if (it.containsKey(timeInMillis)) {
                        it[timeInMillis]?.add(photo)
                    } else {
                        it[timeInMillis] = mutableListOf<AlbumPhoto>().apply {
                            add(photo)
                        }
                    }
                }
            }
            // Each year yields one year item, then for each of its days one time item followed by
            // one photo grid item.
            classifierYear.forEach { (yearLong, items) ->
                if (DateUtil.getYear(yearLong) != DateUtil.getCurrentYear()) {
                    val year = DateUtil.formatDate(Date(yearLong), "yyyy年")
                    result.add(PhotoTimeLinesView.YearItem(year))
                } else {
                    // The current year still gets a year item, but without year text.
                    result.add(PhotoTimeLinesView.YearItem(""))
                }
                items.forEach { (dateLong, tadayPhotos) ->
                    val mmdd = DateUtil.formatChineseMonthDay(Date(dateLong))
                    // The age text is computed from the day's start, so every photo on that day
                    // shares one age.
                    val age = BabyBookHelper.getBabyAgeText(dateLong)
                    result.add(PhotoTimeLinesView.TimeItem(mmdd, age))
                    val merges = mutableListOf<PhotoGridViewCoil.PhotoItem>()
                    // Each grid entry uses the resolved URL of the small picture and carries the
                    // AlbumPhoto as raw data.
                    tadayPhotos.forEach { albumPhoto ->
                        merges.add(
                            PhotoGridViewCoil.PhotoItem(
                                ImageHelper.resolveImageUrl(albumPhoto.smallPicture),
                                rawData = albumPhoto
                            )
                        )
                    }
                    result.add(PhotoTimeLinesView.PhotoListItem(merges))
                }
            }
        }
        return result
    }

    /**
     * Does the same grouping as toTimeLineItems over photos as they stand now, without appending a
     * page or reporting the end of the data.
     */
    private fun buildTimeLinesFromPhotos(
        orderType: Int
    ): List<PhotoTimeLinesView.ListItem> {
        val result = mutableListOf<PhotoTimeLinesView.ListItem>()
        val classifierYear = mutableMapOf<Long, MutableMap<Long, MutableList<AlbumPhoto>>>()
        photos.forEach { photo ->
            val calendar = Calendar.getInstance()
            calendar.timeInMillis =
                if (orderType == 0) photo.createTime else photo.photoTime
            // 置0
            calendar[Calendar.HOUR_OF_DAY] = 0
            calendar[Calendar.MINUTE] = 0
            calendar[Calendar.SECOND] = 0
            calendar[Calendar.MILLISECOND] = 0
            val timeInMillis = calendar.timeInMillis
            calendar[Calendar.MONTH] = 0
            calendar[Calendar.DAY_OF_MONTH] = 1
            val timeYearInMillis = calendar.timeInMillis
            if (!classifierYear.containsKey(timeYearInMillis)) {
                classifierYear[timeYearInMillis] = mutableMapOf()
            }
            classifierYear[timeYearInMillis]!!.let {
                if (it.containsKey(timeInMillis)) {
                    it[timeInMillis]?.add(photo)
                } else {
                    it[timeInMillis] = mutableListOf<AlbumPhoto>().apply {
                        add(photo)
                    }
                }
            }
        }
        classifierYear.forEach { (yearLong, items) ->
            if (DateUtil.getYear(yearLong) != DateUtil.getCurrentYear()) {
                val year = DateUtil.formatDate(Date(yearLong), "yyyy年")
                result.add(PhotoTimeLinesView.YearItem(year))
            } else {
                result.add(PhotoTimeLinesView.YearItem(""))
            }
            items.forEach { (dateLong, tadayPhotos) ->
                val mmdd = DateUtil.formatChineseMonthDay(Date(dateLong))
                val age = BabyBookHelper.getBabyAgeText(dateLong)
                result.add(PhotoTimeLinesView.TimeItem(mmdd, age))
                val merges = mutableListOf<PhotoGridViewCoil.PhotoItem>()
                tadayPhotos.forEach { albumPhoto ->
                    merges.add(
                        PhotoGridViewCoil.PhotoItem(
                            ImageHelper.resolveImageUrl(albumPhoto.smallPicture),
                            rawData = albumPhoto
                        )
                    )
                }
                result.add(PhotoTimeLinesView.PhotoListItem(merges))
            }
        }
        return result
    }

    fun deleteImages(
        orderType: Int,
        imageIds: String
    ) {
        if (!DeviceInfo.isNetworkAvailable(AppContextHolder.context)) {
            errorLiveData.value = "网络连接异常，删除照片失败"
            return
        }
        api.deleteImages(getBookId(), imageIds)
            .ioToMain()
            .subscribe({
                // imageIds is a comma-separated list, and a photo is removed when its imageId as
                // text equals one entry exactly. An entry with spaces around it matches nothing.
                val idArray = imageIds.split(",")
                photos.removeAll { idArray.contains(it.imageId.toString()) }
                // page is not changed, so the next loadMore still asks for the page after the last
                // one loaded.
                albumLiveData.value = buildTimeLinesFromPhotos(orderType)
                // Posted only after the server accepted the delete and the local list was updated.
                EventNotifier.post("baby_book_moment_update")
            }) {
                // On failure, photos and the shown timeline stay unchanged.
                errorLiveData.value = "删除失败"
            }.addTo(this)
    }

    companion object
}
