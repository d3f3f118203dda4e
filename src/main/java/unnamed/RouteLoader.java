package unnamed;

import java.util.Map;

/**
 * Implementations add their route entries into the map the caller supplies.
 */
public interface RouteLoader {
    /**
     * Load routes to input
     *
     * @param routes input
     */
    void loadInto(Map<String, Class<? extends RouteComponent>> routes);
}
