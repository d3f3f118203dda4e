/*
 * Returns drawable resource ids for illustrations, split into DefaultPage empty-state pictures
 * such as no data or no network and Loading pictures. Each accessor is a stateless function
 * returning an R.drawable constant.
 */
package com.pritaro.ui.foundation.illustrations

import androidx.compose.runtime.internal.StabilityInferred
import com.pritaro.ui.R

@StabilityInferred(parameters = 1)
object Illustrations {
    @StabilityInferred(parameters = 1)
    object DefaultPage {
        fun noBookIllustration() = R.drawable.no_book

        fun noDataIllustration() = R.drawable.no_data

        fun noNetworkIllustration() = R.drawable.no_network

        fun noSearchResultIllustration() = R.drawable.no_search_result

        fun noTransIllustration() = R.drawable.no_trans
    }

    @StabilityInferred(parameters = 1)
    object Loading {
        fun linearLoadingIllustration() = R.drawable.linear_loading

        fun petalLoadingIllustration() = R.drawable.petal_loading
    }
}
