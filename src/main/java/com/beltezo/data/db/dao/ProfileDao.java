package com.beltezo.data.db.dao;

import com.beltezo.model.Profile;

/**
 * Profile 实体操作定义
 */
public interface ProfileDao {

    /**
     * 清空 Profile 数据
     */
    void clearAll();

    /**
     * 查询当前 Profile 数据
     * @return 当前 Profile 数据
     */
    Profile getCurrentProfile();

    /**
     * 查询当前 Profile id
     * @return 当前 Profile id
     */
    long getCurrentProfileId();

    /**
     * 查询当前 Profile 的 userName
     * @return 当前 Profile 的 userName
     */
    String getCurrentUserName();

    /**
     * 更新 Profile 数据
     *
     * @param profile Profile 数据
     * @return true-更新成功，false-更新失败
     */
    boolean updateProfile(Profile profile);

    /**
     * 更新 Profile 的用户名、密码
     * @param userName 用户名
     * @param password 密码
     * @param isEncryptPassword 密码是否加密
     */
    boolean updateCredentials(String userName, String password, boolean isEncryptPassword);

    /**
     * 存储 Profile 数据
     *
     * @param profile Profile 数据
     * @return true-存储成功，false-存储失败
     */
    boolean saveProfile(Profile profile);

    /**
     * 删除 Profile 数据
     * @param profileId profileId
     * @return true-删除成功，false-删除失败
     */
    boolean deleteById(long profileId);
}
