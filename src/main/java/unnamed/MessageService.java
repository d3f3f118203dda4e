package unnamed;

/**
 * The book's message service (MessageServiceImpl) under the name some callers use; its methods are
 * MessageDao3's.
 */
public interface MessageService extends MessageDao3 {
}
