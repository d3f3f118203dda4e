/*
 * Shared no-argument callback that does nothing when invoked.
 */
package com.beltezo.cloud.compose.coverpicture

object CommonCoverPictureItemNoOp : () -> Unit {
    override fun invoke() = Unit
}
