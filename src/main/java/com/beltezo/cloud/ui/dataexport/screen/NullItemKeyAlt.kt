/*
 * Function object that ignores its argument and always returns null.
 */
package com.beltezo.cloud.ui.dataexport.screen

private object NullItemKeyAlt : (Any?) -> Any? {
  override fun invoke(index: Any?): Any? = null
}
