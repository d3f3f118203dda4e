/*
 * Shows an upload status card for cached transactions of the current book and opens the cached
 * transaction screen when tapped. A weak event receiver is registered with EventBus in init and
 * again on attach. On detach it is unregistered and pending Rx work is cleared. Upload start and
 * finish events for the current book call loadData. loadData reads the cache on the IO scheduler
 * and picks a pending, failed, offline or hidden state on the main thread.
 */
package com.beltezo.biz.main.v12.bottomboard.widget.cachedtrans

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.beltezo.cloud.R
import com.beltezo.cloud.manager.StoreManager
import com.beltezo.cloud.manager.TransCacheManager
import com.beltezo.cloud.repo.CachedTransRepository
import com.beltezo.cloud.ui.cachedtrans.CachedTransActivity
import unnamed.AppContextHolder
import unnamed.CompositeDisposable2
import unnamed.EventBus
import unnamed.GroupedEventReceiver
import unnamed.MainThreadScheduler
import io.reactivex.Observable
import unnamed.IoSchedulerProvider
import unnamed.NetworkUtils2
import unnamed.StringUtils2
import unnamed.ToastUtil
import unnamed.WeakEventReceiver

internal class CachedTransWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GroupedEventReceiver {

    lateinit var container: View
    lateinit var title: TextView
    lateinit var message: TextView
    lateinit var icon: ImageView

    private val disposables = CompositeDisposable2()
    /**
     * Registering a WeakEventReceiver means the bus does not hold this view directly. Events still
     * arrive through getSupportedKeys and onReceive2.
     */
    private val observer = WeakEventReceiver(this)

    init {
        initView()
        EventBus.register(observer)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.register(observer)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.unregister(observer)
        disposables.clear()
    }

    override fun getGroup(): String {
        return ""
    }

    override fun getSupportedKeys(): Array<String> {
        return arrayOf("trans_upload_finish", "trans_upload_start")
    }

    /**
     * Both events do the same thing. They reload only when the event's bookId equals the current
     * book's id, so uploads for other books are ignored.
     */
    override fun onReceive2(event: String, eventArgs: Bundle) {
        when (event) {
            "trans_upload_finish" -> {
                val bookId = eventArgs.getString("bookId")
                if (bookId == StoreManager.getCurrentBook()?.bookId) {
                    loadData()
                }
            }

            "trans_upload_start" -> {
                val bookId = eventArgs.getString("bookId")
                if (bookId == StoreManager.getCurrentBook()?.bookId) {
                   loadData()
                }
            }
        }
    }

    private fun initView() {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_main_cached_trans_card, this, true)
        container = view.findViewById(R.id.failed_container_cl)
        title = view.findViewById(com.beltezo.R.id.title_tv)
        message = view.findViewById(com.beltezo.R.id.message_tv)
        icon = view.findViewById(R.id.icon_head_iv)
        // The card starts hidden and only becomes visible through one of the render methods.
        container.visibility = View.GONE

        setupClickListener()
    }

    private fun setupClickListener() {
        container.setOnClickListener(::onContainerClick)
    }

    /**
     * While an upload is running, the tap only shows a toast. Otherwise it counts cached bodies
     * not yet uploaded. It opens the screen with "failed_trans" when that count is zero, and with
     * "cached_trans" otherwise. If no book is current, an empty bookId is used.
     */
    private fun onContainerClick(view: View) {
        val shared = TransCacheManager
        if (shared.isUploadRunning()) {
            ToastUtil.show("正在上传，请稍后再试")
        } else {
            val bookId = StoreManager.getCurrentBook()?.bookId.orEmpty()
            var failedCount = 0
            shared.getCachedTrans(bookId).forEach { body ->
                if (!body.isUploaded) {
                    failedCount++
                }
            }
            if (failedCount == 0) {
                CachedTransActivity.start(context, "failed_trans")
            } else {
                CachedTransActivity.start(context, "cached_trans")
            }
        }
    }

    /**
     * Network state is read on the calling thread before the query. Without a current book nothing
     * is loaded and the card keeps its state. The emitter sends one list and never completes, and
     * errors go to an empty handler.
     */
    fun loadData() {
        val offline = !NetworkUtils2.isNetworkAvailable(AppContextHolder.application)

        // load data
        val book = StoreManager.getCurrentBook() ?: return
        val d = Observable.create {
            it.onNext(TransCacheManager.getCachedTrans(book.bookId))
        }.subscribeOn(IoSchedulerProvider.getIo()).observeOn(MainThreadScheduler.getMainScheduler())
            .subscribe({ bodies ->
                if (!bodies.isNullOrEmpty()) {
                    // A running upload takes priority and shows the pending count. Otherwise the
                    // first body's errorMsg wins, then the offline message, then the generic
                    // pending text.
                    if (TransCacheManager.isUploadRunning()) {
                        renderPending(bodies)
                    } else {
                        val errorMsg = bodies.first().errorMsg
                        if (!StringUtils2.isBlank(errorMsg)) {
                            renderFailed(errorMsg)
                        } else if (offline) {
                            renderNoNetwork(bodies)
                        } else {
                            renderFailed("流水缓存中待上传")
                        }
                    }
                } else {
                    // An empty cache hides the container and posts "biz_trans_add".
                    container.visibility = View.GONE
                    EventBus.post("biz_trans_add")
                }
            }, {})
        // Adding the subscription to disposables lets onDetachedFromWindow cancel a load that is
        // still in flight.
        disposables.insert(d)
    }

    private fun renderFailed(errorMsg: String?) {
        container.visibility = View.VISIBLE
        title.text = errorMsg
        message.text = "去查看"
        icon.setImageResource(R.drawable.upload_cached_trans_failed)
    }

    private fun renderNoNetwork(bodies: List<CachedTransRepository.CachedTransBody>) {
        container.visibility = View.VISIBLE
        title.text = "暂无网络连接，流水缓存中待上传"
        message.text = "去查看"
        icon.setImageResource(R.drawable.upload_cached_trans)
    }

    private fun renderPending(bodies: List<CachedTransRepository.CachedTransBody>) {
        container.visibility = View.VISIBLE
        // The title shows the number of cached bodies. For example, 3 bodies gives "3条流水待上传".
        title.text = "${bodies.size}条流水待上传"
        message.text = "正在上传"
        icon.setImageResource(R.drawable.upload_cached_trans)
    }
}
