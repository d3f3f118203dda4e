/*
 * Static bit-packing helpers over int cell words and long packed values. An int whose low byte is
 * 192 or more is a data cell, and its low nibble gives the cell type. The pack methods move byte
 * fields of an int into the upper or lower half of a long, several of them OR-ing in fixed
 * constants. offset and addWithCarry add a delta to byte fields treated as mixed-radix digits,
 * with carries.
 */
package unnamed;

public final class Pdf417Utils {
    public static long toLong(int row) {
        // The low byte n picks the layout. Non-data cells move the high 16 bits to the top of the
        // long, bits 8–15 to bits 24–31, and n to bits 8–15.
        int n = row & 255;
        if (n < 192) {
            return (long)(row & -65536) << 32 | (long)(row & 65280) << 16 | n << 8;
        } else {
            // For data cells the low byte is cleared first. Type 1 is placed in the high 32 bits
            // with a constant below it; other types are zero-extended.
            row -= n;
            return (n & 15) == 1 ? (long)row << 32 | 83887360L : (long)row & 4294967295L;
        }
    }

    public static long toLongSpecial(int col) {
        return (long)(col & -256) << 32 | 83887360L;
    }

    public static long clearLowByte(int row) {
        return (long)row & 4294967040L;
    }

    public static long toLongRegular(int value) {
        return (long)(value & -65536) << 32 | (long)(value & 65280) << 16 | (value & 255) << 8;
    }

    public static char getCellNibble(int v) {
        return (char)(v >> 8 & 15);
    }

    public static long offset(int value, long decoded) {
        // y is the low 32 bits of decoded. Bit 7 of y chooses the carry mode, the low 7 bits of y
        // scale (value - (y >> 8)), and the upper 32 bits of decoded are adjusted.
        int y = (int)decoded;
        return addWithCarry(decoded >>> 32, (y & 128) != 0, (value - (y >> 8)) * (y & 127));
    }

    public static boolean isDataCellOfType(int value, int expected) {
        return isDataCell(value) && getCellType(value) == expected;
    }

    public static long addWithCarry(long coded, boolean processLongCells, int version) {
        // Byte 1 of coded gets the delta as a base-254 digit stored with offset 2, and the
        // quotient carries on. For example, byte 10 with version 250 gives a = 258, stored as 4,
        // carrying 1.
        int a = (int)(coded >> 8) & 255;
        a += version - 2;
        long col = (long)(2 + a % 254 << 8);
        a /= 254;
        long row;
        // Byte 2 then absorbs the carry, in base 251 with offset 4 when processLongCells is true,
        // otherwise in base 254 with offset 2. Whatever remains is added at bit 24.
        if (processLongCells) {
            a += ((int)(coded >> 16) & 255) - 4;
            row = (long)(4 + a % 251 << 16);
            a /= 251;
        } else {
            a += ((int)(coded >> 16) & 255) - 2;
            row = (long)(2 + a % 254 << 16);
            a /= 254;
        }

        col = row | col;
        return (coded & 4278190080L) + ((long)a << 24) | col;
    }

    public static int getCellRow(int value) {
        // The unsigned shift keeps the result non-negative even when the int's top bit is set.
        return value >>> 13;
    }

    public static boolean isDataCellType9(int value) {
        return isDataCellOfType(value, 9);
    }

    public static boolean isDataCellType1(int value) {
        return isDataCellOfType(value, 1);
    }

    public static boolean isDataCellType8(int value) {
        return isDataCellOfType(value, 8);
    }

    public static boolean isSimpleCell(int value) {
        // Non-data cells, and data cells of type 1, 2 or 4, count as simple.
        return !isDataCell(value) || getCellType(value) == 1 || getCellType(value) == 2 || getCellType(value) == 4;
    }

    public static boolean isDataCell(int value) {
        return (value & 255) >= 192;
    }

    public static long packHighBytes(int value) {
        // The top byte moves to bits 56–63 and bits 16–23 drop to bits 8–15.
        return (long)(value & -16777216) << 32 | 83886080L | (long)((value & 16711680) >> 8);
    }

    public static long packSecondByte(int value) {
        return (long)(value & '\uff00') << 16 | 1280L;
    }

    /**
     * Reads the five bits 8–12.
     */
    public static int getCellIndex(int col) {
        return col >> 8 & 31;
    }

    public static long packLongCell(long row) {
        return row << 32 | 83887360L;
    }

    public static long maskLowByte(int value) {
        return (long)value & 4294967040L;
    }

    public static int getCellType(int col) {
        return col & 15;
    }

    public static long packCodeword(int value) {
        return packLongCell(encodeIndex(value));
    }

    public static long encodeIndex(int value) {
        // The value plus one is split into mixed-radix digits of base 18, 254 and 251, each offset
        // and placed in its own field. For example, 0 gives 16 in the low byte, 2 at bit 8 and 4
        // at bit 16, before the constant is OR-ed in.
        int v = value + 1;
        long a = (long)(2 + v % 18 * 14);
        v /= 18;
        a |= (long)(2 + v % 254 << 8);
        v /= 254;
        a |= (long)(4 + v % 251 << 16);
        a |= 4261412864L;
        return a;
    }
}
