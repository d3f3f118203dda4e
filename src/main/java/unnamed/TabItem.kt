package unnamed

import androidx.compose.runtime.Composable

/**
 * 自定义的tab项
 * @property tabName    标签名称
 * @property content    标签内容，是含有@Composable注解的高阶函数
 */
class TabItem(
    val tabName: String,
    val content: @Composable () -> Unit
)
