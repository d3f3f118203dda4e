/*
 * Base ViewModel that hands login and permission checks to CulEngine.bookService, checks the
 * network, reads error messages from Retrofit responses and starts coroutines in viewModelScope.
 * Each launch helper ends in vmScopeLaunch, so every coroutine is cancelled when the ViewModel is
 * cleared and uses the same failure rules: cancellation is never reported, and other errors go to
 * the optional onError or are rethrown.
 */
package com.ixterio.cometengine.ui.viewmodel

import android.view.Gravity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixterio.android.extensions.framework.NetworkUtils
import com.ixterio.cometengine.core.CulEngine
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import unnamed.BaseApplication
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class CBaseViewModel : ViewModel() {

    fun isLoggedIn(): Boolean = CulEngine.bookService.isLoggedIn()

    /**
     * 检查指定权限是否已授予
     */
    fun hasPermission(code: String): Boolean {
        return CulEngine.bookService.checkPermission(code)
    }

    /**
     * 网络是否可用
     */
    fun isNetworkAvailable(): Boolean = NetworkUtils.isNetworkAvailable(BaseApplication.context)

    /**
     * 从错误响应中解析 message 字段
     */
    fun Response<ResponseBody>.parseErrorMessage(): String {
        // Successful responses return "" without reading the error body.
        if (isSuccessful) return ""
        // Any failure, such as a malformed body, collapses to "". For example, {"message":"x"}
        // gives "x", and a body with no message key also gives "".
        return runCatching {
            val json = errorBody()?.string()
            if (json.isNullOrEmpty()) null else JSONObject(json).optString("message")
        }.getOrNull() ?: ""
    }

    /**
     * 在主线程显示 Toast
     */
    fun showToast(msg: String, gravity: Int = Gravity.BOTTOM) {
        // Dispatches to the main dispatcher with no error handler, so a failure in recordEvent is
        // rethrown in the coroutine.
        launchInContext(Dispatchers.Main) {
            CulEngine.bookService.recordEvent(msg, gravity)
        }
    }

    /**
     * 启动一个工作在主线程的协程
     */
    fun launch(
        runBlock: suspend CoroutineScope.() -> Unit,
    ) {
        // A null handler means any non-cancellation error is rethrown.
        launchWithErrorHandler(runBlock, null)
    }

    /**
     * 启动一个工作在主线程的协程
     */
    fun launchWithErrorHandler(
        runBlock: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)?,
    ) {
        // An empty context keeps viewModelScope's own main-thread dispatcher.
        vmScopeLaunch(EmptyCoroutineContext, runBlock, onError)
    }

    /**
     * 在指定上下文中启动协程
     */
    fun launchInContext(
        context: CoroutineContext,
        runBlock: suspend CoroutineScope.() -> Unit,
    ) {
        vmScopeLaunch(context, runBlock, null)
    }

    /**
     * 执行协程
     */
    fun vmScopeLaunch(
        context: CoroutineContext,
        runBlock: suspend CoroutineScope.() -> Unit,
        onError: ((Throwable) -> Unit)?,
    ) {
        viewModelScope.launch(context) {
            try {
                runBlock.invoke(this)
            } catch (t: Throwable) {
                // Coroutine cancellation is swallowed so that clearing the ViewModel is not
                // treated as an error.
                if (t !is CancellationException) {
                    // With no handler, the throwable is rethrown and escapes to the scope.
                    val handler = onError ?: throw t
                    handler.invoke(t)
                }
            }
        }
    }

    companion object
}
