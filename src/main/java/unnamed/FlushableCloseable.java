package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/**
 * A resource that can be both flushed and closed.
 */
public interface FlushableCloseable extends Flushable, Closeable {
}
