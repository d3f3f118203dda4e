/*
 * Exposes an array of Extractor2 objects through one getter.
 */
package unnamed;

public interface ItemArrayProvider {
    Extractor2[] getItems();
}
