/*
 * Adapts a per-item lambda to index input by passing list[index] to it.
 */
package com.beltezo.cloud.ui.premiumfeature.details

class BodyMemberGridContentTypeWrapper(
  private val safeLambda: (Any?) -> Any?,
  private val list: List<Any?>,
) : (Int) -> Any?  {
  override fun invoke(index: Int) = this.safeLambda(this.list[index]) 
}
