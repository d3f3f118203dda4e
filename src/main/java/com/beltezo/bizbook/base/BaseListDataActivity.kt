/*
 * Sets up a list screen: onCreate inflates the layout binding, gives the RecyclerView a vertical
 * LinearLayoutManager, adds a row divider and then calls onDataLoaded, which subclasses override
 * to fill the list. binding is assigned only in onCreate, so updateListVisibility and setupDivider
 * must not run before it.
 */
package com.beltezo.bizbook.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlanix.lib.base.R
import com.beltezo.base.ui.BaseToolBarActivity
import com.beltezo.bizbook.databinding.BaseSwipeDataManagerActivityBinding
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.AppContextHolder

/**
 * 基类ListDataActivity
 *
 */
open class BaseListDataActivity : BaseToolBarActivity() {

    lateinit var binding: BaseSwipeDataManagerActivityBinding

    /**
     * Sets the empty view's visibility right away and again in a runnable posted to that view, so
     * the same value is applied once more after work already queued on the view's message queue.
     */
    fun updateListVisibility(visible: Boolean) {
        binding.emptyView.visibility = if (visible) View.VISIBLE else View.GONE
        binding.emptyView.post {
            setListVisibility(this, visible)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BaseSwipeDataManagerActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.dataRv.layoutManager = LinearLayoutManager(this)
        setupDivider()
        onDataLoaded()
    }

    /**
     * Open so subclasses can replace or skip the divider; the default asks createDividerDrawable
     * for each row's drawable.
     */
    open fun setupDivider() {
        binding.dataRv.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .drawableProvider { position, parent -> createDividerDrawable(position, parent) }
                .build()
        )
    }

    open fun onDataLoaded() {
        //do nothing
    }

    companion object {
        private fun setListVisibility(activity: BaseListDataActivity, visible: Boolean) {
            activity.binding.emptyView.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /**
         * Loads one drawable resource through the application context for every row, whatever
         * position and parent are.
         */
        private fun createDividerDrawable(position: Int, parent: RecyclerView): Drawable? {
            return ContextCompat.getDrawable(AppContextHolder.application, R.drawable.recycler_line_divider_margin_left_18_v12)
        }
    }
}
