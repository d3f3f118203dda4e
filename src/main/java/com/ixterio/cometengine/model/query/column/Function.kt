/*
 * Holds a function name with its list of string parameters.
 */
package com.ixterio.cometengine.model.query.column

import androidx.annotation.Keep

@Keep
data class Function(val name: String, val params: List<String>)
