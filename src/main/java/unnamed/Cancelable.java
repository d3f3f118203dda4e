package unnamed;

/**
 * The metadata DAO of a book, as DaoManager.getMetadataDao() hands it out.
 */
public interface Cancelable {
}
