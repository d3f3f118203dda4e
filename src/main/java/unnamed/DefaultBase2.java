package unnamed;

/**
 * Declares nothing of its own and behaves exactly as AccountSummary.
 */
public class DefaultBase2 extends AccountSummary {}
