/*
 * Tracks a position, a selected index and its text; an index of -1 means no selection, and clear
 * restores all three defaults.
 */
package unnamed;

//选中区域
public class SelectionState {
    public int position = 0;
    public int selectedIndex = -1;
    public String selectedText = null;

    public boolean hasSelection() {
        return selectedIndex >= 0;
    }

    public void clear() {
        position = 0;
        selectedIndex = -1;
        selectedText = null;
    }
}
