package com.beltezo.cloud.ui.widget.galre

/**
 * Stateless singleton callback; calling it has no effect, so one instance serves every use.
 */
internal object GlareHeaderDefaultClick : () -> Unit {
    override fun invoke() {
    }
}
