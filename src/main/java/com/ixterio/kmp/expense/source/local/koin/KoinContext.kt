package com.ixterio.kmp.expense.source.local.koin

import org.koin.core.component.KoinComponent

private object LocalSourceKoinComponent : KoinComponent

/** The local source's view of the module's Koin container (the platform's default context). */
fun koinContext(): KoinComponent = LocalSourceKoinComponent
