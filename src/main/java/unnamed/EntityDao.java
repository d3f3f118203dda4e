package unnamed;

/**
 * Each operation acts on one entity and returns a boolean outcome.
 */
public interface EntityDao {
    boolean insert(DaoEntity entity);
    boolean delete(DaoEntity entity);
    boolean update2(DaoEntity entity);

}
