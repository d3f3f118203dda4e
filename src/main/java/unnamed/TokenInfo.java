/*
 * An ANTLR Token whose token index can be set after it is created.
 */
package unnamed;

import org.antlr.v4.runtime.Token;

public interface TokenInfo extends Token {
	@Override
	public int getType();

	public void setTokenIndex(int stackIndex);

}
