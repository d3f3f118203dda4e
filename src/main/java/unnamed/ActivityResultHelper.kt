/*
 * Starts an activity for a result through a hidden, headless fragment and sends the outcome to a
 * Kotlin lambda. Each launch draws a free request code and stores its callback in the shared
 * `resultCallbacks` map under that code. It then starts the activity from a fragment tagged
 * "EmptyFragment", which is created once per fragment manager. The extension functions wrap the
 * two lambdas in an `IntentResultCallback`. `ActivityResultHelper` offers the same calls as static
 * methods for Java callers.
 */
package unnamed

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.beltezo.ext.EmptyFragment
import java.util.Random

/**
 * Pending callbacks, keyed by the request code that comes back with the activity result.
 */
internal val resultCallbacks: MutableMap<Int, IntentResultCallback> = mutableMapOf()
private val random: Random = Random()

/**随机生成RequestCode**/
private fun generateRequestCode(map: Map<Int, Any>): Int {
    var requestCode: Int
    //防止生成相同code
    do {
        requestCode = random.nextInt(65535)
    } while (map.keys.contains(requestCode))
    return requestCode
}

private fun FragmentManager.getOrCreateEmptyFragment(): EmptyFragment {
    // The fixed tag lets later launches reuse the fragment that is already attached.
    var fragment: EmptyFragment? = findFragmentByTag("EmptyFragment") as? EmptyFragment
    if (fragment == null) {
        fragment = EmptyFragment()
        // The commit runs synchronously, so the fragment is attached before
        // `startActivityForResult` is called on it.
        beginTransaction()
                .add(fragment, "EmptyFragment")
                .commitNowAllowingStateLoss()
    }
    return fragment
}

internal fun startForResult(
        activity: FragmentActivity,
        intent: Intent,
        callback: IntentResultCallback
) {
    val requestCode = generateRequestCode(resultCallbacks)

    //先记录下
    resultCallbacks[requestCode] = callback

    //利用空白Fragment进行隐式跳转
    activity.supportFragmentManager.getOrCreateEmptyFragment()
            .startActivityForResult(intent, requestCode)
}

/**
 * 空白Fragment启动并接受Activity Result的扩展方法,仅获取成功结果
 * @param [intent] 跳转的Intent, 携带的Bundle即相关启动参数
 * @param [onSuccess] 成功回调,[Intent]为传递的data
 */
fun FragmentActivity.startForSuccess(intent: Intent, onSuccess: (Intent) -> Unit) {
    // Passing a null cancel handler means cancellations are ignored.
    startForSuccessOrCancel(intent, onSuccess, null)
}

/**
 * 空白Fragment启动并接受Activity Result的扩展方法,获取结果,并处理成功/失败情况
 * @param [intent] 跳转的Intent, 携带的Bundle即相关启动参数
 * @param [onSuccess] 成功回调,[Intent]为传递的data
 */
fun FragmentActivity.startForSuccessOrCancel(
    intent: Intent,
    onSuccess: (Intent) -> Unit,
    onCancel: (() -> Unit)?
) {
    startForResult(this, intent, object : IntentResultCallback {
        override fun onCanceled() {
            onCancel?.invoke()
        }

        override fun onIntentResult(intent: Intent) {
            onSuccess(intent)
        }
    })
}

/** The helpers above in the call form the screens use: ActivityResultHelper.startForSuccess(activity, ...). */
object ActivityResultHelper {
    /**
     * This returns the same top-level map, not a copy.
     */
    internal val resultCallbacks: MutableMap<Int, IntentResultCallback>
        get() = unnamed.resultCallbacks

    @JvmStatic
    fun startForSuccess(activity: FragmentActivity, intent: Intent, onSuccess: (Intent) -> Unit) =
        activity.startForSuccess(intent, onSuccess)

    @JvmStatic
    fun startForSuccessOrCancel(activity: FragmentActivity, intent: Intent, onSuccess: (Intent) -> Unit, onCancel: (() -> Unit)?) =
        activity.startForSuccessOrCancel(intent, onSuccess, onCancel)
}
