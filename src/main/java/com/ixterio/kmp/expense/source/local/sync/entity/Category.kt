package com.ixterio.kmp.expense.source.local.sync.entity

/** Stand-in: the Category kind of the sync pull (TransactionSynchronizer names it by class only). */
class Category : SyncEntity
