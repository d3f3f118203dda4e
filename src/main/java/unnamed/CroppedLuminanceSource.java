/*
 * Exposes a rectangular crop of a row-major 8-bit luminance buffer whose rows are dataWidth bytes
 * long. The crop size comes from the superclass width and height. The constructor checks that the
 * crop fits and can mirror each crop row in place. getMatrix and getRow then copy bytes out
 * starting at (top + y) * dataWidth + left.
 */
package unnamed;

/**
 * 基于{@link GrayscaleImageSource}，加入裁剪功能
 *
 */
public final class CroppedLuminanceSource extends GrayscaleImageSource {

    public final byte[] data;
    public final int dataWidth;
    public final int dataHeight;
    public final int left;
    public final int top;

    public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top,
                                  int width, int height, boolean reverseHorizontal) {
        super(width, height);

        // Only the right and bottom edges are checked. Example: dataWidth 640, left 600 and width
        // 50 give 650 > 640, which throws.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            // Mirrors the caller's array itself, so the caller's buffer changes too.
            reverseRows(width, height);
        }
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, return the data as is.
        if (width == dataWidth && height == dataHeight) {
            // Returns the backing array itself, so writes to the result change this source.
            return data;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        // Example: dataWidth 640, top 20 and left 10 give 20 * 640 + 10 = 12810.
        int inputOffset = top * dataWidth + left;

        if (width == dataWidth) {
            // If the width matches the full width of the underlying data, perform a single copy.
            System.arraycopy(data, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(data, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A row array that is large enough is reused and returned; otherwise a new array of
        // exactly width bytes is made.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }


    public final void reverseRows(int width, int height) {
        byte[] pixels = data;
        int rowStart = top * dataWidth + left;
        for (int y = 0; y < height; y++, rowStart += dataWidth) {
            // Swaps bytes from both ends toward the middle. With width 5, positions 0↔4 and 1↔3
            // swap and the center byte stays.
            int middle = rowStart + width / 2;
            for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
                byte temp = pixels[x1];
                pixels[x1] = pixels[x2];
                pixels[x2] = temp;
            }
        }
    }
}
