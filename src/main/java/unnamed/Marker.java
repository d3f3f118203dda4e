package unnamed;

/**
 * Declares nothing of its own; all its members come from RefreshListener.
 */
public interface Marker extends RefreshListener {
}
