package unnamed;

import java.util.List;

/**
 * The P2P platform table (t_p2p_platform); PlatformDaoImpl is its SQLite form.
 */
public interface PlatformDao {
    AssetRef findByCode(String code);

    int insertAll(List<AssetRef> platforms);

    List<AssetRef> findAll();

    int count();

    boolean deleteAll();
}
