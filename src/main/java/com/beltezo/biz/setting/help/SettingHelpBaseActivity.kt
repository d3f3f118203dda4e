/*
 * Gives the help and feedback pages their shared frame: onCreate inflates the common layout, puts
 * the subclass view from createContentView into containerLy, wires the search box, and then calls
 * init. Subclasses build their bindings in createContentView and rely on them being ready in init.
 */
package com.beltezo.biz.setting.help

import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.MotionEventCompat
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.databinding.SettingHelpBaseActivityBinding
import unnamed.EventTracker6

/**
 * @description 设置-帮助/反馈基类页面
 */
@StabilityInferred(parameters = 0)
abstract class SettingHelpBaseActivity : BaseToolBarActivity() {
    protected lateinit var binding: SettingHelpBaseActivityBinding

    open fun init() {
        //do nothing
    }

    /**
     * The order matters: createContentView runs before init, so subclass bindings created there
     * are already assigned when init uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SettingHelpBaseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.containerLy.addView(createContentView())

        //搜索输入框点击事件
        binding.searchEt.setOnTouchListener { _: View?, event: MotionEvent ->
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_UP) {
                EventTracker6.logClickEvent("求助反馈_搜索")
                startActivity(Intent(activity, SettingHelpSearchActivity::class.java))
            }
            true
        }
        init()
    }

    /**
     * The returned view is added to containerLy before init runs.
     */
    abstract fun createContentView(): View?
}
