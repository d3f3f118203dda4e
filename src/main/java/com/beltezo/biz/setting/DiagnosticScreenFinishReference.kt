/*
 * Wraps the activity's finish() as a zero-argument function object whose invoke calls finish on
 * the bound activity.
 */
package com.beltezo.biz.setting

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

private class DiagnosticScreenFinishReference(target: DiagnosticReportActivity) :
    FunctionReferenceImpl(0, target, DiagnosticReportActivity::class.java, "finish", "finish()V", 0),
    Function0<Unit> {
    override fun invoke() {
        (receiver as DiagnosticReportActivity).finish()
    }
}
