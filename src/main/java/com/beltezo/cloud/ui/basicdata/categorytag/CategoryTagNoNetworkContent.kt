package com.beltezo.cloud.ui.basicdata.categorytag

import androidx.compose.runtime.Composable
import com.beltezo.cloud.R

@Suppress("LocalVariableName")
internal class CategoryTagNoNetworkContent(
    private val `$vm`: CloudCategoryTagVM
) {
    // No-network placeholder with a retry button
    @Composable
    operator fun invoke() {
        // A new retry handler is built on each recomposition. Since it only captures `$vm`, every
        // instance sends the same RefreshAction.
        ExceptionUI(
            R.drawable.ic_no_network_with_margin,
            "\u6682\u65e0\u7f51\u7edc\u8fde\u63a5",
            "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\uff0c\u5e76\u70b9\u51fb\u91cd\u8bd5\uff5e",
            "\u91cd\u8bd5",
            CategoryTagNoNetworkRetryAction(`$vm`)
        )
    }
}
