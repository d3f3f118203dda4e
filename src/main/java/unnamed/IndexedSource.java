/*
 * Interface exposing a value at each index, a current index and a size.
 */
package unnamed;

public interface IndexedSource {
    int getValueAt(int index);

    int index();

    int size();
}
