/*
 * Decodes an 84-bit expanded barcode payload into text holding a GTIN, a weight and an optional
 * date. The parent-class helpers write the first two, and this class supplies the weight prefix
 * and the date field. The caller passes in both bracketed prefixes.
 */
package unnamed;

import com.google.zxing.NotFoundException;

/**
 * 解码 GTIN、重量与日期
 */
public final class GtinWeightDateDecoder extends AbstractExpandedDecoder2 {
    /**
     * 前缀
     */
    public final String weightAiPrefix;
    public final String dateAiPrefix;

    public GtinWeightDateDecoder(BitArray information, String weightAiPrefix, String dateAiPrefix) {
        super(information);
        this.dateAiPrefix = dateAiPrefix;
        this.weightAiPrefix = weightAiPrefix;
    }

    @Override
    public String parseInformation() throws NotFoundException {
        // Any other bit length is rejected as not found.
        if (getInformation().getSize() != 84) {
            throw NotFoundException.getNotFoundInstance();
        }
        StringBuilder buf = new StringBuilder();
        // Offsets: the GTIN starts at bit 8, a 20-bit weight at bit 48, and a 16-bit date at bit
        // 68, so 68+16 ends exactly at bit 84.
        appendGtin(buf, 8);
        appendWeight(buf, 48, 20);
        appendDate(buf, 68);
        return buf.toString();
    }

    @Override
    public void appendWeightCode(StringBuilder buf, int weight) {
        buf.append('(');
        buf.append(weightAiPrefix);
        // The digit above 100000 joins the prefix inside the parentheses; weight 312345 gives the
        // prefix followed by 3.
        buf.append(weight / 100000);
        buf.append(')');
    }

    @Override
    public int stripWeightCode(int weight) {
        // Keeps the low five digits as the weight value; 312345 becomes 12345.
        return weight % 100000;
    }

    public final void appendDate(StringBuilder buf, int infoBitOffset) {
        int date = getGeneralDecoder().extractNumericValue(infoBitOffset, 16);
        // For 38400, nothing at all is appended.
        if (date == 38400) {
            return;
        }
        buf.append('(');
        buf.append(dateAiPrefix);
        buf.append(')');
        // The value packs (year*12 + month-1)*32 + day. For example, 3489 gives day 1, then 109
        // gives month 2 and year 9, written as 090201.
        int day = date % 32;
        date /= 32;
        int month = (date % 12) + 1;
        int year = date / 12;
        // Each part gets a leading zero only when below 10; the year can reach 170 from 16 bits
        // and is then written with three digits.
        if (year / 10 == 0) {
            buf.append('0');
        }
        buf.append(year);
        if (month / 10 == 0) {
            buf.append('0');
        }
        buf.append(month);
        if (day / 10 == 0) {
            buf.append('0');
        }
        buf.append(day);
    }

}
