/*
 * Declares access to settings: the current account book and profile, password, fingerprint and
 * lock, switches for sync, backup, notifications, vibration, sound, ads and reminders, plus launch
 * state, theme index and backup path.
 */
package com.beltezo.book.db.service;

import com.beltezo.model.AccountBookVo;
import com.beltezo.model.Profile;

/**
 * 主要是针对Setting表的操作
 *
 */
public interface SettingService {

    long getCurrentAccountBookId();

    boolean isSyncEnabled();

    void setSyncOnWifiOnly(boolean wifiOnly);

    boolean saveProfile(Profile profile);

    Profile getCurrentProfile();

    boolean isWeekEnabled(int week);

    /**
     * Takes a whole AccountBookVo, while getCurrentAccountBookId returns only a long, so reading
     * back yields the id rather than the object.
     */
    void setCurrentAccountBook(AccountBookVo accountBookId);

    boolean isLockEnabled();

    void setFingerprintEnabled(boolean enable);

    void setAutoBackupEnabled(boolean enable);

    void setNotificationEnabled(boolean enabled);

    void setVibrateEnabled(boolean enabled);

    void setSoundEnabled(boolean enable);

    /**
     * 是否設定了密碼
     *
     */
    boolean isPasswordSet();

    boolean isFirstLaunch();

    void setPassword(String password);

    int getLaunchCount();

    /**
     * Returns the password as a String, whereas isPasswordSet gives only a boolean answer.
     */
    String getPassword();


    boolean hasValue(String settingKey);

    /**
     * 获取当前项目主题设置
     */
    int getThemeIndex();

    void setBackupPath(String path);

    /**
     * 获取备份路径
     */
    String getBackupPath();

    /**
     * 是否自动备份
     */
    boolean isAutoBackupEnabled();

    /**
     * 能否通知选项
     */
    boolean isNotificationEnabled();

    void setShowAdsEnabled(boolean enabled);

    /**
     * Takes an int feature id, so the caller supplies the key and gets a boolean back.
     */
    boolean isFeatureEnabled(int featureId);

    void setRemindEnabled(boolean count);

    void resetSettings();
}
