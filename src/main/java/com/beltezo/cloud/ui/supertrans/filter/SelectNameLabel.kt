package com.beltezo.cloud.ui.supertrans.filter

/**
 * Stand-in: the label a filter row shows for the names selected under it (ITransFilterVM's
 * selectedNames): null for an empty list (no condition on that kind: everything selected, the
 * filter's name lists are empty then), otherwise the names joined with "、".
 */
internal fun List<String>.toSelectName(): String? = if (isEmpty()) null else joinToString("、")
