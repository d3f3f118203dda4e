package com.beltezo.book.db.dao.global;

import unnamed.SQLiteManager;
import unnamed.SqliteUserDao;
import unnamed.TaskDao;
import unnamed.TaskRepository;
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
}
