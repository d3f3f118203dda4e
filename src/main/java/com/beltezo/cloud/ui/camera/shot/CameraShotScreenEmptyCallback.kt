/*
 * No-argument callback that returns Unit and has no other effect.
 */
package com.beltezo.cloud.ui.camera.shot

private object CameraShotScreenEmptyCallback : () -> Unit {
    override fun invoke() = Unit
}
