package unnamed

import com.pritaro.ui.R

/**
 * @file LoadingDrawableProvider.kt
 * @description
 *      统一提供 loading 资源
 */
object LoadingDrawableProvider {
    fun getLoadingDrawableRes() = R.drawable.petal_loading
}
