/*
 * Reuses the book-selection layout to show the state in which no book is waiting for upgrade. On
 * view creation it retitles the sheet and hides the list, the selection header and the back
 * button. It then shows the create area, wires the two buttons and logs a view event. The create
 * button routes to "/main/home" with fragmentType 2, and the close icon finishes the host
 * activity.
 */
package com.beltezo.biz.upgrade.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.beltezo.base.ui.BaseFragment
import com.beltezo.cloud.R
import com.beltezo.vendor.router.MRouter
import com.ixterio.ui.btn.SuiMainButton
import unnamed.EventTracker6

class DefaultCreateBookFragment : BaseFragment() {

    /**
     * 没有待升级账本时的去创建与关闭按钮
     */
    fun setupButtons(view: View) {
        val submitBtn = view.findViewById<SuiMainButton>(R.id.submitBtn)
        // The ?. calls mean a layout without this view simply skips the step instead of throwing.
        submitBtn?.text = "去创建"

        view.findViewById<SuiMainButton>(R.id.submitBtn)?.setOnClickListener {
            MRouter.get().build("/main/home")
                .withInt("fragmentType", 2)
                .navigation(context)

            EventTracker6.logClickEvent("升级神象云账本_没有待升级账本浮层_去创建")
        }

        view.findViewById<ImageView>(R.id.closeIv)?.setOnClickListener {
            // Logging below still runs, because finish only schedules the activity's teardown and
            // does not stop this handler.
            requireActivity().finish()
            EventTracker6.logClickEvent("升级神象云账本_没有待升级账本浮层_关闭")
        }
    }


    fun showEmptyState(view: View) {
        // 修改标题
        view.findViewById<TextView>(R.id.detailTitleTv)?.text = "没有待升级账本"

        // 隐藏账本列表、选择区域和返回按钮
        view.findViewById<RecyclerView>(R.id.bookListRv)?.visibility = View.GONE
        view.findViewById<LinearLayout>(R.id.selectBookTv)?.visibility = View.GONE
        view.findViewById<ImageView>(R.id.backIv)?.visibility = View.GONE

        // 显示创建账本区域
        view.findViewById<LinearLayout>(R.id.createDefaultBookLl)?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the same layout as the selection screen, so showEmptyState must hide its list
        // parts.
        return inflater.inflate(R.layout.fragment_select_book, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 显示空状态
        showEmptyState(view)
        setupButtons(view)

        // 在显示时记录
        EventTracker6.logView("升级神象云账本_没有待升级账本浮层")
    }

    // 启动器
    companion object {
        fun show(activity: FragmentActivity) {
            val fragment = DefaultCreateBookFragment()
            // Each call creates a new fragment, and replace drops whatever fragment occupied
            // dialogContentLy. The transaction is not added to the back stack, and only entering
            // slides in from the bottom, since the exit animations are 0.
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    com.zenlanix.lib.base.R.anim.slide_in_from_bottom,
                    0,
                    com.zenlanix.lib.base.R.anim.slide_in_from_bottom,
                    0
                )
                .replace(R.id.dialogContentLy, fragment)
                .commit()
        }
    }
}
