/*
 * Splits a string into substrings separated by any single character from the delimiter set. The
 * constructor calls reset(0), so the first token is ready before any nextToken call; each
 * nextToken then steps one past the current end and scans to the next delimiter. Adjacent
 * delimiters give empty tokens.
 */
package unnamed;

//是一个用来从字符串中分隔提取子字符串的功能类
//从指定的字符串中使用指定的分界符来提取一个或多个字串
// token 子字串
public class DelimitedTokenizer {
    public String token;			// 当前取出的子字串
    public String delimiters;		// 分割字符串的分隔符
    public int start;				// 子字串在目标字符串中的起始位置
    public int end;
    public boolean finished;        //是否分割完成
    public String input;            //被分割的字符串


    public DelimitedTokenizer(String str, String delims) {
        this.input = str;
        this.delimiters = delims;
        this.reset(0);
    }

    public String getToken() {
        return this.token;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStart() {
        return this.start;
    }

    //是否有更多的被分界符分割的子字符串
    public boolean hasMoreTokens() {
        //只要当前子字符串的结束位置未到字符串末尾  就继续分割
        return (this.end < this.input.length());
    }

    public boolean isFinished() {
        return finished;
    }

    public String nextToken() {
        if (hasMoreTokens()) {
            // For "a,b" with ",": after construction the token is "a" (0..1), this call gives "b"
            // (2..3), and the next call finds end 3 not below length 3, so it returns null and
            // sets finished.
            this.start = this.end + 1;        //跳过分隔符，作为下一个子字串的起始位置
            this.end = this.findDelimiter(this.start);
            this.token = this.input.substring(this.start, this.end);
        } else {
            //已到字符串末尾
            this.start = this.end;
            this.token = null;
            finished = true;
        }
        return this.token;
    }

    /**
     * Returns the index of the first delimiter at or after startIndex, or the input length when
     * none is found, so substring(start, end) stops before the delimiter.
     */
    public final int findDelimiter(int startIndex) {
        int index = startIndex;
        //遍历整个字符串  逐个查找分隔符的位置
        while (index < this.input.length()) {
            char str_char = this.input.charAt(index);
            for (int i = 0; i < this.delimiters.length(); i++) {
                char del_char = this.delimiters.charAt(i);
                if (str_char == del_char) {
                    return index;
                }
            }
            index++;
        }
        return index;
    }

    //从指定位置重新开始分割字符串
    public DelimitedTokenizer reset(int idx) {
        //索引超出字符串长度 就抛出异常
        if (idx > this.input.length()) {
            throw new IndexOutOfBoundsException();
        }
        this.start = idx;
        this.end = this.findDelimiter(this.start);
        this.token = this.input.substring(this.start, this.end);

        this.finished = false;
        return this;
    }
}
