package unnamed;

/**
 * The default reading policy of a ProgressTracker (the legacy key-value reader); it sets nothing.
 */
public class DefaultProgressPolicy {
}
