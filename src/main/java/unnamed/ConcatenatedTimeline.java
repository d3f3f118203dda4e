/*
 * Presents several child timelines as one timeline by shifting each child's window and period
 * indices by per-child offsets that subclasses supply through the abstract lookups. Navigation
 * first asks the child that owns a window. Only when that child returns -1 does it move to the
 * next non-empty child, in plain order or in the shuffle order, so empty children are skipped
 * everywhere. getPeriod wraps period uids as pairs of child uid and period uid, and
 * getIndexOfPeriod unwraps them, so the two must stay in step.
 */
package unnamed;

import android.util.Pair;

/**
 * A {@link TimelineSource} implementation that concatenates two or more timelines.
 */
public abstract class ConcatenatedTimeline extends TimelineSource {

    public final int childCount;

    public final ShuffleOrder shuffleOrder;

    public ConcatenatedTimeline(ShuffleOrder shuffleOrder) {
        this.shuffleOrder = shuffleOrder;
        // The child count comes from the shuffle order, so the shuffle order must hold exactly one
        // entry per child.
        childCount = shuffleOrder.getLength();
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        // With no children there is no window; -1 is the no-index result used throughout.
        if (childCount == 0) {
            return -1;
        }
        int index = shuffleModeEnabled ? shuffleOrder.getFirstIndex() : 0;
        // Empty children are skipped; if every child is empty the walk reaches -1. Example: child
        // window counts 0, 0, 3 walk on to child 2, and the result is child 2's first window index
        // plus its offset.
        while (getTimelineByChildIndex(index).isEmpty()) {
            index = getNextChildIndex(index, shuffleModeEnabled);
            if (index == -1) {
                return -1;
            }
        }
        return getFirstWindowIndexByChildIndex(index)
                + getTimelineByChildIndex(index).getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        if (childCount == 0) {
            return -1;
        }
        // Mirrors getFirstWindowIndex: it starts from the last child in plain or shuffle order and
        // walks backwards past empty children.
        int index =
                shuffleModeEnabled ? shuffleOrder.getLastIndex() : childCount - 1;
        while (getTimelineByChildIndex(index).isEmpty()) {
            index = getPreviousChildIndex(index, shuffleModeEnabled);
            if (index == -1) {
                return -1;
            }
        }
        return getFirstWindowIndexByChildIndex(index)
                + getTimelineByChildIndex(index).getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        int childIndex = getChildIndexByWindowIndex(windowIndex);
        int firstWindowIndexInChild = getFirstWindowIndexByChildIndex(childIndex);
        // The child is asked with a window index local to it. When repeatMode is 2 the child gets
        // 0 instead, so it reports -1 at its end rather than wrapping inside itself; the wrap over
        // the whole timeline happens below once all later children are used up.
        int newIndexInChild =
                getTimelineByChildIndex(childIndex)
                        .getNextWindowIndex(windowIndex - firstWindowIndexInChild, repeatMode == 2
                                ? 0 : repeatMode, shuffleModeEnabled);
        if (newIndexInChild != -1) {
            return firstWindowIndexInChild + newIndexInChild;
        }
        // Example: children with 2, 0 and 3 windows have first window indices 0, 2 and 2. When
        // window 1 ends child 0, child 1 is skipped and the result is 2 plus child 2's first
        // window index.
        int nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
        while (nextChildIndex != -1 && getTimelineByChildIndex(nextChildIndex).isEmpty()) {
            nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled);
        }
        if (nextChildIndex != -1) {
            return getFirstWindowIndexByChildIndex(nextChildIndex) + getTimelineByChildIndex(
                    nextChildIndex
            ).getFirstWindowIndex(shuffleModeEnabled);
        }
        // With repeatMode 2 the walk wraps to the first window of the whole timeline; any other
        // mode ends with -1.
        if (repeatMode == 2) {
            return getFirstWindowIndex(shuffleModeEnabled);
        } else {
            return -1;
        }
    }

    @Override
    public final TimelineSource.Window getWindow(
            int windowIndex, TimelineSource.Window window, boolean setIds, long defaultPositionProjectionUs
    ) {
        int childIndex = getChildIndexByWindowIndex(windowIndex);
        int firstWindowIndexInChild = getFirstWindowIndexByChildIndex(childIndex);
        int firstPeriodIndexInChild = getFirstPeriodIndexByChildIndex(childIndex);
        getTimelineByChildIndex(childIndex).getWindow(
                windowIndex - firstWindowIndexInChild,
                window,
                setIds,
                defaultPositionProjectionUs);
        // The child filled in period indices local to itself, so they are shifted into this
        // timeline's numbering. Example: if child 1's periods start at 4, a child window over
        // periods 0 to 1 becomes 4 to 5.
        window.firstPeriodIndex += firstPeriodIndexInChild;
        window.lastPeriodIndex += firstPeriodIndexInChild;
        return window;
    }

    @Override
    public final TimelineSource.Period getPeriod(int periodIndex, TimelineSource.Period period, boolean setIds) {
        int childIndex = getChildIndexByPeriodIndex(periodIndex);
        int firstWindowIndexInChild = getFirstWindowIndexByChildIndex(childIndex);
        int firstPeriodIndexInChild = getFirstPeriodIndexByChildIndex(childIndex);
        getTimelineByChildIndex(childIndex)
                .getPeriod(periodIndex - firstPeriodIndexInChild, period, setIds);
        period.windowIndex += firstWindowIndexInChild;
        if (setIds) {
            // Pairing with the child uid keeps equal period uids from different children distinct;
            // getIndexOfPeriod expects exactly this pair shape.
            period.uid = Pair.create(getChildUidByChildIndex(childIndex), period.uid);
        }
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Only Pair uids, as built by getPeriod, can be resolved here.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair<?, ?> childUidAndPeriodUid = (Pair<?, ?>) uid;
        Object childUid = childUidAndPeriodUid.first;
        Object periodUid = childUidAndPeriodUid.second;
        int childIndex = getChildIndexByUid(childUid);
        if (childIndex == -1) {
            return -1;
        }
        int periodIndexInChild = getTimelineByChildIndex(childIndex).getIndexOfPeriod(periodUid);
        // An unknown child or an unknown period in that child gives -1; otherwise the child-local
        // index is shifted by the child's first period index.
        return periodIndexInChild == -1
                ? -1
                : getFirstPeriodIndexByChildIndex(childIndex) + periodIndexInChild;
    }

    /**
     * Returns the child index of the timeline corresponding to the given window index.
     */
    public abstract int getChildIndexByWindowIndex(int windowIndex);

    /**
     * Returns the child index of the timeline corresponding to the given period index.
     */
    public abstract int getChildIndexByPeriodIndex(int periodIndex);

    /**
     * Returns the child index of the timeline corresponding to the given child timeline uid.
     */
    public abstract int getChildIndexByUid(Object childUid);

    /**
     * Returns the {@link TimelineSource} of the child with the given index.
     */
    public abstract TimelineSource getTimelineByChildIndex(int childIndex);

    /**
     * Returns the first window index that belongs to the timeline corresponding to the given child
     * index.
     */
    public abstract int getFirstWindowIndexByChildIndex(int childIndex);

    /**
     * Returns the first period index that belongs to the timeline corresponding to the given child
     * index.
     */
    public abstract int getFirstPeriodIndexByChildIndex(int childIndex);

    /**
     * Returns the uid of the child at the given index.
     */
    public abstract Object getChildUidByChildIndex(int childIndex);

    public final int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return shuffleOrder.getNextIndex(childIndex);
        } else {
            // In plain order the last child has no successor, so -1 is returned instead of
            // wrapping.
            return childIndex < childCount - 1 ? childIndex + 1 : -1;
        }
    }

    public final int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return shuffleOrder.getPreviousIndex(childIndex);
        } else {
            // In plain order there is nothing before child 0, so -1 is returned.
            return childIndex > 0 ? childIndex - 1 : -1;
        }
    }
}
