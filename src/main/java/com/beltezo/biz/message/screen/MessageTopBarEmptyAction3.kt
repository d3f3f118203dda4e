/*
 * Shared no-op lambda of type () -> Unit that does nothing.
 */
package com.beltezo.biz.message.screen

val MessageTopBarEmptyAction3 = {}
