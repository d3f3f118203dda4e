/*
 * Rounds an int up to a power of two; for example, 5 gives 8 and 8 stays 8.
 */
package unnamed;

public final class MathUtil
{
	public static int nextPowerOfTwo(int n)
	{
	    return 1 << (32 - Integer.numberOfLeadingZeros(n - 1));
	}
}
