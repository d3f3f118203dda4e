/*
 * Extends IndexedSource with a SourceReader and with access to items by index.
 */
package unnamed;

public interface IndexedSource2 extends IndexedSource {
    SourceReader getReader();

    Object getItem(int index);
}
