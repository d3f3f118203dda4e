package unnamed;

import java.util.List;

/**
 * The P2P platforms of the global database (t_p2p_platform; ServiceManager.getP2pService).
 */
public interface P2pService {
    /** Replaces every stored platform with the list; false (nothing changed) when any step fails. */
    boolean savePlatforms(List<AssetRef> platforms);

    int getP2pCount();

    /** The platform with that code, or null. */
    AssetRef get(String code);

    /** Every stored platform (the search page lists them as the usable ones). */
    List<AssetRef> getAllAssets();
}
