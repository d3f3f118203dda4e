package com.ixterio.kmp.expense.source.local.sync.entity

/** A record pulled from the server by a synchronizer. */
interface SyncEntity
