package unnamed;

import com.sun.msv.datatype.xsd.datetime.TimeZone;

import java.math.BigInteger;
import java.util.SimpleTimeZone;

/**
 * Parses text against a format of literal characters and % codes (Y, M, D, h, m, s, z), handing
 * each field to a subclass setter.
 */
public abstract class DateFormatParser {

  public DateFormatParser(String format, String value) {
    this.format = format;
    this.text = value;
    // Both strings must be non-null; their lengths are fixed here.
    this.formatLength = format.length();
    this.textLength = value.length();
  }

  /** 格式串中的当前位置 */
  public int formatPos;
  /** 输入文本中的当前位置 */
  public int valuePos;
  final public String format;
  final public String text;
  final public int formatLength;
  final public int textLength;

  /** isDigit 检查给定的字符 ch 是否为数字字符
   * @param ch 待检查的字符
   * @return 是否为数字字符
   */
  public static boolean isDigit(char ch) {
    return '0' <= ch && ch <= '9';
  }

  /** parse 按格式串解析输入文本，并通过各 set 方法回传结果
   * @throws IllegalArgumentException 如果输入文本与格式不符
   */
  public void parse() throws IllegalArgumentException {
    while (formatPos < formatLength) {
      char fch = format.charAt(formatPos++);

      // Any character other than '%' must match the text exactly; nextChar throws at the end of
      // the text.
      if (fch != '%') {
        // 比较常量部分。
        if (fch != nextChar()) {
          throw new IllegalArgumentException(text);
        }
        continue;
      }

      // A code other than the seven below raises InternalError, not IllegalArgumentException.
      switch (format.charAt(formatPos++)) {
        case 'Y' -> {
          int sign = 1;
          // Only '-' is taken as a sign. The year needs at least four digits and has no upper
          // bound, e.g. "-0044" gives -44; too many digits make Integer.parseInt throw
          // NumberFormatException, which is an IllegalArgumentException.
          if (peekChar() == '-') {
            valuePos++;
            sign = -1;
          }
          setYear(sign * parseInt(4, Integer.MAX_VALUE));
        }
        // parseInt(2, 2) takes exactly two digits: fewer throws, and a third is left for the next
        // step.
        case 'M' -> setMonth(parseInt(2, 2));
        case 'D' -> setDay(parseInt(2, 2));
        case 'h' -> setHour(parseInt(2, 2));
        case 'm' -> setMinute(parseInt(2, 2));
        case 's' -> {
          setSecond(parseInt(2, 2));
          // The fraction is optional and is read by the subclass from just after the '.'.
          if (peekChar() == '.') {
            valuePos++;
            parseFraction();
          }
        }
        case 'z' -> {
          int offset = 0;

          fch = peekChar();
          if (fch == 'Z') {
            valuePos++;
            setTimeZone(TimeZone.ZERO);
            // 'Z' sets the zero zone; continue goes straight to the next format character.
            continue;
          } else if (fch == '+' || fch == '-') {
            valuePos++;

            int h = parseInt(2, 2);
            expectChar(':');
            int m = parseInt(2, 2);
            // Offset is in minutes: "+05:30" gives 330, passed on as 19,800,000 ms.
            offset = (h * 60 + m);

            if (fch == '-') {
              offset *= -1;
            }

            setTimeZone(new SimpleTimeZone(offset * 60 * 1000, ""));
          } else {
            // No zone marker: nothing is consumed and the zone is marked missing.
            setTimeZone(TimeZone.MISSING);
          }
        }
        default -> throw new InternalError();
      }
    }

    // Text left over once the format is used up is an error.
    if (valuePos != textLength) {
      throw new IllegalArgumentException(text);
    }
  }

  /** parseFraction 解析秒之后的小数部分。 */
  public abstract void parseFraction();

  /** setDay 设置日期 D
   * @param day 日期
   */
  public abstract void setDay(int day);

  /** setHour 设置小时 h
   * @param hour 小时
   */
  public abstract void setHour(int hour);

  /** setMinute 设置分钟 m
   * @param minute 分钟
   */
  public abstract void setMinute(int minute);

  /** setMonth 设置月份 M
   * @param month 月份
   */
  public abstract void setMonth(int month);

  /** setSecond 设置秒数 s
   * @param second 秒数
   */
  public abstract void setSecond(int second);

  /** setTimeZone 设置时区
   * @param tz 时区
   */
  public abstract void setTimeZone(java.util.TimeZone tz);

  /** setYear 设置年份 Y
   * @param year 年份
   */
  public abstract void setYear(int year);

  /** parseBigInteger 将原始字符串解析为BigInteger
   * @param minLen 值的最小长度
   * @param maxLen 值的最大长度
   * @return 解析后的 BigInteger 对象
   * @throws IllegalArgumentException 如果整数值无效
   */
  public final BigInteger parseBigInteger(int minLen, int maxLen) throws IllegalArgumentException {

    int start = valuePos;
    while (isDigit(peekChar())) {
      if (valuePos - start >= maxLen) {
        break;
      }
      valuePos++;
    }

    if (valuePos - start < minLen) {
      throw new IllegalArgumentException(text);
    }

    // Only digit characters were consumed, so no sign reaches the BigInteger.
    return new BigInteger(text.substring(start, valuePos));
  }

  /** parseInt 将原始字符串解析为int，仅当字符串由数字字符组成时成功。
   * @param minLen 值的最小长度
   * @param maxLen 值的最大长度
   * @return 解析后的整数值
   * @throws IllegalArgumentException 如果整数值无效
   */
  public final int parseInt(int minLen, int maxLen) throws IllegalArgumentException {
  int start = valuePos;
  while (isDigit(peekChar())) {
    // Stops at maxLen digits; with maxLen 2, "123" yields 12 and leaves "3" in the text.
    if (valuePos - start >= maxLen) {
      break;
    }
    valuePos++;
  }

  if (valuePos - start < minLen) {
    throw new IllegalArgumentException(text);
  }

  return Integer.parseInt(text.substring(start, valuePos));
}


  /** peekChar 查看下一个未解析的字符，不移动位置。
   * @return 下一个字符，到达末尾时返回 '\uFFFF'。
   */
  public final char peekChar() throws IllegalArgumentException {
    if (valuePos == textLength) {
      return '\uFFFF';
    } else {
      return text.charAt(valuePos);
    }
  }

  /** nextChar 从输入中获取下一个字符
   * @return 下一个字符
   * @throws IllegalArgumentException 如果字符串已经到达末尾
   */
  public final char nextChar() throws IllegalArgumentException {
    if (valuePos == textLength) {
      throw new IllegalArgumentException(text);
    }

    return text.charAt(valuePos++);
  }

  /** expectChar 检查下一个字符是否为指定字符
   * @throws IllegalArgumentException 如果下一个字符不是所需的字符
   */
  public final void expectChar(char ch) throws IllegalArgumentException {
    if (nextChar() != ch) {
      throw new IllegalArgumentException(text);
    }
  }

  /** skipDigits 跳过当前位置的连续数字
   */
  public final void skipDigits() {
    while (isDigit(peekChar()))
        valuePos++;
  }

}
