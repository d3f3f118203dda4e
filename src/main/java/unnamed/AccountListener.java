/*
 * Callback interface with one method that receives a single value.
 */
package unnamed;

public interface AccountListener {
    void accept(oa5 value);
}
