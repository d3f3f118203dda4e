/*
 * Single-method callback that receives the new on or off state of a toggle.
 */
package unnamed;

public interface OnToggleListener {
    public void onToggled(boolean on);
}
