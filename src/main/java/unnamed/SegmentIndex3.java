/*
 * Subtitle over a list of cues. Each cue's start and end times are stored interleaved in
 * rawBounds, and a sorted copy serves as the ordered event times. getBound, getBoundCount and
 * findIndexForTime read the sorted copy. getCuesAt scans the raw pairs to find the cues active at
 * a time, and merges active cues with unset line and size into one multi-line cue.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class SegmentIndex3 implements Subtitle {
    public final List<SubtitleCue> segments;
    public final int count;
    public final long[] rawBounds;
    public final long[] sortedBounds;

    public SegmentIndex3(List<SubtitleCue> segments) {
        this.segments = segments;
        this.count = segments.size();
        // Two bounds per cue: cue i has its start at 2i and its end at 2i + 1.
        this.rawBounds = new long[count * 2];
        for (int i = 0; i < this.count; i++) {
            SubtitleCue cue = segments.get(i);
            int i2 = i * 2;
            rawBounds[i2] = cue.startTime;
            rawBounds[i2 + 1] = cue.endTime;
        }
        // Sorting a copy keeps rawBounds paired by cue for getCuesAt.
        sortedBounds = Arrays.copyOf(this.rawBounds, this.rawBounds.length);
        Arrays.sort(sortedBounds);
    }

    @Override
    public long getBound(int index) {
        boolean z = true;
        // Index must lie in [0, getBoundCount()).
        MediaAssertions.checkArgument(index >= 0);
        if (index >= this.sortedBounds.length) {
            z = false;
        }
        MediaAssertions.checkArgument(z);
        return this.sortedBounds[index];
    }

    @Override
    public int getBoundCount() {
        return this.sortedBounds.length;
    }

    @Override
    public int findIndexForTime(long timeUs) {
        // Non-inclusive ceiling search: the first bound strictly greater than timeUs. With bounds
        // [0, 1000, 2000], time 1000 gives 2, and a time at or after the last bound gives -1.
        int index = Util.binarySearchCeil(this.sortedBounds, timeUs, false, false);
        return index < this.sortedBounds.length ? index : -1;
    }

    @Override
    public List<TextParams> getCuesAt(long timeUs) {
        SpannableStringBuilder spannableBuilder = null;
        ArrayList<TextParams> cuesList = null;
        TextParams pendingCue = null;

        for (int i = 0; i < this.count; i++) {
            int offset = i * 2;
            // Start is inclusive and end is exclusive, so a cue ending at timeUs is not active.
            if (this.rawBounds[offset] <= timeUs && timeUs < this.rawBounds[offset + 1]) {
                if (cuesList == null) {
                    cuesList = new ArrayList<>();
                }

                SubtitleCue cue = this.segments.get(i);
                // The first such cue is held as pending; a second one starts a builder joining
                // texts with newlines, so active cues A, B, C become one cue "A\nB\nC".
                if (cue.isLineAndSizeUnset()) {
                    if (pendingCue == null) {
                        pendingCue = cue;
                    } else if (spannableBuilder == null) {
                        spannableBuilder = new SpannableStringBuilder();
                        spannableBuilder.append(pendingCue.text).append("\n").append(cue.text);
                    } else {
                        spannableBuilder.append("\n").append(cue.text);
                    }
                } else {
                    cuesList.add(cue);
                }
            }
        }

        // The merged or single unpositioned cue is added after all positioned cues.
        if (spannableBuilder != null) {
            cuesList.add(new SubtitleCue(spannableBuilder));
        } else if (pendingCue != null) {
            cuesList.add(pendingCue);
        }

        // No active cue gives an empty immutable list.
        return cuesList != null ? cuesList : Collections.emptyList();
    }
}
