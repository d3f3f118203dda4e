/*
 * Uploads queued growth-record moments one at a time. addMoment queues a moment and wakes the
 * handler, which takes one moment, uploads its photos in order on an IO thread, then publishes or
 * updates the moment on the server with the resulting photo list. The bounded queue and the
 * volatile processing flag are the shared state. The flag is set on the handler thread when work
 * starts and cleared there through handler.post before the next message, so moments are drained
 * serially. Progress, success and failure go out as EventNotifier events carrying the moment and
 * its local id.
 */
package com.beltezo.biz.addtrans

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import androidx.core.os.bundleOf
import com.beltezo.api.BizGrowTransApi
import com.beltezo.api.Moment
import com.beltezo.api.MomentPhoto
import com.beltezo.api.publishRecordTrans
import com.beltezo.api.updateRecordTrans
import com.beltezo.helper.ImageHelper
import com.beltezo.helper.ImageUploader
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Queue
import java.util.concurrent.ArrayBlockingQueue
import unnamed.AccountBookService
import unnamed.AppContextHolder
import unnamed.ImageUtils
import unnamed.EventBus as EventNotifier
import unnamed.ExifHelper
import unnamed.ExifSupport
import unnamed.FileUtils3
import unnamed.Logger2
import unnamed.PhotoFileManager
import unnamed.ToastUtil
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.ObservableEmitter

object GrowTaskManager {

    /**
     * ArrayBlockingQueue.add throws IllegalStateException once five moments are waiting. When a
     * moment is already running, no message is sent here; the running moment's completion sends
     * one and picks this moment up.
     */
    fun addMoment(moment: Moment) {
        pendingMoments.add(moment)
        if (!processing) {
            handler.sendEmptyMessage(1)
        }
    }

    /**
     * Writes a compressed full-size copy and a thumbnail from a content URI and returns the copy's
     * absolute path. It returns an empty string if the URI cannot be opened, which the caller
     * treats as a missing local file.
     */
    private fun copyAndCompressUri(photoUri: Uri): String {
        val inputStream = AppContextHolder.application.contentResolver.openInputStream(photoUri)
        inputStream ?: return ""

        val newJpgName = PhotoFileManager.newJpgName()
        val oriPath = PhotoFileManager.getBookPhotoPath(newJpgName)
        val oriFile = File(oriPath)
        if (!oriFile.exists()) {
            val dir = oriFile.parentFile
            dir?.mkdirs()
            oriFile.createNewFile()
        }
        ImageUtils.compressPhotoToFile(oriFile, photoUri, 800)
        val miniPath = PhotoFileManager.getBookPhotoPath(ImageHelper.appendMinWidth(newJpgName!!))
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // A second stream is opened only to read the bounds, so the first stream stays unread for
        // the real thumbnail decode below.
        AppContextHolder.application.contentResolver.openInputStream(photoUri)?.use { BitmapFactory.decodeStream(it, null, options) }
        // 按短边缩放到 200 计算采样率
        val outWidth = options.outWidth
        val outHeight = options.outHeight
        // Scale is the short side divided by 200, e.g. 1080x1920 gives 1080 / 200 = 5.4.
        val scale = (if (outWidth < outHeight) outWidth.toFloat() else outHeight.toFloat()) / 200.0f
        // 5.4 truncates to 5, and BitmapFactory rounds that down to a power of two, 4, giving a
        // 270-pixel short side. A failed bounds decode leaves outWidth at -1, so the scale is
        // negative and sampling falls back to 1. A short side under 200 gives 0, which the decoder
        // treats as 1.
        options.inSampleSize = (if (scale < 0.0f) 1.0f else scale).toInt()
        options.inJustDecodeBounds = false
        // `use` closes the first stream after this decode.
        val miniBmp: Bitmap? = inputStream.use { BitmapFactory.decodeStream(it, null, options) }
        if (miniBmp != null) {
            ImageUtils.saveBitmap(miniBmp, File(miniPath), Bitmap.CompressFormat.JPEG)
        }
        return oriFile.absolutePath
    }


    /**
     * Same output as copyAndCompressUri for a plain file path. It returns an empty string when the
     * file does not exist or compressIfLarge returns null.
     */
    private fun copyAndCompressFile(photoFile: File): String {
        if (photoFile.exists()) {
            val newJpgName = PhotoFileManager.newJpgName()
            val oriFile = File(PhotoFileManager.getBookPhotoPath(newJpgName))
            val compressFile = ImageUploader.compressIfLarge(photoFile) ?: return ""
            FileUtils3.copyFile(compressFile, oriFile)
            val miniFile = File(PhotoFileManager.getBookPhotoPath(ImageHelper.appendMinWidth(newJpgName!!)))
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // Bounds and thumbnail come from the original file, not from the compressed copy
            // written above.
            BitmapFactory.decodeFile(photoFile.absolutePath, options)
            // 按短边缩放到 200 计算采样率
            val outWidth = options.outWidth
            val outHeight = options.outHeight
            val scale = (if (outWidth < outHeight) outWidth.toFloat() else outHeight.toFloat()) / 200.0f
            options.inSampleSize = (if (scale < 0.0f) 1.0f else scale).toInt()
            options.inJustDecodeBounds = false
            val miniBmp: Bitmap? = BitmapFactory.decodeFile(photoFile.absolutePath, options)
            if (miniBmp != null) {
                ImageUtils.saveBitmap(miniBmp, miniFile, Bitmap.CompressFormat.JPEG)
            }
            return oriFile.absolutePath
        }
        return ""
    }

    /**
     * Renames both the full image and its appendMinWidth thumbnail from the local name to the
     * server name. A file that does not exist is skipped.
     */
    private fun renameLocalPhoto(old: String, new: String) {
        val oldPhotoPath = File(PhotoFileManager.getBookPhotoPath(old))
        val newPhotoPath = File(PhotoFileManager.getBookPhotoPath(new))
        val oldMiniPath = File(PhotoFileManager.getBookPhotoPath(ImageHelper.appendMinWidth(old)))
        val newMiniPath = File(PhotoFileManager.getBookPhotoPath(ImageHelper.appendMinWidth(new)))
        if (oldPhotoPath.exists()) {
            oldPhotoPath.renameTo(newPhotoPath)
        }
        if (oldMiniPath.exists()) {
            oldMiniPath.renameTo(newMiniPath)
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this
     * object, so every handleMessage, and every runnable posted to it, runs on that thread.
     */
    private val handler: TaskHandler = TaskHandler()

    /**
     * Holds at most five moments; poll returns null when it is empty, which ends the handler's
     * work.
     */
    private val pendingMoments: Queue<Moment> = ArrayBlockingQueue(5)

    /**
     * True from the moment a moment is taken until its completion callback posts the reset. It
     * blocks both new dispatches in addMoment and re-entry in handleMessage.
     */
    @Volatile
    private var processing: Boolean = false


    class TaskHandler() : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message contents are ignored; any message just means "try the next moment".
            if (processing) return
            val moment: Moment? = pendingMoments.poll()
            if (moment != null) {
                processing = true
                // concatMap uploads photos strictly one after another, in list order. The first
                // onError ends the chain, so later photos are not tried and the error callback
                // runs.
                Observable.fromIterable(moment.photos).observeOn(Schedulers.io())
                    .concatMap { photo: MomentPhoto ->
                        Observable.create { emitter: ObservableEmitter<MomentPhoto> ->
                            // 路径含 group 的图片直接返回，不再上传
                            if (photo.largePicture.contains("group")) {
                                emitter.onNext(photo)
                                emitter.onComplete()
                                return@create
                            }
                            // Takes the EXIF capture time in milliseconds. A missing tag gives a
                            // null string that makes parse throw, so any failure falls back to the
                            // file's modification time.
                            var photoTime: Long = try {
                                val exif: ExifInterface = if (photo.largePicture.contains("content://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    ExifSupport.prepare()
                                    val inputStream = AppContextHolder.application.contentResolver.openInputStream(Uri.parse(photo.largePicture))
                                    ExifHelper.openExif(inputStream!!)
                                } else {
                                    ExifInterface(photo.largePicture)
                                }
                                val sdf = SimpleDateFormat("yyyy:MM:dd HH:mm:ss")
                                val date: Date = sdf.parse(exif.getAttribute(ExifInterface.TAG_DATETIME))
                                date.time
                            } catch (e: Exception) {
                                // For a content URI string this is not a real file path, so
                                // lastModified returns 0.
                                File(photo.largePicture).lastModified()
                            }

                            // An empty path from either copy method fails the exists check below
                            // and becomes the "not found" error.
                            val bigPicPath: String = if (photo.largePicture.contains("content://") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                copyAndCompressUri(Uri.parse(photo.largePicture))
                            } else {
                                copyAndCompressFile(File(photo.largePicture))
                            }

                            if (File(bigPicPath).exists()) {
                                val serverPath: String? = ImageUploader.uploadImage(bigPicPath, "group_oss_album")
                                if (serverPath != null && serverPath.isNotEmpty()) {
                                    //更改照片名为服务器返回名
                                    val options = BitmapFactory.Options()
                                    options.inJustDecodeBounds = true
                                    BitmapFactory.decodeFile(bigPicPath, options)
                                    photo.largePicture = serverPath
                                    photo.smallPicture = ImageHelper.appendMinWidth(serverPath)
                                    photo.smallPictureSize = "${options.outWidth}X${options.outHeight}"
                                    photo.photoTime = photoTime
                                    // The photo object is changed in place inside moment.photos,
                                    // so this event carries the moment with every photo uploaded
                                    // so far.
                                    EventNotifier.post("baby_book_moment_local_update", bundleOf("data" to moment))
                                    renameLocalPhoto(bigPicPath, serverPath)
                                    emitter.onNext(photo)
                                    emitter.onComplete()
                                } else {
                                    emitter.onError(Throwable("上传图片错误"))
                                }
                            } else {
                                emitter.onError(Throwable("找不到本地图片"))
                            }
                        }
                    }
                    .toList()
                    .flatMap { photos: MutableList<MomentPhoto> ->
                        if (moment.momentId < 0) {
                            BizGrowTransApi.create().publishRecordTrans(AccountBookService.currentAccountBook(), moment.content, photos)
                        } else {
                            BizGrowTransApi.create().updateRecordTrans(moment.momentId, AccountBookService.currentAccountBook(), moment.transTime, moment.content, photos)
                        }
                    }
                    .subscribe(
                        { transMoment: Moment ->
                            transMoment.uploadStatus = 3
                            if (moment.momentId < 0) {
                                // The local negative id is sent along so listeners can replace the
                                // local entry with the server one.
                                EventNotifier.post("baby_book_moment_add", bundleOf("data" to transMoment, "extra_baby_local_id" to moment.momentId))
                            } else {
                                // The createTime from the local moment is copied onto the returned
                                // one before the update event is posted.
                                transMoment.createTime = moment.createTime
                                EventNotifier.post("baby_book_moment_update", bundleOf("data" to transMoment, "extra_baby_local_id" to moment.momentId))
                            }
                            // Both calls queue work on the handler thread in order, so the flag is
                            // cleared before the next message runs and that message can start the
                            // next moment.
                            handler.post { processing = false }
                            handler.sendEmptyMessage(1)
                        },
                        { throwable: Throwable ->
                            moment.uploadStatus = 2
                            EventNotifier.post("baby_book_moment_local_update", bundleOf("data" to moment))
                            Logger2.logCaught("", "trans", "GrowTransVM", throwable)
                            ToastUtil.show("上传失败，请重新上传")
                            handler.post { processing = false }
                            handler.sendEmptyMessage(1)
                        })
            }
        }


    }
}
