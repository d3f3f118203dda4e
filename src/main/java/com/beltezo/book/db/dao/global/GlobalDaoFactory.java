package com.beltezo.book.db.dao.global;

import com.beltezo.book.db.dao.global.impl.GlobalMessageDaoImpl;
import com.beltezo.book.db.dao.global.impl.GlobalTemplateDaoImpl;

import unnamed.SQLiteManager;
import unnamed.SqliteUserDao;
import unnamed.StockInfoDao;
import unnamed.StockSource;
import unnamed.TaskDao;
import unnamed.TaskRepository;
import unnamed.TemplateService;
import unnamed.UserDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The DAOs of the global (not per-book) database, one factory per database path, each DAO made
 * once.
 */
public final class GlobalDaoFactory {
    public static final Map<String, GlobalDaoFactory> instances = Collections.synchronizedMap(new HashMap<String, GlobalDaoFactory>());

    public final SQLiteManager.OpenOptions openOptions;
    public UserDao userDao;
    public TaskRepository taskRepository;
    public StockSource stockSource;
    public GlobalMessageDao messageDao;
    public TemplateService templateDao;

    public GlobalDaoFactory(SQLiteManager.OpenOptions openOptions) {
        this.openOptions = openOptions;
    }

    public static GlobalDaoFactory getInstance(SQLiteManager.OpenOptions openOptions) {
        synchronized (instances) {
            GlobalDaoFactory factory = instances.get(openOptions.getPath2());
            if (factory == null) {
                factory = new GlobalDaoFactory(openOptions);
                instances.put(openOptions.getPath2(), factory);
            }
            return factory;
        }
    }

    public synchronized UserDao getUserDao() {
        if (userDao == null) {
            userDao = new SqliteUserDao(openOptions);
        }
        return userDao;
    }

    public synchronized TaskRepository getTaskRepository() {
        if (taskRepository == null) {
            taskRepository = new TaskDao(openOptions);
        }
        return taskRepository;
    }

    /** The stock list (t_module_stock_info). */
    public synchronized StockSource createStockSource() {
        if (stockSource == null) {
            stockSource = new StockInfoDao(openOptions);
        }
        return stockSource;
    }

    /** The messages of the global database (t_message). */
    public synchronized GlobalMessageDao getMessageDao() {
        if (messageDao == null) {
            messageDao = new GlobalMessageDaoImpl(openOptions);
        }
        return messageDao;
    }

    /** The account book templates (t_template). */
    public synchronized TemplateService getTemplateDao() {
        if (templateDao == null) {
            templateDao = new GlobalTemplateDaoImpl(openOptions);
        }
        return templateDao;
    }
}
