/*
 * Combines several child media sources into one source whose timeline is the children's timelines
 * laid end to end. prepareSource prepares each distinct child instance once and routes its updates
 * into onChildSourceInfoChanged. That method stores the child timeline and manifest in per-index
 * arrays and, once every slot is filled, builds a ConcatenatedTimeline and reports it to the
 * listener. createPeriod then uses that timeline to turn a global period index into a child index
 * plus a local index, and remembers which child owns each period so releasePeriod can hand it
 * back. prepareSource must run, and every child must report, before createPeriod is called,
 * because timeline is null until then.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import java.io.IOException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class ConcatenatingSource implements MediaSource {
    /**
     * True at each index whose source is the same instance as an earlier entry. Such entries are
     * never prepared, released or checked for errors themselves; instead they receive copies of
     * the first occurrence's timeline and manifest.
     */
    public final boolean[] duplicates;
    public final boolean isAtomic;
    /**
     * Latest timeline per child index. A null slot means that child has not reported yet, and it
     * holds back the listener.
     */
    public final TimelineSource[] timelines;
    /**
     * Maps each period returned by createPeriod to the index of the child that created it, so
     * releasePeriod can route it back. Entries are removed on release.
     */
    public final Map<MediaPeriod, Integer> periodSourceIndex;
    public final Object[] manifests;
    public final ShuffleOrder shuffleOrder;

    public ConcatenatedTimeline timeline;
    public SourceInfoListener listener;
    public final MediaSource[] sources;


    public ConcatenatingSource(MediaSource... mediaSources) {
        this(false, mediaSources);
    }

    public ConcatenatingSource(boolean isAtomic, MediaSource... sources) {
        this(isAtomic, new ShuffleOrder.DefaultShuffleOrder(sources.length), sources);
    }

    public ConcatenatingSource(boolean isAtomic, ShuffleOrder shuffleOrder, MediaSource... sources) {
        for (MediaSource source : sources) {
            MediaAssertions.checkNotNull(source);
        }
        // The shuffle order must have exactly one entry per child, duplicates included.
        MediaAssertions.checkArgument(shuffleOrder.getLength() == sources.length);

        this.sources = sources;
        this.isAtomic = isAtomic;
        this.shuffleOrder = shuffleOrder;
        timelines = new TimelineSource[sources.length];
        manifests = new Object[sources.length];
        periodSourceIndex = new HashMap<>();
        duplicates = findDuplicateSources(sources);
    }


    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        for (int i = 0; i < sources.length; i++) {
            // Duplicate instances are skipped, so a shared child is checked only once.
            if (!duplicates[i]) {
                sources[i].maybeThrowSourceInfoRefreshError();
            }
        }
    }

    @Override
    public void prepareSource(PlayerMessageSender playerMessageSender, boolean isTopLevelSource, SourceInfoListener listener) {
        this.listener = listener;

        // With no children, an empty timeline is reported at once and no ConcatenatedTimeline is
        // ever built.
        if (sources.length == 0) {
            listener.onSourceInfoRefreshed(this, TimelineSource.EMPTY, null);
        } else {
            for (int i = 0; i < sources.length; i++) {
                if (!duplicates[i]) {
                    // The loop variable is copied into a final local so the callback lambda can
                    // capture the index it was registered for.
                    final int childIndex = i;
                    // Children are prepared with isTopLevelSource false. Each callback ignores the
                    // reporting source and passes its own captured index.
                    sources[i].prepareSource(playerMessageSender, false, (source, timeline, manifest) -> ConcatenatingSource.this.onChildSourceInfoChanged(childIndex, timeline, manifest));
                }
            }
        }
    }

    @Override
    public void releaseSource() {
        for (int i = 0; i < sources.length; i++) {
            if (!duplicates[i]) {
                sources[i].releaseSource();
            }
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, ItemList itemList) {
        // Example: children with 2 and 3 periods give running totals [2, 5]. Global period 3
        // searches for 4, and the largest total below 4 is at index 0, so the child is 1.
        // Subtracting that child's first period index 2 gives local period 1.
        int sourceIndex = timeline.getChildIndexByPeriodIndex(id.periodIndex);
        MediaPeriodId mediaPeriodId = id.copyWithPeriodIndex(id.periodIndex - timeline.getFirstPeriodIndexByChildIndex(sourceIndex));
        MediaPeriod mediaPeriod = sources[sourceIndex].createPeriod(mediaPeriodId, itemList);
        periodSourceIndex.put(mediaPeriod, sourceIndex);
        return mediaPeriod;
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        // The period must have come from createPeriod and not been released yet. Otherwise get
        // returns null, and unboxing it throws NullPointerException.
        int sourceIndex = periodSourceIndex.get(mediaPeriod);
        periodSourceIndex.remove(mediaPeriod);
        sources[sourceIndex].releasePeriod(mediaPeriod);
    }

    // Internal methods.

    public final void onChildSourceInfoChanged(int i, TimelineSource newTimeline, Object newManifest) {
        // Callbacks are registered only for first occurrences, so index i is always the earliest
        // slot of its instance. Copying forward to later identical slots therefore reaches every
        // duplicate.
        timelines[i] = newTimeline;
        manifests[i] = newManifest;
        for (int j = i + 1; j < sources.length; j++) {
            if (sources[j] == sources[i]) {
                timelines[j] = newTimeline;
                manifests[j] = newManifest;
            }
        }
        for (TimelineSource timelineSource : timelines) {
            if (timelineSource == null) {
                // Don't invoke the listener until all sources have timelines.
                return;
            }
        }
        // The arrays are cloned so that later child updates, which overwrite the slots, do not
        // change the timeline and manifests already handed to the listener.
        timeline = new ConcatenatedTimeline(timelines.clone(), isAtomic, shuffleOrder);
        listener.onSourceInfoRefreshed(this, timeline, manifests.clone());
    }

    /**
     * Compares by identity, not equals. For example, [A, B, A] gives [false, false, true], while
     * two equal but distinct objects both count as unique.
     */
    public static boolean[] findDuplicateSources(MediaSource[] sources) {
        boolean[] duplicates = new boolean[sources.length];
        IdentityHashMap<MediaSource, Void> uniqueSources = new IdentityHashMap<>(sources.length);
        for (int i = 0; i < sources.length; i++) {
            MediaSource source = sources[i];
            if (!uniqueSources.containsKey(source)) {
                uniqueSources.put(source, null);
            } else {
                duplicates[i] = true;
            }
        }
        return duplicates;
    }

    public static final class ConcatenatedTimeline extends AbstractConcatenatedTimeline {

        /**
         * Running totals per child: entry i is the number of periods (or windows) in children 0 to
         * i. The last entry is therefore the total, and entry i-1 is child i's first global index.
         */
        public final int[] cumulativePeriodCounts;
        public final int[] cumulativeWindowCounts;
        public final TimelineSource[] timelines;
        public final boolean isAtomic;

        public ConcatenatedTimeline(TimelineSource[] timelines, boolean isAtomic, ShuffleOrder shuffleOrder) {
            super(shuffleOrder);

            int[] cumulativePeriodCounts = new int[timelines.length];
            int[] cumulativeWindowCounts = new int[timelines.length];


            long periodCount = 0;
            int windowCount = 0;

            for (int i = 0; i < timelines.length; i++) {
                TimelineSource timeline = timelines[i];
                periodCount += timeline.getPeriodCount();
                // Periods are summed in a long so that an int overflow is caught here instead of
                // wrapping to a negative count.
                MediaAssertions.checkState(periodCount <= Integer.MAX_VALUE, "ConcatenatingMediaSource children contain too many periods");
                cumulativePeriodCounts[i] = (int) periodCount;
                windowCount += timeline.getWindowCount();
                cumulativeWindowCounts[i] = windowCount;
            }

            this.timelines = timelines;
            this.cumulativePeriodCounts = cumulativePeriodCounts;
            this.cumulativeWindowCounts = cumulativeWindowCounts;
            this.isAtomic = isAtomic;
        }

        @Override
        public int getWindowCount() {
            // Needs at least one child, since an empty array has no last entry.
            // ConcatenatingSource builds this timeline only after a child has reported.
            return cumulativeWindowCounts[cumulativeWindowCounts.length - 1];
        }

        @Override
        public int getPeriodCount() {
            return cumulativePeriodCounts[cumulativePeriodCounts.length - 1];
        }

        @Override
        public int getFirstWindowIndex(boolean shuffleModeEnabled) {
            // An atomic concatenation ignores shuffle mode, so its children keep their listed
            // order.
            return super.getFirstWindowIndex(isAtomic ? false : shuffleModeEnabled);
        }

        /**
         * Besides the repeat mapping, shuffle is forced off when atomic, as in the first and last
         * window lookups.
         */
        @Override
        public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
            // An atomic concatenation repeats as a whole instead of repeating a single child
            return super.getNextWindowIndex(windowIndex, isAtomic && repeatMode == 1 ? 2 : repeatMode, isAtomic ? false : shuffleModeEnabled);
        }

        @Override
        public int getLastWindowIndex(boolean shuffleModeEnabled) {
            return super.getLastWindowIndex(isAtomic ? false : shuffleModeEnabled);
        }

        @Override
        public int getChildIndexByChildUid(Object childUid) {
            // Child uids are the Integer indexes produced by getChildUidByChildIndex. Any other
            // uid type yields -1.
            if (!(childUid instanceof Integer)) {
                return -1;
            }
            return (Integer) childUid;
        }

        @Override
        public TimelineSource getTimelineByChildIndex(int childIndex) {
            return timelines[childIndex];
        }

        @Override
        public int getFirstPeriodIndexByChildIndex(int childIndex) {
            // Child 0 starts at 0, and child i starts where child i-1's running total ends. For
            // example, totals [2, 5] put child 1 at period 2.
            return childIndex == 0 ? 0 : cumulativePeriodCounts[childIndex - 1];
        }

        @Override
        public int getFirstWindowIndexByChildIndex(int childIndex) {
            return childIndex == 0 ? 0 : cumulativeWindowCounts[childIndex - 1];
        }

        @Override
        public Object getChildUidByChildIndex(int childIndex) {
            return childIndex;
        }

        @Override
        public int getChildIndexByPeriodIndex(int periodIndex) {
            // A strict floor search for periodIndex + 1 finds the last child whose running total
            // is at most periodIndex, that is, the last child ending at or before it; the next
            // child owns the period. An index below the first total gives -1 + 1 = 0.
            return Util.binarySearchFloor(cumulativePeriodCounts, periodIndex + 1, false, false) + 1;
        }

        @Override
        public int getChildIndexByWindowIndex(int windowIndex) {
            // The same floor search over the window totals maps a global window index to its
            // child.
            return Util.binarySearchFloor(cumulativeWindowCounts, windowIndex + 1, false, false) + 1;
        }
    }

}
