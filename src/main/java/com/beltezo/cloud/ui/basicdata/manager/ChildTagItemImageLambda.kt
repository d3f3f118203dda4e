/*
 * Passes a cw7 built from 10f to E on each b.a_2 it receives.
 */
package com.beltezo.cloud.ui.basicdata.manager

import coil.request.b

import unnamed.cw7

private object ChildTagItemImageLambda : Function1<b.a_2, Unit> {
  override fun invoke(p1: b.a_2) {
    p1.E(cw7(10f))
  }
}
