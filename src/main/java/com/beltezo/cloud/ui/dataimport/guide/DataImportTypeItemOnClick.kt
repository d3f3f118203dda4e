/*
 * Singleton no-argument function object; calling it runs no code.
 */
package com.beltezo.cloud.ui.dataimport.guide

private object DataImportTypeItemOnClick : () -> Unit {
    override fun invoke() {

    }
}
