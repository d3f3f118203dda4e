package com.ixterio.suiprinter.printer.content

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException

/**
 *
 * Print command generator class
 */
class PrinterCmdBuilder(printerSize: PrinterSize) {

  private val size: PrinterSize = printerSize

  /**
   * Reserved member to store command bytes
   */
  private val byteBuffer = ByteArrayOutputStream()

  /**
   * Convert the generated printing command to a byte array
   */
  fun toByteArray(): ByteArray = byteBuffer.toByteArray()

  /**
   * Reset printer status
   */
  fun reset(): PrinterCmdBuilder = writeBytes(byteArrayOf(0x1B, 0x40))

  /**
   * Set the alignment of the subsequent printing operations
   *
   * @param align please refer to [Align]
   */
  fun setAlign(align: Align): PrinterCmdBuilder = writeBytes(byteArrayOf(0x1B, 0x61, align.value))

  /**
   * Set the font style of subsequent printing operations
   *
   * @param style please refer to [FontStyle]
   */
  fun setFontStyle(vararg style: FontStyle): PrinterCmdBuilder {
    var bitOffset = FontStyle.NORMAL.bitOffset.toInt()
    for (i in style) bitOffset = bitOffset or i.bitOffset.toInt()
    return writeBytes(byteArrayOf(0x1B, 0x21, bitOffset.toByte()))
  }

  /**
   * Set the text size.
   *
   * @param widthTimes the font width
   * @param heightTimes the font height
   */
  fun setTextSize(widthTimes: Int, heightTimes: Int): PrinterCmdBuilder {
    if (widthTimes in 1..8 && heightTimes in 1..8)
      writeBytes(byteArrayOf())
    return this
  }

  /**
   * Print two columns in one line. The width of two columns is equal. The count of the printed
   * characters depends on the printer size.
   */
  fun printTwoColumns(start: String, end: String): PrinterCmdBuilder {
    return printColumns(arrayOf(start, end), intArrayOf(1, 1))
  }

  /**
   * Print columns in one line.
   *
   * Example:
   * if size is TYPE_58MM(32)(also means 32 chars) and the [weightArray] value is "3,4",
   * the first column's width will be <code>32 * (3 / (3 + 4)) = 14</code>
   * and the 2nd is <code>32 * (4 / (3 + 4)) = 18</code>
   *
   * @param textArray Store the text to be printed
   * @param weightArray Relative weight of columns,
   * units of each column's width is equal to the <code>size / totalWeights</code>
   */
  fun printColumns(textArray: Array<String>, weightArray: IntArray): PrinterCmdBuilder {
    try {
      // empty array or the weights don't match the texts
      if (textArray.isEmpty() || textArray.size != weightArray.size) return this

      val sb = StringBuilder()
      val charset = Charset.forName("")
      val totalWeight = weightArray.sum()
      var printedWeight = 0
      var offsetCharCount = 0

      textArray.forEachIndexed { index, text ->
        printedWeight += weightArray[index]
        val textByte = text.toByteArray(charset)
        val bytesCount = textByte.size
        // no need to format the 1st column
        if (index == 0) {
          sb.append(text)
          offsetCharCount += bytesCount
          return@forEachIndexed
        }
        // position of the last char of the current column
        val endPosition = BigDecimal(printedWeight)
            .divide(BigDecimal(totalWeight), 6, RoundingMode.HALF_UP)
            .multiply(BigDecimal(size.width))
            .setScale(0, RoundingMode.HALF_UP)
            .toInt() - 1
        var startPosition = endPosition - offsetCharCount + 1
        var newLineCount = 0
        // if the text doesn't fit behind the previous column, print it at a new line;
        // when it doesn't fit into a whole line either, give up the alignment
        while (startPosition <= bytesCount && ++newLineCount <= 1) {
          sb.append("\n")
          startPosition = endPosition + 1
        }
        if (newLineCount > 1) {
          sb.append("  ").append(text)
          // don't print a newline char when it's last item
          if (index != textArray.size - 1) sb.append("\n")
          // reset the offset count
          offsetCharCount = 0
          return@forEachIndexed
        }
        // complete the blank space, then print the item
        for (i in 0 until startPosition - bytesCount) sb.append(" ")
        sb.append(text)
        offsetCharCount = endPosition + 1
      }

      sb.append("\n")
      writeBytes(sb.toString().toByteArray(charset))
    } catch (e: Exception) {
    }
    return this
  }

  /**
   * Print the Qr Code,
   *
   * @param codeValue the value of the code, null or empty does nothing
   */
  fun printQrCode(codeValue: String?): PrinterCmdBuilder {
    if (codeValue.isNullOrEmpty()) return this

    var result = byteArrayOf()
    result += byteArrayOf()
    result += byteArrayOf()
    // Store the code value
    val store = codeValue.length + 3
    result += byteArrayOf(0x1d, 0x28, 0x6b, store.rem(256).toByte(), store.div(256).toByte(),
        0x31, 0x50, 0x30)

    result += codeValue.toByteArray(charset = Charsets.UTF_8)
    result += byteArrayOf()
    newLine().writeBytes(result).newLine()
    return this
  }

  /**
   * Fill a line with the given char
   */
  fun fillLine(ch: Char): PrinterCmdBuilder {
    val sb = StringBuilder()
    for (i in 0 until this.size.width) sb.append(ch)
    return this.writeText(sb.toString()).newLine()
  }

  /**
   * Write the String into command set with the given [charset], or the default one when null.
   */
  @Suppress("MemberVisibilityCanBePrivate")
  fun writeText(content: String, charset: Charset? = null): PrinterCmdBuilder {
    try {
      val transCharset = charset ?: Charset.forName("")
      val textBytes = content.toByteArray(transCharset)
      writeBytes(textBytes)
    } catch (e: UnsupportedCharsetException) {
    }
    return this
  }

  /**
   * Write the command set with the newline char at tail.
   */
  @Suppress("unused")
  fun writeTextLine(content: String, charset: Charset? = null):
      PrinterCmdBuilder {
    return writeText(content, charset).newLine()
  }

  /**
   * Write the command bytes into buffer.
   */
  fun writeBytes(byteCmd: ByteArray): PrinterCmdBuilder {
    writeBytesTo(byteBuffer, byteCmd)
    return this
  }

  /**
   * Append a newline char into buffer
   */
  fun newLine(): PrinterCmdBuilder = writeText("\r\n")

  /**
   * Write command bytes into the given stream, ignoring a failure to write it.
   *
   * @param stream backed the [byteBuffer]
   * @param bs the command bytes
   */
  private fun writeBytesTo(stream: ByteArrayOutputStream, bs: ByteArray) {
    try {
      stream.write(bs)
    } catch (e: IOException) {
    }
  }

  /**
   * Feed the paper by lines.
   * @param lineCount the count of lines, each one is 30 dots
   */
  fun feedLines(lineCount: Int): PrinterCmdBuilder {
    // fall back to 30 dots when the total doesn't fit into one byte
    val dots = 30 * lineCount
    val withinOneByte = 0..0xFF
    return writeBytes(byteArrayOf(0x1b, 0x4a, (if (dots in withinOneByte) dots else 30).toByte()))
  }

  /** The names the receipt templates call these commands by. */
  fun initialize(): PrinterCmdBuilder = reset()

  fun printDivider(ch: Char): PrinterCmdBuilder = fillLine(ch)

  fun printKeyValue(key: String, value: String): PrinterCmdBuilder = printTwoColumns(key, value)

  fun printText(content: String): PrinterCmdBuilder = writeTextLine(content)

  fun build(): ByteArray = toByteArray()

  /**
   * The shop name as the receipt's title: centred, bold and double height, then back to normal left-aligned text.
   */
  fun printShopName(shopName: String): PrinterCmdBuilder =
    setAlign(Align.CENTER).setFontStyle(FontStyle.BOLD, FontStyle.DOUBLE_HEIGHT).writeTextLine(shopName)
      .setFontStyle(FontStyle.NORMAL).setAlign(Align.LEFT)

  /**
   * Font styles, combined as bits of the print mode
   */
  enum class FontStyle(val bitOffset: Byte) {
    // normal
    NORMAL(0),
    // bold
    BOLD((1 shl 3).toByte()),
    // double height
    DOUBLE_HEIGHT((1 shl 4).toByte()),
    // double width
    DOUBLE_WIDTH((1 shl 5).toByte()),
  }

  /**
   * Align Enum
   */
  enum class Align(val value: Byte) {
    LEFT(0),
    CENTER(1),
    RIGHT(2)
  }

  /**
   * Printer available width size, means the count of chars
   */
  enum class PrinterSize(val width: Int) {
    TYPE_58MM(32),
    TYPE_80MM(47)
  }
}
