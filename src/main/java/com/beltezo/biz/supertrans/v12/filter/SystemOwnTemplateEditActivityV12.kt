/*
 * Hosts the built-in template editing fragment in a dimmed window without the base toolbar. start
 * packs the template id and source type into the intent, and onCreate checks them and adds
 * SystemOwnTemplateEditFragmentV12 once. Tapping the head bar asks that fragment to save. A touch
 * released near the left edge closes the page with a slide-out-to-right animation.
 */
package com.beltezo.biz.supertrans.v12.filter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.zenlanix.lib.base.R as BaseR
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.biz.supertrans.data.source.isTemplateSourceType
import com.beltezo.trans.R
import unnamed.StatusBarUtils
import unnamed.dimensionToPx

/**
 * description:
 * 系统内置模板编辑页
 */
class SystemOwnTemplateEditActivityV12 : BaseToolBarActivity() {

    companion object {

        /**
         * Null arguments become 0 and -1, the same defaults onCreate uses when it reads the extras
         * back. onCreate closes the page if isTemplateSourceType rejects the type.
         */
        @JvmStatic
        fun start(context: Context, templateId: Long?, sourceType: Int?) {
            val intent = Intent(context, SystemOwnTemplateEditActivityV12::class.java).apply {
                putExtra("template_id", templateId ?: 0L)
                putExtra("source_type", sourceType ?: -1)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Horizontal screen position of the latest DOWN or MOVE event, checked when the finger lifts.
     */
    private var downX = 0f

    override fun onPreCreate() {
        super.onPreCreate()
        // The layout supplies its own head bar, head_bar_fl, which onCreate pads for the status
        // bar.
        getStateHelper().setToolbarEnabled(false)
        getStateHelper().setDividerVisible(false)
        getStateHelper().setTranslucentStatusBar(true)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish, so the exit uses the slide-out-to-right animation instead of
        // the default one.
        overridePendingTransition(
            BaseR.anim.slide_in_from_right, BaseR.anim.slide_out_to_right
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_super_trans_activity_container_v12)
        adjustContentPadding()
        StatusBarUtils.addStatusBarPadding(findViewById(R.id.head_bar_fl))
        setupWindowDim()

        val tempId = intent?.getLongExtra("template_id", 0L)
        val sourceType = intent?.getIntExtra("source_type", -1)
        // getLongExtra never returns null, so tempId is null only when there is no intent at all.
        if (tempId == null || sourceType == null || !isTemplateSourceType(sourceType)) {
            finish()
            return
        }

        findViewById<View>(R.id.head_bar_fl).setOnClickListener {
            saveFromFragment()
        }

        // Create Fragment
        if (savedInstanceState == null) {
            // After recreation the fragment manager restores the fragment itself, so adding it
            // only when savedInstanceState is null keeps a second copy out of the container.
            val fragment =
                SystemOwnTemplateEditFragmentV12.newInstance(tempId, sourceType)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment)
                .commit()
        }
    }

    /**
     * Activity.onTouchEvent only sees touches that no view consumed. For example, if 72 converts
     * to 216 px, a lift whose last x was 100 finishes the page and one at 300 does not.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.also {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                }
                MotionEvent.ACTION_MOVE -> {
                    downX = event.rawX
                }
                MotionEvent.ACTION_UP -> {
                    val toolbarHeight = dimensionToPx(mContext, 72f)
                    if ((downX < toolbarHeight)) {
                        finish()
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private fun saveFromFragment() {
        // When the container holds no fragment of this type, the head bar tap does nothing.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? SystemOwnTemplateEditFragmentV12
        when (fragment) {
            null -> {
                // ignore
            }

            else -> {
                //直接保存
                fragment.saveTemplate()
            }
        }
    }

    private fun setupWindowDim() {
        //背景虚化
        val window = window
        val layoutParams = window.attributes
        val darken = 0.5f
        // With FLAG_DIM_BEHIND, the window manager dims everything behind this window by
        // dimAmount, here by half.
        layoutParams.dimAmount = darken
        window.attributes = layoutParams
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }
}
