package unnamed;

/**
 * Line and column accessors for a position in the text.
 */
public interface TextLocation extends IndexedSource{
    public int getLine() ;

    public int getCharPositionInLine();

    /**
     * 获取指定下标范围内的文本
     * @param begin 起始下标
     * @param end 结束下标
     * @return 该范围内的文本
     */
    public String getTextRange(int begin, int end);
}
