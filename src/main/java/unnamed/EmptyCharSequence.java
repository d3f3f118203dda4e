package unnamed;

/**
 * Zero-length CharSequence: charAt returns char 0 for any index, and subSequence returns null,
 * without any bounds checks.
 */
public class EmptyCharSequence implements CharSequence {
    @Override
    public int length() {
        return 0;
    }

    @Override
    public char charAt(int index) {
        return 0;
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return null;
    }
}
