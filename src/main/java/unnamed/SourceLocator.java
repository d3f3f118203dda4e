package unnamed;

/**
 * Reports a position in source text as a line number and a column number.
 */
public interface SourceLocator {
    
    int getColumnNumber();

    
    int getLineNumber();
}
