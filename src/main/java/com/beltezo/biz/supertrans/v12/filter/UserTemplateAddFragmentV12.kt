/*
 * Specialises the template edit screen for creating a new user template. Instead of loading an
 * existing template, it asks the presenter for an empty one. When that template arrives, it
 * dispatches an "addTransactionListTemplate" event carrying the new id to the current account
 * group, then lets the parent handle the template. onActivityCreated enables full-screen and hint
 * modes, starts that fetch and focuses the name field.
 */
package com.beltezo.biz.supertrans.v12.filter

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View

import com.beltezo.book.db.model.TransactionListTemplateVo

import unnamed.AccountBookManager
import unnamed.EventBus

class UserTemplateAddFragmentV12 : TemplateEditFragmentV12() {
    /**
     * Ignores templateId, sourceType and loadFilter; every call requests an empty user template.
     */
    override fun fetchTemplate(templateId: Long?, sourceType: Int?, loadFilter: Boolean) {
        presenter.getEmptyUserTemplate(true)
    }

    override fun onTemplateLoaded(newTemplate: TransactionListTemplateVo) {
        // 发送新增模板事件
        val dataBundle = Bundle()
        dataBundle.putLong("add_template_id", newTemplate.id)
        val groupId = AccountBookManager.getCurrentGroup()
        EventBus.dispatch(groupId, "addTransactionListTemplate", dataBundle)

        // The add event is dispatched before the parent processes the template, so receivers see
        // the id first.
        super.onTemplateLoaded(newTemplate)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setFullScreen(true)
        setHintEnabled(true)

        // 加载空模板
        fetchTemplate(null, null)

        nameInputEt.requestFocus()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupListeners() {
        super.setupListeners()

        nameInputEt.setOnTouchListener({ v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_MOVE -> {
                }
                MotionEvent.ACTION_UP -> {
                }
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles focus,
            // cursor placement and scrolling normally.
            return@setOnTouchListener false
        })
        memoInputEt.setOnTouchListener({ v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                }
                MotionEvent.ACTION_MOVE -> {
                }
                MotionEvent.ACTION_UP -> {
                }
            }
            return@setOnTouchListener false
        })
    }

    companion object {
        /**
         * Takes no arguments; what the screen shows is decided entirely by the empty-template
         * fetch.
         */
        fun createInstance(): UserTemplateAddFragmentV12 {
            return UserTemplateAddFragmentV12()
        }
    }
}
