package com.beltezo.data.db.dao;

/**
 * Sqlite Database 操作定义
 */
public interface SqliteDatabaseDao {

    /**
     * 回收未使用空间
     */
    void vacuum();

    /**
     * 关闭数据库连接
     */
    void closeDatabase();

    /**
     * 获取数据库地址
     * @return 数据库地址
     */
    String getDatabasePath();
}
