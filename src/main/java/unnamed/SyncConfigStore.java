package unnamed;

/**
 * Session token and its creation time, plus the last sync time and the current account name.
 */
public interface SyncConfigStore {

    /**
     * @return 当前令牌的创建时间
     */
    long getCreateTime();

    /**
     * @return token
     */
    String getToken();

    /**
     * @return 返回上次同步时间
     */
    long getLastSyncTime();

    /**
     * 设置上次同步时间
     *
     * @param lastSyncTime 同步时间
     */
    void setLastSyncTime(long lastSyncTime);

    /**
     * 设置当前账号名称
     *
     * @param accountName 账本账户名称
     */
    void setAccountName(String accountName);
}
