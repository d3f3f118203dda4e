/*
 * Dictionary matching for word breaking over the code points read from the iterator. Each time the
 * status reports a value, the current count of consumed code points is stored in lengths, and in
 * values too when that array is given. Matching stops on NO_MATCH or FINAL_VALUE, at rangeEnd code
 * points, or at the end of the text.
 */
package unnamed;

import com.ibm.icu.util.BytesTrie;
import com.ibm.icu.util.CharsTrie;

import java.text.CharacterIterator;

/**
 * 基于字典的分词
 */
public class TrieMatcher extends BreakEngine {
  public CharSequence fText;

  public TrieMatcher(CharSequence input) {
    fText = input;
  }

  @Override
  public int matchWords(CharacterIterator fIter, int rangeEnd, int[] lengths, int[] countFound, int limit, int[] values) {
    CharacterCursor cursor = CharacterCursor.forIterator(fIter);
    CharsTrie trie = new CharsTrie(fText, 0);
    int i = cursor.nextCodePoint();
    if (i == -1) {
      return 0;
    }
    BytesTrie.Result status = trie.m(i);
    // count is the number of code points consumed so far and is the return value.
    int count = 1;
    int startIndex = 0;

    for (; ; ) {
      if (status.hasValue()) {
        // Only the first limit matches are stored, but the walk continues, so countFound[0] never
        // exceeds limit while count may keep growing.
        if (startIndex < limit) {
          if (values != null) {
            values[startIndex] = trie.n();
          }
          lengths[startIndex] = count;
          startIndex += 1;
        }
        if (status == BytesTrie.Result.FINAL_VALUE) {
          break;
        }
      } else if (status == BytesTrie.Result.NO_MATCH) {
        break;
      }

      if (count >= rangeEnd) {
        break;
      }
      i = cursor.nextCodePoint();
      if (i == -1) {
        break;
      }
      count += 1;
      status = trie.s(i);
    }

    // Reports how many entries were written into lengths.
    countFound[0] = startIndex;
    return count;
  }

  @Override
  public int getType() {
    return 1;
  }
}
