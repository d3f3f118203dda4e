package unnamed;

/**
 * What a book's services need from the book: its group, where its database opens and where its photos lie.
 */
public interface ServiceContext {

    String getGroup();

    SQLiteManager.OpenOptions getOpenOptions();

    /**
     * The book's photo folder under the default photo root.
     */
    String getPhotoPath();

    /**
     * The book's photo folder under the given root.
     */
    String skipped(String root);

    // The forms the book's services call: each opens the book's database.
    default SQLiteManager.OpenOptions getSQLiteParams() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getDatabase() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getBookDatabase() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getBook() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getAccountBook() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getContext() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getDatabaseName() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getDataSource() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getSource() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getDbConfig() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getDbContext() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getKey() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getBookKey() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getServiceKey() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getAccountBookVo() { return getOpenOptions(); }

    default SQLiteManager.OpenOptions getDatabaseKey() { return getOpenOptions(); }

    default String getPhotoDir() { return getPhotoPath(); }

    default String getPhotoDirOf(String root) { return skipped(root); }
}
