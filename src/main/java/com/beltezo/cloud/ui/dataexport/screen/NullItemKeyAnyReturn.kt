/*
 * Same as NullItemKeyAlt, but named NullItemKey: any input returns null.
 */
package com.beltezo.cloud.ui.dataexport.screen

private object NullItemKey : (Any?) -> Any? {
  override fun invoke(index: Any?): Any? = null
}
