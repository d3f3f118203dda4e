/*
 * Provides string helpers that treat only ASCII letters and digits specially: case folding,
 * case-insensitive comparison and map keys, and character-class checks. Alongside them are
 * formatting helpers for joining, masking, truncating, trimming and cleaning text, plus a random
 * token generator. The case methods change only A-Z and a-z and leave every other character as it
 * is, so they behave the same under any locale. toLowerString, toUpperString and capitalize return
 * the input instance when nothing needs to change.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import androidx.annotation.Nullable;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * ASCII 实现的字符串工具集
 */
public class StringUtils {
    // The book templates that message types 29-35 open in AddSuiteActivity (MessageHandleHelper); the tree gives no
    // ids for them: placeholders reading as their own names.
    public static final String SUITE_ID_29 = "SUITE_ID_29";
    public static final String SUITE_ID_30 = "SUITE_ID_30";
    public static final String SUITE_ID_31 = "SUITE_ID_31";
    public static final String SUITE_ID_32 = "SUITE_ID_32";
    public static final String SUITE_ID_33 = "SUITE_ID_33";
    public static final String SUITE_ID_34 = "SUITE_ID_34";
    public static final String SUITE_ID_35 = "SUITE_ID_35";

    /**
     * Wraps a string as a hash map key that ignores ASCII case: the hash is computed once from the
     * lowercased text and equals uses equalsIgnoreCase, so "Key" and "KEY" find the same entry
     * while text keeps the original spelling.
     */
    public static class CaseInsensitiveKey {
        public int hash;
        public String text;

        public CaseInsensitiveKey(String text) {
            this.text = text;
            this.hash = toLowerString(text).hashCode();
        }

        @Override
        public boolean equals(Object another) {
            if (this == another) {
                return true;
            }
            if (another instanceof CaseInsensitiveKey) {
                return equalsIgnoreCase(text, ((CaseInsensitiveKey) another).text);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }

    /**
     * After the equality shortcut, orders by the ASCII-lowercased forms, so "apple" sorts before
     * "Banana".
     */
    public static int compareIgnoreCase(String left, String right) {
        if (NullSafeStrings.areEqual(left, right)) {
            return 0;
        }
        return toLowerString(left).compareTo(toLowerString(right));
    }

    public static boolean equalsIgnoreCase(String left, String right) {
        if (NullSafeStrings.areEqual(left, right)) {
            return true;
        }

        // Only ASCII letters are folded, so "Abc" and "aBC" match but accented letters must be
        // identical.
        int count = left.length();
        if (count != right.length()) {
            return false;
        }

        int j;
        // The loop stops at the first mismatch; reaching count means every position matched.
        for (j = 0; j < count; j++) {
            char char1 = left.charAt(j);
            char char2 = right.charAt(j);
            if (char1 != char2 && toLowerChar(char1) != toLowerChar(char2)) {
                break;
            }
        }

        return j == count;
    }

    public static boolean isAsciiLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    public static boolean isAsciiLetterOrDigit(char ch) {
        return isAsciiLetter(ch) || isAsciiDigit(ch);
    }

    /**
     * An empty string returns true because the loop never finds a bad character; isAlphabetic and
     * isNumeric behave the same way.
     */
    public static boolean isAlphanumeric(String strn) {
        boolean result = false;
        for (int i = 0; i < strn.length(); ++i) {
            if (!isAsciiLetterOrDigit(strn.charAt(i))) {
                return result;
            }
        }

        result = true;
        return result;
    }

    public static boolean isAlphabetic(String strn) {
        boolean result = false;
        for (int i = 0; i < strn.length(); ++i) {
            if (!isAsciiLetter(strn.charAt(i))) {
                return result;
            }
        }

        result = true;
        return result;
    }

    public static boolean isAsciiDigit(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isNumeric(String strn) {
        boolean result = false;
        for (int i = 0; i < strn.length(); ++i) {
            if (!isAsciiDigit(strn.charAt(i))) {
                return result;
            }
        }

        result = true;
        return result;
    }

    /**
     * Adding 32 maps 'A'..'Z' onto 'a'..'z' in ASCII.
     */
    public static char toLowerChar(char ch) {
        if (ch >= 'A' && ch <= 'Z') {
            ch = (char) (ch + 32);
        }
        return ch;
    }

    public static String toLowerString(String strn) {
        int i;
        // Finds the first uppercase letter; if there is none, the input instance is returned with
        // no copy.
        for (i = 0; i < strn.length(); ++i) {
            char c = strn.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                break;
            }
        }

        if (i == strn.length()) {
            return strn;
        }
        // The untouched prefix is copied once and only the rest is lowercased: "abCd" keeps "ab"
        // and appends "cd".
        StringBuilder sb = new StringBuilder(strn.substring(0, i));
        for (; i < strn.length(); ++i) {
            sb.append(toLowerChar(strn.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * Uppercases the first character and lowercases the rest only when the string starts with an
     * ASCII letter: "hELLO" becomes "Hello" and "ABC" becomes "Abc". "1abC" comes back unchanged
     * because the scan runs to the end, and a single uppercase letter is returned as is.
     */
    public static String capitalize(String strn) {
        if (strn.length() == 0) {
            return strn;
        }

        int i;
        char c = strn.charAt(0);
        if (c >= 'a' && c <= 'z') {
            i = 0;
        } else {
            i = 1;
            // c stays the first character, so only an upper-case first letter stops the scan early
            for (; i < strn.length() && (c < 'A' || c > 'Z'); ++i) {
            }
        }

        if (i == strn.length()) {
            return strn;
        }
        StringBuilder sb = new StringBuilder(strn.substring(0, i));
        if (i == 0) {
            sb.append(toUpperChar(strn.charAt(i)));
            ++i;
        }
        for (; i < strn.length(); ++i) {
            sb.append(toLowerChar(strn.charAt(i)));
        }
        return sb.toString();
    }

    public static char toUpperChar(char ch) {
        if (ch >= 'a' && ch <= 'z') {
            ch = (char) (ch - 32);
        }
        return ch;
    }

    /**
     * Mirrors toLowerString: returns the input when it has no lowercase ASCII letter, otherwise
     * copies the prefix and uppercases the rest.
     */
    public static String toUpperString(String strn) {
        int i;
        for (i = 0; i < strn.length(); ++i) {
            char c = strn.charAt(i);
            if (c >= 'a' && c <= 'z') {
                break;
            }
        }

        if (i == strn.length()) {
            return strn;
        }
        StringBuilder sb = new StringBuilder(strn.substring(0, i));
        for (; i < strn.length(); ++i) {
            sb.append(toUpperChar(strn.charAt(i)));
        }
        return sb.toString();
    }

  /**
   * 数组转换成字符串
   */
  public static String join(final String[] packageNames) {
    // Null or empty arrays give an empty string; elements are separated by commas with no spaces,
    // so {"a","b"} gives "a,b".
    if (packageNames == null || packageNames.length == 0) {
      return "";
    }
    final StringBuilder joined = new StringBuilder(packageNames.length * 12);
    for (final String pkg : packageNames) {
      joined.append(pkg).append(",");
    }
    // Drops the comma after the last element; the array is non-empty here, so there is always one
    // to remove.
    joined.setLength(joined.length() - 1);
    return joined.toString();
  }

  /**
   * The generator is created when this nested class is first initialized, on the first access to
   * RANDOM, and is then shared by all callers.
   */
  public static class SecureRandomHolder {
    public static final SecureRandom RANDOM = new SecureRandom();
  }

  public static String removeControlChars(final String str) {
    if (TextUtils.isEmpty(str)) {
      return "";
    }

    // A first pass checks whether any character falls outside printable ASCII 32..126, so strings
    // with none are returned without copying.
    boolean match = false;
    int strLen = str.length();
    for (int sCnt = 0; sCnt < strLen; sCnt++) {
      char c = str.charAt(sCnt);
      if (c > 31 && c < 127) {
        continue;
      } else {
        match = true;
        break;
      }
    }

    if (match) {
      StringBuffer sBuf = new StringBuffer(str);
      for (int sCnt = 0; sCnt < sBuf.length(); sCnt++) {
        char c = sBuf.charAt(sCnt);
        if (c > 31 && c < 127) {
          continue;
        } else {
          sBuf.deleteCharAt(sCnt);
          // After a deletion the index steps back, so the character that slid into this slot is
          // checked too; "a", tab, tab, "b" becomes "ab".
          sCnt--;
        }
      }
      // If every character was removed, for example in text made only of Chinese characters, the
      // fixed marker text is returned instead of an empty string.
      if (TextUtils.isEmpty(sBuf)) {
        return String.valueOf("CharacterOutOfBounds");
      }
      return sBuf.toString();
    } else {
      return str;
    }
  }

  public static boolean equalsIgnoreCaseSafe(final @Nullable String s1, final @Nullable String s2) {
    if (s1 != null) {
      // Uses String.equalsIgnoreCase, which folds case beyond ASCII, unlike equalsIgnoreCase
      // above; two nulls are equal and exactly one null is not.
      return s1.equalsIgnoreCase(s2);
    }
    if (s2 != null) {
      return s2.equalsIgnoreCase(s1);
    }
    //s1 and s2 are null values.
    return true;
  }

  public static String findFirstMatch(final String source, final String regex) {
    // Returns the first substring matching the pattern, or an empty string when either input is
    // empty or nothing matches; "a12b34" with \d+ gives "12". The pattern is compiled on every
    // call.
    if (source.isEmpty() || regex.isEmpty()) {
      return "";
    }
    Pattern p;
    Matcher m;
    p = Pattern.compile(regex);
    m = p.matcher(source);
    if (m.find()) {
      return m.group();
    }
    return "";
  }

  public static String ellipsize(final String name, final int maxlength, int padStyle) {
    if (TextUtils.isEmpty(name) || name.length() <= maxlength) {
      return name;
    }
    StringBuilder sb = new StringBuilder();
    // Style 2 keeps the first maxlength characters; any other style keeps maxlength/2 from each
    // end. For "abcdefghij" with maxlength 4, style 2 gives "abcd..." and other styles "ab...ij";
    // the three dots come on top of maxlength.
    if (2 == padStyle) {
      sb.append(name.substring(0, maxlength));
      sb.append("...");
    } else {
      int part = maxlength / 2;
      sb.append(name.substring(0, part));
      sb.append("...");
      sb.append(name.substring(name.length() - part));
    }
    return sb.toString();
  }

  /**
   * 11位手机号 前三后四 中间****代替
   * @param phoneNo 手机号
   */
  public static String maskPhoneNumber(String phoneNo) {
    if (TextUtils.isEmpty(phoneNo)) return "";
    int phoneNoLength = 11;
    // Only 11-character input is masked, and other lengths come back unchanged; "12345678901"
    // becomes "123****8901".
    if (phoneNo.length() != phoneNoLength) return phoneNo;
    return new StringBuilder(phoneNoLength)
        .append(phoneNo.substring(0, 3))
        .append("****")
        .append(phoneNo.substring(7, phoneNoLength))
        .toString();
  }

  // 获取中英文混合字符串的长度，一个中文字符当2个字符算
  public static int getDisplayLength(String str) {
    if (str.isEmpty()) {
      return 0;
    }

    // Starts from the character count and adds one per Chinese ideograph, so "ab" followed by two
    // Chinese characters gives 6.
    int displayLength = str.length();
    for (int i = 0, length = str.length(); i < length; i++) {
      char c = str.charAt(i);
      if (isChineseChar(c)) {
        displayLength++;
      }
    }

    return displayLength;
  }

  // 是否是中文字符
  public static boolean isChineseChar(char c) {
    // Covers the CJK Unified Ideographs range U+4E00 to U+9FA5; full-width punctuation is outside
    // it and counts once.
    return c >= 0x4E00 && c <= 0x9fa5;
  }

  public static String toTrimmedString(Object str) {
    String strNew;

    // Non-strings go through String.valueOf, so a null argument becomes the text "null", which the
    // next check turns into an empty string.
    if (str instanceof String) {
      strNew = (String) str;
    } else {
      strNew = String.valueOf(str);
    }

    // The word null in any case, such as "NULL", is treated as empty.
    if (TextUtils.isEmpty(strNew) || strNew.equalsIgnoreCase("null")) {
      return "";
    }
    return strNew.trim();
  }

  public static boolean isEmptyText(final String text) {
    return TextUtils.isEmpty(text);
  }

  public static boolean isEmpty(final String text) {
    return isEmptyText(text);
  }

  public static String valueOf(Object str) {
    return toTrimmedString(str);
  }

  public static String normalize(String str) {
    return toTrimmedString(str);
  }

  public static String formatColumnKey(String columnName) {
    return substringAfterDot(columnName);
  }

  public static String substringAfterDot(String str) {
    int index = str.indexOf('.');
    // Cuts at the first dot only when it is not at index 0: "t.name" gives "name", "a.b.c" gives
    // "b.c", and ".x" stays ".x".
    if (index > 0) {
      str = str.substring(index + 1);
    }
    return str;
  }

  public static String replaceChar(String target, char oldChar, char newChar) {
    char[] chars = target.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      if (chars[i] == oldChar) {
        chars[i] = newChar;
      }
    }
    return new String(chars);
  }

  public static String generateRandomToken() {
    // 15 random bytes encode to exactly 20 URL-safe Base64 characters, and no padding is needed
    // since 15 is a multiple of 3.
    final byte[] bytes = new byte[15];
    SecureRandomHolder.RANDOM.nextBytes(bytes);
    return new String(Base64.encode(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
  }

  public static long parseLongSafe(String value) {
    // Null, empty and unparsable text all give 0; parse failures are also logged as a warning.
    if (!TextUtils.isEmpty(value)) {
      try {
        return Long.valueOf(value);
      } catch (Exception e) {
        LogHelper.w("", "utils", "StringUtil", e);
        return 0;
      }
    }
    return 0;
  }

  public static String removePunctuation(final String target) throws PatternSyntaxException {
    // A null target is returned as null without compiling the pattern.
    if (target == null) {
      return target;
    }
    // The class lists ASCII symbols and full-width Chinese punctuation; hyphen and underscore are
    // not in it and survive. The result is also trimmed of surrounding whitespace.
    String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
    Pattern pattern = Pattern.compile(regEx);
    Matcher matcher = pattern.matcher(target);
    return matcher.replaceAll("").trim();
  }
}
