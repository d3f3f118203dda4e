package unnamed;

import android.graphics.ColorSpace;

/**
 * A factory class for {@link ColorSpace.Rgb.TransferParameters}.
 */
public final class ColorSpaceFactory {

    /**
     * See {@link ColorSpace.Rgb.TransferParameters}.
     *
     * @return returns a new instance of {@link ColorSpace.Rgb.TransferParameters}.
     */
    public static ColorSpace.Rgb.TransferParameters createTransferParameters(double g, double a, double b,
                                                                             double c, double d, double e,
                                                                             double f) {
        // ColorSpace.Rgb.TransferParameters needs API 26. The platform constructor throws
        // IllegalArgumentException for parameter sets it rejects, such as NaN values.
        return new ColorSpace.Rgb.TransferParameters(g, a, b, c, d, e, f);
    }
}
