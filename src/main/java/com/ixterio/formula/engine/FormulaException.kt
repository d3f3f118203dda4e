/*
 * Unchecked exception whose message joins the phase and message with a space.
 */
package com.ixterio.formula.engine

class FormulaException(private val phase: String, message: String) :
    RuntimeException("$phase $message")
