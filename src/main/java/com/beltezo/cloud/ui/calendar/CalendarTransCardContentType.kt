/*
 * Maps any argument to null, giving every item the same value.
 */
package com.beltezo.cloud.ui.calendar

internal val CalendarTransCardContentType = { _: Any -> null }
