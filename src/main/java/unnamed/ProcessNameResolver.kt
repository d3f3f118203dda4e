/*
 * Finds the name of the running process and compares it with the package name to tell whether the
 * code runs in the main process. On Android 9 and later it calls Application.getProcessName;
 * before that it reaches ActivityThread by reflection and calls its currentProcessName method. The
 * reflective path tries the static sCurrentActivityThread field, then the currentActivityThread
 * method, then the mActivityThread field reached through the Application's mLoadedApk, logging
 * each failure and falling back to an empty name. isMainProcess caches the name in a companion
 * field so later calls skip the lookup.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import unnamed.LogHelper.logDetailed

/**
 * 提供进程名相关的工具方法
 */
internal class ProcessNameResolver {

    companion object {

        /**
         * Shared instance that getProcessName uses for the reflective lookup.
         */
        val instance = ProcessNameResolver()

        /**
         * 当前进程名，用于缓存
         */
        private var cachedProcessName = ""

        /**
         * @return 获取当前进程名
         */
        @JvmStatic
        fun getProcessName(context: Context): String {

            //1)android 9.0+ 使用 Application.getProcessName
            val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // The !! throws if the platform returns null here.
                Application.getProcessName()!!
            } else {// 2)android 9.0-使用反射 获取进程名
                instance.getCurrentProcessName(context = context)
            }
            return processName

        }

    }

    /**
     * Returns the first non-null result of the three lookups in order, or null when all of them
     * fail.
     */
    private fun getActivityThread(context: Context?): Any? {
        val activityThread = getActivityThreadFromField()

        return if (activityThread != null) {
            activityThread
        } else {
            val activityThreadFromMethod = getActivityThreadFromMethod()
            // A non-null method result returns from getActivityThread at once; a null result falls
            // through to the LoadedApk lookup.
            activityThreadFromMethod?.also {
                return it
            }
            getActivityThreadFromLoadedApk(context)
        }
    }

    /**
     * 通过反射从ActivityThread类的属性活动中获取活动线程
     */
    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun getActivityThreadFromField(): Any? {
        var activityThread: Any? = null
        try {
            Class.forName("android.app.ActivityThread")
                .getDeclaredField("sCurrentActivityThread")
                .run {
                    isAccessible = true
                    // get(null) reads the static field, so no instance is needed.
                    activityThread = get(null)

                }
        } catch (e: Exception) {
            logDetailed("", "base", "", "getActivityThreadInActivityThreadStaticField: ${e.message}")
        }
        return activityThread
    }

    /**
     * 通过ActivityThread类的静态方法currentActivityThread方法获取活动线程
     */
    @SuppressLint("PrivateApi")
    private fun getActivityThreadFromMethod(): Any? {
        var activityThread: Any? = null
        try {
            Class.forName("android.app.ActivityThread")
                .getMethod("currentActivityThread")
                .run {
                    activityThread = invoke(null)
                }
        } catch (e: Exception) {
            logDetailed("", "base", "", "getActivityThreadInActivityThreadStaticMethod: ${e.message}")
        }

        return activityThread
    }

    /**
     * 通过LoadedApk 的 mActivityThread 属性获取活动线程
     */
    @SuppressLint("DiscouragedPrivateApi")
    private fun getActivityThreadFromLoadedApk(context: Context?): Any? {
        var activityThread: Any? = null
        try {
            Application::class.java.getDeclaredField("mLoadedApk").run {
                isAccessible = true
                // Reads mLoadedApk from the given context, which works only when that context is
                // the Application object itself; any other context, or null, throws and ends in
                // the catch.
                val loadedApk = get(context)
                loadedApk.javaClass.getDeclaredField("mActivityThread").let {
                    it.isAccessible = true
                    activityThread = it.get(loadedApk)
                }
            }
        } catch (e: Exception) {
            logDetailed("", "base", "", "getActivityThreadInLoadedApkField: ${e.message}")
            activityThread = null
        }
        return activityThread
    }

    private fun getCurrentProcessName(context: Context): String {
        return getActivityThread(context)?.run {
            var currentProcessName = ""
            try {
                javaClass.getMethod("currentProcessName").let {
                    it.isAccessible = true
                    // The cast expects the reflected method to return a String; any failure leaves
                    // the empty default.
                    currentProcessName = it.invoke(this) as String
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            currentProcessName
        } ?: ""
    }

    /**
     * 判断当前是否是主进程，主进程包名和进程名相同
     */
    fun isMainProcess(context: Context): Boolean {
        // An empty cache, including one left empty by a failed lookup, triggers a new lookup on
        // each call.
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = getProcessName(context)
        }

        // Only the main process has a name equal to the package name.
        return context.packageName == cachedProcessName
    }

}
