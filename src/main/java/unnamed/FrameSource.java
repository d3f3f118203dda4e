/*
 * Contract for a source that checks whether it can advance, advances, and exposes its frames.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Frame source
 */
public interface FrameSource {

    boolean canAdvance(int itemSize, long stateVersion, long actionVersion, double reason);

    int advance(int itemSize, long stateVersion, long actionVersion, double reason);

    ArrayList<TransactionRecord2> getFrames();
}
