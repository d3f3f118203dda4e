/*
 * Holds a file-private lambda that does nothing, reachable only within this file.
 */
package com.pritaro.ui.controls

private val NotificationBarsAction3: (() -> Unit) =  {}
