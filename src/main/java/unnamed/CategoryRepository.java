package unnamed;

import java.util.List;

public interface CategoryRepository {

    /**
     * Entities are keyed by long ids, and insert and update each return a long.
     */
    NamedEntity findOrCreate(long id, String name);

    boolean exists(long categoryId);

    boolean isUsed(long categoryId);

    List<NamedEntity> listAll();

    List<NamedEntity> listRoots();

    List<NamedEntity> listByParentId(long parentId);

    NamedEntity findById(long id);

    List<NamedEntity> listByName(String name);

    long insert(NamedEntity entity);

    long update(NamedEntity entity);
}
