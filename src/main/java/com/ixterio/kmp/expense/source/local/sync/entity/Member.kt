package com.ixterio.kmp.expense.source.local.sync.entity

/** Stand-in: the Member kind of the sync pull (TransactionSynchronizer names it by class only). */
class Member : SyncEntity
