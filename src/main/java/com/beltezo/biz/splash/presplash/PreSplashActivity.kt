/*
 * Shows a full-screen pre-splash image and passes the real work to a PreSplashPresenter, based on
 * the launch intent. onCreate sets up the window before super.onCreate, reads the extras, creates
 * the presenter and then chooses one path. A numeric storeID goes to createBookById. Otherwise a
 * first launch calls load(), and any other launch finishes the activity at once. The presenter
 * reports back through showMessage and isFirstLaunchView.
 */
package com.beltezo.biz.splash.presplash

import android.animation.ObjectAnimator
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred

import coil.load

import com.beltezo.R
import com.beltezo.base.ui.BaseActivity

import java.lang.reflect.Field

import unnamed.IPreSplashPresenter
import unnamed.PreSplashView

/**
 * 开屏页
 */
@StabilityInferred(parameters = 0)
class PreSplashActivity : BaseActivity(), PreSplashView {

    /**
     * 是否首次启动
     */
    private var isFirstLaunch = false

    private lateinit var mPresenter: IPreSplashPresenter

    /**
     * 透传 storeID
     */
    private var storeId: String? = null

    /**
     * 页面初始化时刻的时间戳
     */
    private var startTimeMillis = 0L

    override val context: Context
        get() = this

    /**
     * These lazy lookups are only valid after setContentView; reading them earlier would cache a
     * null result and crash.
     */
    val mLoadingTv: TextView by lazy { findViewById<TextView>(com.beltezo.R.id.loading_tv) }
    val mPreBitmapIv: ImageView by lazy { findViewById<ImageView>(com.beltezo.R.id.image_iv) }
    private var protocolName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        //隐藏窗口标题
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //全屏显示
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // 让应用主题内容占用刘海区域
        // P添加layoutInDisplayCutoutMode属性 ，用于设置是否全屏显示，适配刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 让应用主题内容占用刘海区域
            val attributes = window.attributes
            // Reflection sets layoutInDisplayCutoutMode to 1 on the window attributes. Any failure
            // is ignored, and the window keeps its default cutout mode.
            try {
                val cls: Class<*> = WindowManager.LayoutParams::class.java
                val layoutInDisplayCutoutMode: Field = cls.getField("layoutInDisplayCutoutMode")
                layoutInDisplayCutoutMode.isAccessible = true
                layoutInDisplayCutoutMode.setInt(attributes, 1)

                window.attributes = attributes
            } catch (ignored: java.lang.Exception) {
            }
        }
        // The window feature and flags are applied before super.onCreate and setContentView,
        // because requestWindowFeature must be called before content is set.
        super.onCreate(savedInstanceState)

        // The == true comparison turns a missing intent into false.
        isFirstLaunch = intent?.getBooleanExtra(EXTRA_KEY_IS_FIRST_LAUNCH, false) == true
        protocolName = intent?.getStringExtra(EXTRA_KEY_PROTOCOL_NAME) ?: ""

        mPresenter = PreSplashPresenter(this)

        setContentView(R.layout.activity_new_guide_loading)

        mPreBitmapIv.load(R.drawable.pre_splash_image)

        // The image fades from alpha 0 to 1 over 250 ms, starting 150 ms after it is loaded.
        mPreBitmapIv.postDelayed({ fadeInImage() }, 150)

        // 推广直达，获取透传的 storeID
        storeId = intent?.getStringExtra("storeID")

        // For example, "123" creates a book by id, while "12a" or an empty value falls through to
        // the first-launch check.
        if (!TextUtils.isEmpty(storeId) && TextUtils.isDigitsOnly(storeId)) {
            // 有模板id
            mPresenter.createBookById(storeId!!, protocolName)
        } else {
            if (isFirstLaunch) {
                mPresenter.load()
            } else {
                // With no storeID and no first launch, there is nothing to show, so the activity
                // closes right away.
                finish()
            }
        }

        startTimeMillis = System.currentTimeMillis()
    }

    override fun showMessage(msg: String) {
        // Messages that arrive while the activity is finishing are dropped.
        if (isFinishing) return
        mLoadingTv.text = msg

        // Only the first message fades the label in; later messages just replace the text.
        if (mLoadingTv.visibility != View.VISIBLE) {
            mLoadingTv.visibility = View.VISIBLE
            val animator = ObjectAnimator.ofFloat(mLoadingTv, View.ALPHA, 0f, 1f)
            animator.duration = 250
            animator.start()
        }
    }

    override fun isFirstLaunchView() = isFirstLaunch

    private fun fadeInImage() {
        val animator = ObjectAnimator.ofFloat(mPreBitmapIv, View.ALPHA, 0f, 1f)
        animator.duration = 250
        animator.start()
    }

    companion object {
        const val EXTRA_KEY_IS_FIRST_LAUNCH = "extra_is_first_launch"
        const val EXTRA_KEY_PROTOCOL_NAME = "extra_protocol_name"
    }
}
