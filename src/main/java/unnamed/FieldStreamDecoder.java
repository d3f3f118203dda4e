/*
 * Decodes the general-purpose part of an RSS expanded barcode bit stream into text.
 * decodeAllFields calls decodeGeneralField once per field; that method resets the shared builder,
 * seeds it with any leftover digit and runs decodeGeneral. decodeGeneral dispatches on the mode
 * held in parsingState to decodeNumeric, decodeAlphanumeric or decodeOther. Each of those consumes
 * values while its matching validity check passes, then reads a latch pattern that moves the
 * position and changes the mode. parsingState and resultBuilder are instance state reused by every
 * call, so calls on one instance must not overlap.
 */
package unnamed;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.oned.rss.expanded.decoders.CurrentParsingState;

public final class FieldStreamDecoder {
  /**
   * Holds both the current bit position and the active mode; decodeGeneralField resets only the
   * position, so the mode carries over from one field to the next.
   */
  public final CurrentParsingState parsingState;
  /**
   * Collects the characters of the field being decoded; it is cleared at the start of each
   * decodeGeneralField call.
   */
  public final StringBuilder resultBuilder;
  public final BitArray bits;

  public FieldStreamDecoder(BitArray bits) {
    this.parsingState = new CurrentParsingState();
    this.resultBuilder = new StringBuilder();
    this.bits = bits;
  }

  /**
   * Reads bitCount bits starting at fromIndex as an unsigned number, first bit most significant;
   * for example bits 1,0,1 with bitCount 3 give 4 + 1 = 5. A bitCount of 0 returns 0, and only up
   * to 31 bits fit as a non-negative int.
   */
  public static int extractBits(BitArray bitArray, int fromIndex, int bitCount) {
    int outputValue = 0;

    for(int i = 0; i < bitCount; ++i) {
      if (bitArray.get(fromIndex + i)) {
        outputValue |= 1 << bitCount - i - 1;
      }
    }

    return outputValue;
  }

  /**
   * Appends each decoded field to buf and returns the whole text once a field call leaves the
   * position where it started, which is the only way the loop ends. A field that stops with one
   * leftover digit passes it as a string into the next call, where it becomes that field's first
   * character.
   */
  public String decodeAllFields(StringBuilder buf, int initialPosition) throws NotFoundException, FormatException {
    String remaining = null;
    int current = initialPosition;

    do {
      TextEntry genericResult = this.decodeGeneralField(current, remaining);
      // GeneralValueFormatter.format may return null; such a field adds nothing, but the loop
      // still advances.
      String decoded = GeneralValueFormatter.format(genericResult.getText());
      if (decoded != null) {
        buf.append(decoded);
      }

      remaining = genericResult.isEnabled() ? String.valueOf(genericResult.getCount()) : null;
      // No progress means the stream is used up or cannot be decoded at this position; without
      // this check the loop would never end.
      if (current == genericResult.getPosition()) {
        return buf.toString();
      }

      current = genericResult.getPosition();
    } while (true);
  }

  /**
   * Values use 5 or 6 bits. 5-bit values 5..14 map to '0'..'9' (5 + 43 = 48, '0') and 15 gives
   * '$'; 6-bit values 32..57 map to 'A'..'Z' (32 + 33 = 65) and 58..62 to five punctuation marks.
   * Callers check isAlphaValid first; any other value throws IllegalStateException, not
   * FormatException.
   */
  public final AlphaStep decodeAlphaValue(int offset) {
    char character = 0;
    int encodedValue;
    encodedValue = this.readBits(offset, 5);
    if (encodedValue == 15) {
      return new AlphaStep(offset + 5, '$');
    }

    if (encodedValue >= 5 && encodedValue < 15) {
      return new AlphaStep(offset + 5, (char)(encodedValue + 48 - 5));
    }

    // The 6-bit read starts at the same offset, so it re-reads the 5 bits above plus one more.
    int shifted = this.readBits(offset, 6);
    if (shifted >= 32 && shifted < 58) {
      return new AlphaStep(offset + 6, (char)(shifted + 33));
    }

    switch (shifted) {
      case 58:
        character = '*';
        break;
      case 59:
        character = ',';
        break;
      case 60:
        character = '-';
        break;
      case 61:
        character = '.';
        break;
      case 62:
        character = '/';
        break;
      default:
        throw new IllegalStateException("Decoding invalid alphanumeric value: " + shifted);
    }

    return new AlphaStep(offset + 6, character);
  }

  /**
   * Clears resultBuilder, seeds it with the carried-over digit text and moves parsingState to pos
   * before decoding. A null entry from decodeGeneral falls through to the plain constructor, and
   * the returned position is wherever decoding stopped.
   */
  public TextEntry decodeGeneralField(int pos, String remaining) throws FormatException {
    this.resultBuilder.setLength(0);
    if (remaining != null) {
      this.resultBuilder.append(remaining);
    }

    this.parsingState.setPosition(pos);
    TextEntry entry = this.decodeGeneral();
    return entry != null && entry.isEnabled() ? new TextEntry(this.parsingState.getPosition(), this.resultBuilder.toString(), entry.getCount()) : new TextEntry(this.parsingState.getPosition(), this.resultBuilder.toString());
  }

  /**
   * ISO/IEC 646 values widen in steps. 5-bit values work as in decodeAlphaValue. 7-bit values
   * 64..89 give 'A'..'Z' (64 + 1 = 65) and 90..115 give 'a'..'z' (90 + 7 = 97). 8-bit values
   * 232..252 give punctuation and space. Any other 8-bit value throws FormatException.
   */
  public final AlphaStep decodeOtherValue(int offset) throws FormatException {
    char character = 0;
    int shifted = this.readBits(offset, 5);
    if (shifted == 15) {
      return new AlphaStep(offset + 5, '$');
    } else if (shifted >= 5 && shifted < 15) {
      return new AlphaStep(offset + 5, (char)(shifted + 48 - 5));
    } else {
      int shifted2 = this.readBits(offset, 7);
      if (shifted2 >= 64 && shifted2 < 90) {
        return new AlphaStep(offset + 7, (char)(shifted2 + 1));
      } else if (shifted2 >= 90 && shifted2 < 116) {
        return new AlphaStep(offset + 7, (char)(shifted2 + 7));
      } else {
        int shifted3 = this.readBits(offset, 8);
        switch (shifted3) {
          case 232:
            character = '!';
            break;
          case 233:
            character = '"';
            break;
          case 234:
            character = '%';
            break;
          case 235:
            character = '&';
            break;
          case 236:
            character = '\'';
            break;
          case 237:
            character = '(';
            break;
          case 238:
            character = ')';
            break;
          case 239:
            character = '*';
            break;
          case 240:
            character = '+';
            break;
          case 241:
            character = ',';
            break;
          case 242:
            character = '-';
            break;
          case 243:
            character = '.';
            break;
          case 244:
            character = '/';
            break;
          case 245:
            character = ':';
            break;
          case 246:
            character = ';';
            break;
          case 247:
            character = '<';
            break;
          case 248:
            character = '=';
            break;
          case 249:
            character = '>';
            break;
          case 250:
            character = '?';
            break;
          case 251:
            character = '_';
            break;
          case 252:
            character = ' ';
            break;
          default:
            throw FormatException.getFormatInstance();
        }

        return new AlphaStep(offset + 8, character);
      }
    }
  }

  /**
   * With fewer than 7 bits left, only 4 bits are read and the position jumps to the end of the
   * array: 0 yields the pair 10,10, and n yields n − 1 with 10 as the second digit. Otherwise the
   * 7-bit value minus 8 splits into two base-11 digits; for example 100 − 8 = 92 gives 8 and 4.
   * isNumericValid guarantees either 4 readable bits or a 7-bit value of at least 8.
   */
  public final DualDigitSpec decodeNumericStep(int offset) throws FormatException {
    if (offset + 7 > this.bits.getSize()) {
      int numeric = this.readBits(offset, 4);
      return numeric == 0 ? new DualDigitSpec(this.bits.getSize(), 10, 10) : new DualDigitSpec(this.bits.getSize(), numeric - 1, 10);
    } else {
      int numeric = this.readBits(offset, 7);
      int digitOne = (numeric - 8) / 11;
      int digitTwo = (numeric - 8) % 11;
      return new DualDigitSpec(offset + 7, digitOne, digitTwo);
    }
  }

  public int readBits(int offset, int count) {
    return extractBits(this.bits, offset, count);
  }

  /**
   * True only when at least 3 bits remain and all three are zero; decodeAlphanumeric and
   * decodeOther treat this as the latch back to numeric mode.
   */
  public final boolean isEndPadding(int offset) {
    int end = offset + 3;
    if (end > this.bits.getSize()) {
      return false;
    }

    for(int i = offset; i < end; ++i) {
      if (this.bits.get(i)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Matches the 5-bit pattern 0,0,1,0,0 at offset, with bit 2 set and the others clear. Bits past
   * the end of the array are not checked, so near the end a shorter run of leading zeros is
   * enough; with no bit left it returns false.
   */
  public final boolean isNumericShiftPossible(int offset) {
    if (offset + 1 > this.bits.getSize()) {
      return false;
    } else {
      int limit = offset + 5;

      for(int i = 0; i < 5 && offset + i < limit && offset + i < this.bits.getSize(); ++i) {
        if (i == 2) {
          if (!this.bits.get(offset + 2)) {
            return false;
          }
        } else {
          if (this.bits.get(offset + i)) {
            return false;
          }
        }
      }

      return true;
    }
  }

  /**
   * True when at least one bit remains and the next four bits, or as many as remain, are all zero;
   * decodeNumeric uses this as its latch into alphanumeric mode.
   */
  public final boolean isAlphaEndPossible(int offset) {
    if (offset + 1 > this.bits.getSize()) {
      return false;
    } else {
      int end = offset + 4;

      for(int i = 0; i < 4; ++i) {
        if (offset + i >= end || offset + i >= this.bits.getSize()) {
          return true;
        }

        if (this.bits.get(offset + i)) {
          return false;
        }
      }

      return true;
    }
  }

  /**
   * Accepts a 5-bit value of 5..15 (digits and '$') or, when 6 bits are available, a 6-bit value
   * of 16..62. 6-bit values 16..31 already begin with a 5-bit value of 8..15, so the second test
   * in effect admits 32..62, the letters and punctuation that decodeAlphaValue handles.
   */
  public final boolean isAlphaValid(int offset) {
    if (offset + 5 > this.bits.getSize()) {
      return false;
    } else {
      int inverse = this.readBits(offset, 5);
      return inverse >= 5 && inverse < 16 || offset + 6 <= this.bits.getSize() && ((inverse = this.readBits(offset, 6)) >= 16 && inverse < 63);
    }
  }

  /**
   * Checks the same ranges that decodeOtherValue decodes, widening from 5 to 7 to 8 bits, and
   * requires enough bits to remain for each read.
   */
  public final boolean isOtherValid(int offset) {
    if (offset + 5 > this.bits.getSize()) {
      return false;
    } else {
      int inverse = this.readBits(offset, 5);
      if (inverse >= 5 && inverse < 16) {
        return true;
      } else if (offset + 7 > this.bits.getSize()) {
        return false;
      } else {
        inverse = this.readBits(offset, 7);
        if (inverse >= 64 && inverse < 116) {
          return true;
        } else {
          return offset + 8 <= this.bits.getSize() && ((inverse = this.readBits(offset, 8)) >= 232 && inverse < 253);
        }
      }
    }
  }

  /**
   * With 7 or more bits left, a pair is valid when any of the first four bits is set, meaning the
   * 7-bit value is at least 8, which keeps numeric − 8 non-negative. With fewer than 7 bits left,
   * it only needs 4 bits for the short form.
   */
  public final boolean isNumericValid(int offset) {
    if (offset + 7 > this.bits.getSize()) {
      return offset + 4 <= this.bits.getSize();
    } else {
      for(int i = offset; i < offset + 3; ++i) {
        if (this.bits.get(i)) {
          return true;
        }
      }

      return this.bits.get(offset + 3);
    }
  }

  /**
   * Consumes alphanumeric values until one ends the field, which returns the text with flag true,
   * or until the next bits are not a valid value. It then looks for a latch: three zero bits
   * switch to numeric mode, and the 0,0,1,0,0 pattern switches to ISO/IEC 646 mode. If neither
   * matches, the position stays put and decodeGeneral stops.
   */
  public final ResultHolder decodeAlphanumeric() {
    while (this.isAlphaValid(this.parsingState.getPosition())) {
      AlphaStep step = this.decodeAlphaValue(this.parsingState.getPosition());
      this.parsingState.setPosition(step.getPosition());
      if (step.isEnd()) {
        TextEntry res = new TextEntry(this.parsingState.getPosition(), this.resultBuilder.toString());
        return new ResultHolder(res, true);
      }

      this.resultBuilder.append(step.getValue());
    }

    if (this.isEndPadding(this.parsingState.getPosition())) {
      this.parsingState.incrementPosition(3);
      this.parsingState.setNumeric();
    } else if (this.isNumericShiftPossible(this.parsingState.getPosition())) {
      // Near the end, the position is clamped to the bit count instead of stepping past it.
      if (this.parsingState.getPosition() + 5 < this.bits.getSize()) {
        this.parsingState.incrementPosition(5);
      } else {
        this.parsingState.setPosition(this.bits.getSize());
      }

      this.parsingState.setIsoIec646();
    }

    return new ResultHolder(false);
  }

  /**
   * Runs the decoder for the current mode repeatedly. A pass that latches into another mode moves
   * the position and counts as progress, so the loop goes on in the new mode. It ends when a
   * decoder reports the end of the field, or when a pass neither ends nor moves. It returns that
   * pass's payload, which decodeGeneralField checks for null.
   */
  public final TextEntry decodeGeneral() throws FormatException {
    ResultHolder holding;
    boolean end;
    do {
      int initialGeneralPosition = this.parsingState.getPosition();
      if (this.parsingState.isAlpha()) {
        holding = this.decodeAlphanumeric();
        end = holding.getFlag();
      } else if (this.parsingState.isIsoIec646()) {
        holding = this.decodeOther();
        end = holding.getFlag();
      } else {
        holding = this.decodeNumeric();
        end = holding.getFlag();
      }

      boolean available = initialGeneralPosition != this.parsingState.getPosition();
      if (!available && !end) {
        break;
      }
    } while(!end);

    return holding.getPayload();
  }

  /**
   * Has the same shape as decodeAlphanumeric but for ISO/IEC 646 text; its 5-bit latch leads back
   * to alphanumeric mode.
   */
  public final ResultHolder decodeOther() throws FormatException {
    while (this.isOtherValid(this.parsingState.getPosition())) {
      AlphaStep step = this.decodeOtherValue(this.parsingState.getPosition());
      this.parsingState.setPosition(step.getPosition());
      if (step.isEnd()) {
        TextEntry entry = new TextEntry(this.parsingState.getPosition(), this.resultBuilder.toString());
        return new ResultHolder(entry, true);
      }

      this.resultBuilder.append(step.getValue());
    }

    if (this.isEndPadding(this.parsingState.getPosition())) {
      this.parsingState.incrementPosition(3);
      this.parsingState.setNumeric();
    } else if (this.isNumericShiftPossible(this.parsingState.getPosition())) {
      if (this.parsingState.getPosition() + 5 < this.bits.getSize()) {
        this.parsingState.incrementPosition(5);
      } else {
        this.parsingState.setPosition(this.bits.getSize());
      }

      this.parsingState.setAlpha();
    }

    return new ResultHolder(false);
  }

  /**
   * When the step's left side is full, the field ends with the text so far and carries the right
   * digit into the next field, unless the right side is full too. When only the right side is
   * full, the left digit is appended first and the field ends.
   */
  public final ResultHolder decodeNumeric() throws FormatException {
    while (this.isNumericValid(this.parsingState.getPosition())) {
      DualDigitSpec step = this.decodeNumericStep(this.parsingState.getPosition());
      this.parsingState.setPosition(step.getPosition());
      if (step.isLeftFull()) {
        TextEntry result = step.isRightFull() ? new TextEntry(this.parsingState.getPosition(), this.resultBuilder.toString()) : new TextEntry(this.parsingState.getPosition(), this.resultBuilder.toString(), step.getRightDigit());
        return new ResultHolder(result, true);
      }

      this.resultBuilder.append(step.getLeftDigit());
      if (step.isRightFull()) {
        TextEntry result = new TextEntry(this.parsingState.getPosition(), this.resultBuilder.toString());
        return new ResultHolder(result, true);
      }

      this.resultBuilder.append(step.getRightDigit());
    }

    // Four zero bits, or a shorter zero tail, latch into alphanumeric mode; incrementPosition(4)
    // applies even when fewer than four bits remain.
    if (this.isAlphaEndPossible(this.parsingState.getPosition())) {
      this.parsingState.setAlpha();
      this.parsingState.incrementPosition(4);
    }

    return new ResultHolder(false);
  }
}
