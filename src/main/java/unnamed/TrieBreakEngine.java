package unnamed;

import com.ibm.icu.util.BytesTrie;

import java.text.CharacterIterator;

public class TrieBreakEngine extends BreakEngine {

    public final byte[] trieBytes;
    /**
     * A codepoint from the trie is stored with a base this much smaller.
     */
    public final int trieBase;

    public TrieBreakEngine(byte[] trieBytes, int trieBase) {
        this.trieBytes = trieBytes;
        // Bits 24–30 of trieBase must equal 0x01. The low 21 bits hold the base code point that
        // toTrieIndex subtracts.
        Assertions.check((trieBase & 0x7f000000) == 0x01000000);
        this.trieBase = trieBase;
    }

    /**
     * Walks code points through the trie. Each prefix that ends on a value stores its code-point
     * length in indices, and its value in values when given, up to maxLength entries. Sets
     * lengthOut[0] to that count and returns the code points consumed. Empty text returns 0
     * without touching lengthOut.
     */
    @Override
    public int findBreaks(CharacterIterator text,
                          int numCodePoints,
                          int[] indices,
                          int[] lengthOut,
                          int maxLength,
                          int[] values) {
        CharacterCursor cursor = CharacterCursor.forIterator(text);
        BytesTrie bytesTrie = new BytesTrie(trieBytes, 0);
        BytesTrie.Result result;
        int longestPrefix = 0;
        int matchLength = 1;
        int cp = cursor.nextCodePoint();
        if (cp == -1) {
            return longestPrefix;
        }

        result = bytesTrie.h(toTrieIndex(cp));

        while (true) {
            if (result.hasValue()) {
                if (longestPrefix < maxLength) {
                    if (values != null) {
                        values[longestPrefix] = bytesTrie.j();
                    }
                    indices[longestPrefix++] = matchLength;
                }
                if (result == BytesTrie.Result.FINAL_VALUE) {
                    // Nothing longer can match after a final value.
                    break;
                }
            } else if (result == BytesTrie.Result.NO_MATCH) {
                break;
            }
            // Never consumes more than numCodePoints.
            if (matchLength >= numCodePoints) {
                break;
            }
            cp = cursor.nextCodePoint();
            if (cp == -1) {
                break;
            }
            result = bytesTrie.m(toTrieIndex(cp));
            ++matchLength;
        }
        lengthOut[0] = longestPrefix;
        return matchLength;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * Returns an index into the trie from a non-negative codepoint (0 - 0x10ffff)
     * or otherwise what appears to be a special leadbyte (0xff=ZWJ; 0xfe=ZWNJ).
     * Returns a negative number if the codepoint is out of range.
     */
    public final int toTrieIndex(int codePoint) {
        if (codePoint == 0x200d) {
            return 255;
        } else if (codePoint == 0x200c) {
            return 254;
        }
        // Example: low bits 0x0E00 map 0x0E05 to 5 and 0x0F00 to -1. Capping at 0xfd keeps 254 and
        // 255 for ZWNJ and ZWJ.
        int i = codePoint - (trieBase & 0x001fffff);
        return i >= 0 && i <= 0xfd ? i : -1;
    }
}
