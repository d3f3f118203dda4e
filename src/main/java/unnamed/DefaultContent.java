package unnamed;

/**
 * Declares nothing of its own; all behaviour comes from AccountSummary.
 */
public class DefaultContent extends AccountSummary {
}
