package com.ixterio.kmp.expense.source.local.sync.entity

/** Stand-in: the Project kind of the sync pull (TransactionSynchronizer names it by class only). */
class Project : SyncEntity
