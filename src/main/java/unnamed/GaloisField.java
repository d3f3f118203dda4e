package unnamed;

/**
 *
 * @Description This class contains utility methods for performing mathematical
 *   operations over the Galois Fields. Opertions use a given primitive
 *   polynomial in calculations.
 *
 */
public final class GaloisField {

    /**
     * All fields use generator base 1 except FIELD_256_ZERO_BASE, which uses 0.
     */
    public static final GaloisField FIELD_4096 = new GaloisField(0x1069, 4096, 1); // x^12 + x^6 + x^5 + x^3 + 1
    public static final GaloisField FIELD_1024 = new GaloisField(0x409, 1024, 1); // x^10 + x^3 + 1
    public static final GaloisField FIELD_64 = new GaloisField(0x43, 64, 1); // x^6 + x + 1
    public static final GaloisField FIELD_16 = new GaloisField(0x13, 16, 1); // x^4 + x + 1
    public static final GaloisField FIELD_256_ZERO_BASE = new GaloisField(0x11D, 256, 0); // x^8 + x^4 + x^3 + x^2 + 1
    public static final GaloisField FIELD_256 = new GaloisField(0x12D, 256, 1); // x^8 + x^5 + x^3 + x^2 + 1
    public static final GaloisField DEFAULT_FIELD_256 = FIELD_256;
    public static final GaloisField DEFAULT_FIELD_64 = FIELD_64;

    public final int[] expTable;
    public final int[] logTable;
    public final GaloisPolynomial zero;
    public final GaloisPolynomial one;
    public final int size;
    public final int primitive;
    public final int generatorBase;

    /**
     * Create a representation of GF(size) using the given primitive polynomial.
     * @param primitive the primitive polynomial value
     * @param size 有限域大小
     * @param base 有限域里的偏移量
     */
    public GaloisField(int primitive, int size, int base) {
        this.primitive = primitive;
        this.size = size;
        this.generatorBase = base;

        this.expTable = new int[size];
        this.logTable = new int[size];
        int x = 1;
        // Doubles x each step and reduces by the primitive polynomial once x reaches size. In
        // GF(16) with 0x13: 8 doubles to 16, 16 ^ 0x13 = 3, so expTable[4] = 3.
        for (int i = 0; i < size; i++) {
            expTable[i] = x;
            x <<= 1; // x = x * 2; we're assuming the generator alpha is 2
            if (x >= size) {
                x ^= primitive;
                x &= size-1;
            }
        }
        // Stops at size-2 because expTable[size-1] wraps back to 1; writing it would overwrite
        // logTable[1] with size-1.
        for (int i = 0; i < size-1; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new GaloisPolynomial(this, new int[]{0});
        one = new GaloisPolynomial(this, new int[]{1});
    }

    /**
     * 有限域上的加法和减法实际使用的是异或操作
     * @param a
     * @param b
     * @return
     */
    public static int addOrSubtract(int a, int b) {
        return a ^ b;
    }

    /**
     * Returns the monomial representing coefficient * x^degree
     */
    public GaloisPolynomial buildMonomial(int degree, int coefficient) {
        // coefficients[0] holds the highest-degree term and the rest stay zero. A zero coefficient
        // returns the shared zero polynomial instead of one with a zero leading term.
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return zero;
        }
        int[] coefficients = new int[degree + 1];
        coefficients[0] = coefficient;
        return new GaloisPolynomial(this, coefficients);
    }

    /**
     * @return 2 to the power of a in this field
     */
    public int exp(int a) {
        // a must lie in 0..size-1; it is not reduced modulo size-1.
        return expTable[a];
    }

    /**
     * @return the multiplicative inverse of {@code a}
     */
    public int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        // Computes 2^(size-1-log a). For a = 1, log is 0 and expTable[size-1] is 1, because the
        // table wraps.
        return expTable[size - logTable[a] - 1];
    }

    /**
     * @return base 2 log of a in this field
     */
    public int log(int a) {
        if (a == 0) {
            throw new IllegalArgumentException();
        }
        return logTable[a];
    }

    /*
     * 有限域乘法：两数的对数相加后对 size-1 取模，再查指数表得到乘积
     */
    public int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        // Each log is at most size-2, so the sum stays inside the table after the modulo. In
        // GF(16): 3*3 gives logs 4+4 = 8, and expTable[8] = 5.
        return expTable[(logTable[a] + logTable[b]) % (size-1)];
    }

    public GaloisPolynomial getZero() {
        return zero;
    }

    public GaloisPolynomial getOne() {
        return one;
    }

    public int getSize() {
        return size;
    }

    public int getGeneratorBase() {
        return generatorBase;
    }

    @Override
    public String toString() {
        return "GF(0x" + Integer.toHexString(primitive) + ',' + size + ')';
    }

}
