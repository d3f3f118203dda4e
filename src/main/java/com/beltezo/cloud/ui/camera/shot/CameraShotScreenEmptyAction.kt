/*
 * No-argument action whose body is empty, so invoking it has no effect.
 */
package com.beltezo.cloud.ui.camera.shot

private object CameraShotScreenEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
