/*
 * Single-method callback that is handed an int count through onCountChanged.
 */
package unnamed;

public interface CountListener {
    void onCountChanged(int count);
}
