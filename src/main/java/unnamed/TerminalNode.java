/*
 * A Visitable node that exposes the Token it holds.
 */
package unnamed;

public interface TerminalNode
		extends Visitable
{

	Token getToken();

}
