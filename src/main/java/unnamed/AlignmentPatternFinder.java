/*
 * Finds one small square marker inside a rectangular window of a BitMatrix by looking for light,
 * dark, light runs that are each about moduleSize pixels wide. find scans rows outward from the
 * window's middle and passes each completed three-run window to foundPatternCross. A match goes to
 * handlePossibleCenter, which confirms it with crossCheckVertical in the column through the dark
 * run's center. A candidate that passes both checks is stored in possibleCenters, and a later pass
 * near a stored candidate returns their merged point at once. If no such second hit occurs, the
 * first stored candidate is returned; if none was stored, NotFoundException is thrown.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;

import java.util.ArrayList;
import java.util.List;

public final class AlignmentPatternFinder {
    public final BitMatrix image;
    /**
     * Candidates that passed both checks once, in discovery order. The list is never cleared, so a
     * second find call on the same instance starts with the first call's candidates.
     */
    public final List<ColorPoint> possibleCenters;
    public final int startX;
    public final int startY;
    public final int width;
    public final int height;
    public final float moduleSize;
    /**
     * Scratch counts reused by every crossCheckVertical call, so the array it hands to
     * foundPatternCross is overwritten by the next vertical check.
     */
    public final int[] crossCheckStateCount;
    public final DataChangeListener resultPointCallback;

    public AlignmentPatternFinder(BitMatrix image, int startX, int startY, int width, int height, float moduleSize, DataChangeListener resultPointCallback) {
        this.image = image;
        this.possibleCenters = new ArrayList<>(5);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.crossCheckStateCount = new int[3];
        this.resultPointCallback = resultPointCallback;
    }

    public ColorPoint find() throws NotFoundException {
        int startX = this.startX;
        int height = this.height;
        int maxJ = startX + this.width;
        int middleI = this.startY + height / 2;
        int[] stateCount = new int[3];

        // Row offsets from middleI run 0, -1, +1, -2, +2 and so on. With startY 10 and height 5,
        // middleI is 12 and the rows are 12, 11, 13, 10, 14.
        for (int iGen = 0; iGen < height; iGen++) {
            // Search rows alternately below and above the middle row
            int i = middleI + ((iGen & 1) == 0 ? (iGen + 1) / 2 : -((iGen + 1) / 2));
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;

            int j;
            // Leading light pixels are skipped without being counted, so the first window of each
            // row has stateCount[0] at 0 and fails foundPatternCross for any positive moduleSize.
            for (j = startX; j < maxJ && !this.image.get(j, i); j++) {}

            int currentState;
            // State 0 counts the light run before a dark run, state 1 counts the dark run, and
            // state 2 counts the light run after it. A dark pixel in state 2 closes the window, so
            // j is the index just past it.
            for (currentState = 0; j < maxJ; j++) {
                if (this.image.get(j, i)) {
                    if (currentState == 1) {
                        stateCount[1]++;
                    } else if (currentState == 2) {
                        if (this.foundPatternCross(stateCount)) {
                            ColorPoint confirmed = this.handlePossibleCenter(stateCount, i, j);
                            if (confirmed != null) {
                                return confirmed;
                            }
                        }

                        // Whether or not the window matched, it slides by one run: the trailing
                        // light run becomes the leading one, and this dark pixel starts a new dark
                        // count of 1.
                        currentState = 1;
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                    } else {
                        currentState += 1;
                        stateCount[currentState] += 1;
                    }
                } else {
                    if (currentState == 1) {
                        currentState += 1;
                    }

                    stateCount[currentState] += 1;
                }
            }

            // A window whose trailing light run reaches the right edge is still tried, with maxJ
            // as its end.
            if (this.foundPatternCross(stateCount)) {
                ColorPoint confirmed = this.handlePossibleCenter(stateCount, i, maxJ);
                if (confirmed != null) {
                    return confirmed;
                }
            }
        }

        if (!this.possibleCenters.isEmpty()) {
            return (ColorPoint)this.possibleCenters.get(0);
        } else {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * Walks column centerJ up from startI over dark pixels and then light ones, then down from
     * startI + 1 the same way, filling stateCount as light above, dark, light below. It returns
     * NaN if a run exceeds maxCount, if a dark run reaches the top or bottom edge, if the total is
     * too far from originalStateCountTotal, or if foundPatternCross rejects the runs. Otherwise it
     * returns centerFromEnd with i as the row just past the light run below.
     */
    public final float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        BitMatrix image = this.image;
        int maxI = image.getHeight();
        int[] stateCount = this.crossCheckStateCount;
        stateCount[0] = 0;
        stateCount[1] = 0;
        stateCount[2] = 0;
        int i = startI;

        while(i >= 0 && image.get(centerJ, i)) {
            if (stateCount[1] > maxCount) {
                break;
            }

            ++stateCount[1];
            --i;
        }

        if (i >= 0 && stateCount[1] <= maxCount) {
            while(i >= 0 && !image.get(centerJ, i) && stateCount[0] <= maxCount) {
                ++stateCount[0];
                --i;
            }

            if (stateCount[0] > maxCount) {
                return Float.NaN;
            } else {
                for(i = startI + 1; i < maxI && image.get(centerJ, i) && stateCount[1] <= maxCount; ++i) {
                    ++stateCount[1];
                }

                if (i != maxI && stateCount[1] <= maxCount) {
                    while(i < maxI && !image.get(centerJ, i) && stateCount[2] <= maxCount) {
                        ++stateCount[2];
                        ++i;
                    }

                    if (stateCount[2] > maxCount) {
                        return Float.NaN;
                    } else {
                        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
                        // With a horizontal total of 12, vertical totals 8 to 16 pass: a
                        // difference of 5 gives 25, which reaches 2 × 12 = 24, but a difference of
                        // 4 gives only 20.
                        return 5 * Math.abs(stateCountTotal - originalStateCountTotal) >= 2 * originalStateCountTotal ? Float.NaN : (foundPatternCross(stateCount) ? centerFromEnd(stateCount, i) : Float.NaN);
                    }
                } else {
                    return Float.NaN;
                }
            }
        } else {
            return Float.NaN;
        }
    }

    /**
     * Each of the three runs must differ from moduleSize by strictly less than half of it. With
     * moduleSize 4, counts 3 to 5 pass, while 2 and 6 fail because their difference of 2 equals
     * the limit.
     */
    public final boolean foundPatternCross(int[] stateCount) {
        float moduleSize = this.moduleSize;
        float maxVariance = moduleSize / 2.0F;

        for (int i = 0; i < 3; ++i) {
            if (Math.abs(moduleSize - (float)stateCount[i]) >= maxVariance) {
                return false;
            }
        }

        return true;
    }

    /**
     * end is the index just past the trailing light run. For end 20 and runs [3, 4, 3], the result
     * is 20 - 3 - 4 / 2 = 15.0, the middle of the span 13 to 17 that dark pixels 13 to 16 cover.
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        return (float)end - (float)stateCount[2] - (float)stateCount[1] / 2.0F;
    }

    /**
     * Allows vertical runs of up to twice the horizontal dark width, and truncates the column, so
     * 15.5 checks column 15. On success near an existing candidate it returns their midpoint.
     * Otherwise it stores a new candidate, reports it when resultPointCallback is set, and returns
     * null, which it also returns when the vertical check fails.
     */
    public final ColorPoint handlePossibleCenter(int[] stateCount, int i, int j) {
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2];
        float centerJ = centerFromEnd(stateCount, j);
        float centerI = this.crossCheckVertical(i, (int)centerJ, 2 * stateCount[1], stateCountTotal);
        if (!Float.isNaN(centerI)) {
            float estimatedModuleSize = (float)(stateCount[0] + stateCount[1] + stateCount[2]) / 3.0F;
            for (ColorPoint center : this.possibleCenters) {
                if (center.isWithinTolerance(estimatedModuleSize, centerI, centerJ)) {
                    return center.midpoint(centerI, centerJ, estimatedModuleSize);
                }
            }

            ColorPoint point = new ColorPoint(centerJ, centerI, estimatedModuleSize);
            this.possibleCenters.add(point);
            DataChangeListener callback = this.resultPointCallback;
            if (callback != null) {
                callback.onDataReady(point);
            }
        }
        return null;
    }
}
