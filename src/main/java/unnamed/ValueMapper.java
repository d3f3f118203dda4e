/*
 * Single-method interface mapping one int to another, usable as a lambda target.
 */
package unnamed;

public interface ValueMapper {
    int map(int value);
}
