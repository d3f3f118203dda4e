/*
 * Evaluates the XPath substring() function for jaxen, counting positions in Unicode code points.
 * call rounds the start and length arguments, turns them into a zero-based start and an end bound,
 * and clamps both to the string. It slices with String.substring when the text has no surrogate
 * pairs, and with codePointSubstring otherwise.
 */
package unnamed;

import java.util.List;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.function.NumberFunction;
import org.jaxen.FunctionCallException;
import org.jaxen.Navigator;

/**
 * An implementation of the XPath substring() function. Returns the part
 * of the string passed as the first argument starting at the position
 * indicated by the second argument,  extending a number of characters indicated
 * by the third argument.
 */
public class SubstringFunction implements Function
{

	/**
	 * Copies code points from index from up to but not including to, taking both halves of each
	 * surrogate pair; for a, an emoji, b with 1 and 2 it returns just the emoji.
	 */
	public static String codePointSubstring(String str, int from, int to) {
		StringBuffer buffer = new StringBuffer(str.length());
		char c;
		for (int c_index = 0, c_cp = 0 ; c_cp < to; c_cp++, c_index++) {
			c = str.charAt(c_index);
			if (c_cp >= from ) buffer.append(c);
			if (Character.isHighSurrogate(c)) {
				c_index++;
				if (c_cp >= from ) buffer.append(str.charAt(c_index));
			}
		}
		return buffer.toString();
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object call(Context context, List origArgs)
	throws FunctionCallException
	{
		List args = origArgs;
		int arity = args.size();

		if (arity < 2 || arity > 3)
		{
			throw new FunctionCallException("substring() requires two " +
			"or three arguments.");
		}

		Navigator nav = context.getNavigator();

		String stringValue = StringFunction.stringValue(args.get(0), nav);
		if (stringValue==null) return "";
		int stringValueLength =
		StringLengthFunction.countCodePoints(args.get(0), nav).intValue();
		if (stringValueLength == 0 ) return "";

		Double which = NumberFunction.evaluate(args.get(1), nav);
		if (which.isNaN())
		{
    		return "";
		}
		
		// Example: substring("12345", 2, 3) gives from 1 and to 3+1=4, so the result is 234; a
		// start of 0 gives from -1, which is clamped to 0.
		int from = RoundFunction.evaluate(which, nav).intValue()-1;
		int to = 0; 
		if (arity == 3 ) {
			Double howMany = NumberFunction.evaluate(args.get(2), nav);
			if (!howMany.isNaN()) to = RoundFunction.evaluate(howMany, nav).intValue();
			else to = 0;
		} else {
			to = stringValueLength;
		}
		if (to < 0) return "";
		to = to+from;
		if (arity == 2) to = stringValueLength;
		if (from < 0) {
			from = 0;
		} else if (from > stringValueLength) {
			return "";

		}
		if (to > stringValueLength) {
			to = stringValueLength;
		} else if (to < from) {
			return "";
		}
		if ( stringValueLength == stringValue.length() ) return stringValue.substring(from,to);
		else return codePointSubstring(stringValue, from, to);

	}
}
