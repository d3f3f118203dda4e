package com.ixterio.kmp.common.utils

/** Runs block with this collection when it has elements; returns the block's result, else null. */
inline fun <C : Collection<*>, R> C.ifNotEmpty(block: (C) -> R): R? = if (isNotEmpty()) block(this) else null

fun Int?.orZero(): Int = this ?: 0

fun Long?.orZero(): Long = this ?: 0L

fun Double?.orZero(): Double = this ?: 0.0
