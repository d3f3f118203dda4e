package unnamed;

/**
 * The sync binding kept in t_profile: the book ids and the bound account.
 */
public interface SyncConfigService {
    long getDbBookId();

    long getDbBookIdBind();

    void updateBookIdBind(long bookId);

    void markSynced(long bookId);

    String getDbBindAccount();

    void setDbBindAccount(String account);
}
