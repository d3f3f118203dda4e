/*
 * Contract for moving char arrays: write passes a buffer in, and take returns one.
 */
package unnamed;

public interface CharChannel {
    void write(char[] buffer);

    char[] take();
}
