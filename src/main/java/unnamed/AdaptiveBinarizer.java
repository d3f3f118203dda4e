package unnamed;

import com.google.zxing.NotFoundException;

public final class AdaptiveBinarizer extends BinarizerBase {
   
    public BitMatrix cachedMatrix;
    
    public AdaptiveBinarizer(GrayscaleImageSource source) {
        super(source);
    }
    
    /**
     * Computes one threshold per 8x8 block. subWidth and subHeight are block counts, and width and
     * height must each be at least 8. Blocks that would run past the right or bottom edge are
     * shifted back inside the image, so they overlap the previous block.
     */
    public static int[][] calculateBlackPoints(byte[] luminances, int subWidth, int subHeight, int width, int height) {
        final int blockSize = 8;
        final int minDynamicRange = 24;

        int maxYOffset = height - blockSize;
        int maxXOffset = width - blockSize;
        int[][] blackPoints = new int[subHeight][subWidth];

        // block row
        for (int y = 0; y < subHeight; y++) {
            // y << 3 is y * 8. For example, height 45 gives maxYOffset 37, so block row 5 starts
            // at 37 instead of 40.
            int yOffset = y << 3;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            // block col
            for (int x = 0; x < subWidth; x++) {
                int sum = 0;
                int min = 0xff;
                int max = 0;
                int xOffset = x << 3;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int offset = yOffset * width + xOffset;
                // in-block row
                for (int i = 0; i < 8; i++) {
                    for (int j = 0; j < 8; j++) {
                        int pixel = luminances[offset + j] & 0xff;
                        sum += pixel;
                        // still looking for good threshold...
                        if (pixel < min) {
                            min = pixel;
                        }
                        if (pixel > max) {
                            max = pixel;
                        }
                    }
                    // short-circuit min/max test once dynamic range is met
                    if (max - min > minDynamicRange) {
                        // finish the rest of the rows quickly
                        for (i++, offset += width; i < blockSize; i++) {
                            for (int j = 0; j < blockSize; j++) {
                                sum += luminances[offset + j] & 0xff;
                            }
                            offset += width;
                        }
                    }
                    offset += width;
                }


                // The default estimate is the average of the values in the block.
                int average = sum >> 6;
                if (max - min <= minDynamicRange) {
                    // If variation within the block is low, assume this is a block with only light or only
                    // dark pixels. In that case we do not want to use the average, as it would divide this
                    // low contrast area into black and white pixels, essentially creating data out of noise.
                    //
                    // The default assumption is that the block is light/background. Since no estimate for
                    // the level of dark pixels exists locally, use half the min for the block.
                    average = min / 2;

                    // The blocks above, to the left (weighted twice) and above-left are already
                    // filled, because blocks are computed row by row, left to right.
                    if (y > 0 && x > 0) {
                        // Correct the "white background" assumption for blocks that have neighbors by comparing
                        // the pixels in this block to the previously calculated black points.
                        int averageNeighborBlackPoint =
                                (blackPoints[y - 1][x] + (2 * blackPoints[y][x - 1]) + blackPoints[y - 1][x - 1]) / 4;
                        if (min < averageNeighborBlackPoint) {
                            average = averageNeighborBlackPoint;
                        }
                    }
                }
                blackPoints[y][x] = average;
            }
        }
        return blackPoints;
    }
    
    /**
     * Each block is thresholded by the mean of the 5x5 grid of black points around it. The grid
     * centre is clamped so the grid stays inside the array, which needs at least 5 blocks per
     * side.
     */
    public static void applyThresholds(byte[] luminances, int subWidth, int subHeight, int width, int height, int[][] blackPoints, BitMatrix matrix) {
        final int blockSize = 8;

        int maxYOffset = height - blockSize;
        int maxXOffset = width - blockSize;
        for (int y = 0; y < subHeight; y++) {
            int yOffset = y << 3;
            if (yOffset > maxYOffset) {
                yOffset = maxYOffset;
            }
            int top = clamp(y, 2, subHeight - 3);
            for (int x = 0; x < subWidth; x++) {
                int xOffset = x << 3;
                if (xOffset > maxXOffset) {
                    xOffset = maxXOffset;
                }
                int left = clamp(x, 2, subWidth - 3);
                int sum = 0;
                for (int z = -2; z <= 2; z++) {
                    int[] blackRow = blackPoints[top + z];
                    sum += blackRow[left - 2] + blackRow[left - 1] + blackRow[left] + blackRow[left + 1] + blackRow[left + 2];
                }
                // 25 is the number of black points in the 5x5 grid.
                int average = sum / 25;
                setBlock(luminances, xOffset, yOffset, average, width, matrix);
            }
        }
    }
    
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
    
    /**
     * A pixel is set black when its luminance is at or below the threshold. stride is the image
     * width in bytes.
     */
    public static void setBlock(byte[] luminances, int xOffset, int yOffset, int threshold, int stride, BitMatrix matrix) {
        int offset = yOffset * stride + xOffset;
        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                int pixel = luminances[offset + x] & 0xff;
                if (pixel <= threshold) {
                    matrix.set(xOffset + x, yOffset + y);
                }
            }
            offset += stride;
        }
    }
    
    @Override
    public Binarizer createBinarizer(GrayscaleImageSource source) {
        return new AdaptiveBinarizer(source);
    }

    @Override
    public BitMatrix getBlackMatrix() throws NotFoundException {
        // The matrix is computed once per instance and reused on later calls.
        if (cachedMatrix != null) {
            return cachedMatrix;
        }

        GrayscaleImageSource source = getLuminanceSource();
        int width = source.getWidth();
        int height = source.getHeight();
        // 40 pixels gives at least 5 blocks per side, which the 5x5 grid in applyThresholds needs.
        if (width >= 40 && height >= 40) {
            byte[] luminances = source.getMatrix();
            // This rounds up. For example, width 45 gives 5 full blocks plus 1 partial block, so
            // 6.
            int subWidth = width >> 3;
            if ((width & 0x07) != 0) {
                subWidth++;
            }
            int subHeight = height >> 3;
            if ((height & 0x07) != 0) {
                subHeight++;
            }
            int[][] blackPoints = calculateBlackPoints(luminances, subWidth, subHeight, width, height);

            BitMatrix newMatrix = new BitMatrix(width, height);
            applyThresholds(luminances, subWidth, subHeight, width, height, blackPoints, newMatrix);
            cachedMatrix = newMatrix;
        } else {
            // If the image is too small, fall back to the base implementation.
            cachedMatrix = super.getBlackMatrix();
        }
        return cachedMatrix;
    }
}
