/*
 * Delegates account lookup and saving to the global user DAO that GlobalDaoFactory supplies for
 * the given open options.
 */
package com.beltezo.book.db.service.global.impl;

import unnamed.SQLiteManager;
import com.beltezo.book.db.dao.global.GlobalDaoFactory;
import com.beltezo.book.db.dao.global.GlobalUserDao;
import com.beltezo.book.db.service.global.UserService;
import unnamed.NamedRecord;

public class UserServiceImpl extends GlobalBaseServiceImpl implements UserService {
    public GlobalUserDao userDao;

    public UserServiceImpl(SQLiteManager.OpenOptions dbParams) {
        super(dbParams);
        this.userDao = GlobalDaoFactory.getInstance(dbParams).getUserDao();
    }

    @Override
    public NamedRecord getAccountByName(String userName) {
        // Name lookup maps to the DAO's login-account query; saveAccount returns whatever record
        // the DAO's save hands back.
        return this.userDao.getLoginAccount(userName);
    }

    @Override
    public NamedRecord saveAccount(NamedRecord loginAccount) {
        return this.userDao.saveLoginAccount(loginAccount);
    }
}
