/*
 * Hosts the custom template editor fragment either as a dimmed overlay or full screen, choosing
 * the mode from the launch intent. Launcher writes the template id and full-screen flag as extras.
 * onCreate reads them, adjusts the layout and adds UserTemplateEditFragmentV12 with the same
 * values. The save icon forwards to that fragment's saveTemplate. Releasing a touch near the left
 * edge, tapping the back area in full-screen mode, and any other call to finish all close the page
 * with a slide-out animation.
 */
package com.beltezo.biz.supertrans.v12.filter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.zenlanix.lib.base.R.anim
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.trans.R
import unnamed.StatusBarUtils
import unnamed.dimensionToPx

/**
 * 自定义模板编辑页
 */

class UserTemplateEditActivityV12 : BaseToolBarActivity() {
    companion object {
        @JvmField
        val launcher = Launcher()
    }

    /**
     * Holds the x of the latest down or move event and is read on release to decide whether to
     * close.
     */
    private var touchDownX: Float = 0f
    private lateinit var backLayout: View

    override fun onPreCreate() {
        super.onPreCreate()
        stateHelper.setDividerVisible(false)
        stateHelper.setTranslucentStatusBar(true)
    }

    /**
     * Does nothing if the container holds no fragment or holds one of another type, because of the
     * safe cast.
     */
    fun submitTemplateEdit() {
        (supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? UserTemplateEditFragmentV12)?.saveTemplate()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so every way of closing, including the edge release and the
        // back area, plays the slide animation.
        overridePendingTransition(anim.slide_in_from_right, anim.slide_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val templateId = intent?.getLongExtra("template_id", 0L) ?: 0L
        val fullScreen = intent?.getBooleanExtra("full_screen", false) ?: false
        // A missing extra also reads as 0, so the page closes before any layout is inflated or any
        // fragment is added.
        if (templateId == 0L) {
            finish()
            return
        }

        setContentView(R.layout.layout_super_trans_activity_container_v12)
        this.adjustContentPadding()
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_fl))

        this.applyDimBackground()
        this.backLayout = findViewById<View>(R.id.head_back_ly)

        findViewById<ImageView>(R.id.save_iv).setOnClickListener { this.submitTemplateEdit() }
        // Full-screen mode removes the left margin of the background container and shows the back
        // area; otherwise the back area is hidden.
        if (fullScreen) {
            findViewById<LinearLayout>(R.id.bg_ly).apply {
                val params = this.layoutParams as FrameLayout.LayoutParams
                params.leftMargin = 0
                layoutParams = params
            }
            backLayout.visibility = View.VISIBLE
            backLayout.setOnClickListener { finish() }
        } else {
            backLayout.visibility = View.GONE
        }

        // After recreation the fragment manager restores the existing fragment, so adding one only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            val fragment = UserTemplateEditFragmentV12.factory.newInstance(templateId, fullScreen)
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, fragment).commit()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.rawX
                }
                MotionEvent.ACTION_UP -> {
                    // 松手位置距左边缘不足72dp时关闭页面
                    if (touchDownX < dimensionToPx(mContext, 72f)) {
                        finish()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    touchDownX = event.rawX
                }
            }
        }
        // The event still reaches the base class whether or not finish ran.
        return super.onTouchEvent(event)
    }

    fun applyDimBackground() {
        // The attributes are written back so the new dimAmount takes effect, and with
        // FLAG_DIM_BEHIND the content behind this window is darkened by half.
        val lp = window.attributes
        lp.dimAmount = 0.5f
        window.attributes = lp
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }

    class Launcher {
        /**
         * 以弹窗方式启动自定义模板编辑页
         * @param templateId 模板id
         */
        fun startEditor(context: Context, templateId: Long) {
            val intent = Intent(context, UserTemplateEditActivityV12::class.java).apply {
                putExtra("template_id", templateId)
                putExtra("full_screen", false)
            }
            context.startActivity(intent)
        }

        /**
         * 以全屏方式启动自定义模板编辑页
         * @param templateId 模板id
         */
        fun startEditorFullScreen(context: Context, templateId: Long) {
            val intent = Intent(context, UserTemplateEditActivityV12::class.java).apply {
                putExtra("template_id", templateId)
                putExtra("full_screen", true)
            }
            // Only an Activity context gets overridePendingTransition(0, 0); any other context
            // starts the editor without it.
            if (context is Activity) context.overridePendingTransition(0, 0)
            context.startActivity(intent)
        }
    }
}
