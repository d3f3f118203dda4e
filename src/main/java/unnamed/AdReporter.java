package unnamed;

import com.ixterio.nlog.AdEvent;

/**
 * Reports that an ad placed in a content list was shown (an ad "view" event for its position).
 */
public class AdReporter {

    public static void report(String positionId, String origId, String positionIndex) {
        new AdEvent.Builder()
                .setEType("view")
                .setPositionId(positionId)
                .setOrigId(origId)
                .setPositionIndex(positionIndex)
                .upload();
    }

    /** The same ad position's click event. */
    public static void reportClick(String positionId, String origId, String positionIndex) {
        new AdEvent.Builder()
                .setEType("click")
                .setPositionId(positionId)
                .setOrigId(origId)
                .setPositionIndex(positionIndex)
                .upload();
    }
}
