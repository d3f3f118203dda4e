/*
 * Builds string keys from a prefix, a suffix and an optional version. The two-argument constructor
 * sets version -1, which toKey leaves out.
 */
package unnamed;

public class VersionedKey {
    public String prefix;
    public String suffix;
    public int version;

    public VersionedKey(String prefix, String suffix) {
        this(prefix,-1,suffix);
    }

    public VersionedKey(String prefix, int version, String suffix) {
        this.prefix = prefix;
        this.version = version;
        this.suffix = suffix;
    }

    /**
     * 描述：产生带版本号的Key
     */
    public String toKey() {
        // Example: prefix "user" and suffix "cfg" give "user_cfg", and version 3 gives
        // "user_cfg_3".
        return prefix + "_" + suffix + (version >= 0 ? "_" + version : "");
    }
}
