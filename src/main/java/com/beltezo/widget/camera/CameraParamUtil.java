/*
 * Picks camera preview and picture sizes and checks camera parameter lists, through one shared
 * instance that getInstance creates lazily. Both size pickers sort the given list in place by
 * ascending width. They then take the first size wider than a threshold whose aspect ratio is
 * within 0.2 of the display ratio. If no size qualifies, they fall back to the size with the
 * nearest ratio.
 */
package com.beltezo.widget.camera;

import android.hardware.Camera.Size;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraParamUtil {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static CameraParamUtil instance = null;
    public CameraSizeComparator sizeComparator = new CameraSizeComparator();


    public static CameraParamUtil getInstance() {
        if (instance == null) {
            instance = new CameraParamUtil();
            return instance;
        } else {
            return instance;
        }
    }

    public final boolean isAspectRatioMatch(Size size, float targetRatio) {
        float sizeRatio = (float) size.width / size.height;
        // Example: 1920x1080 gives 1.778, which matches a 16:9 target but not 4:3 (1.333), since
        // that gap of 0.444 exceeds 0.2.
        return (Math.abs(sizeRatio - targetRatio) <= 0.2);
    }

    public final Size findClosestAspectSize(List<Size> resolutionList, float displayRatio) {
        // The starting gap is large enough that the first size is taken, and strict less-than
        // keeps the earliest of equally close sizes; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        float diff = 100;
        int pos = 0;
        for (int i = 0; i < resolutionList.size(); i++) {
            Size resolution = resolutionList.get(i);
            float ramp = (float) resolution.width / resolution.height;
            if (Math.abs(displayRatio - ramp) < diff) {
                diff = Math.abs(displayRatio - ramp);
                pos = i;
            }
        }

        return resolutionList.get(pos);
    }


    public Size getPreviewSize(List<Size> list, int th, float displayRatio) {
        // The caller's list is reordered. Example: 640x480, 1280x720 and 1920x1080 with threshold
        // 1000 and ratio 1.778 yield 1280x720, the narrowest qualifying size.
        Collections.sort(list, sizeComparator);
        int i = 0;
        for (Size s : list) {
            if ((s.width > th) && isAspectRatioMatch(s, displayRatio)) {
                break;
            }
            i++;
        }
        // Reaching the end means no size passed both tests.
        if (i == list.size()) {
            return findClosestAspectSize(list, displayRatio);
        }
        return list.get(i);
    }

    public Size getPictureSize(List<Size> list, int th, float displayRatio) {
        // Same selection as getPreviewSize.
        Collections.sort(list, sizeComparator);
        int i = 0;
        for (Size s : list) {
            if ((s.width > th) && isAspectRatioMatch(s, displayRatio)) {
                break;
            }
            i++;
        }
        if (i == list.size()) {
            return findClosestAspectSize(list, displayRatio);
        }
        return list.get(i);
    }

    public boolean containsString(List<String> list, String tar) {
        for (int i = 0; i < list.size(); i++) {
            // tar must not be null; list entries may be null.
            if (tar.equals(list.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean containsInt(List<Integer> list, int tar) {
        for (int i = 0; i < list.size(); i++) {
            // Each Integer entry is unboxed for the comparison, so a null entry throws
            // NullPointerException.
            if (tar == list.get(i)) {
                return true;
            }
        }
        return false;
    }

    public static class CameraSizeComparator implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // Only width is compared, so sizes of equal width count as equal and keep their order
            // under the stable Collections.sort.
            if (lhs.width == rhs.width) {
                return 0;
            } else if (lhs.width > rhs.width) {
                return 1;
            } else {
                return -1;
            }
        }

    }
}
