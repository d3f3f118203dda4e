package unnamed;

/**
 * Represents a token and its location.
 */
public interface SourceToken {
    /**
     * Gets the line number of the token.
     */
    int getLine();

    /**
     * Gets the offset within the line of the token.
     */
    int getCharPositionInLine();

    /**
     * Gets the token type.
     */
    int getType();
}
