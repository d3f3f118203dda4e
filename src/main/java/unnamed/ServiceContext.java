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
}
