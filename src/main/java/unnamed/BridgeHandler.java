package unnamed;

public interface BridgeHandler<C> {
    String name();

    String handle(String args);

    /** The form the JS SDK provider calls for handle(key). */
    default String getParam(String key) {
        return handle(key);
    }

    String method();
}
