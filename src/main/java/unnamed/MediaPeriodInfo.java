/*
 * Describes one media period. The source, uid, period id and start and end positions are fixed at
 * construction. Only contentPositionUs and durationUs change afterwards; they are volatile so that
 * writes from one thread are seen by others. copyWithTimeline and copyWithAdIndex carry both
 * changing positions over through copyPositions. copyWithNewId and copyWithPeriodId do not: their
 * copy restarts with contentPositionUs at its start position and durationUs at
 * -9223372036854775807L.
 */
package unnamed;

public final class MediaPeriodInfo {

    public final TimelineSource mediaPeriod;
    public final Object uid;
    public final PeriodId periodId;
    public final long startPositionUs;
    public final long endPositionUs;

    public volatile long contentPositionUs;
    public volatile long durationUs;

    public MediaPeriodInfo(
            TimelineSource mediaPeriod, Object uid, int windowSequenceNumber, long startPositionUs) {
        // Without an explicit end, endPositionUs gets -9223372036854775807L, the same value
        // durationUs starts with.
        this(
                mediaPeriod,
                uid,
                new PeriodId(windowSequenceNumber),
                startPositionUs,
                /* endPositionUs= */ -9223372036854775807L);
    }

    public MediaPeriodInfo(
            TimelineSource mediaPeriod,
            Object uid,
            PeriodId periodId,
            long startPositionUs,
            long endPositionUs) {
        this.mediaPeriod = mediaPeriod;
        this.uid = uid;
        this.periodId = periodId;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
        // The content position starts at the period's start position.
        contentPositionUs = startPositionUs;
        durationUs = -9223372036854775807L;
    }

    /**
     * The two fields are read and written one after the other, not as a single unit.
     */
    public static void copyPositions(MediaPeriodInfo fromInfo, MediaPeriodInfo toInfo) {
        toInfo.contentPositionUs = fromInfo.contentPositionUs;
        toInfo.durationUs = fromInfo.durationUs;
    }

    public MediaPeriodInfo copyWithNewId(
            int newWindowSequenceNumber, long startPositionUs, long endPositionUs) {
        return copyWithPeriodId(
                new PeriodId(newWindowSequenceNumber), startPositionUs, endPositionUs);
    }

    public MediaPeriodInfo copyWithTimeline(
            TimelineSource newMediaPeriod, Object newUid) {
        MediaPeriodInfo newMediaPeriodInfo =
                new MediaPeriodInfo(
                        newMediaPeriod,
                        newUid,
                        periodId,
                        startPositionUs,
                        endPositionUs);
        copyPositions(/* fromInfo= */ this, /* toInfo= */ newMediaPeriodInfo);
        return newMediaPeriodInfo;
    }

    public MediaPeriodInfo copyWithAdIndex(int adIndex) {
        MediaPeriodInfo newMediaPeriodInfo =
                new MediaPeriodInfo(
                        mediaPeriod,
                        uid,
                        periodId.withAdIndex(adIndex),
                        startPositionUs,
                        endPositionUs);
        copyPositions(/* fromInfo= */ this, /* toInfo= */ newMediaPeriodInfo);
        return newMediaPeriodInfo;
    }

    public MediaPeriodInfo copyWithPeriodId(
            PeriodId periodId, long startPositionUs, long endPositionUs) {
        return new MediaPeriodInfo(
                mediaPeriod, uid, periodId, startPositionUs, endPositionUs);
    }
}
