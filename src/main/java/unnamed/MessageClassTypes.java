package unnamed;

/**
 * Values of a message's MessageClassID extra, as the message server sends them.
 */
public final class MessageClassTypes {

    /**
     * A message about a shared account book (grouped by book in the message center).
     */
    public static final String BOOK_MESSAGE = "3";

    private MessageClassTypes() {
    }
}
