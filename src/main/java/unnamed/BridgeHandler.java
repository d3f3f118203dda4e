package unnamed;

public interface BridgeHandler<C> {
    String name();

    String handle(String args);

    String method();
}
