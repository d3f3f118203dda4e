/*
 * Single-method contract: matchChars takes a char array and a PointValue and returns an int.
 */
package unnamed;

public interface CharArrayHandler {
    int matchChars(char[] arr, PointValue pointValue);
}
