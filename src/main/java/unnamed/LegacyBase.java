/*
 * Deprecated subclass of FundRecord2 that adds no members of its own.
 */
package unnamed;

@Deprecated
public class LegacyBase extends FundRecord2 {
}
