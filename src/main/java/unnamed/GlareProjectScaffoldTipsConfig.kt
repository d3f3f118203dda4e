package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import com.beltezo.cloud.ui.widget.galre.`ComposableSingletons$GlareProjectScaffoldStateKt`

@Stable
data class GlareProjectScaffoldTipsConfig(
    val noNetwork: @Composable () -> Unit =
        `ComposableSingletons$GlareProjectScaffoldStateKt`.INSTANCE.`getLambda-2$GlareMymoney_DefaultDebug`(),
    val noPermission: @Composable () -> Unit =
        `ComposableSingletons$GlareProjectScaffoldStateKt`.INSTANCE.`getLambda-3$GlareMymoney_DefaultDebug`(),
    val loading: @Composable () -> Unit =
        `ComposableSingletons$GlareProjectScaffoldStateKt`.INSTANCE.`getLambda-4$GlareMymoney_DefaultDebug`(),
    val empty: @Composable () -> Unit =
        `ComposableSingletons$GlareProjectScaffoldStateKt`.INSTANCE.`getLambda-5$GlareMymoney_DefaultDebug`(),
    val error: @Composable () -> Unit =
        `ComposableSingletons$GlareProjectScaffoldStateKt`.INSTANCE.`getLambda-6$GlareMymoney_DefaultDebug`(),
) {
    /**
     * Replaces the data class's generated toString. It prints only the lambda references, because
     * slot content cannot be printed.
     */
    override fun toString(): String {
        return "GlareProjectScaffoldTipsPageConfig(" +
            "noNetwork=$noNetwork, " +
            "noPermission=$noPermission, " +
            "loading=$loading, " +
            "empty=$empty, " +
            "error=$error" +
            ")"
    }
}
