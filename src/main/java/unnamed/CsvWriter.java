package unnamed;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Writes CSV rows to a Writer through a PrintWriter.
 */
public class CsvWriter {

    public Writer writer; // backing writer
    public PrintWriter printWriter;
    public char separator;
    public char quoteChar;
    public char escapeChar;

    public int fieldCount;
    public String lineEnd;
    public StringBuffer buffer;

    public CsvWriter(Writer writer) {
        this(writer, ',');
    }

    public CsvWriter(Writer writer, char separator) {
        this(writer, separator, '"');
    }

    public CsvWriter(Writer writer, char separator, char quoteChar) {
        this(writer, separator, quoteChar, '"');
    }

    public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar) {
        this(writer, separator, quoteChar, escapeChar, "\n");
    }

    public CsvWriter(Writer writer, char separator, char quoteChar, char escapeChar, String lineEnd) {
        this.writer = writer;
        this.printWriter = new PrintWriter(writer);
        this.separator = separator;
        this.quoteChar = quoteChar;
        this.escapeChar = escapeChar;
        this.lineEnd = lineEnd;
        fieldCount = 0;
        buffer = new StringBuffer();
    }

    /**
     * Flushes first so rows already handed to the PrintWriter reach the backing writer.
     */
    public void close() throws IOException {
        printWriter.flush();
        printWriter.close();
        writer.close();
    }

    public void setLineEnd(String lineEnd) {
        this.lineEnd = lineEnd;
    }

    public void writeField(String field) {
        appendField(field, true);
    }

    /**
     * A null field still adds its separator and counts as a field, so it is written empty. Quoting
     * is forced when the field holds the quote, the separator, the escape or the whole lineEnd
     * sequence. A quoteChar of '\0' turns quoting off entirely.
     */
    public void appendField(String field, boolean quote) {
        if (fieldCount > 0) buffer.append(separator);
        fieldCount++;

        if (field == null) return;

        if ((quoteChar != '\0') &&
                field.contains("" + quoteChar)) {
            quote = true;
        }
        if (field.contains("" + separator)) {
            quote = true;
        }

        if ((escapeChar != '\0') &&
                field.contains("" + escapeChar)) {
            quote = true;
        }
        if (field.contains("" + lineEnd)) {
            quote = true;
        }

        if ((quoteChar != '\0') && quote) {
            buffer.append(quoteChar);
        }
        // With the defaults each quote is doubled. writeField("x"), writeField(null),
        // writeField("a\"b") and then endLine give "x",,"a""b" followed by a newline.
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            if (escapeChar != '\0' &&
                    c == quoteChar) {
                buffer.append(escapeChar).append(c);
            } else if (escapeChar != '\0' &&
                    c == escapeChar) {
                buffer.append(escapeChar).append(c);
            } else {
                buffer.append(c);
            }
        }
        if ((quoteChar != '\0') && quote) {
            buffer.append(quoteChar);
        }
    }

    /**
     * Rows collect in buffer and reach the PrintWriter only here. fieldCount is reset so the next
     * row starts without a leading separator.
     */
    public void endLine() {
        buffer.append(lineEnd);
        printWriter.write(buffer.toString());
        buffer.delete(0, buffer.length());
        fieldCount = 0;
    }
}
