/*
 * Acts as an (Int) -> Any? key lookup that reads items[index] yet returns null.
 */
package com.beltezo.cloud.ui.supertrans.search

class IndexedKeyProvider(
  val items: List<Any?>
):(Int) -> Any? {

  fun getItemKey(index: Int): Any? = items[index].let {
    null
  }

  override operator fun invoke(index: Int): Any? {
    return getItemKey(index)
  }
}
