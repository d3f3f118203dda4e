/*
 * Keeps at most one temporary grant per scope, keyed by the account name for personal checks and
 * by the current book name otherwise. Grants are added with grant, tested with checkPermission,
 * used up by consumePermission or autoCleanWhenLeave, and dropped by checkExpire or clear.
 * checkPermission also stores its result in adFreeActive. transientPermissionInterceptor reads
 * that flag on every request, so the header reflects the most recent check, whatever its scope.
 */
package com.beltezo.helper

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.beltezo.helper.TransientPermissionHelper.TransientPermission.PermissionType.CountLimited
import com.beltezo.helper.TransientPermissionHelper.TransientPermission.PermissionType.TimeLimited
import okhttp3.Interceptor
import unnamed.AccountBookUtils
import unnamed.AccountManager

object TransientPermissionHelper {

    private var permissions: MutableMap<String, TransientPermission> = mutableMapOf()

    private var adFreeActive: Boolean = false

    /**
     * One grant: codeList lists the codes it covers, and count is used only for CountLimited.
     * expirationTime is compared with System.currentTimeMillis(), so it is an epoch-millisecond
     * instant.
     */
    data class TransientPermission(
            val type: PermissionType,
            var count: Int,
            val expirationTime: Long,
            val codeList: List<String>
    ) {
        enum class PermissionType {
            CountLimited,
            TimeLimited,
        }
    }

    fun grant(permission: TransientPermission, isPersonal: Boolean = false) {
        // getOrPut keeps any existing grant for the scope, so a second grant has no effect until
        // the first one is removed.
        permissions.getOrPut(getScopeKey(isPersonal)) { permission }
    }

    fun clear() {
        permissions.clear()
    }

    fun getScopeKey(isPersonal: Boolean) = when {
        isPersonal -> AccountManager.getAccountName()
        else -> AccountBookUtils.getCurrentBookName()
    }

    fun checkPermission(code: String, isPersonal: Boolean): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        // A scope with no grant gives false. CountLimited also needs count above zero, so count 0
        // with a future expiry is false.
        return (permissions[getScopeKey(isPersonal)]?.let { permission ->
            when (permission.type) {
                TimeLimited -> permission.codeList.contains(code) &&
                        permission.expirationTime > currentTimestamp
                CountLimited -> permission.codeList.contains(code) &&
                        permission.expirationTime > currentTimestamp && permission.count > 0
            }
        } ?: false).also {
            // This is overwritten on every check, including checks that return false.
            adFreeActive = it
        }
    }

    fun consumePermission(code: String, isPersonal: Boolean) {
        // An expired grant is removed whatever its type, and an unexpired TimeLimited grant is
        // left alone. For CountLimited, count 2 is replaced by a copy with count 1, and count 1
        // removes the grant because it would drop to 0.
        permissions[getScopeKey(isPersonal)]?.let { permission ->
            if (permission.expirationTime <= System.currentTimeMillis()) {
                permissions.remove(getScopeKey(isPersonal))
            } else if (permission.type == CountLimited) {
                val count = permission.count.dec()
                if (count > 0) {
                    permissions[getScopeKey(isPersonal)] = permission.copy(count = count)
                } else {
                    permissions.remove(getScopeKey(isPersonal))
                }
            }
        }
    }

    /**
     * Drops the scope's grant once it has expired, so that a new grant (grant keeps an existing one)
     * can take its place.
     */
    fun checkExpire(isPersonal: Boolean = false) {
        val key = getScopeKey(isPersonal)
        permissions[key]?.let { permission ->
            if (permission.expirationTime <= System.currentTimeMillis()) {
                permissions.remove(key)
            }
        }
    }

    fun autoCleanWhenLeave(activity: FragmentActivity, code: String, isPersonal: Boolean) {
        activity.lifecycle.addObserver(object : LifecycleObserver {
            // This consumes once when the activity is destroyed, then unregisters itself so it
            // does not stay on that lifecycle.
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                consumePermission(code, isPersonal)
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    val transientPermissionInterceptor: Interceptor by lazy {
        Interceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()

            // The flag is read when each request is made, not when the interceptor was built.
            if (adFreeActive) {
                builder.addHeader("ad-free-auth", "1")
                chain.proceed(builder.build())
            } else {
                chain.proceed(request)
            }
        }
    }
}
