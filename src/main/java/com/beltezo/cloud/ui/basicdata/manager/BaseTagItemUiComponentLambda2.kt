/*
 * Another stateless no-op callback; invoking it only returns Unit.
 */
package com.beltezo.cloud.ui.basicdata.manager

import kotlin.jvm.functions.Function0

private object BaseTagItemUiComponentLambda2 : Function0<Any> {
  override fun invoke(): Any {
    return Unit
  }
}
