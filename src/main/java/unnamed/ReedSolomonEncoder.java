/*
 * Computes Reed-Solomon check symbols over a GaloisField and writes them into the tail of the
 * given array, after the data symbols. Generator polynomials are cached in generators, where index
 * d holds the generator of degree d and index 0 is the constant 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {

    public final GaloisField field;
    public final List<GaloisPolynomial> generators;

    public ReedSolomonEncoder(GaloisField field) {
        generators = new ArrayList<>();
        this.field = field;
        generators.add(new GaloisPolynomial(field, new int[]{1}));
    }

    /**
     * Extends the cache from the last stored entry: degree d is generator d-1 times (x +
     * field.exp(d-1+base)). Lower degrees are then plain lookups.
     */
    public final GaloisPolynomial getGenerator(int degree) {
        if (degree >= generators.size()) {
            GaloisPolynomial lastGenerator = generators.get(generators.size() - 1);
            for (int d = generators.size(); d <= degree; d++) {
                int[] coeffs = new int[]{1, field.exp((d - 1) + field.getGeneratorBase())};
                GaloisPolynomial nextGenerator = lastGenerator.multiply(new GaloisPolynomial(field, coeffs));
                generators.add(nextGenerator);
                lastGenerator = nextGenerator;
            }
        }
        return generators.get(degree);
    }

    /**
     * toEncode holds data in its first length minus ecBytes slots; the last ecBytes slots are
     * overwritten with the check symbols.
     */
    public void encode(int[] toEncode, int ecBytes) {
        if (ecBytes == 0) {
            throw new IllegalArgumentException("No error correction bytes");
        }
        int dataBytes = toEncode.length - ecBytes;
        if (dataBytes <= 0) {
            throw new IllegalArgumentException("No data bytes provided");
        }
        GaloisPolynomial generator = getGenerator(ecBytes);
        int[] info = new int[dataBytes];
        System.arraycopy(toEncode, 0, info, 0, dataBytes);

        GaloisPolynomial infoPoly = new GaloisPolynomial(this.field, info);
        // Shifting the data up by ecBytes and dividing by the generator leaves the check symbols
        // as the remainder, result[1].
        GaloisPolynomial[] result = infoPoly.multiplyByMonomial(ecBytes, 1).divide(generator);

        int[] remainder = result[1].getCoefficients();
        // A remainder with leading zero terms is shorter than ecBytes, so zeros are written first
        // to right-align it; for example, ecBytes 4 and a remainder of length 3 gives one leading
        // zero.
        int paddingZeros = ecBytes - remainder.length;

        for (int i = 0; i < paddingZeros; i++) {
            toEncode[dataBytes + i] = 0;
        }
        System.arraycopy(remainder, 0, toEncode, dataBytes + paddingZeros, remainder.length);
    }
}
