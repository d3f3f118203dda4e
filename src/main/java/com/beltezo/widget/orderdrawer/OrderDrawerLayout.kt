/*
 * Wraps a content view and an OrderMenuLayout in a DrawerLayout whose menu opens only through
 * showOrder. Closing the drawer by any path hides two menu pages and passes the menu layout's
 * current model to the registered OrderListener.
 */
package com.beltezo.widget.orderdrawer

import android.content.Context
import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.beltezo.model.OrderModel
import com.beltezo.trans.R

class OrderDrawerLayout(
    context: Context,
    contentView: View,
    menuLayout: OrderMenuLayout
) : DrawerLayout(context) {

    interface OrderListener {
        /**
         * 抽屉关闭时回调当前的排序模型。
         */
        fun onOrderSaved(model: OrderModel)
    }

    var mListener: OrderListener? = null

    val mMenuLayout: OrderMenuLayout = menuLayout

    /**
     * DrawerLayout treats its first child as the main content, so contentView is added before the
     * menu.
     */
    init {
        addView(contentView)
        addView(menuLayout)

        setupDrawerListener()
    }

    /**
     * Locking the drawer closed stops swipe gestures only; openDrawer and closeDrawer still work.
     */
    private fun setupDrawerListener() {
        // 禁用手势
        this.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // 设置抽屉监听器
        addDrawerListener(object : DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // 抽屉滑动时的回调
            }

            override fun onDrawerOpened(drawerView: View) {
                // 抽屉打开时的回调
            }

            // Fires after every close, including one started by tryCloseMenu, so the listener
            // receives the model even when nothing was explicitly saved.
            override fun onDrawerClosed(drawerView: View) {
                // 抽屉关闭时的回调
                findViewById<View?>(R.id.menu_classify_page)?.visibility = View.GONE
                findViewById<View?>(R.id.menu_trans_page)?.visibility = View.GONE
                mListener?.onOrderSaved(mMenuLayout.mOrderModel)
            }

            override fun onDrawerStateChanged(newState: Int) {
                // 抽屉状态改变时的回调
            }
        })
    }

    /**
     * Returns true when a back press was consumed, first by the menu layout itself and then by
     * closing an open drawer; false leaves back handling to the caller.
     */
    fun tryCloseMenu(): Boolean {
        if (mMenuLayout.handleBackPress()) {
            return true
        }

        if (isDrawerOpen(mMenuLayout)) {
            closeDrawer(GravityCompat.END)
            return true
        }

        return false
    }

    /**
     * A null model keeps whatever was bound before, and the drawer still opens.
     */
    fun showOrder(orderModel: OrderModel?) {
        // 绑定模型，加载默认菜单
        orderModel?.let {
            mMenuLayout.bindOrderModel(orderModel)
        }
        // 打开抽屉
        openDrawer(GravityCompat.END)
    }

    fun setOnOrderDrawerListener(listener: OrderListener) {
        this.mListener = listener
    }
}
