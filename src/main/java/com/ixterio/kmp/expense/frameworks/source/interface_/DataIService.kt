package com.ixterio.kmp.expense.frameworks.source.interface_

/** A data service with a local and a remote implementation; see DataSourceDispatcher. */
interface DataIService
