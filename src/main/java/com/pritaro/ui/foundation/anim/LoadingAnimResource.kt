package com.pritaro.ui.foundation.anim

import androidx.annotation.RawRes
import com.pritaro.ui.R

/**
 * loading anim resource
 */
enum class LoadingAnimResource(@RawRes var resource: Int) {
    /**
     * white theme loading data
     */
    WHITE(R.raw.sui_loading_white),

    /**
     * yellow theme loading data
     */
    YELLOW(R.raw.sui_loading_yellow);
}
