/*
 * Checks digit sequences with the Luhn checksum. Digits are held least significant first, every
 * second one is doubled and reduced to its digit sum, and the total must divide by ten. The answer
 * is computed on the first isValid call and cached.
 */
package unnamed;

import java.util.Arrays;

public class LuhnValidator {
    public int[] digits;
    public Boolean cachedResult = null;

    public LuhnValidator(final String no) {
        this(toDigits(no));
    }

    /**
     * Converts the string into digits in reverse order.
     */
    public static int[] toDigits(final String no) {
        if (no == null) {
            throw new IllegalArgumentException();
        }

        int[] calcDigits = new int[no.length()];

        int index = no.length();
        for (char i : no.toCharArray()) {
            // Each char becomes its value minus '0', with the last character at index 0, so "409"
            // gives [9, 0, 4]; characters below '0' turn negative and are then rejected by the
            // int[] constructor.
            calcDigits[--index] = i - '0';
        }

        return calcDigits;
    }

    public static boolean luhnCheck(int... digits) {
        for (int i = 1; i < digits.length; i += 2) {
            // Works in place on the array it is given, which is why isValid passes a copy; a
            // doubled 7 becomes 14, then 1 + 4 = 5, and for "18" the stored [8, 1] becomes [8, 2]
            // with sum 10, which is valid.
            digits[i] <<= 1;
            digits[i] = digits[i] / 10 + digits[i] % 10;
        }

        int sum =0;
        for (int aDigit : digits) {
            sum += aDigit;
        }

        return sum % 10 == 0;
    }

    public LuhnValidator(int[] digits) {
        if (digits == null || digits.length <= 0) {
            throw new IllegalArgumentException("No is null or Empty");
        }

        this.digits = Arrays.copyOf(digits, digits.length);

        for (int digit : digits) {
            if (digit < 0) {
                throw new IllegalArgumentException("No can not contain negtive value");
            }
        }
    }

    public boolean isValid() {
        if (this.cachedResult == null) {
            this.cachedResult = luhnCheck(getDigits());
        }

        return this.cachedResult;
    }

    public final int[] getDigits() {
        return Arrays.copyOf(this.digits, this.digits.length);
    }
}
