/*
 * Fills a dimensionX by dimensionY BitMatrix row by row. For each row the cell centres go into one
 * reused array of interleaved x,y pairs, which transformPoints rewrites in place into image
 * coordinates before clampToBounds and the pixel reads. Coordinates are truncated to int for the
 * lookup, and any read outside the image becomes NotFoundException, so a bad transform yields no
 * partial grid.
 */
package unnamed;

import com.google.zxing.NotFoundException;

/**
 * Samples a grid by mapping each cell centre through a perspective transform and reading the image pixel there.
 */
public final class GridSampler extends BoundaryDetector {

    @Override
    public BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY, PerspectiveTransform transform) throws NotFoundException {
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        BitMatrix bits = new BitMatrix(dimensionX, dimensionY);
        float[] points = new float[2 * dimensionX];
        for (int y = 0; y < dimensionY; y++) {
            float iValue = y + 0.5f;
            for (int x = 0; x < points.length; x += 2) {
                // x/2 is integer division, so the pair at array index 4 is cell 2 with centre 2.5.
                points[x] = x / 2 + 0.5f;
                points[x + 1] = iValue;
            }
            transform.transformPoints(points);
            clampToBounds(image, points);
            try {
                for (int x = 0; x < points.length; x += 2) {
                    if (image.get((int) points[x], (int) points[x + 1])) {
                        bits.set(x / 2, y);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                // a transformed point fell outside the image
                throw NotFoundException.getNotFoundInstance();
            }
        }
        return bits;
    }

}
