/*
 * Holds two digits next to the value kept by DecodedObject. Each digit must lie in 0 to 10, and a
 * 10 on either side makes isLeftFull or isRightFull return true.
 */
package unnamed;

import com.google.zxing.FormatException;

public final class DualDigitSpec extends DecodedObject {
    public final int leftDigit;
    public final int rightDigit;

    public DualDigitSpec(int value, int leftDigit, int rightDigit) throws FormatException {
        super(value);
        // A digit outside 0..10, such as 11 or -1, throws ZXing's shared FormatException before
        // either field is set.
        if (leftDigit < 0 || leftDigit > 10 || rightDigit < 0 || rightDigit > 10) {
            throw FormatException.getFormatInstance();
        }
        this.leftDigit = leftDigit;
        this.rightDigit = rightDigit;
    }

    public int getLeftDigit() {
        return this.leftDigit;
    }

    public int getRightDigit() {
        return this.rightDigit;
    }

    public boolean isLeftFull() {
        return this.leftDigit == 10;
    }

    public boolean isRightFull() {
        return this.rightDigit == 10;
    }
}
