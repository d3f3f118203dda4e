package com.beltezo.book.db.service.global.impl;

import unnamed.TransactionalServiceBase;
import unnamed.SQLiteManager;

/**
 * Base of the global-database services: each runs its writes in a transaction on the global
 * database named by its open options.
 */
public class GlobalBaseServiceImpl extends TransactionalServiceBase {
    public GlobalBaseServiceImpl(SQLiteManager.OpenOptions dbParams) {
        super(dbParams);
    }
}
