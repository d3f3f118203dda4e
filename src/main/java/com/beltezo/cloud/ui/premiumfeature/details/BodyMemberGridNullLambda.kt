/*
 * Ignores its argument and always returns null, for any item.
 */
package com.beltezo.cloud.ui.premiumfeature.details

object BodyMemberGridNullLambda : (Any?) -> Nothing?  {
  override fun invoke(item: Any?): Nothing? = null

}
