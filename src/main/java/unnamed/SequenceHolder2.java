/*
 * Adds to BaseHolder an AtomicInteger counter, starting at 0, for increments shared across
 * threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class SequenceHolder2 extends BaseHolder {
    public final AtomicInteger sequence = new AtomicInteger();
}
