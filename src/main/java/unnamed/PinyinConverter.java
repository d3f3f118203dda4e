package unnamed;

import android.icu.text.Transliterator;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Chinese names in pinyin, for sorting, index letters and search: each Han character becomes its
 * syllable in capitals ("张三" gives "ZHANGSAN", head "ZS"); other characters stay, upper-cased.
 */
public class PinyinConverter {
    private static volatile PinyinConverter instance;

    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin/Names; Latin-ASCII; Any-Upper");
    private final Map<Character, String> syllables = new HashMap<>();

    public static PinyinConverter getInstance() {
        if (instance == null) {
            synchronized (PinyinConverter.class) {
                if (instance == null) {
                    instance = new PinyinConverter();
                }
            }
        }
        return instance;
    }

    public static PinyinConverter create() {
        return getInstance();
    }

    private synchronized String syllableOf(char c) {
        String syllable = syllables.get(c);
        if (syllable == null) {
            syllable = transliterator.transliterate(String.valueOf(c)).trim();
            syllables.put(c, syllable);
        }
        return syllable;
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** The whole text in pinyin, syllables joined without spaces. */
    public String toPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(isHan(c) ? syllableOf(c) : String.valueOf(c).toUpperCase(Locale.ROOT));
        }
        return sb.toString();
    }

    public String convert(String text) {
        return toPinyin(text);
    }

    public String convertToPinyin(String text) {
        return toPinyin(text);
    }

    public String getPinyin(String text) {
        return toPinyin(text);
    }

    /** The first letter of each Han character's syllable; other characters stay. */
    public String getHeadPinyin(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHan(c)) {
                String syllable = syllableOf(c);
                sb.append(syllable.isEmpty() ? String.valueOf(c) : syllable.substring(0, 1));
            } else {
                sb.append(String.valueOf(c).toUpperCase(Locale.ROOT));
            }
        }
        return sb.toString();
    }

    public String getFirstLetterStr(String text) {
        return getHeadPinyin(text);
    }

    /** The index letter of the text: A-Z, or "#" when it doesn't begin with a letter. */
    public String getFirstLetter(String text) {
        String head = getHeadPinyin(text == null ? null : text.trim());
        if (!head.isEmpty()) {
            char c = head.charAt(0);
            if (c >= 'A' && c <= 'Z') {
                return String.valueOf(c);
            }
        }
        return "#";
    }
}
