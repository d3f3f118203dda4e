package com.ixterio.kmp.expense.frameworks.koin

import org.koin.core.Koin
import org.koin.mp.KoinPlatform

/**
 * The Koin container the expense module resolves its parts from (book preference, Json, HttpCache,
 * services). It is the platform's default context, so it exists only once Koin has been started.
 */
fun koinContext(): Koin = KoinPlatform.getKoin()

fun getKoin(): Koin = koinContext()

fun koinInstance(): Koin = koinContext()

fun getKoinInstance(): Koin = koinContext()
