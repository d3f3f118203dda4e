/*
 * Tree node over an ANTLR Token; a null token makes the node nil, with type 0.
 */
package unnamed;
import org.antlr.runtime.Token;

/** A tree node that wraps a Token object. */
public class TokenTreeNode extends AbstractTreeNode {
	/** The wrapped token */
	public Token token;

    public int startIndex=-1, stopIndex=-1;

    public int childIndex=-1;

	public boolean isNil() {
		return token==null;
	}
	
	@Override
	public int getCharPositionInLine() {
		// When the token has no position, the first child's is used, or 0 if there are no
		// children; getLine does the same when the line is 0.
		if ( token==null || token.getCharPositionInLine()==-1 ) {
			if ( getChildCount()>0 ) {
				return getChild(0).getCharPositionInLine();
			}
			return 0;
		}
		return token.getCharPositionInLine();
	}

	@Override
	public int getLine() {
		if ( token==null || token.getLine()==0 ) {
			if ( getChildCount()>0 ) {
				return getChild(0).getLine();
			}
			return 0;
		}
		return token.getLine();
	}

	@Override
	public int getType() {
		return token==null?0:token.getType();
	}

	@Override
	public String toString() {
		if ( isNil() ) {
			return "nil";
		}
		// Reached only with a token present, so type 0 here marks an error node.
		if ( getType()==0 ) {
			return "<errornode>";
		}
		return token==null?null:token.getText();
	}

}
