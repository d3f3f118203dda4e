/*
 * Receives each new value of a watched boolean through onChanged.
 */
package unnamed;

public interface BooleanListener {
    void onChanged(boolean newValue);
}
