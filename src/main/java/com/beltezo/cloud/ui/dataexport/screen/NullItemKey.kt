package com.beltezo.cloud.ui.dataexport.screen

// Default item key: every item has none
private object NullItemKey : (Any?) -> Nothing? {
    /**
     * Returns null for every argument, including null, and never throws.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
