/*
 * Shows a background image that fills the view and tells an optional listener about each bitmap it
 * shows. A template is either passed to applyTemplateVo or loaded by executeLoadAndRefreshTask on
 * an IO thread and then applied on the main thread. Applying a template resolves its background
 * drawable on an IO thread, and uses a default drawable if that yields null or fails. The resolved
 * background also depends on templateId and accountBookVo, so set those before a background update
 * starts.
 */
package com.beltezo.biz.main.v12.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import com.zenlanix.lib.base.R
import com.beltezo.biz.main.maintopboard.MainTopBoardHelper
import com.beltezo.biz.main.maintopboard.MainTopBoardTemplateVo
import com.beltezo.exception.AccountBookException
import com.beltezo.model.AccountBookVo
import com.beltezo.widget.imageview.RoundCornerImageView
import pl.droidsonroids.gif.GifDrawable
import unnamed.AccountBookManager
import unnamed.BitmapCallback
import unnamed.Logger2
import unnamed.MainThreadScheduler
import io.reactivex.Observable
import unnamed.IoSchedulerProvider
import com.beltezo.biz.main.maintopboard.TopBoardTemplateManager as TemplateManager
import unnamed.TopBoardBackground
import io.reactivex.functions.Consumer

/**
 * v12.0 首页顶部图片背景
 *
 */
@StabilityInferred(parameters = 0)
class MainTopBoardBackgroundV12 : RoundCornerImageView {

    companion object {}

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        applyCenterCrop()
    }

    /**
     * Passed to the background resolver, with null sent as an empty string.
     */
    var templateId: String? = null

    /**
     * 首页顶部背景Bitmap展示监听器
     */
    private var backgroundShowListener: BitmapCallback? = null

    /**
     * Copy of the last non-null template passed to applyTemplateVo; it is set after that
     * template's background update has been started.
     */
    var currentTemplateVo: MainTopBoardTemplateVo? = null
        private set
    /**
     * Read on the IO thread each time a background is resolved.
     */
    var accountBookVo: AccountBookVo? = null

    fun setOnBackgroundShowListener(onBackgroundShowListener: BitmapCallback) {
        backgroundShowListener = onBackgroundShowListener
    }

    /**
     * A null template changes nothing. A template without a background still replaces
     * currentTemplateVo, but the current image stays.
     */
    fun applyTemplateVo(templateVo: MainTopBoardTemplateVo?) {
        if (templateVo == null) {
            return
        }
        templateVo.backgroundVo?.run {
            updateBackground(this)
        }
        currentTemplateVo = MainTopBoardTemplateVo(templateVo)
    }

    /**
     * Uses the account manager's current book, not the accountBookVo field. Errors are only logged
     * and leave the view unchanged.
     */
    fun executeLoadAndRefreshTask() {
        Observable.create<MainTopBoardTemplateVo> { emitter ->
            val accountBookVo = AccountBookManager.getInstance().currentBook
            emitter.onNext(TemplateManager.getInstance().getCurrentTemplate(accountBookVo))
            emitter.onComplete()
        }.subscribeOn(IoSchedulerProvider.getIo())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe({ templateVo ->
                    applyTemplateVo(templateVo)
                }, {
                    Logger2.logCaught("", "MyMoney", "MainTopBoardBackgroundV12", it)
                })
    }

    private fun applyCenterCrop() {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun updateBackground(background: TopBoardBackground?) {
        background?.run {
            // 切换背景
            Observable.create<Drawable> { emitter ->
                var drawable: Drawable? =
                        MainTopBoardHelper.resolveBackground(context, background, accountBookVo, templateId.orEmpty())
                if (drawable == null) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.default_homepage_background_v12)
                }
                // If the default resource is also null, this throws and the error handler below
                // shows the default again.
                emitter.onNext(drawable!!)
                emitter.onComplete()
            }.subscribeOn(IoSchedulerProvider.getIo())
                    .observeOn(MainThreadScheduler.mainThread())
                    .subscribe(Consumer {
                        setImageDrawable(it)
                    }, Consumer {
                        // AccountBookException is not logged, but it still falls back to the
                        // default image.
                        if (it !is AccountBookException) {
                            Logger2.logCaught("", "MyMoney", "MainTopBoardBackgroundV12", it)
                        }
                        val defDrawable = ContextCompat.getDrawable(context, R.drawable.default_homepage_background_v12)
                        setImageDrawable(defDrawable)
                    })
        }
    }

    /**
     * The listener is cleared while the superclass runs, so a setImageDrawable call made during it
     * cannot notify the listener. It is then notified once here, and not at all for a null bitmap.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        val listener = backgroundShowListener
        backgroundShowListener = null
        try {
            super.setImageBitmap(bitmap)
        } finally {
            backgroundShowListener = listener
        }
        bitmap?.let { backgroundShowListener?.onBitmap(it) }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Only bitmap and GIF drawables are reported. A GIF reports only the frame current at the
        // moment it is set.
        if (drawable is BitmapDrawable) {
            backgroundShowListener?.onBitmap(drawable.bitmap)
        } else if (drawable is GifDrawable) {
            backgroundShowListener?.onBitmap(drawable.currentFrame)
        }
    }
}
