/*
 * Turns an index into content(index, items[index]), letting an instance serve as an (Int) -> Any?
 * function.
 */
package com.beltezo.cloud.ui.supertrans.search

class IndexedItemProvider(
  var content:(Int, Any?) -> Any?,
  var items: List<Any?>
):(Int) -> Any? {

  fun getItem(index: Int): Any? = content(index, items[index])

  override operator fun invoke(index: Int): Any? {
    return getItem(index)
  }

}
