package unnamed;

/**
 * The sort position of a tag created in this run: each call answers the next one, from 1, so tags
 * created one after another keep the order they were created in.
 */
public final class TagOrderUtil {

    private static int lastOrder;

    private TagOrderUtil() {
    }

    public static synchronized int nextOrder() {
        return ++lastOrder;
    }
}
