/*
 * Mutable set of output settings for a writer, held in public fields with defaults and exposed
 * through getters and a few setters.
 */
package unnamed;

/**
 * 写入参数，控制输出。
 */
public class  WriterOptions implements Cloneable {

    public boolean lenient = false;

    public boolean serializeNulls = true;

    public String charset = "UTF-8";

    public boolean htmlSafe = false;

    /**
     * null means no indentation. No setter accepts a custom string, but the public field can be
     * assigned directly.
     */
    public String indent = null;

    public boolean emitComments = false;

    public boolean sortKeys = false;

    public String newLine = "\n";

    public boolean writeBom = false;

    public boolean skipEmpty = false;

    public boolean useCrlf = false;

    public int depth = 0;

    public char quoteChar = '\"';

    /**
     * Differs from a plain new WriterOptions() only in writeBom, which it turns on; the
     * pretty-print and sort calls restate the field defaults.
     */
    public static WriterOptions createDefault() {
        WriterOptions options = new WriterOptions();
        options.setPrettyPrint(false);
        options.setSortKeys(false);
        options.setWriteBom(true);
        return options;
    }

    public char getQuoteChar() {
        return this.quoteChar;
    }


    /**
     * 获取输出编码，默认为"UTF-8"
     */
    public String getCharset() {
        return charset;
    }

    /**
     * 获取缩紧内容，如果不设置，则没有
     */
    public String getIndent() {
        return indent;
    }

    /**
     * 获取换行字符，默认为"\n"
     */
    public String getNewLine() {
        return newLine;
    }

    /**
     * 是否支持注释，默认为false
     */
    public boolean isEmitComments() {
        return emitComments;
    }

    /**
     * whether or not to serialize nulls
     */
    public boolean isSerializeNulls() {
        return serializeNulls;
    }

    /**
     * 是否需要根据Key排序
     */
    public boolean isSortKeys() {
        return sortKeys;
    }

    /**
     * 是否需要保护HTML标签内容
     */
    public boolean isHtmlSafe() {
        return htmlSafe;
    }

    /**
     * 是否跳过空内容
     */
    public boolean isSkipEmpty() {
        return skipEmpty;
    }

    /**
     * 是否为宽松模式
     */
    public boolean isLenient() {
        return lenient;
    }

    /**
     * 是否需要写入BOM 到文件的头部
     */
    public boolean isWriteBom() {
        return writeBom;
    }


    /**
     * 设置字符编码
     */
    public void setCharset(String charset) {
        // A null charset is ignored, and the previous value, "UTF-8" unless changed, is kept.
        if (null != charset) {
            this.charset = charset;
        }
    }

    /**
     * 设置是否美化输出，为true时使用两个空格缩进
     */
    public void setPrettyPrint(boolean prettyPrint) {
        // Passing false also discards any indent that was assigned directly to the field.
        if (prettyPrint) {
            this.indent = "  ";
        } else {
            this.indent = null;
        }
    }

    public void setSortKeys(boolean sortKeys) {
        this.sortKeys = sortKeys;
    }

    public void setWriteBom(boolean writeBom) {
        this.writeBom = writeBom;
    }

}
