/*
 * Read-only character sequence: indexed character access plus a length.
 */
package unnamed;

public interface CharSource {
    char charAt(int i);

    int length();
}
