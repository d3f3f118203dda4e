/*
 * Implements the Jaxen string() function. It converts its single argument, or the context node-set
 * when called with none, to a string value through the navigator. Node-sets contribute only their
 * first node, and nodes are rendered by the navigator according to their kind. Booleans and
 * numbers are formatted in a fixed English style through one shared, locked formatter.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.jaxen.JaxenRuntimeException;
import org.jaxen.Navigator;
import org.jaxen.UnsupportedAxisException;

public class StringFunction implements Function {

    public static DecimalFormat NUMBER_FORMAT;

    static {
        // English symbols, no grouping and up to 32 fraction digits: 1234.5 prints as 1234.5
        // rather than 1,234.5, and 1.0 prints as 1.
        NUMBER_FORMAT = (DecimalFormat) NumberFormat.getInstance(Locale.ENGLISH);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setNaN("NaN");
        symbols.setInfinity("Infinity");
        NUMBER_FORMAT.setGroupingUsed(false);
        NUMBER_FORMAT.setMaximumFractionDigits(32);
        NUMBER_FORMAT.setDecimalFormatSymbols(symbols);
    }

    public static String stringValue(Object obj, Navigator nav) {
        try {
            // Text nodes are handled before the list check.
            if (nav != null && nav.isText(obj)) {
                return nav.getTextStringValue(obj);
            }

            if (obj instanceof List) {
                List list = (List) obj;

                if (list.isEmpty()) {
                    return "";
                } else {
                    // Only the first node counts, so a list of three elements yields the first
                    // element's string value; an empty list yields an empty string.
                    obj = list.get(0); // take first from node-set
                }
            }

            if (nav != null) {
                if (nav.isElement(obj)) {
                    return nav.getElementStringValue(obj);
                } else if (nav.isAttribute(obj)) {
                    return nav.getAttributeStringValue(obj);
                } else if (nav.isDocument(obj)) {
                    Object node;
                    // A document node takes its first element child's value; with no element child
                    // it falls through to the type checks below.
                    for (Iterator iter = nav.getChildAxisIterator(obj); iter.hasNext(); ) {
                        node = iter.next();

                        if (nav.isElement(node)) {
                            return nav.getElementStringValue(node);
                        }
                    }
                } else if (nav.isProcessingInstruction(obj)) {
                    return nav.getProcessingInstructionData(obj);
                } else if (nav.isComment(obj)) {
                    return nav.getCommentStringValue(obj);
                } else if (nav.isText(obj)) {
                    return nav.getTextStringValue(obj);
                } else if (nav.isNamespace(obj)) {
                    return nav.getNamespaceStringValue(obj);
                }
            }

            // Non-node values, and every value when nav is null, are converted by Java type; any
            // other object gives an empty string.
            if (obj instanceof String) {
                return (String) obj;
            } else if (obj instanceof Boolean) {
                return formatBoolean(((Boolean) obj).booleanValue());
            } else if (obj instanceof Number) {
                return formatNumber(((Number) obj).doubleValue());
            } else {
                return "";
            }
        } catch (UnsupportedAxisException e) {
            // Axis failures from the navigator are rethrown unchecked.
            throw new JaxenRuntimeException(e);
        }
    }

    public static String formatNumber(double number) {
        // Handles -0.0 too, since -0.0 == 0, so it prints 0 rather than -0.
        if (number == 0) {
            return "0";
        } else {
            // DecimalFormat is not thread-safe, so the shared instance is locked for each call.
            synchronized (NUMBER_FORMAT) {
                return NUMBER_FORMAT.format(number);
            }
        }
    }

    public static String formatBoolean(boolean value) {
        return value ? "true" : "false";
    }

    @Override
    public Object call(Context context, List args) throws FunctionCallException {
        int argc = args.size();
        // With no arguments, the context node-set is converted; two or more arguments throw
        // FunctionCallException.
        if (argc == 0) {
            return stringValue(context.getNodeSet(), context.getNavigator());
        } else if (argc != 1) {
            throw new FunctionCallException("string() takes at most argument.");
        }
        return stringValue(args.get(0), context.getNavigator());
    }

}
