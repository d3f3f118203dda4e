/*
 * Pairs register and unregister so a StateListener2 added here can later be removed.
 */
package unnamed;

public interface ListenerRegistry {
    void register(StateListener2 listener);

    void unregister(StateListener2 listener);
}
