/*
 * Read and write access to one integer index held by implementers.
 */
package unnamed;

public interface IndexCounter {
    int getIndex();

    void setIndex(int index);
}
