/*
 * Callback receiving the position of the item that was selected.
 */
package unnamed;

/**
 * 条目点击监听
 */
public interface ItemSelectedListener {

    void onItemSelected(int position);
}
