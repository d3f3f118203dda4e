/*
 * Sealed base for toolbar child parent data, holding an optional listener given the collapse
 * progress.
 */
package com.pritaro.toolbar


internal sealed class CollapsingToolbarData(var progressListener: ProgressListener? = null)
