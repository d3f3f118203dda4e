/*
 * Callback contract with a single no-argument method that implementers supply.
 */
package unnamed;

/**
 * 点击监听器
 */
public interface ClickListener {
    void onClick();
}
