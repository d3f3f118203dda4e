package unnamed

import android.content.Context
import com.beltezo.BaseApplication

object AppContextHolder3 {
    /**
     * Read once when this object is first used, so BaseApplication.context must already be set by
     * then.
     */
    val context: Context = BaseApplication.context

    // The callers also read the context through getContext().
    @JvmName("contextOf")
    fun getContext(): Context = context
}
