/*
 * Maps an index to safeLambda(list[index]); an out-of-range index throws.
 */
package com.beltezo.cloud.ui.premiumfeature.details

class BodyFeatureListKeyWrapper(
  private val safeLambda: (Any?) -> Any?,
  private val list: List<Any?>,
) : (Int) -> Any?  {
  override fun invoke(index: Int) = this.safeLambda(this.list[index]) 
}
