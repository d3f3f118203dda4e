/*
 * Callback that takes strings in five methods, one of them an array that returns a boolean.
 */
package unnamed;

public interface StringCallback {
    void onFirst(String prev);
    void onSecond(String global);
    void onThird(String message);
    boolean onArray(String[] values);
    void onLast(String event);
}
