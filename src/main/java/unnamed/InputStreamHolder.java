/*
 * Mutable holder giving one InputStream reference a public, reassignable field.
 */
package unnamed;

import java.io.InputStream;

public final class InputStreamHolder
{
	public InputStream stream;

	public InputStreamHolder(InputStream stream)
	{
		this.stream = stream;
	}
}
