/*
 * Creates ANTLR CommonToken objects carrying a type, channel, character span and line position.
 * Their text comes from an explicit string or, when copyText is set, from the input's characters;
 * DEFAULT_FACTORY does not copy.
 */
package unnamed;

import org.antlr.v4.runtime.CommonToken;
import org.antlr.v4.runtime.misc.Pair;

public class CommonTokenFactory implements TokenFactory<CommonToken> {
    public static final TokenFactory<CommonToken> DEFAULT_FACTORY = new CommonTokenFactory();
    public final boolean copyText;

    public CommonTokenFactory(boolean copyText) {
        this.copyText = copyText;
    }

    public CommonTokenFactory() {
        this(false);
    }

    @Override
    public CommonToken createToken(Pair<TokenSource, ProgramCounter> source, int type, String text, int channel, int start, int stop, int line, int charPositionInLine) {
        CommonToken token = new CommonToken(source, type, channel, start, stop);
        token.setLine(line);
        token.setCharPositionInLine(charPositionInLine);
        // Explicit text wins. Otherwise, with copyText set, the text is cut over start..stop from
        // the input held in the pair's second element; if that input is null, the token gets no
        // text here.
        if (text != null) {
            token.setText(text);
        } else if (this.copyText) {
            ProgramCounter input = (ProgramCounter)source.b;
            if (input != null) {
                token.setText(input.getText(Interval.of(start, stop)));
            }
        }

        return token;
    }
}
