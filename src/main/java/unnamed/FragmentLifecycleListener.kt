package unnamed

import android.content.Intent

import androidx.fragment.app.Fragment

/**
 * 此模块用于Fragment分发事件
 *
 * 支持onCreate，onResume，onActivityResult以及onDestroy事件
 */
interface FragmentLifecycleListener {
    /**
     * Fragment生命周期事件，当Fragment.onCreate方法调用时会被回调
     *
     * @param fragment 原Fragment
     */
    fun onCreate(fragment: Fragment?)

    /**
     * Fragment生命周期事件，当Fragment.onResume方法调用时会被回调
     */
    fun onResume()

    /**
     * Fragment生命周期事件，当Fragment.onActivityResult方法调用时会被回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * Fragment生命周期事件，当Fragment.onDestroy方法调用时会被回调
     */
    fun onDestroy()
}
