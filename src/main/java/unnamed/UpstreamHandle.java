package unnamed;

/**
 * The upstream handle an observer receives on subscribe; it declares no members.
 */
public interface UpstreamHandle {
}
