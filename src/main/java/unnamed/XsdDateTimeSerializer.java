/*
 * Formats arbitrary-precision date-time values by filling in the field hooks of CalendarFormatter.
 * formatValue hands value.getBigValue() to the shared INSTANCE. Each hook casts its argument to
 * IDateTimeValueType and reads one field, writing 00 (or 0000 for the year) when that field is
 * null. toCalendar instead casts to BigDateTimeValueType.
 */
package unnamed;

import com.sun.msv.datatype.xsd.datetime.BigDateTimeValueType;
import com.sun.msv.datatype.xsd.datetime.IDateTimeValueType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;

public class XsdDateTimeSerializer extends CalendarFormatter {

    /**
     * Shared instance used by formatValue. The class has no instance fields, so one instance can
     * serve every call.
     */
    public static final XsdDateTimeSerializer INSTANCE = new XsdDateTimeSerializer();

    public static String formatValue(String format, IDateTimeValueType value) {
        return INSTANCE.format(format, value.getBigValue());
    }

    @Override
    public void appendDayOfMonth(Object o, StringBuffer sb) {
        // Day and month go through appendNumber with an offset of 1, so a stored month of 0
        // reaches appendInt as 1.
        appendNumber(((IDateTimeValueType) o).getBigValue().getDay(), 1, sb);
    }

    @Override
    public void appendHour(Object o, StringBuffer sb) {
        appendTwoDigits(((IDateTimeValueType) o).getBigValue().getHour(), sb);
    }

    @Override
    public void appendMinute(Object o, StringBuffer sb) {
        appendTwoDigits(((IDateTimeValueType) o).getBigValue().getMinute(), sb);
    }

    @Override
    public void appendMonth(Object o, StringBuffer sb) {
        appendNumber(((IDateTimeValueType) o).getBigValue().getMonth(), 1, sb);
    }

    @Override
    public void appendSecond(Object o, StringBuffer sb) {
        String s;
        BigDecimal second = ((IDateTimeValueType) o).getBigValue().getSecond();
        if (second == null) {
            sb.append("00");
            return;
        }

        // strip trailing zeros of the fraction
        while (second.scale() > 0 && second.toString().endsWith("0")) {
            second = second.setScale(second.scale() - 1);
        }

        s = second.toString();
        if (second.compareTo(new BigDecimal("10")) < 0) {
            s = '0' + s;
        }

        sb.append(s);
    }

    @Override
    public void appendYear(Object o, StringBuffer sb) {
        BigInteger year = ((IDateTimeValueType) o).getBigValue().getYear();
        String s;
        if (year == null) {
            sb.append("0000");
        } else if (year.signum() <= 0) {
            sb.append('-');
            s = year.negate().add(BigInteger.ONE).toString();
            while (s.length() < 4) {
                s = "" + s;
            }

            sb.append(s);
        } else {
            s = year.toString();
            while (s.length() < 4) {
                s = "" + s;
            }

            sb.append(s);
        }
    }

    @Override
    public Calendar toCalendar(Object o) {
        return ((BigDateTimeValueType) o).toCalendar();
    }

    public final void appendNumber(Integer value, int off, StringBuffer sb) {
        if (value == null) {
            sb.append("00");
        } else {
            // Adds off before calling appendInt; hour and minute arrive here with an offset of 0.
            this.appendInt(value + off, sb);
        }

    }

    public final void appendTwoDigits(Integer o, StringBuffer sb) {
        this.appendNumber(o, 0, sb);
    }
}
