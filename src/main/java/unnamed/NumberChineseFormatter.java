/*
 * Spells a long in the numerals of a given NumeralSystem by filling a 40-cell buffer from the
 * right, one digit at a time. Each digit's unit cell is written before it, and a big unit comes
 * every four digits. Zeros leave '*' placeholders or a single digits[0]. Later passes tidy zeros
 * across groups, swap digits[2] for markChar where allowed and drop a leading one. A final pass
 * squeezes out the '*' cells.
 */
package unnamed;

/* 功能描述：将整型数字转换为中文汉字   */
public class NumberChineseFormatter {
    /**
     * Character tables read by formatNumber: digits[0..10] serve the values 0 to 10, smallUnits
     * the tens, hundreds and thousands places of a group, and bigUnits the marks before the
     * second, third and fourth groups of four digits.
     */
    public static class NumeralSystem {
        public final char[] digits; // length == 11
        public final char[] smallUnits; // length == 3
        public final char[] bigUnits; // length == 3
        /**
         * Takes the place of digits[2] wherever formatNumber allows, e.g. 2 and 200, but not the 二
         * in 二十 or 十二.
         */
        public final char markChar;
        /**
         * When true, any leading digits[1] is dropped, as 100 gives 백; when false, a leading one
         * is dropped only before smallUnits[0].
         */
        public final boolean skipLeadingOne;
        
        public NumeralSystem(String digits, String smallUnits, String bigUnits, char markChar, boolean skipLeadingOne) {
            this.digits = digits.toCharArray();
            this.smallUnits = smallUnits.toCharArray();
            this.bigUnits = bigUnits.toCharArray();
            
            this.markChar = markChar;
            this.skipLeadingOne = skipLeadingOne;
        }
        
        // 简体中文
        public static final NumeralSystem CHINESE_SIMPLE = new NumeralSystem(
                "零一二三四五六七八九十", // digits
                "十百千", // smallUnits
                "万亿兆", // bigUnits
                '两', // markChar
                false
        );
        // 繁體中文
        public static final NumeralSystem CHINESE_TRADITIONAL = new NumeralSystem(
                "零一二三四五六七八九十", // digits
                "十百千", // smallUnits
                "萬億兆", // bigUnits
                '兩', // markChar
                false
        );
        // 阿拉伯数字
        public static final NumeralSystem ARABIC = new NumeralSystem(
                "0123456789s", // digits
                "sbq", // smallUnits
                "WYZ", // bigUnits
                'L',
                false
        );
        // 한국어 (Hangul)
        public static final NumeralSystem KOREAN = new NumeralSystem(
                "영일이삼사오육칠팔구십", // digits
                "십백천", // smallUnits
                "만억?", // bigUnits
                '이',
                true
        );
    }
    
    public static String formatNumber(long n, NumeralSystem numeralSystem) {
        // The sign is dropped, so -5 and 5 give the same text.
        if (n < 0) n = -n;
        // Values 0 to 10 map straight to one character, except 2, which uses markChar; e.g. 2
        // gives 两 in CHINESE_SIMPLE.
        if (n <= 10)
            return n == 2 ? String.valueOf(numeralSystem.markChar) : String.valueOf(numeralSystem.digits[(int) n]);
        
        // Cells are filled from index 39 downwards, and j always marks the leftmost filled cell.
        final int SIZE = 40;
        char[] result = new char[SIZE];
        int j = SIZE;
        
        char[] charOfNum = String.valueOf(n).toCharArray();
        // posInUnit is -1 at a group's ones place and otherwise indexes the next small unit (十, 百,
        // 千); posInBigUnit picks the big unit written when the next group begins.
        int posInUnit = -1;
        int posInBigUnit = -1;
        
        // state 0 means the last digit written was nonzero, so the next zero may print digits[0];
        // it resets to 1 at each group start.
        int state = 1;
        // when set, further zeros in the current group are written as '*'
        int suppressZero = 0;
        
        for (int i = charOfNum.length - 1; i >= 0; i--) {
            if (posInUnit == -1) {
                if (posInBigUnit != -1) {
                    result[--j] = numeralSystem.bigUnits[posInBigUnit];
                    state = 1;
                    suppressZero = 0;
                }
                posInUnit++;
            } else {
                result[--j] = numeralSystem.smallUnits[posInUnit++];
                if (posInUnit == 3) {
                    posInUnit = -1;
                    posInBigUnit++;
                }
            }
    
            int num = charOfNum[i] - '0';
            // A zero blanks the unit cell just written and adds either one digits[0] or '*'; e.g.
            // 1005 leaves 一千**零*五, which is compacted to 一千零五.
            if (num == 0) {
                if (j < SIZE - 1 && posInUnit != 0)
                    result[j] = '*'; // 表示留待后续步骤处理（一般是将没必要出现的`零`都去除）
                
                if (state == 0 && suppressZero == 0) {
                    result[--j] = numeralSystem.digits[0];
                    suppressZero = posInUnit == 1 ? 1 : 0;
                    state = 1;
                } else {
                    result[--j] = '*';
                }
            } else {
                state = 0;
                result[--j] = numeralSystem.digits[num];
            }
        }
    
        // Each digit takes two cells, so the big unit before the second group lands at 32, then
        // 24, 16, and the first group's thousands digit sits at 33, then 25, 17.
        if (n > 1000000) {
            int i = 1;
            for (int k = 37; result[k] != '0'; ) {
                k -= 8;
                i ^= 1;
                if (k <= j)
                    break;
            }
            // Blanks a digits[0] in the thousands cells 33, 25, … whenever the alternating flag i
            // is 0; the flag's start comes from the scan above.
            for (int k = 33; k > j; k -= 8, i ^= 1) {
                if (result[k] == numeralSystem.digits[0] && i == 0) {
                    result[k] = '*';
                }
            }
            // For each big unit whose group cells are all '*', the unit becomes digits[0] if the
            // cell to its right holds neither '*' nor digits[0], else '*'; e.g. 100000000 drops 万
            // and gives 一亿.
            if (n >= 100000000) {
                int k = 32;
                do {
                    boolean allEmpty = true;
                    for (int i2 = k - 1; i2 > Math.max(j - 1, k - 8); i2--) {
                        if (result[i2] != '*') {
                            allEmpty = false;
                            break;
                        }
                    }
                    if (allEmpty) {
                        if (result[k + 1] != '*' && result[k + 1] != numeralSystem.digits[0]) {
                            result[k] = numeralSystem.digits[0];
                        } else {
                            result[k] = '*';
                        }
                    }
                    k -= 8;
                } while (k > j);
            }
        }
        
        // Turns digits[2] into markChar unless it is followed by smallUnits[0] or preceded by
        // smallUnits[0], digits[0] or '*': 200 gives 两百, while 20 stays 二十 and 12 stays 十二.
        for (int k = j; k < SIZE; k++) {
            if (result[k] == numeralSystem.digits[2]) {
                if (k < SIZE - 1 && result[k + 1] == numeralSystem.smallUnits[0])
                    continue;
                if (k > j) {
                    char prevChar = result[k - 1];
                    if (prevChar == numeralSystem.smallUnits[0] || prevChar == numeralSystem.digits[0] || prevChar == '*')
                        continue;
                }
                result[k] = numeralSystem.markChar;
            }
        }
    
        // 12 is built as 一十二, and skipping the leading 一 gives 十二.
        if (result[j] == numeralSystem.digits[1]) {
            if (numeralSystem.skipLeadingOne || result[j + 1] == numeralSystem.smallUnits[0]) {
                j++;
            }
        }
    
        // Compacts in place by dropping '*' cells; k2 never passes k, so no unread cell is
        // overwritten.
        int k = j, k2 = j;
        for (; k < SIZE; k++) {
            char currentChar = result[k];
            if (currentChar != '*') {
                result[k2] = currentChar;
                k2++;
            }
        }
    
        return new String(result, j, k2 - j);
    }
}
