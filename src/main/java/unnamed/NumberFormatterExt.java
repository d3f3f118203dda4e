/*
 * Subclass of com.ibm.icu.number.c that adds no members of its own.
 */
package unnamed;

public class NumberFormatterExt extends com.ibm.icu.number.c {
}
