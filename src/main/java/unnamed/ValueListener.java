/*
 * Callback taking a value together with the current value when it changes.
 */
package unnamed;

public interface ValueListener {
    public void onChanged(int value, int currentValue);
}
