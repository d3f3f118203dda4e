/*
 * Receives text through onText and a separate notice when finished.
 */
package unnamed;

public interface TextCallback {

    void onText(String text);

    void onFinished();
}
