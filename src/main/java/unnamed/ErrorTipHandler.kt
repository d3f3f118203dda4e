/*
 * Shows a toast for an error code. A common prefix string is loaded first. Each code from -1 to
 * -11 appends its own message, except that -1 and -4 share one message.
 */
package unnamed

import com.zenlanix.lib.base.R

object ErrorTipHandler {

    @JvmStatic
    fun showErrorTip(errorCode: Int) {
        var desc = BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_0)
        // Any other code, including zero and positive values, matches no branch, so the toast
        // shows only the prefix.
        when (errorCode) {
            -11 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_11)
            -10 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_10)
            -9 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_9)
            -8 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_8)
            -7 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_7)
            -6 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_6)
            -5 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_5)
            -4 -> desc += BaseApplication.context.getString(R.string.base_common_res_id_50)
            -3 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_3)
            -2 -> desc += BaseApplication.context.getString(R.string.ErrorTipUtil_res_id_2)
            -1 -> desc += BaseApplication.context.getString(R.string.base_common_res_id_50)
        }
        // The toast is shown for every code, whether or not a branch matched.
        ToastUtils.show(desc)
    }
}
