package unnamed;

import java.util.HashMap;

/**
 * Single process-wide instance holding one shared raw HashMap.
 */
public final class ResourceMapRegistry {

    public HashMap map = new HashMap();

    /**
     * Creates the instance when InstanceHolder is first loaded.
     */
    public static synchronized ResourceMapRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static final class InstanceHolder {
        public static final ResourceMapRegistry INSTANCE = new ResourceMapRegistry();
    }

}
