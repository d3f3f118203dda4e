/*
 * Declares three deprecated lookups keyed by strings: an array of resource ids, a single id, and a
 * presence check.
 */
package unnamed;

@Deprecated
public interface ResourceLookup {
    @Deprecated
    int[] getResourceIds(String str, String str2, int i);
    @Deprecated
    int getResourceId(String str, String str2);
    @Deprecated
    boolean hasResource(String str);
}
